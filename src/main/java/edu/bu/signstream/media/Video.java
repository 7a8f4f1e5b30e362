package edu.bu.signstream.media;

/**
 * A video medium. Its frame rate is timebase / timestep, e.g. 30000 / 1001 for 29.97 frames per
 * second.
 */
public interface Video extends Media {

  /**
   * Time units per second.
   */
  int timebase();

  /**
   * Time units per frame.
   */
  int timestep();

  double framerate();
}
