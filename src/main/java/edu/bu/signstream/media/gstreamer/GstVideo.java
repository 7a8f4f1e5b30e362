/*
 * Models one video of the player: the appsink the player sets delivers frames through showSample,
 * each converted to an image and passed to the window on Swing's thread, with the last one kept so
 * a window made later starts with it. After preroll the player calls readFormat, then updateRange,
 * so the frame-based range uses the stream's real rate.
 */
package edu.bu.signstream.media.gstreamer;

import edu.bu.signstream.media.Video;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.swing.SwingUtilities;

import org.freedesktop.gstreamer.Buffer;
import org.freedesktop.gstreamer.Caps;
import org.freedesktop.gstreamer.Fraction;
import org.freedesktop.gstreamer.Sample;
import org.freedesktop.gstreamer.Structure;
import org.freedesktop.gstreamer.elements.AppSink;

/**
 * A video in the player. Its frames arrive from an appsink as 32-bit RGB and are shown in its
 * window.
 */
class GstVideo extends GstMedia implements Video {

  private AppSink sink = null;
  private int timebase = GstMediaPlayer.DEFAULT_TIMEBASE;
  private int timestep = GstMediaPlayer.DEFAULT_TIMESTEP;
  /**
   * The last frame shown, set on Swing's thread, so createWindow can start a new window with it.
   */
  private BufferedImage frame = null;

  GstVideo(GstMediaPlayer player, URI uri, int order) {
    super(player, uri, order);
    updateRange(Duration.ZERO);
  }

  void setSink(AppSink sink) {
    this.sink = sink;
  }

  @Override public int timebase() { return timebase; }

  @Override public int timestep() { return timestep; }

  @Override public double framerate() { return (double) timebase / timestep; }

  /**
   * Reads the frame rate of the negotiated stream, e.g. 30000/1001 gives timebase 30000 and
   * timestep 1001. A stream without a fixed rate keeps the default.
   */
  void readFormat() {
    // No sink is set when GStreamer is unavailable or a plugin was missing.
    if (sink == null) {
      return;
    }
    Caps caps = sink.getStaticPad("sink").getCurrentCaps();
    if (caps == null || caps.size() == 0) {
      return;
    }
    Structure s = caps.getStructure(0);
    if (s.hasField("framerate")) {
      Fraction rate = s.getFraction("framerate");
      if (rate.getNumerator() > 0 && rate.getDenominator() > 0) {
        timebase = rate.getNumerator();
        timestep = rate.getDenominator();
      }
    }
  }

  @Override
  void updateRange(Duration duration) {
    // The unit counts frames at this video's rate, so one step of the range is one frame; e.g. at
    // 30000/1001 a step is about 33.4 ms.
    TimeUnit unit = new TimeUnit("Video" + order(), "FRAMES", TimeUnit.Type.FRAME, framerate());
    range = TimeRange.ABSOLUTE.subrange("Video " + order(), unit, Duration.ZERO, duration, 1);
  }

  /**
   * Called on a GStreamer thread; the picture is handed to Swing's thread.
   */
  void showSample(Sample sample) {
    if (sample == null) {
      return;
    }
    BufferedImage image = toImage(sample);
    // The sample is released once its pixels are copied, so the GStreamer buffer is not held while
    // Swing waits.
    sample.dispose();
    SwingUtilities.invokeLater(() -> {
      frame = image;
      if (window() != null) {
        window().showImage(image);
      }
    });
  }

  private static BufferedImage toImage(Sample sample) {
    Structure s = sample.getCaps().getStructure(0);
    int width = s.getInteger("width");
    int height = s.getInteger("height");
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
    Buffer buffer = sample.getBuffer();
    ByteBuffer bytes = buffer.map(false);
    if (bytes != null) {
      // With the player's caps, a little-endian BGRx pixel read as a native int has x in the top
      // byte, then R, G, B, the layout TYPE_INT_RGB expects; big-endian machines get xRGB for the
      // same result.
      IntBuffer ints = bytes.order(ByteOrder.nativeOrder()).asIntBuffer();
      // Copies at most the smaller of the two sizes, so a buffer shorter or longer than width ×
      // height pixels cannot overflow.
      ints.get(pixels, 0, Math.min(pixels.length, ints.remaining()));
      buffer.unmap();
    }
    return image;
  }

  @Override
  MediaWindow createWindow() {
    MediaWindow window = new MediaWindow(name(), true, order());
    if (frame != null) {
      window.showImage(frame);
    }
    return window;
  }
}
