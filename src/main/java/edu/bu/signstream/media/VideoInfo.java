/*
 * Keeps the details a macro unit records for a video and answers the Video getters from those
 * fields alone, while display and view go to the shared media player. loaded() takes the player's
 * video with the same URI or adds one with this order, so the first display() or view() may load
 * the file; displayed() only looks.
 */
package edu.bu.signstream.media;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.ui.frame.SSFrame;

import java.net.URI;

/**
 * A video as a macro unit records it. Showing it goes through the media player, which loads the
 * file when it does not hold it yet.
 */
public class VideoInfo implements Video {

  private final URI uri;
  private final int order;
  private final Duration duration;
  private final TimeRange range;
  private final int timebase;
  private final int timestep;
  /**
   * Returned as given; it is not computed from timebase and timestep.
   */
  private final double framerate;

  public VideoInfo(URI uri, int order, Duration duration, TimeRange range, int timebase, int timestep, double framerate) {
    this.uri = uri;
    this.order = order;
    this.duration = duration;
    this.range = range;
    this.timebase = timebase;
    this.timestep = timestep;
    this.framerate = framerate;
  }

  @Override public URI uri() { return uri; }
  @Override public int order() { return order; }
  @Override public Duration duration() { return duration; }
  @Override public TimeRange range() { return range; }
  @Override public int timebase() { return timebase; }
  @Override public int timestep() { return timestep; }
  @Override public double framerate() { return framerate; }

  private Video loaded() {
    MediaPlayer player = SS3Singleton.getMediaPlayer();
    // Looks up by URI first, so repeated calls reuse the one loaded video instead of adding
    // another.
    return player.video(uri).orElseGet(() -> player.addVideo(uri, order));
  }

  @Override public boolean displayed() {
    // With no loaded video for this URI the answer is false, and nothing is loaded.
    return SS3Singleton.getMediaPlayer().video(uri).map(Media::displayed).orElse(false);
  }

  @Override public void display() {
    loaded().display();
  }

  @Override public SSFrame view() {
    return loaded().view();
  }

  @Override public String toString() {
    return uri.toString();
  }
}
