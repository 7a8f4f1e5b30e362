package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.time.Time;

import java.util.ArrayList;

/** Data member: frameNumberToMovieTime - An array that contain mapping indices between
 * frame numbers and movie times. 
 */
public class FrameNumberToMediaTimeConvertor {

  private ArrayList frameNumberToMovieTime;

  public FrameNumberToMediaTimeConvertor(ArrayList files) {
    frameNumberToMovieTime = new ArrayList();
  }

  /** Method: convertFrameNumberToMovieTime(Time)
   *
   *  This method looks up the movie time for the frame number of the given
   *  time and prints both.
   */
  public void convertFrameNumberToMovieTime(Time timeInfo) {
    // A null time is ignored.
    if (timeInfo == null) {
      return;
    }
    // Integer division, e.g. frame 123 gives index 12.
    int frameNumber = timeInfo.getFrameNumber() / 10;
    Object value =  frameNumberToMovieTime.get(frameNumber);
    // Entries are expected to be Integer values.
    int movieTime = ((Integer)value).intValue();
    System.out.println("fn = " + frameNumber + ", mt = " + movieTime);
  }
}
