/*
 * Seeks the media player to the last frame of the selected entity and does nothing when no entity
 * is selected.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens on the Go Last Frame of Entity Button.
 *
 */
public class GoLastFrameEntityListener extends BaseListener implements ActionListener {

  public GoLastFrameEntityListener(MediaToolBar bar) {
    super(bar);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    EventsEntity entity = bar.selectedEntity();
    if (entity != null) {
      // The end time is passed through in with the range currently set for the entity's own field,
      // and the seek uses that result instead of the raw end time.
      TimeRange range = Util.getCurrentRange(entity.getField());
      Time time = entity.getEndTimeInfo().in(range);
      SS3Singleton.getMediaPlayer().seek(time);
    }
  }
}
