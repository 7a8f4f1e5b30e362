/*
 * Sets the selected event's start to the media player's current time when the toolbar action
 * fires. Each action gathers the selection from the MediaToolBar, halts video playback, and ties
 * the player time either to the range of the event's existing start or to the field's current
 * range. The type of field and event then decides whether the start is written directly or passed
 * to a MediaToolbarCommons helper. Only an accepted start triggers the toolbar update, panel
 * repaint and player seek.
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
 * ActionListener for setting the start time of the selected Event
 */
public class SetStartTimeListener implements ActionListener {

    /**
     * Toolbar queried for the selection and the segment panel each time the action runs.
     */
    private MediaToolBar bar;
    /**
     * Player taken from the singleton once when the listener is built, and used for seeking after
     * a successful change.
     */
    protected final MediaPlayer player;

    public SetStartTimeListener(MediaToolBar bar) {
        this.bar = bar;
        this.player = SS3Singleton.getMediaPlayer();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Event event = bar.selectedEvent();
        Field field = bar.selectedField();
        SignStreamSegmentPanel panel = bar.segmentPanel();
        boolean success = false;

		// Video is stopped before the time is read, so the start is taken at a fixed frame.
		MediaToolbarVideoController.stopPlayingVideo(panel);

        EventsEntity selectedEntity = bar.selectedEntity();
		Time time = SS3Singleton.getMediaPlayer().time();
		// A start that already exists keeps its own range. A missing start falls back to the
		// field's current range. The selected event must not be null here.
		if (event.getStartTimeInfo() != null)
			time = time.in(event.getStartTimeInfo().range());
		else
			time = time.in(Util.getCurrentRange(field));
        System.out.println("SetStartTime "+ time);
        if (field instanceof GlossField) {
            if (event instanceof TextEventsEntity) {
                // make sure there is no splitting of compounds
                GlossChainedEventsEntity prevEntity = ((GlossField) field).getPreviousEntity(time);
                GlossChainedEventsEntity nextEntity = ((GlossField) field).getNextEntity(time);
                // Blocks a start that would fall between two entities joined as a compound, with
                // the earlier one ending it and the later one starting it. Returning here shows
                // the error and leaves the event and view untouched.
                if (prevEntity != null && nextEntity != null) {
                    Compoundable endCompound = prevEntity.getEndCompound();
                    Compoundable startCompound = nextEntity.getStartCompound();
                    if (endCompound != null && startCompound != null) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_ADD_GLOSS_BETWEEN_COMPOUNDS);
                        return; // don't allow to add more text in between a compound
                    }
                }
                // (end) - make sure there is no splitting of compounds
                event.setStartTimeInfo(time);
                success = true;
            }
            else {
                // Other gloss events are passed to the shared helper, which receives only the time
                // and returns whether the change was applied.
                success = MediaToolbarCommons.setSelectedEventStartTime(time);
            }
        }
        else if(field instanceof GestureField) {
            if (event instanceof GestureTextEventsEntity) { 
                // Gesture text entities are set directly, and compounds are not considered.
                event.setStartTimeInfo(time);
                success = true;
            }
            else {
                success = MediaToolbarCommons.setSelectedEventStartTime(time);
            }
        }
        else if(event instanceof PresentationEvent) {
            // Only fields other than gloss and gesture fields reach this branch. Presentation
            // events also hand the selected entity to the helper.
            success = MediaToolbarCommons.setPresentationEventStartTime(time, event, selectedEntity);
        }
        else {
            success = MediaToolbarCommons.setSelectedEventStartTime(time);
        }
       
        // A rejected start leaves the toolbar, panel and player position as they were.
        if (success) {
            bar.update();
            // Brings the panel to the new start time, repaints it, and then seeks the player
            // there.
            panel.setVisible(time);
            panel.repaint();
            player.seek(time);
        }
    }
}
