package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.MediaPlayer;

/**
 * This class provides a base class for all Listeners in the MediaToolBar.
 *
 *
 */
public class BaseListener {

  protected final MediaToolBar bar;
  protected final SignStreamSegmentPanel panel;
  protected final MediaPlayer player;

  /**
   * Constructor
   * @param bar the MediaToolBar associated with the Listener
   */
  BaseListener(MediaToolBar bar) {
    this.bar = bar;
    // Panel and player are captured once here, so later changes in SS3Singleton are not seen by
    // this listener.
    this.panel = bar.segmentPanel();
    this.player = SS3Singleton.getMediaPlayer();
  }

}
