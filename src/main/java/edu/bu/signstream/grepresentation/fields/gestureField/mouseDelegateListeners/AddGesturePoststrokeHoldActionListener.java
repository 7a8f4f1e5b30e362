/*
 * Handles the action that adds a poststroke hold to the selected chained gesture entity. If that
 * entity has no retraction, it first checks that the entity does not already run into the next
 * entity in its chain. Once the hold is added, the new hold is selected in the media toolbar and
 * playback seeks to the hold's end. For gesture entities the new span then spreads through locked
 * alignments: dependent hand, handshape and orientation entities are set to the span from the
 * prestroke hold (or value event) start to the poststroke hold end. A locked dominant/non-dominant
 * partner gets its own poststroke hold and the same dependent updates, and finishUpdate closes
 * every exit of the gesture path.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.mouseDelegateListeners;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.time.Time;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddGesturePoststrokeHoldActionListener implements ActionListener
{
  /**
   * Entity the next action works on. It must be set through setSelectedEntity before the action
   * fires, because actionPerformed dereferences it straight away, and it stays in place for later
   * actions until it is replaced.
   */
  private GestureChainedEventsEntity selectedEntity = null;

  public void setSelectedEntity(GestureChainedEventsEntity entity)
   { selectedEntity = entity; }

  @Override
  public void actionPerformed(ActionEvent e)
   { SignStreamSegmentPanel segmentPanel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel(); 
     // Without a retraction, the selected entity must still end before
     // the following entity starts.
     if (selectedEntity.getRetraction() == null)
      { GestureChainedEventsEntity nextEntity = selectedEntity.getNextEntity();
        if (nextEntity != null)
         { Time nextEntiyStartTimeInfo = nextEntity.getStartTimeInfo();
           // The limit is the frame just before the next entity starts, so the two entities may
           // meet but not share a frame. For example, if the next entity starts at frame 100, the
           // limit is frame 99, and an entity already ending at frame 100 is rejected.
           Time maxOffsetTimeInfo = segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(nextEntiyStartTimeInfo);
           // If this hold's end time will exceed the next entity's start time,
           // don't allow the update
           if (selectedEntity.getEndTimeInfo().greaterThan(maxOffsetTimeInfo))
            { SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
              return;
            }
        }
      }
     // A non-null result is a refusal message. Nothing has been changed by this method yet, so
     // returning leaves the selection and the model as they were.
     String warning = selectedEntity.addPoststrokeHoldEvent();
     if (warning != null) {
       SS3Singleton.getErrorMessages().showErrorMessage(warning);
       return;
     }

     Event selectedEvent = selectedEntity.getPoststrokeHold(); 
     // The value or text event is unselected before the toolbar selects the new hold, so the
     // selection moves onto the hold.
     selectedEntity.getValueOrTextValueEvent().unselect();
     MediaToolBar mToolBar = SS3Singleton.getMediaToolBar();
     mToolBar.select(selectedEvent, selectedEntity);
  	
     // DO OTHER ENTITIES
     // ********************** SPECIAL CASES
  	    // If alignment is on and the add is to a hand vector or hand
  	    // shape change, the other vector or hand shape will also need
  	    // to have similar changes made.
  	    Time currentTime = selectedEvent.getEndTimeInfo();
  	    // Seeking to the hold's end shows the frame where the newly added hold finishes.
  	    SS3Singleton.getMediaPlayer().seek(currentTime);
    // only include if gesture entity event
    if(selectedEntity instanceof GestureEventsEntity)
    { GestureEventsEntity gestSelectedEntity = (GestureEventsEntity)selectedEntity;
      // Both lock flags are read once, and each of them decides one of the two blocks below.
      boolean isLockedGlossAlignments = gestSelectedEntity.isLockedGesturePhonAlignments();
      boolean isLockedDomNdomAlignments = gestSelectedEntity.isLockedDomNdomAlignments();
        Event valueOrTextEvent = selectedEntity.getValueOrTextValueEvent();
        Event startEvent = valueOrTextEvent;
        Event endEvent = valueOrTextEvent;
        // These first values are only seeds; the hold-aware span computed next replaces them.
        Time startTimeInfo = startEvent.getStartTimeInfo();
        Time endTimeInfo = endEvent.getEndTimeInfo();

        Event prestrokeHoldEvent = selectedEntity.getPrestrokeHold();
        // The span covers the whole gesture including its holds. For example, a prestroke hold
        // from 10 to 12, a value from 12 to 20 and a poststroke hold from 20 to 25 give a start of
        // 10 and an end of 25.
        startTimeInfo = (prestrokeHoldEvent != null) ?
            prestrokeHoldEvent.getStartTimeInfo() :
            valueOrTextEvent.getStartTimeInfo();
        Event poststrokeHoldEvent = selectedEntity.getPoststrokeHold();
        endTimeInfo = (poststrokeHoldEvent != null) ?
            poststrokeHoldEvent.getEndTimeInfo() :
            valueOrTextEvent.getEndTimeInfo();
      if(isLockedGlossAlignments)
      {
        // Any of these dependents may be null. The handshape and orientation updates below run
        // only when a dependent hand entity exists, and only after its end has been moved.
        GestureChainedEventsEntity handEntity = gestSelectedEntity.getDependentHandEntity();
        GestureHandShapeEntity handShapeEntity = gestSelectedEntity.getDependentHandShapeEntity();
        GestureOrientationEntity orientationEntity = gestSelectedEntity.getDependentFingerTipOrientationEntity();
        GestureOrientationEntity palmOrientationEntity = gestSelectedEntity.getDependentPalmOrientationEntity();
        if(handEntity != null)
        {// need to change entity end times first
          GestureChainedEventsEntity nextHndEntity = handEntity.getNextEntity();
          // With no following hand entity, the end moves freely. Otherwise the next hand entity
          // must start at or after the new end: a start of 25 against an end of 25 passes, but 24
          // is rejected.
          if(nextHndEntity == null)
            handEntity.getValueOrTextValueEvent().setEndTimeInfo(endTimeInfo);
          else if(nextHndEntity.getStartTimeInfo().lessThan(endTimeInfo))
          {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
            // The selected entity already holds its new poststroke hold, so finishUpdate still
            // runs before returning to bring dependents and the display in line with it.
            finishUpdate(gestSelectedEntity, segmentPanel);
            return;
          }
          else
            handEntity.getTextValue().setEndTimeInfo(endTimeInfo);
          if(handShapeEntity != null)
          {
            // A handshape with several events has both its first and last events stretched to the
            // whole span, and no other event is touched.
            if (handShapeEntity.getEvents().size() != 1)
            {
              handShapeEntity.getFirstGestureHandShapeEvent().setStartTimeInfo(startTimeInfo);
              handShapeEntity.getFirstGestureHandShapeEvent().setEndTimeInfo(endTimeInfo);
              handShapeEntity.getLastGestureHandShapeEvent().setStartTimeInfo(startTimeInfo);
              handShapeEntity.getLastGestureHandShapeEvent().setEndTimeInfo(endTimeInfo);
            }
            else
            {
              // If the handshape has 1 event in it, then only update the
              // first one, not last one.
              handShapeEntity.getFirstGestureHandShapeEvent().setStartTimeInfo(startTimeInfo);
              handShapeEntity.getFirstGestureHandShapeEvent().setEndTimeInfo(endTimeInfo);
            }
          }
          // Fingertip orientation follows the same first/last rule as the handshape.
          if(orientationEntity != null)
          {
            if(orientationEntity.getEvents().size() != 1)
            {
              orientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
              orientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
              orientationEntity.getLastGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
              orientationEntity.getLastGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
            }
            else
            {
              // If the orientation has 1 event in it, then only update the
              // first one, not last one.
              orientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
              orientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
            }
          }
          // Palm orientation follows the same first/last rule as the handshape.
          if(palmOrientationEntity != null)
          {
            if(palmOrientationEntity.getEvents().size() != 1)
            {
              palmOrientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
              palmOrientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
              palmOrientationEntity.getLastGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
              palmOrientationEntity.getLastGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
            }
            else
            {
              // If the orientation has 1 event in it, then only update the
              // first one, not last one.
              palmOrientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
              palmOrientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
            }
          }
        }
      }// if(isLockedGlossAlignments)
      // Alignment between dominant and non-dominant hands: the partner entity gets a matching
      // poststroke hold.
      if(isLockedDomNdomAlignments)
      {
        GestureEventsEntity depGestEntity = gestSelectedEntity.getDependentGestureEntity();
        // A partner that already has a poststroke hold is left unchanged, and none of its checks
        // or dependent updates run.
        if(depGestEntity != null && depGestEntity.getPoststrokeHold() == null)
        {
          // Without a retraction, the dependent entity must still end
        	    // before its following entity starts.
        	    GestureEventsEntity nextDepGestEntity = depGestEntity.getNextEntity();
          if (depGestEntity.getRetraction() == null && nextDepGestEntity != null) {
            // This is the same frame limit used for the selected entity, tested against the
            // partner's current end time.
            Time minHoldMovieTimeInfo = segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(nextDepGestEntity.getStartTimeInfo());
            Time selectedEntityStartMovieTimeInfo = depGestEntity.getEndTimeInfo();
            // If the dependent entity's end time will exceed the next entity's
            // start time, don't allow the update
            if (selectedEntityStartMovieTimeInfo.greaterThan(minHoldMovieTimeInfo)) {
              SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
              finishUpdate(gestSelectedEntity, segmentPanel);
              return;
            }
          }
          // If the partner refuses the hold, the selected entity keeps its own, and finishUpdate
          // still refreshes the display.
          String depWarning = depGestEntity.addPoststrokeHoldEvent();
            if (depWarning != null) {
              SS3Singleton.getErrorMessages().showErrorMessage(depWarning);
              finishUpdate(gestSelectedEntity, segmentPanel);
              return;
            }
          // The partner's own lock flag governs this block. Its dependents still receive the start
          // and end times computed from the selected entity, not times taken from the partner's
          // events.
          if(depGestEntity.isLockedGesturePhonAlignments())
          {
            GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
            GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
            GestureOrientationEntity depOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
            GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
            if(depHandEntity != null)
            {
              // need to change entity end times first
              GestureChainedEventsEntity nextHndEntity = depHandEntity.getNextEntity();
              
              // This is the same overlap rule as for the selected entity's hand. Both branches set
              // the partner hand's text value event end.
              if(nextHndEntity == null)
                depHandEntity.getTextValue().setEndTimeInfo(endTimeInfo);
              else if(nextHndEntity.getStartTimeInfo().lessThan(endTimeInfo))
              {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                finishUpdate(gestSelectedEntity, segmentPanel);
                return;
              }
              else
                depHandEntity.getTextValue().setEndTimeInfo(endTimeInfo);
              // The partner's handshape and both orientations follow the same first/last update
              // rule as above.
              if(depHandShapeEntity != null)
              {
                if (depHandShapeEntity.getEvents().size() != 1)
                {
                  depHandShapeEntity.getFirstGestureHandShapeEvent().setStartTimeInfo(startTimeInfo);
                  depHandShapeEntity.getFirstGestureHandShapeEvent().setEndTimeInfo(endTimeInfo);
                  depHandShapeEntity.getLastGestureHandShapeEvent().setStartTimeInfo(startTimeInfo);
                  depHandShapeEntity.getLastGestureHandShapeEvent().setEndTimeInfo(endTimeInfo);
                }
                else
                {
                  // If the handshape has 1 event in it, then only update the
                  // first one, not last one.
                  depHandShapeEntity.getFirstGestureHandShapeEvent().setStartTimeInfo(startTimeInfo);
                  depHandShapeEntity.getFirstGestureHandShapeEvent().setEndTimeInfo(endTimeInfo);
                }
              }
              if(depOrientationEntity != null)
              {
                if(depOrientationEntity.getEvents().size() != 1)
                {
                  depOrientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
                  depOrientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
                  depOrientationEntity.getLastGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
                  depOrientationEntity.getLastGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
                }
                else
                {
                  // If the orientation has 1 event in it, then only update the
                  // first one, not last one.
                  depOrientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
                  depOrientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
                }
              }
              if(depPalmOrientationEntity != null)
              {
                if(depPalmOrientationEntity.getEvents().size() != 1)
                {
                  depPalmOrientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
                  depPalmOrientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
                  depPalmOrientationEntity.getLastGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
                  depPalmOrientationEntity.getLastGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
                }
                else
                {
                  // If the orientation has 1 event in it, then only update the
                  // first one, not last one.
                  depPalmOrientationEntity.getFirstGestureOrientationEvent().setStartTimeInfo(startTimeInfo);
                  depPalmOrientationEntity.getFirstGestureOrientationEvent().setEndTimeInfo(endTimeInfo);
                }
              }
            }
            
          }// if(depGestEntity.isLockedGesturePhonAlignments())
        }
      }// if(isLockedDomNdomAlignments)
      // This must run after all hold and dependent changes above.
      finishUpdate(gestSelectedEntity, segmentPanel);
      // Returning here skips the generic tail below, whose two steps finishUpdate has already
      // performed.
      return;
    }// if(selectedEntity instanceof GestureEventsEntity)

    // Only chained entities that are not GestureEventsEntity reach this point, so no dependent
    // location or property times are recomputed for them.
    SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);

     segmentPanel.repaint();
   }

  // Location and property entities recompute their times from the events, and the change is
  // marked unsaved and repainted.
  private void finishUpdate(GestureEventsEntity gestEntity, SignStreamSegmentPanel segmentPanel)
   { GestureLocationEntity depLocEntity = gestEntity.getDependentLocationEntity();
     // Either dependent may be absent. When present, it recomputes its times from the events as
     // they now stand, which is why this runs after all hold changes.
     if(depLocEntity != null)
       depLocEntity.updateTimes();
     GesturePropertyEntity depSignTypeEnt = gestEntity.getDependentGesturePropertyEntity();
     if(depSignTypeEnt != null)
       depSignTypeEnt.updateTimes();
     // Marks the loaded collection as changed even when a dependent update was rejected, because
     // the selected entity's hold was already added.
     SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
     segmentPanel.repaint();
   }
}
