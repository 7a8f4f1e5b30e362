package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This abstract class provides utilities responding to go-end-frame buttons.
 * In particular, they make the event/entity occupy visible space per GUI navigation conventions.
 */
public abstract class EndFrameListener extends BaseListener implements ActionListener {

  public EndFrameListener(MediaToolBar bar) {
    super(bar);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Event event = bar.selectedEvent();
    EventsEntity entity  = bar.selectedEntity();
    bar.selectedField();
    // Without a selected event, nothing changes.
    if (event == null) return;

    // The new end time is clamped to the media player's interval.
    Time time = getNewTime(event).clamp(SS3Singleton.getMediaPlayer().interval());

    // Change the end of the selected event
    boolean success = false;
    // The view is refreshed only when the setter accepts the new end time.
    if (event instanceof PresentationEvent) {
      success = MediaToolbarCommons.setPresentationEventEndTime(time, event, entity);
    } else {
      success = MediaToolbarCommons.setSelectedEventEndTime(time);
    }

    if (success) {
      bar.update();
      panel.repaint();
      // if out of view, adjust the screen to make the endtime occupy the lefthand side
      Util.dragging(true);
      // e.g. an end at coordinate 300 is shown at 302.
      double coord = time.as(TimeUnit.COORDINATE) + 2; // Shift a bit over
      panel.setVisible(coord, coord);
      Util.dragging(false);

      // Seeks only after the view has been updated.
      player.seek(time);
    }
  }

  /**
   * Subclasses supply the target end time; clamping is done by the caller.
   */
  abstract Time getNewTime(Event event);
}
