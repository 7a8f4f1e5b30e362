/*
 * Seeks the media player to the first frame of the selected entity and does nothing when no entity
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
 * This listener goes to the start of the selected entity.
 */
public class GoFirstFrameEntityListener extends BaseListener implements ActionListener {

  public GoFirstFrameEntityListener(MediaToolBar bar) {
    super(bar);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    EventsEntity entity = bar.selectedEntity();
    if (entity != null) {
      // The start time is passed through in with the range currently set for the entity's own
      // field, and the seek uses that result instead of the raw start time.
      TimeRange range = Util.getCurrentRange(entity.getField());
      Time time = entity.getStartTimeInfo().in(range);
      SS3Singleton.getMediaPlayer().seek(time);
    }
  }
}
