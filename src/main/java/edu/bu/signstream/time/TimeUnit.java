/*
 * Describes a unit by how many of it fit in one second, and converts values between units through
 * that ratio. SECOND-type units raise ten to the power of base, FRAME uses base as frames per
 * second, and the deprecated TS and COORD types read a coordinate converter from the application
 * singleton on each call. Units are equal by id alone.
 */
package edu.bu.signstream.time;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

public class TimeUnit {  
  public static enum Type {
    SECOND,
    FRAME,
    @Deprecated TS,
    @Deprecated COORD
  }
  
  private final String id, name, suffix;
  private final Type type;
  /**
   * Mutable through setBase; FRAME starts at NaN, so conversions involving it yield NaN until a
   * frame rate is set.
   */
  private double base;
  
  public TimeUnit(String id, String name, String suffix, Type type, double base) {
    this.id = id;
    this.name = name;
    this.suffix = suffix;
    this.type = type;
    this.base = base;
  }
  
  public TimeUnit(String name, String suffix, Type type, double base) {
    this(Util.uuid(), name, suffix, type, base);
  }
  
  public String id() { return id; }
  public String name() { return name; }
  public String suffix() { return suffix; }
  public Type type() { return type; }
  public double base() { return base; }
  
  public void setBase(double base) { this.base = base; }
  
  /**
   * Returns units per second: a base of 9.0 gives 1e9 for nanoseconds, and a FRAME base of 30
   * gives 30.
   */
  public double factor() {
    if(this.type == Type.SECOND) {
      return Math.pow(10.0, this.base);
    } else if(this.type == Type.FRAME) {
      return this.base;
    } else if(this.type == Type.TS) {
      CoordinateTimeConverter converter = SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor();
      return converter.timebase;
    } else if(this.type == Type.COORD) {
      CoordinateTimeConverter converter = SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor();
      return (converter.timebase / converter.timestep) * converter.frameWidth();
    } else {
      throw new IllegalStateException("Invalid TimeUnit Type!");
    }
  }
  
  /**
   * value is in this unit and the result is in the given one, computed as value × target factor ÷
   * own factor; e.g. FRAME at 30 fps converting 60 to SECOND gives 60 × 1 / 30 = 2.
   */
  public double convert(double value, TimeUnit unit) {
    double seconds = value * unit.factor();
    return seconds / factor();
  }
  
  public long convert(double value, TimeUnit unit, Rounding rounding) {
    return rounding.round(convert(value, unit));
  }
  
  public String label() {
    if(type == Type.FRAME) {      
      // Whole rates print without decimals (30.0 gives "30 FPS") and others with two grouped
      // decimals (29.97 gives "29.97 FPS"); a NaN base prints "NaN FPS".
      String text = (base == (int)base) ? String.valueOf((int)base) : String.format("%,.2f", base);
      return text + " FPS";
    }
    
    return name();
  }
  
  @Override public boolean equals(Object obj) {  
    return (obj instanceof TimeUnit) && id.equals(((TimeUnit) obj).id);
  }
  
  /**
   * The ids of the SECOND-type constants match their base exponents, while the other constants
   * take their ids from Util.uuid().
   */
  public static TimeUnit NANOSECOND   = new TimeUnit("9", "Nanoseconds", "NS", Type.SECOND, 9.0);
  public static TimeUnit MICROSECOND  = new TimeUnit("6", "Microseconds", "US", Type.SECOND, 6.0);
  public static TimeUnit MILLISECOND  = new TimeUnit("3", "Milliseconds", "MS", Type.SECOND, 3.0);
  public static TimeUnit SECOND       = new TimeUnit("0", "Seconds", "S", Type.SECOND, 0.0);
  public static TimeUnit FRAME        = new TimeUnit("Frame", "FRAMES", Type.FRAME, Double.NaN);
  @Deprecated public static TimeUnit TIMESTAMP    = new TimeUnit("Timestamp", "TS", Type.TS, Double.NaN);
  @Deprecated public static TimeUnit COORDINATE   = new TimeUnit("Pixels", "PX", Type.COORD, Double.NaN);
}
