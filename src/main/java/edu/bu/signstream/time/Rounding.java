package edu.bu.signstream.time;

/**
 * How a converted time value is brought to a whole number of units.
 */
public enum Rounding {
  NEAREST {
    @Override public long round(double value) { return Math.round(value); }
  },
  FLOOR {
    @Override public long round(double value) { return (long) Math.floor(value); }
  },
  CEIL {
    @Override public long round(double value) { return (long) Math.ceil(value); }
  };
  
  public abstract long round(double value);
}
