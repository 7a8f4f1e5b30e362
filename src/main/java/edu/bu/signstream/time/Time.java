/*
 * Represents an instant as a value in a TimeUnit, counted from the start of a TimeRange;
 * arithmetic returns new instances in the same range and unit. Moving between ranges goes through
 * in(), which works in nanoseconds: it shifts by the source range's start, removes the target
 * range's start, and then converts to the target unit. Ordering, equality and hashing all compare
 * absolute nanosecond values, so the same instant in different ranges or units counts as equal.
 */
package edu.bu.signstream.time;

/**
 * An immutable point in time, defined by a TimeRage, value and TimeUnit.
 */
public class Time implements Comparable<Time> {
  private final TimeRange range;
  private final long value;
  private final TimeUnit unit;
  
  Time(TimeRange range, long time, TimeUnit unit) {
    this.range = range;
    this.value = time;
    this.unit = unit;
  }
  
  public TimeRange range() { return range; }
  
  /** @deprecated Don't call these */
  @Deprecated
  public double doubleValue() { return as(TimeUnit.TIMESTAMP, Rounding.NEAREST); }
  
  public long value() { return value; }
  
  public TimeUnit unit() { return unit; }
  
  /**
   * Converts value from this time's unit into the given one as value × target factor ÷ own factor,
   * then rounds with r; e.g. 1500 ms as SECOND is 1500 × 1 / 1000 = 1.5 before rounding.
   */
  public long as(TimeUnit unit, Rounding r) {
    return this.unit.convert(value, unit, r);
  }
  
  /**
   * Same ratio as above without rounding, so 1500 ms gives exactly 1.5 s.
   */
  public double as(TimeUnit unit) {
    return this.unit.convert(value, unit);
  }
  
  public Time convert(TimeUnit unit, Rounding round) {
    return new Time(range, as(unit, round), unit);
  }
  
  public Time convert(TimeUnit unit) {
    return new Time(range, as(unit, Rounding.NEAREST), unit);
  }
  
  /**
   * Re-expresses this instant in another range, whose start is resolved through TimeRange.start().
   * E.g. with this range starting at 2 s absolute and the target at 5 s, 4 s here becomes 4e9 +
   * 2e9 − 5e9 ns = 1 s there. Each step rounds with r, so coarse units can lose precision along
   * the way.
   */
  public Time in(TimeRange range, Rounding r) {
    Time time = convert(TimeUnit.NANOSECOND, r)
                 .add(range().start().duration(), r)
                 .subtract(range.start().duration(), r)
                 .convert(range.unit(), r);
    
    return new Time(range, time.value(), range.unit());
  }
  
  /**
   * Same path as above, rounding to NEAREST at every step.
   */
  public Time in(TimeRange range) {
    Time time = convert(TimeUnit.NANOSECOND)
                 .add(range().start().duration())
                 .subtract(range.start().duration())
                 .convert(range.unit());
    
    return new Time(range, time.value(), range.unit());
  }
  
  public Time absolute() {
    return in(TimeRange.ABSOLUTE);
  }
  
  public Duration duration() {
    return new Duration(value(), unit);
  }
  
  public Interval to(Time o) {
    return new Interval(this, o);
  }
  
  public Interval to(Duration d) {
    return new Interval(this, add(d));
  }
  
  public Time add(long offset) {
    return new Time(range, value() + offset, unit);
  }
  
  public Time add(Duration d, Rounding r) {
    return new Time(range, value() + d.as(unit, r), unit);
  }
  
  public Time add(Duration d) {
    return new Time(range, value() + d.as(unit, Rounding.NEAREST), unit);
  }
  
  public Time subtract(long offset) {
    return new Time(range, value() - offset, unit);
  }
  
  public Time subtract(Duration d, Rounding r) {
    return new Time(range, value() - d.as(unit, r), unit);
  }
  
  public Time subtract(Duration d) {
    return new Time(range, value() - d.as(unit, Rounding.NEAREST), unit);
  }

  /**
   * Math.round picks the nearest long; a zero divisor gives Long.MAX_VALUE or Long.MIN_VALUE
   * depending on the sign of value, or 0 when value is also 0, because 0/0 is NaN.
   */
  public Time divide(double divisor) {
	    return new Time(range, Math.round(value() / divisor), unit);
  }
    
  /**
   * Only o's unit is converted and its range start is not applied, so this is a difference of raw
   * values as if o were in this range.
   */
  public Duration subtract(Time o, Rounding r) {
    return new Duration(value() - o.as(unit, r), unit);
  }
  
  public Duration subtract(Time o) {
    return new Duration(value() - o.as(unit, Rounding.NEAREST), unit);
  }
  
  /**
   * Always non-negative and in nanoseconds, because both sides pass through absolute() first.
   */
  public Duration distance(Time o) {
    return new Duration(Math.abs(absolute().value() - o.absolute().value()), TimeUnit.NANOSECOND);
  }
  
  /**
   * When clamped, the matching endpoint comes back re-expressed in this time's range; otherwise
   * this instance itself is returned.
   */
  public Time clamp(Interval i) {
    if (lessThan(i.t0)) return i.t0.in(range());
    if (greaterThan(i.t1)) return i.t1.in(range());
    return this;
  }
  
  /**
   * Compares absolute nanosecond values, each rounded to the nearest nanosecond, so equals and
   * hashCode below agree with it across ranges and units.
   */
  @Override public int compareTo(Time o) {
    return Long.compare(absolute().value(), o.absolute().value());
  }
  
  @Override public boolean equals(Object o) {
    return (o instanceof Time) && (compareTo((Time) o) == 0);
  }
  
  @Override public int hashCode() {
    return Long.hashCode(absolute().value());
  }
  
  public boolean greater(Time o, Bound b) {
    return ((b == Bound.INCLUSIVE) ? (compareTo(o) >= 0) : (compareTo(o) > 0));
  }
  
  public boolean greaterThan(Time o) {
    return greater(o, Bound.EXCLUSIVE);
  }

  public boolean greaterThanOrEq(Time o) {
    return greater(o, Bound.INCLUSIVE);
  }
  
  public boolean less(Time o, Bound b) {
    return ((b == Bound.INCLUSIVE) ? (compareTo(o) <= 0) : (compareTo(o) < 0));
  }
  
  public boolean lessThan(Time o) {
    return less(o, Bound.EXCLUSIVE);
  }

  public boolean lessThanOrEq(Time o) {
    return less(o, Bound.INCLUSIVE);
  }
  
  /**
   * On a tie this instance is returned; min below behaves the same way.
   */
  public Time max(Time o) {
    return greaterThanOrEq(o) ? this : o;
  }
  
  public Time min(Time o) {
    return lessThanOrEq(o) ? this : o;
  }

  @Override
  public String toString() {
	  return "Time { " + value + " " + unit.suffix() + " " + range.name() + " }";
  }
  
  public void addDependentTimeInfo(Time timeInfo){
	  
  }
  
  public static void main(String args[]){
	  
  }
  
  
  // frame numbers are now converted directly to Time, if the Number is being set then there is a problem
  private int frameNumber = -1;
  
  @Deprecated
  public int getFrameNumber(){
	  return this.frameNumber;
  }
  @Deprecated
  public void setFrameNumber(int i){
	  this.frameNumber = i;
  }
}
