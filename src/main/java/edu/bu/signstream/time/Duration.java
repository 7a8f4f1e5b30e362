package edu.bu.signstream.time;

/**
 * An immutable length of time, defined by a value and a TimeUnit. Unlike Time it has no range.
 */
public class Duration implements Comparable<Duration> {
  /**
   * Kept in NANOSECOND so that TimeRange's static ranges can use it before any media is loaded.
   */
  public static final Duration ZERO = new Duration(0, TimeUnit.NANOSECOND);
  
  private final long value;
  private final TimeUnit unit;
  
  public Duration(long value, TimeUnit unit) {
    this.value = value;
    this.unit = unit;
  }
  
  /**
   * A duration in TIMESTAMP units, e.g. the packet duration of one video frame.
   */
  public static Duration ts(long value) {
    return new Duration(value, TimeUnit.TIMESTAMP);
  }
  
  public long value() { return value; }
  
  public TimeUnit unit() { return unit; }
  
  public double as(TimeUnit unit) {
    return this.unit.convert(value, unit);
  }
  
  public long as(TimeUnit unit, Rounding r) {
    return this.unit.convert(value, unit, r);
  }
  
  public Duration convert(TimeUnit unit, Rounding r) {
    return new Duration(as(unit, r), unit);
  }
  
  public Duration convert(TimeUnit unit) {
    return convert(unit, Rounding.NEAREST);
  }
  
  /**
   * The result is in this duration's unit.
   */
  public Duration add(Duration d) {
    return new Duration(value + d.as(unit, Rounding.NEAREST), unit);
  }
  
  public Duration subtract(Duration d) {
    return new Duration(value - d.as(unit, Rounding.NEAREST), unit);
  }
  
  /**
   * Division is done in doubles and rounded half up, so a divisor of 0 gives Long.MAX_VALUE (or 0
   * for a zero duration) instead of throwing.
   */
  public Duration divide(double divisor) {
    return new Duration(Math.round(value / divisor), unit);
  }
  
  public Duration multiply(double factor) {
    return new Duration(Math.round(value * factor), unit);
  }
  
  public boolean isZero() {
    return value == 0;
  }
  
  /**
   * Compares the lengths in whole nanoseconds, as Time compares instants, so durations in
   * different units compare by length: 45 frames at 29.97 fps equal 1,501,500,000 ns.
   */
  @Override public int compareTo(Duration o) {
    return Long.compare(as(TimeUnit.NANOSECOND, Rounding.NEAREST), o.as(TimeUnit.NANOSECOND, Rounding.NEAREST));
  }
  
  public boolean greaterThan(Duration o) {
    return compareTo(o) > 0;
  }
  
  public boolean lessThan(Duration o) {
    return compareTo(o) < 0;
  }
  
  public Duration max(Duration o) {
    return (compareTo(o) >= 0) ? this : o;
  }
  
  public Duration min(Duration o) {
    return (compareTo(o) <= 0) ? this : o;
  }
  
  @Override public boolean equals(Object o) {
    return (o instanceof Duration) && (compareTo((Duration) o) == 0);
  }
  
  @Override public int hashCode() {
    return Long.hashCode(as(TimeUnit.NANOSECOND, Rounding.NEAREST));
  }
  
  @Override public String toString() {
    return "Duration { " + value + " " + unit.suffix() + " }";
  }
}
