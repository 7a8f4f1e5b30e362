/*
 * Models one audio track of the player, whose range spans zero to the player's duration in 10 ms
 * steps and whose window shows only the file name.
 */
package edu.bu.signstream.media.gstreamer;

import edu.bu.signstream.media.Audio;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.net.URI;

/**
 * An audio file in the player. Its range steps in 10 ms.
 */
class GstAudio extends GstMedia implements Audio {

  private static final long STEP_MILLISECONDS = 10;

  GstAudio(GstMediaPlayer player, URI uri, int order) {
    super(player, uri, order);
    // The range is empty until preroll passes the real duration.
    updateRange(Duration.ZERO);
  }

  @Override
  void updateRange(Duration duration) {
    range = TimeRange.ABSOLUTE.subrange("Audio " + order(), TimeUnit.MILLISECOND, Duration.ZERO, duration, STEP_MILLISECONDS);
  }

  @Override
  MediaWindow createWindow() {
    return new MediaWindow(name(), false, order());
  }
}
