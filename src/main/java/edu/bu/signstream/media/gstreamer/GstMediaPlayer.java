package edu.bu.signstream.media.gstreamer;

import edu.bu.signstream.media.Audio;
import edu.bu.signstream.media.Media;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.media.Video;
import edu.bu.signstream.observer.SSObservable;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.net.URI;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.freedesktop.gstreamer.Bus;
import org.freedesktop.gstreamer.Caps;
import org.freedesktop.gstreamer.Element;
import org.freedesktop.gstreamer.ElementFactory;
import org.freedesktop.gstreamer.FlowReturn;
import org.freedesktop.gstreamer.Format;
import org.freedesktop.gstreamer.Gst;
import org.freedesktop.gstreamer.Pad;
import org.freedesktop.gstreamer.PadLinkException;
import org.freedesktop.gstreamer.Pipeline;
import org.freedesktop.gstreamer.State;
import org.freedesktop.gstreamer.Version;
import org.freedesktop.gstreamer.elements.AppSink;
import org.freedesktop.gstreamer.event.SeekFlags;
import org.freedesktop.gstreamer.event.SeekType;

/**
 * Plays every medium of the macro unit in one GStreamer pipeline, so all videos and audio tracks
 * share one clock and one seek moves them together. Each video is decoded by a uridecodebin into
 * an appsink whose frames are painted in the video's window; each audio file goes to the default
 * audio output.
 *
 * When the GStreamer libraries cannot be loaded the player still keeps its media, windows and
 * playhead, but nothing is decoded and its duration stays ZERO.
 */
public class GstMediaPlayer extends SSObservable implements MediaPlayer {

  private static final Logger logger = Logger.getLogger(GstMediaPlayer.class.getName());

  /**
   * Used for a video whose stream gives no frame rate: 29.97 frames per second.
   */
  static final int DEFAULT_TIMEBASE = 30000;
  static final int DEFAULT_TIMESTEP = 1001;

  private static final long PREROLL_TIMEOUT_SECONDS = 10;

  /**
   * How often observers hear of the moving playhead while playing.
   */
  private static final int PLAYING_REFRESH_MILLIS = 40;

  private static final String VIDEO_CAPS = (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN)
      ? "video/x-raw,format=BGRx" : "video/x-raw,format=xRGB";

  private final boolean available;
  private final Timer playingTimer;

  private Pipeline pipeline;
  private final List<GstVideo> videos = new ArrayList<GstVideo>();
  private final List<GstAudio> audios = new ArrayList<GstAudio>();
  private int elementCount = 0;

  private boolean prerolled = false;
  private boolean playing = false;
  private Duration duration = Duration.ZERO;
  private Time position = TimeRange.ABSOLUTE.zero();

  public GstMediaPlayer() {
    available = initGStreamer();
    playingTimer = new Timer(PLAYING_REFRESH_MILLIS, e -> notifyObservers());
  }

  private static boolean initGStreamer() {
    try {
      if (!Gst.isInitialized()) {
        Gst.init(Version.of(1, 16), "GstMediaPlayer");
      }
      return true;
    } catch (LinkageError | RuntimeException e) {
      logger.log(Level.SEVERE, "GStreamer could not be started; media files will not play.", e);
      return false;
    }
  }

  /**
   * False when the GStreamer libraries could not be loaded.
   */
  public boolean available() {
    return available;
  }

  private Pipeline pipeline() {
    if (pipeline == null) {
      pipeline = new Pipeline("media");
      Bus bus = pipeline.getBus();
      bus.connect((Bus.EOS) source -> SwingUtilities.invokeLater(this::endOfStream));
      bus.connect((Bus.ERROR) (source, code, message) ->
          logger.log(Level.SEVERE, "GStreamer error from " + source.getName() + ": " + message));
      bus.connect((Bus.WARNING) (source, code, message) ->
          logger.log(Level.WARNING, "GStreamer warning from " + source.getName() + ": " + message));
    }
    return pipeline;
  }

  @Override
  public List<Media> media() {
    List<Media> media = new ArrayList<Media>(videos);
    media.addAll(audios);
    return media;
  }

  @Override
  public List<Video> videos() {
    return new ArrayList<Video>(videos);
  }

  @Override
  public List<Audio> audios() {
    return new ArrayList<Audio>(audios);
  }

  @Override
  public Optional<Video> video(URI uri) {
    return videos.stream().filter(v -> v.uri().equals(uri)).map(v -> (Video) v).findFirst();
  }

  @Override
  public Optional<Audio> audio(URI uri) {
    return audios.stream().filter(a -> a.uri().equals(uri)).map(a -> (Audio) a).findFirst();
  }

  @Override
  public Video addVideo(URI uri, int order) {
    GstVideo video = new GstVideo(this, uri, order);
    videos.add(video);
    videos.sort(Comparator.comparingInt(GstMedia::order));
    if (available) {
      unprepare();
      try {
        Element queue = make("queue");
        Element convert = make("videoconvert");
        AppSink sink = new AppSink("sink" + nextElementNumber());
        sink.setCaps(new Caps(VIDEO_CAPS));
        sink.set("emit-signals", true);
        sink.set("max-buffers", 1);
        sink.set("drop", true);
        sink.set("sync", true);
        sink.connect((AppSink.NEW_SAMPLE) s -> {
          video.showSample(s.pullSample());
          return FlowReturn.OK;
        });
        sink.connect((AppSink.NEW_PREROLL) s -> {
          video.showSample(s.pullPreroll());
          return FlowReturn.OK;
        });
        addSource(uri, "video/", queue, convert, sink);
        video.setSink(sink);
      } catch (IllegalArgumentException e) {
        logger.log(Level.SEVERE, "Cannot play video " + uri + ": a GStreamer plugin is missing.", e);
      }
    }
    return video;
  }

  @Override
  public Audio addAudio(URI uri, int order) {
    GstAudio audio = new GstAudio(this, uri, order);
    audios.add(audio);
    audios.sort(Comparator.comparingInt(GstMedia::order));
    if (available) {
      unprepare();
      try {
        addSource(uri, "audio/", make("queue"), make("audioconvert"), make("audioresample"), make("autoaudiosink"));
      } catch (IllegalArgumentException e) {
        logger.log(Level.SEVERE, "Cannot play audio " + uri + ": a GStreamer plugin is missing.", e);
      }
    }
    return audio;
  }

  private Element make(String factory) {
    return ElementFactory.make(factory, factory + nextElementNumber());
  }

  private synchronized int nextElementNumber() {
    return ++elementCount;
  }

  /**
   * Adds a decoder for the file and the chain its stream of the given kind ("video/" or "audio/")
   * goes through. Streams of the other kind end in a fakesink, so they do not stall the pipeline.
   */
  private void addSource(URI uri, String kind, Element... chain) {
    Pipeline p = pipeline();
    Element source = make("uridecodebin");
    source.set("uri", uri.toString());
    p.add(source);
    p.addMany(chain);
    Element.linkMany(chain);
    Pad entry = chain[0].getStaticPad("sink");
    source.connect((Element.PAD_ADDED) (element, pad) -> {
      Caps caps = pad.getCurrentCaps();
      String type = (caps != null && caps.size() > 0) ? caps.getStructure(0).getName() : "";
      try {
        if (type.startsWith(kind) && !entry.isLinked()) {
          pad.link(entry);
        } else {
          Element fake = ElementFactory.make("fakesink", "fakesink" + nextElementNumber());
          fake.set("sync", false);
          fake.set("async", false);
          p.add(fake);
          fake.syncStateWithParent();
          pad.link(fake.getStaticPad("sink"));
        }
      } catch (PadLinkException e) {
        logger.log(Level.WARNING, "Could not link a " + type + " stream of " + uri, e);
      }
    });
  }

  /**
   * Brings the pipeline back to NULL so that elements can be added; preroll() must follow.
   */
  private void unprepare() {
    if (pipeline != null) {
      stopPlayingTimer();
      pipeline.stop();
    }
    prerolled = false;
  }

  @Override
  public void preroll() {
    if (videos.isEmpty() && audios.isEmpty()) {
      return;
    }
    long nanos = 0;
    if (available && pipeline != null) {
      pipeline.pause();
      State state = pipeline.getState(PREROLL_TIMEOUT_SECONDS, java.util.concurrent.TimeUnit.SECONDS);
      if (state != State.PAUSED) {
        logger.log(Level.WARNING, "The media did not preroll within " + PREROLL_TIMEOUT_SECONDS + " s (state " + state + ").");
      }
      nanos = Math.max(0, pipeline.queryDuration(Format.TIME));
    }
    duration = new Duration(nanos, TimeUnit.NANOSECOND);
    for (GstVideo v : videos) {
      v.readFormat();
      v.updateRange(duration);
    }
    for (GstAudio a : audios) {
      a.updateRange(duration);
    }
    if (!videos.isEmpty()) {
      TimeUnit.FRAME.setBase(videos.get(0).framerate());
    }
    prerolled = nanos > 0;
    logger.log(Level.INFO, "Media prerolled: " + duration);
    seek(position);
  }

  @Override
  public boolean prerolled() {
    return prerolled;
  }

  @Override
  public void play() {
    if (!prerolled || playing) {
      return;
    }
    if (position.greaterThanOrEq(end())) {
      seek(start());
    }
    pipeline.play();
    playing = true;
    playingTimer.start();
    notifyObservers();
  }

  @Override
  public void pause() {
    if (!playing) {
      return;
    }
    Time now = time();
    pipeline.pause();
    stopPlayingTimer();
    // Stops on the start of the frame on screen, so the time shown and taken is that frame's.
    seek(videos.isEmpty() ? now : now.in(videos.get(0).range(), Rounding.FLOOR));
  }

  private void stopPlayingTimer() {
    playingTimer.stop();
    playing = false;
  }

  private void endOfStream() {
    if (pipeline == null) {
      return;
    }
    pipeline.pause();
    stopPlayingTimer();
    position = end();
    notifyObservers();
  }

  @Override
  public boolean playing() {
    return playing;
  }

  /**
   * Moves every medium to the time, clamped to the media once they are prerolled. The picture
   * shown is the frame at that time.
   */
  @Override
  public void seek(Time time) {
    Time target = time.absolute();
    if (prerolled) {
      target = target.clamp(interval());
      pipeline.seek(1.0, Format.TIME, EnumSet.of(SeekFlags.FLUSH, SeekFlags.ACCURATE),
          SeekType.SET, target.value(), SeekType.NONE, -1);
    }
    position = target;
    notifyObservers();
  }

  /**
   * While paused this is the last time sought, so it does not drift; while playing it is the
   * pipeline's position.
   */
  @Override
  public Time time() {
    if (playing) {
      long nanos = pipeline.queryPosition(Format.TIME);
      if (nanos >= 0) {
        return TimeRange.ABSOLUTE.time(nanos, TimeUnit.NANOSECOND);
      }
    }
    return position;
  }

  @Override
  public Duration duration() {
    return prerolled ? duration : Duration.ZERO;
  }

  @Override
  public Time start() {
    return TimeRange.ABSOLUTE.zero();
  }

  @Override
  public Time end() {
    return start().add(duration());
  }

  @Override
  public Interval interval() {
    return start().to(end());
  }

  @Override
  public void close() {
    stopPlayingTimer();
    if (pipeline != null) {
      pipeline.stop();
      pipeline.dispose();
      pipeline = null;
    }
    for (GstMedia m : videos) {
      m.dispose();
    }
    for (GstMedia m : audios) {
      m.dispose();
    }
    videos.clear();
    audios.clear();
    prerolled = false;
    duration = Duration.ZERO;
    position = TimeRange.ABSOLUTE.zero();
  }
}
