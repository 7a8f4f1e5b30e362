package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.MediaPlayer;

/**
 * Starts and stops playing from the media toolbar.
 */
public class MediaToolbarVideoController {

  /**
   * Pauses the media if they are playing, so that the playhead holds still.
   */
  public static void stopPlayingVideo(SignStreamSegmentPanel panel) {
    MediaPlayer player = SS3Singleton.getMediaPlayer();
    if (player.playing()) {
      player.pause();
      panel.repaint();
    }
  }

  public static void playOrPause(SignStreamSegmentPanel panel) {
    MediaPlayer player = SS3Singleton.getMediaPlayer();
    if (player.playing()) {
      stopPlayingVideo(panel);
    } else {
      player.play();
    }
  }
}
