/*
 * Seeks the media player to the first frame of the selected event and does nothing unless both an
 * event and an entity are selected.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens on the Go First Frame of Event Button.
 *
 */
public class GoFirstFrameEventListener extends BaseListener implements ActionListener {

  public GoFirstFrameEventListener(MediaToolBar bar) {
    super(bar);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Event event  = bar.selectedEvent();
    EventsEntity entity = bar.selectedEntity();
    if (event != null && entity != null)  {
      // The entity is needed even though the time comes from the event, because the range used to
      // convert the time is looked up from the entity's field.
      TimeRange range = Util.getCurrentRange(entity.getField());
      Time time = event.getStartTimeInfo().in(range);
      SS3Singleton.getMediaPlayer().seek(time);
    }
  }
}
