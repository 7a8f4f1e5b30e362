package edu.bu.signstream.media;

import edu.bu.signstream.observer.SSObserver;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.net.URI;
import java.util.List;
import java.util.Optional;

/**
 * Plays the media of the loaded macro unit together, on one clock. Times handed out are ABSOLUTE
 * times in nanoseconds; times taken may be in any range.
 */
public interface MediaPlayer {

  /**
   * All loaded media, videos first.
   */
  List<Media> media();

  List<Video> videos();

  List<Audio> audios();

  Optional<Video> video(URI uri);

  Optional<Audio> audio(URI uri);

  /**
   * Loads a video; it is not displayed until display() is called on it. preroll() must follow
   * before the player's duration and the video's frame rate are known.
   */
  Video addVideo(URI uri, int order);

  Audio addAudio(URI uri, int order);

  /**
   * Prepares the loaded media for playing and waits until the first picture is ready.
   */
  void preroll();

  boolean prerolled();

  void play();

  void pause();

  boolean playing();

  void seek(Time time);

  /**
   * The playhead.
   */
  Time time();

  /**
   * Length of the longest medium, in NANOSECOND; ZERO until prerolled.
   */
  Duration duration();

  Time start();

  Time end();

  Interval interval();

  /**
   * Stops playing and unloads every medium, closing their windows.
   */
  void close();

  /**
   * Observers are told when the playhead moves or playing starts or stops.
   */
  void addObserver(SSObserver observer);

  void removeObserver(SSObserver observer);
}
