/*
 * Defines a tree of time frames: each range has a unit, an offset from its parent's start, a
 * duration and a step, and its absolute start is found by walking parents up to ABSOLUTE, whose
 * start is nanosecond 0. Time objects carry a range, and Time.in uses start() of both ranges to
 * move between them. The two built-in ranges take their duration from the shared media player once
 * it has prerolled, and throw if asked to change offset or duration. Ranges are equal by id alone.
 */
package edu.bu.signstream.time;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.media.gstreamer.GstMediaPlayer;

public class TimeRange {
  public static final String ABSOLUTE_ID = "0";
  public static final String VIDEO_ID = "1";
  public static final String AUDIO_ID = "2";
  
  private final String id, name;
  private final TimeRange parent;
  private final TimeUnit unit;

  /**
   * offset is held in the parent's unit and duration in this range's own unit; both can change
   * through the setters below.
   */
  private Duration offset, duration;
  private long step;
  
  TimeRange(String id, String name, TimeRange parent, TimeUnit unit, Duration offset, Duration duration, long step) {
    this.id = id;
    this.name = name;
    this.parent = parent;
    this.unit = unit;
    // ABSOLUTE has no parent, so its offset is kept exactly as passed.
    this.offset = (parent == null) ? offset : offset.convert(parent.unit());
    this.duration = duration.convert(unit);
    this.step = step;
  }
  
  TimeRange(String name, TimeRange parent, TimeUnit unit, Duration offset, Duration duration, long step) {
     this(Util.uuid(), name, parent, unit, offset, duration, step);
  }
  
  public String id() { return id; }
  public String name() { return name; }
  public TimeRange parent() { return parent; }
  public TimeUnit unit() { return unit; }
  public Duration offset() { return offset; }
  public Duration duration() { return duration; }
  public long step() { return step; }
  
  public void offset(Duration offset) { this.offset = offset.convert(parent().unit()); }
  /**
   * Unlike the constructor, this stores the duration as given, without converting it to unit().
   */
  public void duration(Duration duration) { this.duration = duration; }
  public void step(long step) { this.step = step; }
  
  public Time zero() { return new Time(this, 0, unit); }
  
  /**
   * Recursive: a child with offset 2 s under a parent with offset 3 s from ABSOLUTE starts at 5 s.
   * The chain ends at an overridden start() that makes no parent call.
   */
  public Time start() {
    return parent().start().add(offset());
  }
  
  public Time end() {
    return start().add(duration());
  }
  
  public Interval interval() {
    return start().to(end());
  }

  public TimeRange subrange(String id, String name, TimeUnit unit, Duration offset, Duration duration, long step) {
    return new TimeRange(id, name, this, unit, offset, duration, step);
  }
  
  public TimeRange subrange(String name, TimeUnit unit, Duration offset, Duration duration, long step) {
    return new TimeRange(name, this, unit, offset, duration, step);
  }
  
  /**
   * The value is taken as already relative to this range; only its unit changes, and no offset is
   * applied.
   */
  public Time time(long time, TimeUnit unit, Rounding r) {
    return new Time(this, time, unit).convert(unit(), r);
  }
  
  public Time time(long time, TimeUnit unit) {
    return new Time(this, time, unit).convert(unit());
  }
  
  @Override public boolean equals(Object obj) {
    return (obj instanceof TimeRange) && id.equals(((TimeRange) obj).id);
  }
  
  @Override public String toString() {
    return name;
  }
  
  /**
   * Root range in nanoseconds with start fixed at 0, so every Time's absolute() value is measured
   * from here.
   */
  public static final TimeRange ABSOLUTE = new TimeRange(ABSOLUTE_ID, "Absolute", null, TimeUnit.NANOSECOND, Duration.ZERO, Duration.ZERO, 10000000L) {
    @Override public void offset(Duration offset) {
      throw new IllegalStateException("Tried to offset ABSOLUTE TimeRage!");
    }

    @Override public Time start() {
      return new Time(this, 0, TimeUnit.NANOSECOND);
    }
    
    // Reports ZERO until the player has prerolled, then the player's own duration. The player must
    // be a GstMediaPlayer, or the cast throws ClassCastException.
    @Override public Duration duration() {
      MediaPlayer player = SS3Singleton.getMediaPlayer();
      if(!((GstMediaPlayer)player).prerolled()){
    	  return Duration.ZERO;
      }else{
    	  return player.duration();
      }
    }
    
    @Override public void duration(Duration duration) {
      throw new IllegalStateException("Tried to set duration of ABSOLUTE TimeRage!");
    }
  };
  
  /**
   * Child of ABSOLUTE counted in frames, declared after ABSOLUTE so that field is already set when
   * this initializer runs; its start is frame 0 in itself.
   */
  public static final TimeRange FRAME = new TimeRange(VIDEO_ID, "Frame", TimeRange.ABSOLUTE, TimeUnit.FRAME, Duration.ZERO, Duration.ZERO, 1) {
    @Override public void offset(Duration offset) {
      throw new IllegalStateException("Tried to offset FRAME TimeRage!");
    }

    @Override public Time start() {
      return new Time(this, 0, TimeUnit.FRAME);
    }
    
    @Override public Duration duration() {
      MediaPlayer player = SS3Singleton.getMediaPlayer();
      if(!((GstMediaPlayer)player).prerolled()){
    	  return Duration.ZERO;
      }else{
    	  return player.duration().convert(TimeUnit.FRAME);
      }
    }
    
    @Override public void duration(Duration duration) {
      throw new IllegalStateException("Tried to set duration of FRAME TimeRage!");
    }
  };
}
