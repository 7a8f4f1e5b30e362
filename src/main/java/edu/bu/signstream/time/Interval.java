package edu.bu.signstream.time;

/**
 * An immutable span between two times. The ends may lie in different ranges and units.
 */
public class Interval {
  public final Time t0, t1;
  
  public Interval(Time t0, Time t1) {
    this.t0 = t0;
    this.t1 = t1;
  }
  
  public Time start() { return t0; }
  
  public Time end() { return t1; }
  
  /**
   * Measured on the ABSOLUTE times, so the result is in NANOSECOND whatever the ends' ranges.
   */
  public Duration duration() {
    return t1.absolute().subtract(t0.absolute());
  }
  
  public boolean contains(Time t, Bound b) {
    return t.greater(t0, b) && t.less(t1, b);
  }
  
  public boolean contains(Time t) {
    return contains(t, Bound.INCLUSIVE);
  }
  
  /**
   * With EXCLUSIVE, intervals that only touch at an end point do not overlap.
   */
  public boolean overlaps(Interval o, Bound b) {
    return t0.less(o.t1, b) && o.t0.less(t1, b);
  }
  
  public boolean overlaps(Interval o) {
    return overlaps(o, Bound.INCLUSIVE);
  }
  
  /**
   * Both ends keep their ranges; only the unit changes.
   */
  public Interval convert(TimeUnit unit, Rounding r) {
    return new Interval(t0.convert(unit, r), t1.convert(unit, r));
  }
  
  public Interval in(TimeRange range) {
    return new Interval(t0.in(range), t1.in(range));
  }
  
  @Override public boolean equals(Object o) {
    return (o instanceof Interval) && t0.equals(((Interval) o).t0) && t1.equals(((Interval) o).t1);
  }
  
  @Override public int hashCode() {
    return 31 * t0.hashCode() + t1.hashCode();
  }
  
  @Override public String toString() {
    return "Interval { " + t0 + " - " + t1 + " }";
  }
}
