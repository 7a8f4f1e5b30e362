/*
 * Handles the action that adds a preparation event to the start of the selected chained gesture
 * entity. It first checks that the entity starts no earlier than the frame after the previous
 * entity ends. It then asks the entity to add the event, and it shows any warning that comes back
 * and stops. On success the new preparation is selected in the media toolbar and playback seeks to
 * its start. For gesture entities with locked dominant/non-dominant alignment, a partner lacking a
 * preparation gets one too, and dependent location and property entities recompute their times
 * before the collection is marked changed and repainted.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.mouseDelegateListeners;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.time.Time;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddGesturePreparationActionListener implements ActionListener
{
   /**
    * Entity the next action works on. It must be set through setSelectedEntity before the action
    * fires.
    */
   private GestureChainedEventsEntity selectedEntity = null;

   public void setSelectedEntity(GestureChainedEventsEntity entity)
    { selectedEntity = entity; }

   @Override
   public void actionPerformed(ActionEvent e)
    { SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel(); 
      GestureChainedEventsEntity prevEntity = selectedEntity.getPreviousEntity();
      // An entity with no previous entity skips the check. For example, if the previous entity
      // ends at frame 50, the earliest allowed start is frame 51: a start at 51 passes, while 50
      // is rejected.
      if (prevEntity != null)
       { Time minPreparationMovieTimeInfo = segmentPanel.getMultipleMovieController().getFollowingFrameTimeInfo(prevEntity.getEndTimeInfo());
         // If previous entity's end time goes beyond the preparation event's
         // start time, don't allow the preparation event to be added.
         if (selectedEntity.getStartTimeInfo().lessThan(minPreparationMovieTimeInfo))
          { SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
            return;
          }
       }
      // A non-null result is a refusal message. Nothing has been changed by this method before
      // this call.
      String seWarning = selectedEntity.addPreparationEvent();
      if (seWarning != null)
       { SS3Singleton.getErrorMessages().showErrorMessage(seWarning);
         return;
       }

      Event selectedEvent = selectedEntity.getPreparation();
      selectedEntity.getValueOrTextValueEvent().unselect();
      MediaToolBar mToolBar = SS3Singleton.getMediaToolBar();
      mToolBar.select(selectedEvent, selectedEntity);

      // Seeking to the preparation's start shows the frame where the newly added event begins.
      Time currentTime = selectedEvent.getStartTimeInfo();
  		SS3Singleton.getMediaPlayer().seek(currentTime);
      // only include if gesture entity event
      if(selectedEntity instanceof GestureEventsEntity)
      { GestureEventsEntity gestSelectedEntity = (GestureEventsEntity)selectedEntity;
        // DO OTHER DOMINANT/NON-DONINANT ENTITY DEPENDENTS
        // ********************** SPECIAL CASES
          // If alignment is on and the add is to a hand vector or hand
          // shape change, the other vector or hand shape will also need
          // to have similar changes made.
        if(gestSelectedEntity.isLockedDomNdomAlignments())
        {
          GestureEventsEntity ndGestEntity = gestSelectedEntity.getDependentGestureEntity();
          // A partner that already has a preparation is left unchanged. A partner's refusal is
          // only shown, and the selected entity's new preparation and the rest of the update still
          // go ahead.
          if(ndGestEntity != null)
            if(ndGestEntity.getPreparation() == null)
            {
              String ndGestWarning = ndGestEntity.addPreparationEvent();
              if (ndGestWarning != null)
                SS3Singleton.getErrorMessages().showErrorMessage(ndGestWarning);
            }
        }
        // Location and property dependents recompute their times from the events, so they run
        // after both additions.
        GestureLocationEntity depLocEntity = gestSelectedEntity.getDependentLocationEntity();
        if(depLocEntity != null)
          depLocEntity.updateTimes();
        GesturePropertyEntity depSignTypeEnt = gestSelectedEntity.getDependentGesturePropertyEntity();
        if(depSignTypeEnt != null)
          depSignTypeEnt.updateTimes();
      }// if(selectedEntity instanceof GestureEventsEntity)
      // Marks the collection changed and repaints for every entity type that gets this far.
      SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
      segmentPanel.repaint();
    }
}
