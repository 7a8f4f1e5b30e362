/*
 * Holds what videos and audio tracks share: the player, the file's URI, its order, its time range
 * and a window made lazily on first view. Subclasses set the range through updateRange and build
 * the window through createWindow, while duration is always read from the player, so every medium
 * reports the same length. The displayed flag follows the window: display sets it, and closing the
 * window or dispose clears it.
 */
package edu.bu.signstream.media.gstreamer;

import edu.bu.signstream.media.Media;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.ui.frame.SSFrame;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.nio.file.Paths;

/**
 * A medium loaded in a GstMediaPlayer, with the window that shows it.
 */
abstract class GstMedia implements Media {

  protected final GstMediaPlayer player;
  private final URI uri;
  private final int order;
  protected TimeRange range;

  private MediaWindow window = null;
  private boolean displayed = false;

  GstMedia(GstMediaPlayer player, URI uri, int order) {
    this.player = player;
    this.uri = uri;
    this.order = order;
  }

  @Override public URI uri() { return uri; }

  @Override public int order() { return order; }

  @Override public Duration duration() { return player.duration(); }

  @Override public TimeRange range() { return range; }

  /**
   * The file name, without directories.
   */
  public String name() {
    // Only file URIs map to a path; any other scheme shows the whole URI.
    return "file".equals(uri.getScheme()) ? Paths.get(uri).getFileName().toString() : uri.toString();
  }

  abstract void updateRange(Duration duration);

  abstract MediaWindow createWindow();

  @Override
  public boolean displayed() {
    return displayed;
  }

  @Override
  public void display() {
    view().setVisible(true);
    displayed = true;
  }

  /**
   * The window is made on first use, so media that are never displayed need no screen.
   */
  @Override
  public SSFrame view() {
    if (window == null) {
      window = createWindow();
      window.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          // The window hides rather than closes, so it is kept and a later display reuses it.
          displayed = false;
        }
      });
    }
    return window;
  }

  protected MediaWindow window() {
    return window;
  }

  void dispose() {
    if (window != null) {
      window.dispose();
      window = null;
    }
    displayed = false;
  }

  @Override
  public String toString() {
    return name();
  }
}
