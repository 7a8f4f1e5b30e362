package edu.bu.signstream.media;

import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.ui.frame.SSFrame;

import java.net.URI;

/**
 * A media file of a macro unit, video or audio.
 */
public interface Media {

  URI uri();

  /**
   * Position among the macro unit's media of the same kind, starting at 1.
   */
  int order();

  Duration duration();

  /**
   * The time range of this medium, whose unit and step are used when stepping through it.
   */
  TimeRange range();

  boolean displayed();

  /**
   * Shows the medium's window.
   */
  void display();

  /**
   * The window showing the medium. It follows the main window when that one is blocked.
   */
  SSFrame view();
}
