/*
 * Sets the selected event's end to the media player's current time when the toolbar action fires.
 * The handler reads the event, field, entity and segment panel from the MediaToolBar, stops
 * playback, ties the player time to a range, and then picks a route by field and event type. Text
 * entities in gloss and gesture fields are updated directly, and other events go through
 * MediaToolbarCommons. The toolbar and panel are refreshed and the player seeks to the new time
 * only when the change succeeds.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.GestureTextEventsEntity;
import edu.bu.signstream.grepresentation.fields.TextEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureField;
import edu.bu.signstream.grepresentation.fields.glossField.Compoundable;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.time.Time;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener for setting the end time of the selected Event
 */
public class SetEndTimeListener implements ActionListener {

    /**
     * Source of the selected event, field, entity and segment panel, read again on every action.
     */
    private MediaToolBar bar;
    /**
     * Fetched once from the singleton at construction and used only for the final seek.
     */
    protected final MediaPlayer player;

    public SetEndTimeListener(MediaToolBar bar) {
        this.bar = bar;
        this.player = SS3Singleton.getMediaPlayer();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Event event = bar.selectedEvent();
        Field field = bar.selectedField();
        SignStreamSegmentPanel panel = bar.segmentPanel();
        boolean success = false;

		// Playback is stopped first so that the player time read below does not keep advancing.
		MediaToolbarVideoController.stopPlayingVideo(panel);

        EventsEntity selectedEntity = bar.selectedEntity();
        Time time = SS3Singleton.getMediaPlayer().time();
		// An event that already has an end uses that end's range, and a first end uses the field's
		// current range. The action expects an event to be selected, because event is dereferenced
		// here without a check.
		if (event.getEndTimeInfo() != null)
			time = time.in(event.getEndTimeInfo().range());
		else
			time = time.in(Util.getCurrentRange(field));
        System.out.println("SetEndTime "+ time);
        if (field instanceof GlossField) {
            if (event instanceof TextEventsEntity) {
                // make sure there is no splitting of compounds
                GlossChainedEventsEntity prevEntity = ((GlossField) field).getPreviousEntity(time);
                GlossChainedEventsEntity nextEntity = ((GlossField) field).getNextEntity(time);
                // The end is refused only when the entity before this time ends a compound and the
                // entity after it starts one. The early return leaves the event unchanged and
                // skips the refresh below.
                if (prevEntity != null && nextEntity != null) {
                    Compoundable endCompound = prevEntity.getEndCompound();
                    Compoundable startCompound = nextEntity.getStartCompound();
                    if (endCompound != null && startCompound != null) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_ADD_GLOSS_BETWEEN_COMPOUNDS);
                        return; // don't allow to add more text in between a compound
                    }
                }
                // (end) - make sure there is no splitting of compounds
                event.setEndTimeInfo(time);
                success = true;
            }
            else {
                // Non-text gloss events are handled by the shared helper, which gets only the time
                // and reports whether it accepted it.
                success = MediaToolbarCommons.setSelectedEventEndTime(time);
            }
        }
        else if (field instanceof GestureField) {
            if (event instanceof GestureTextEventsEntity) { 
                // Gesture text entities take the time directly, with no compound check.
                event.setEndTimeInfo(time);
                success = true;
            }
            else {
                success = MediaToolbarCommons.setSelectedEventEndTime(time);
            }
        }
        else if(event instanceof PresentationEvent) {
            // Reached only when the field is neither a gloss nor a gesture field. The selected
            // entity is passed along with the event.
            success = MediaToolbarCommons.setPresentationEventEndTime(time, event, selectedEntity);
        }
        else {
            success = MediaToolbarCommons.setSelectedEventEndTime(time);
        }
        
        // On failure nothing is redrawn and the player stays where it is.
        if (success) {
            bar.update();
            // Asks the panel to show the new end time before it repaints, and then the player is
            // moved to the same time.
            panel.setVisible(time);
            panel.repaint();
            player.seek(time);
        }
    }
}
