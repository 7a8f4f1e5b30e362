package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.Time;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for setting the start time of the selected EventsEntity to the
 * time computed by getNewTime.
 */

public abstract class StartFrameListener extends BaseListener implements ActionListener {

    public StartFrameListener(MediaToolBar bar) {
        super(bar);
    }

    /**
     * Does nothing when no event is selected. Subclasses supply the new start time through
     * getNewTime.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        Event event = bar.selectedEvent();
        EventsEntity entity = bar.selectedEntity();
        bar.selectedField();
        if (event == null) {
            return;
        }

        // The computed time is clamped to the player's interval, so the start never lands outside
        // the media.
        Time time = getNewTime(event).clamp(SS3Singleton.getMediaPlayer()
                                            .interval());

        boolean success = false;
        // For presentation events the view is refreshed only when the helper accepts the
        // new start time.
        if(event instanceof PresentationEvent) {
            success = MediaToolbarCommons.setPresentationEventStartTime(time, event, entity);
        }
        else {
            success = MediaToolbarCommons.setSelectedEventStartTime(time);
        }
        
        if (success) {
            bar.update();
            panel.repaint();
            player.seek(time);
        }
    }

    /**
     * Calculate the time that it is to be applied to the current EventsEntity.
     */
    abstract Time getNewTime(Event event);
}
