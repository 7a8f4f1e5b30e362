package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.apexField.ApexChainedApexEventsEntity;
import edu.bu.signstream.grepresentation.fields.apexField.ApexField;
import edu.bu.signstream.grepresentation.fields.apexField.ChainedApexEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEnteredText;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureField;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureText;
import edu.bu.signstream.grepresentation.fields.gestureField.domNdomField.GestureDomNdomHandField;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.handshapes.GestureHandShapeEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.orientationField.GestureOrientationEntity;
import edu.bu.signstream.grepresentation.fields.glossField.EnteredText;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.Text;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapeEntity;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Bound;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * All members are static and the class keeps no state besides the logger; each edit acts on the
 * objects passed in or on the selection held by the MediaToolBar.
 */
public class MediaToolbarCommons {

    /**
     * Public and static, named for the UI package; within this class it logs, at INFO level, the
     * failed casts of the newly selected entity in the setTextStartEndTime overloads.
     */
    public static Logger logger = Logger.getLogger("edu.bu.signstream.ui");

    /**
     * Replaces only the start of a handshape entity: the current end is read back and both bounds
     * go to resetTimes together, so the end survives unchanged. No ordering check happens here;
     * the new start is passed on as given.
     */
    public static void setHandshapeStartTime(HandShapeEntity entity, Time timeInfo) {
        Time start = timeInfo;
        Time end = entity.getEndTimeInfo();
        entity.resetTimes(start, end);
    }

    /**
     * Mirror of setHandshapeStartTime: keeps the entity's current start and passes it with the new
     * end to resetTimes. The gloss paths call it when a hand entity's end moves and the handshape
     * must end at the same time.
     */
    public static void setHandshapeEndTime(HandShapeEntity entity, Time timeInfo) {
        Time start = entity.getStartTimeInfo();
        Time end = timeInfo;
        entity.resetTimes(start, end);
    }
    /**
     * Gesture counterpart of setHandshapeStartTime for GestureHandShapeEntity; within this class
     * it is reached through setStartTimeForGestureHandShapesAndOrientations, which skips null
     * entities before calling it.
     */
    public static void setGestureHandshapeStartTime(GestureHandShapeEntity entity, Time timeInfo) {
        Time start = timeInfo;
        Time end = entity.getEndTimeInfo();
        entity.resetTimes(start, end);
    }

    /**
     * Keeps the gesture handshape's start and resets its end; reached through
     * setEndTimeForGestureHandShapesAndOrientations after a gesture edit moves a hand entity's
     * end.
     */
    public static void setGestureHandshapeEndTime(GestureHandShapeEntity entity, Time timeInfo) {
        Time start = entity.getStartTimeInfo();
        Time end = timeInfo;
        entity.resetTimes(start, end);
    }

    /**
     * Resets the start of an orientation entity while keeping its end; the same method serves palm
     * and fingertip orientations alike, so the helpers can pass the two in either order.
     */
    public static void setGestureOrientationStartTime(GestureOrientationEntity entity, Time timeInfo) {
        Time start = timeInfo;
        Time end = entity.getEndTimeInfo();
        entity.resetTimes(start, end);
    }

    /**
     * End-time counterpart for orientation entities: the current start is kept and both bounds are
     * passed to resetTimes together.
     */
    public static void setGestureOrientationEndTime(GestureOrientationEntity entity, Time timeInfo) {
        Time start = entity.getStartTimeInfo();
        Time end = timeInfo;
        entity.resetTimes(start, end);
    }


    /**
     * The slider position is set from the time's doubleValue before the repaint, so the redrawn
     * panel shows the new position.
     */
    public static void repaintPanel(Time timeInfo, MediaToolBar bar) {
        bar.segmentPanel().getSlider().setSliderPositionTime(timeInfo.doubleValue());
        bar.segmentPanel().repaint();
    }

    /**
     * Decides whether a presentation entity is edited directly: true when it has at least one
     * dependent entity. The cast throws ClassCastException for any other EventsEntity type, so
     * only presentation entities may be passed. The presentation setters use a false result to
     * forward the edit to the entity found at the event's midpoint.
     */
    public static boolean isUpdatablePresentationEntity(EventsEntity entity) {
        PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
        return !pEntity.getDependentEntities().isEmpty();
    }

    /**
     * Creates a zero-length gloss event at the given time through the entered text, selects it in
     * the toolbar, makes it visible in the segment panel and then shifts nearby text labels so
     * they start after it. An empty result from createGlossChainedEvent means nothing was created,
     * and the method then does nothing.
     */
    public static void createNewGlossEvent(EnteredText enteredText, Time currentTimeInfo, MediaToolBar bar) {

        // Start and end are the same time, so the new chained event begins with zero duration; the
        // returned list carries the event at index 0 and its entity at index 1.
        ArrayList<Event> events = enteredText.createGlossChainedEvent(currentTimeInfo, currentTimeInfo);
        if (!events.isEmpty()) {
            Event event = events.get(0);
            // The entity travels in the same list as the event, so a non-empty result must hold at
            // least two elements and the second must be a ChainedEventsEntity, or this line
            // throws.
            EventsEntity eventsEntity = (ChainedEventsEntity) events.get(1);

            // Selection happens before selectedField and selectedEntity are read below, so those
            // reads return the new event's field and entity rather than the previous selection.
            bar.select(event, eventsEntity);
            bar.segmentPanel().setVisible(events.get(0));

            // The selected field is cast to GlossField, so this helper is for gloss fields; when
            // the toolbar reports no selected entity, the entity is looked up at the new event's
            // start coordinate instead.
            Field field = bar.selectedField();
            EventsEntity entity = bar.selectedEntity();
            GlossField glsField = (GlossField) field;
            if (entity == null && event != null) {
                entity = glsField.getEntityAt(event.getStartTimeCoordinate());
            }
            // The moveTextForward call below receives the current time's coordinate as its from
            // parameter and the coordinate one Util.getStep() later as its to parameter, so text
            // found inside that single step is laid out starting just right of it.
            GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) entity;
            // determine range for moving text
            double to = currentTimeInfo.as(TimeUnit.COORDINATE),
                    from = currentTimeInfo.add(Util.getStep()).as(TimeUnit.COORDINATE);
            // Note: 'to' is less than 'from'
            // "forward" (and "backward") are terms of art
            // here and in the functions they call
            moveTextForward(to, from, glsField, glsEntity, bar);
        }
    }

    /**
     * Gesture counterpart of createNewGlossEvent: creates a zero-length gesture event at the time,
     * selects the event and its entity, which come back at indices 0 and 1, and makes the event
     * visible in the segment panel. No text layout happens here; setTextStartEndTime places
     * gesture labels itself.
     */
    public static void createNewGestureEvent(GestureEnteredText enteredText, Time timeInfo, MediaToolBar bar) {
        ArrayList<Event> event = enteredText.createGestureChainedEvent(timeInfo, timeInfo);
        if (!event.isEmpty()) {

            bar.select(event.get(0), (EventsEntity) event.get(1));
            bar.segmentPanel().setVisible(event.get(0));
        }
    }

    /**
     * Kept for older callers: the event argument is ignored and the boolean result of
     * setSelectedObjectEndTime is dropped, so the toolbar's current selection decides what is
     * edited.
     */
    @Deprecated
    protected static void setEventEndTime(Time timeInfo, Event event, MediaToolBar bar) {
        setSelectedObjectEndTime(bar, timeInfo);
    }

    /**
     * Dispatches an end time edit by the type of the selected entity and field. Presentation
     * entities are tested first and refused with false; their ends are edited through
     * setPresentationEventEndTime instead. Gloss, gesture, non-manual and apex fields return the
     * result of their own setter, while the gesture hand branch checks and sets inline and then
     * reaches the final true. A field matching no branch also returns true without any change.
     */
    private static boolean setSelectedObjectEndTime(MediaToolBar bar, Time timeInfo) {
        Field field = bar.selectedField();
        EventsEntity selectedEntity = bar.selectedEntity();

        EventsEntity entity = bar.selectedEntity();
        if (entity instanceof PresentationEventsEntity) {
            return false;
        } else if (field instanceof GlossField) {
            // Gloss fields need the full sub-event logic, which may also move the partner gloss
            // and the hand entities; that method reads the selection from the toolbar again.
            return setGlossChainedEventsEntityEntityEndTime(timeInfo, bar);
        } else if (field instanceof GestureField) {
            return setGestureEventsEntityEndTime(timeInfo, bar);
        } else if (field instanceof NonManualField) {
            NonManualField nmField = (NonManualField) field;
            return setNonManualEntityEndTime(timeInfo, nmField);
        } else if (field instanceof GestureDomNdomHandField) {
            // The selected entity is cast to GestureChainedEventsEntity; any other entity type
            // here throws ClassCastException.
            GestureChainedEventsEntity gestureHandEntity = ((GestureChainedEventsEntity) selectedEntity);
            String id = gestureHandEntity.getField().getFieldID();
            // For these two field IDs the edit is refused while the entity's gesture-phon
            // alignments are locked, and the user is asked to unlock them; other gesture hand
            // fields skip this test. The comparison uses equalsIgnoreCase.
            if(id.equalsIgnoreCase("27005")
                    || id.equalsIgnoreCase("27006")) {
                if(gestureHandEntity.isLockedGesturePhonAlignments()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UNLOCK_GESTURE_PHON_ALIGNMENTS);
                    return false;
                }
            }

            // canSetSelectedEventEndMovieTime returns null when the new end is acceptable and an
            // error code otherwise; the code is shown as is, before returning false, and nothing
            // has changed at that point.
            String resp = gestureHandEntity.canSetSelectedEventEndMovieTime(timeInfo);
            if (resp != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(resp);
                return false;
            }
            // After a successful set this branch falls through to the final return true instead of
            // returning here.
            gestureHandEntity.setEndTimeInfo(timeInfo);
        }
        else if (field instanceof ApexField) {
            // Apex fields read the selected entity from the field itself rather than from the
            // toolbar; see setApexEntityEndTime.
            ApexField nmField = (ApexField) field;
            return setApexEntityEndTime(timeInfo, nmField);
        }


        // Reached by the gesture hand branch after its update, and by any field type not listed
        // above.
        return true;
    }
    /**
     * Kept for older callers. A start later than the current one only shrinks the entity, so it is
     * applied without an overlap test. An earlier start is applied only when there is no previous
     * entity or the previous one ends strictly before it. With a previous entity ending at 5, a
     * start of 5 is refused and 5.1 is accepted. The collection is marked as updated only when the
     * start changed.
     */
    @Deprecated
    protected static void setPresentationEventsEntityStartTime(Time timeInfo, PresentationEventsEntity entity) {
        PresentationField pField = (PresentationField) entity.getField();

        // greaterThanOrEq includes equality, so a start equal to the current end is refused and
        // the entity cannot become zero-length through this path.
        if (timeInfo.greaterThanOrEq(entity.getEndTimeInfo())) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
            return;
        } else if (timeInfo.greaterThan(entity.getStartTimeInfo())) {
            entity.setStartTimeInfo(timeInfo);
        } else {
            //earlier start time
            EventsEntity npEntity = pField.getPreviousEntity(entity.getStartTimeInfo());
            // No previous entity exists in the presentation field, so nothing can overlap the
            // earlier start.
            if (npEntity == null) {
                entity.setStartTimeInfo(timeInfo);
            } else {
                if (npEntity.getEndTimeInfo().lessThan(timeInfo)) {
                    entity.setStartTimeInfo(timeInfo);
                } else {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }

            }
        }
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);

    }
    /**
     * Kept for older callers; mirror of setPresentationEventsEntityStartTime. An end at or before
     * the start is refused. An earlier end only shrinks the entity and is applied directly. A
     * later end needs the next entity in the field to start strictly after it: with the next
     * entity starting at 8, an end of 8 is refused and 7.9 is accepted.
     */
    @Deprecated
    protected static void setPresentationEventsEntityEndTime(Time timeInfo, PresentationEventsEntity entity) {
        PresentationField pField = (PresentationField) entity.getField();

        // lessThanOrEq includes equality, so an end equal to the current start is refused as well.
        if (timeInfo.lessThanOrEq(entity.getStartTimeInfo())) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
            return;
        } else if (timeInfo.lessThan(entity.getEndTimeInfo())) {
            entity.setEndTimeInfo(timeInfo);
        } else {
            //later end time
            EventsEntity npEntity = pField.getNextEntity(entity.getEndTimeInfo());
            if (npEntity == null) {
                entity.setEndTimeInfo(timeInfo);
            } else {
                if (npEntity.getStartTimeInfo().greaterThan(timeInfo)) {
                    entity.setEndTimeInfo(timeInfo);
                } else {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                }

            }
        }
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
    }

    /**
     * Creates a gloss event at the given time for the currently selected entered text.
     * deleteEmptyEntities runs before the field's entity list is read, so the overlap scan sees
     * the list after that cleanup. A time strictly inside any remaining entity is refused with
     * CHAINS_CANNOT_OVERLAP. Otherwise createNewGlossEvent builds and selects the event, and the
     * collection is marked as updated.
     */
    public static void setTextStartEndTime(GlossField field, GlossChainedEventsEntity entity, Time timeInfo, double coord, MediaToolBar bar) {

        EnteredText enteredText = field.getGlossChainedEventsEntityCollection().getEnteredText();
        // Only the selected part of the entered text takes part; with nothing selected the method
        // returns before any change.
        ArrayList<Text> selectedText = enteredText.getSelectedText();
        if (selectedText.isEmpty()) {
            return;
        }
        field.deleteEmptyEntities();
        // a new event may not start inside an existing entity
        ArrayList<EventsEntity> entities = field.getEntities();
        for (EventsEntity ent : entities) {
            // Bounds are exclusive, so a time equal to an entity's start or end is accepted and
            // the new event may touch its neighbours; for an entity from 2 to 5, time 5 passes and
            // time 3 is refused.
            if (ent.interval().contains(timeInfo, Bound.EXCLUSIVE)) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                return;
            }
        }

        // The new event becomes the toolbar selection, which the updateParentEntity call at the
        // end relies on.
        createNewGlossEvent(enteredText, timeInfo, bar);
        if (entity == null) {

            // When no entity was passed in, the toolbar's new selection is taken; a
            // ClassCastException from a non-gloss entity is caught and only logged, which leaves
            // entity null.
            try {
                entity = ((GlossChainedEventsEntity) bar.selectedEntity());
            } catch (Exception e) {
                logger.log(Level.INFO, "Error caught in attempting to cast the newly created EventsEntity into a GlossChainedEventsEntity");
            }
        }
        // Marks the loaded collection as changed, then lets the selected entity update its parent
        // entity.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
        bar.selectedEntity().updateParentEntity();
    }
    /**
     * Creates a gesture event for the selected entered text at the clicked time and lays out the
     * text labels near it. coord is the click position in screen coordinates and is compared with
     * the span from the first selected label's start to the last one's end. Inside that span a
     * gesture event is created at once. Outside it, empty entities are deleted and an overlap scan
     * runs on that side; then the event is created and the text between it and the neighbouring
     * entity is packed next to the new event.
     */
    public static void setTextStartEndTime(GestureField field, GestureEventsEntity entity, Time timeInfo, double coord, MediaToolBar bar) {

        GestureEnteredText enteredText = field.getGestureEventsEntityCollection().getEnteredText();
        ArrayList<GestureText> selectedText = enteredText.getSelectedText();
        if (selectedText.isEmpty()) {
            return;
        }
        // The first and last elements of the selection give the span's start and end coordinates.
        GestureText selectedText1 = selectedText.get(0);
        GestureText selectedText2 = selectedText.get(selectedText.size() - 1);
        // Both ends of the span are inclusive, so a click exactly on the first label's start or
        // the last label's end counts as inside. The later branches test strictly outside the
        // span, so an inside click goes straight to the final marking without further layout.
        if (selectedText1.getStartCoord() <= coord && coord <= selectedText2.getEndCoord()) {
            createNewGestureEvent(enteredText, timeInfo, bar);
        } else {
            field.deleteEmptyEntities();
        }
        // Left of the selection: the new event will sit before the selected text, so entities
        // lying between the click and the span are checked for overlap first.
        if (coord < selectedText1.getStartCoord()) {
            ArrayList<EventsEntity> entities = field.getEntities();
            double endCoord;
            double startCoord;
            for (EventsEntity ent : entities) {
                endCoord = ent.getEndTimeCoordinate();
                // An entity whose end lies strictly between the click and the span start, other
                // than the entity passed in, is refused. With coord 100 and the span starting at
                // 300, an entity ending at 200 is refused; one ending at 350 is not caught by this
                // test.
                if (coord < endCoord && endCoord < selectedText1.getStartCoord() && entity != ent) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                } else {
                    //Just in case the above check fails, check if the two are equal.
                    //in that case canot overlap
                    startCoord = ent.getStartTimeCoordinate();
                    // A zero-length entity lying exactly at the click is refused with
                    // SET_ONE_FRAMES_CANNOT_OVERLAP; the strict comparison above does not catch
                    // it, because its end equals the click.
                    if (coord == startCoord && coord == endCoord) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP);
                        return;
                    }
                }
            }

            // The event is created and selected only after the scan has passed for each entity.
            createNewGestureEvent(enteredText, timeInfo, bar);

            // Same fallback as in the gloss overload: when no entity was passed, the new toolbar
            // selection is taken, and a failed cast is logged.
            if (entity == null) {

                try {
                    entity = ((GestureEventsEntity) bar.selectedEntity());
                } catch (Exception e) {
                    logger.log(Level.INFO, "Error caught in attempting to cast the newly created EventsEntity into a GlossChainedEventsEntity");
                }
            }
            // The previous entity bounds the gap into which the text before the selection is
            // packed.
            GestureEventsEntity prevEntity = entity.getPreviousEntity();

            // With no previous entity, the gap starts at coordinate 0.
            double prevEndCoord = 0;
            if(prevEntity !=null) {
                prevEndCoord = prevEntity.getEndTimeCoordinate();
            }

            // Collects the text lying between the previous entity's end and the start of the
            // selection; the list is walked from its last element back to its first, placing each
            // label further to the left.
            ArrayList<GestureText> textInInterval = enteredText.getSortedEnteredTextInInteval2(prevEndCoord, selectedText1.getStartCoord());
            // Widths are measured in the graph-representation font through the toolbar's
            // FontMetrics, in the same screen units as the coordinates.
            FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());

            if(!textInInterval.isEmpty()){

                // Layout starts half the width of the entity's own label to the left of the
                // entity's start coordinate.
                double jumpCoord = entity.getStartTimeCoordinate();
                GestureText t;
                String txt;
                int width;
                String txt1 = entity.getText();
                int width1 = fontMetrics.stringWidth(txt1);

                // width1/2 is integer division, so a 41-wide label moves the anchor by 20; with
                // the entity starting at 500 and a 40-wide label, the anchor is 480.
                jumpCoord = jumpCoord -width1/2;
                int commulativeWidht = 0,dCommulativeWidht = Util.MTB_TEXT_BUFFER;
                int textSize = textInInterval.size();
                // Each label steps left by one buffer plus its own width and takes the result as
                // its start. With the anchor at 480, a buffer of 5 and labels 30 and 50 wide, the
                // last label starts at 425 and the one before it at 390. commulativeWidht sums the
                // widths (80), and dCommulativeWidht counts buffers, one per label on top of its
                // initial one.
                for(int i = textSize -1; i>=0;i-- ) {
                    t = (GestureText) textInInterval.get(i);
                    txt = t.getText();
                    width = fontMetrics.stringWidth(txt);
                    jumpCoord = jumpCoord - Util.MTB_TEXT_BUFFER - width;
                    t.setStartCoord(jumpCoord);
                    commulativeWidht += width;
                    dCommulativeWidht += Util.MTB_TEXT_BUFFER;
                }
                // One more buffer makes n + 2 buffers for n labels: 4 buffers for the two labels
                // in the example, which is 20 with a buffer of 5.
                dCommulativeWidht += Util.MTB_TEXT_BUFFER;
                // The free room is the gap between the previous entity's end and the new entity's
                // start, minus the buffers; the request is the plain sum of label widths. With the
                // previous end at 300 and the entity at 500, 200 − 20 = 180 exceeds 80, so the
                // leftward positions stand.
                double availableWidht = entity.getStartTimeCoordinate() - prevEndCoord - dCommulativeWidht;
                double requestedWidht = commulativeWidht;
                // The collection is marked and the parent updated before the fitting tests, so
                // both happen even when a branch below returns early.
                SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
                bar.selectedEntity().updateParentEntity();

                if (availableWidht < requestedWidht) {
                    if(availableWidht <= 0) {
                        // no room left: place the text in the middle of the gap
                        for(GestureText text: textInInterval){
                            // Each label is placed at prevEnd + (start − prevEnd) / 2; a gap from
                            // 300 to 320 puts all of them at 310.
                            double c1 = (entity.getStartTimeCoordinate()-prevEndCoord);
                            double c2 = c1/2;
                            double c3 = prevEndCoord +c2;
                            text.setStartCoord(c3);
                        }
                        return;
                    }
                    else{
                        // shrink the text widths to fit the available space
                        double d1 = availableWidht;
                        // Each label's width is scaled by available / requested and truncated to
                        // int, and the labels are laid out left to right from the previous
                        // entity's end, one buffer before each. With 60 available, 80 requested,
                        // widths 30 and 50 and a buffer of 5, the factor 0.75 gives widths 22 and
                        // 37, so from a previous end of 300 the starts are 305 and 332. Only start
                        // coordinates are set here.
                        double d2 = requestedWidht;
                        double d =  d1/d2;
                        for(GestureText text: textInInterval){
                            txt = text.getText();
                            width = fontMetrics.stringWidth(txt);
                            double w = width*d;
                            width = (int)w;
                            prevEndCoord += Util.MTB_TEXT_BUFFER;
                            text.setStartCoord(prevEndCoord);
                            prevEndCoord += width;

                        }
                    }
                }
                // Returns after placing the labels, since the collection was already marked above;
                // when no text lay in the gap, control falls through to the final marking instead.
                return;
            }

        } else if (coord > selectedText2.getEndCoord()) {
            // Right of the selection: the new event follows the selected text, so entities between
            // the span end and the click are checked for overlap first.
            ArrayList<EventsEntity> entities = field.getEntities();
            double endCoord;
            double startCoord;
            for (EventsEntity ent : entities) {
                startCoord = ent.getStartTimeCoordinate();
                // With the span ending at 300 and coord 500, an entity starting at 400 is refused;
                // one starting exactly at 500 passes this test, and a zero-length one there is
                // caught just below.
                if (coord > startCoord && startCoord > selectedText2.getEndCoord() && entity != ent) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                    return;
                } else {
                    //Just in case the above check fails, check if the two are equal.
                    //in that case canot overlap
                    endCoord = ent.getEndTimeCoordinate();
                    if (coord == startCoord && coord == endCoord) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP);
                        return;
                    }
                }
            }

            createNewGestureEvent(enteredText, timeInfo, bar);

            if (entity == null) {

                try {
                    entity = ((GestureEventsEntity) bar.selectedEntity());
                } catch (Exception e) {
                    logger.log(Level.INFO, "Error caught in attempting to cast the newly created EventsEntity into a GlossChainedEventsEntity");
                }
            }
            // The next entity bounds the gap into which the text after the selection is packed.
            GestureEventsEntity nextEntity = entity.getNextEntity();

            // Without a next entity, the gap runs to the end coordinate of TimeRange.ABSOLUTE.
            double nextStartCoord = TimeRange.ABSOLUTE.end().value();
            if(nextEntity !=null) {
                nextStartCoord = nextEntity.getStartTimeCoordinate();
            }

            // Collects the text between the end of the selection and the next entity's start, in
            // list order from left to right.
            ArrayList<GestureText> textInInterval = enteredText.getSortedEnteredTextInInteval2(selectedText2.getEndCoord(), nextStartCoord);
            if(!textInInterval.isEmpty()){
                FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());

                // Layout starts half the entity label's width to the right of the entity's end
                // coordinate and moves right.
                double jumpCoord = entity.getEndTimeCoordinate();
                GestureText t;
                String txt;
                int width;
                String txt1 = entity.getText();
                int width1 = fontMetrics.stringWidth(txt1);

                jumpCoord = jumpCoord +width1/2;
                int commulativeWidht = 0,dCommulativeWidht = Util.MTB_TEXT_BUFFER;
                for(Object o: textInInterval ) {
                    t = (GestureText) o;
                    txt = t.getText();
                    width = fontMetrics.stringWidth(txt);
                    // Each label starts one buffer after the current position, and the position
                    // then advances by the label's width. With the end at 500, a 40-wide entity
                    // label, a buffer of 5 and labels 30 and 50 wide, the starts are 525 and 560.
                    jumpCoord = jumpCoord + Util.MTB_TEXT_BUFFER;
                    t.setStartCoord(jumpCoord);
                    jumpCoord += width;
                    commulativeWidht += width;
                    dCommulativeWidht += Util.MTB_TEXT_BUFFER;
                }
                dCommulativeWidht += Util.MTB_TEXT_BUFFER;

                double startMoveInInterval = jumpCoord;
                double endMoveInInterval = entity.getEndTimeCoordinate();

                double textWidht = commulativeWidht + dCommulativeWidht;
                double dWidht = endMoveInInterval - startMoveInInterval;
            }
        }

        // Reached after an inside-span click, after the right-side layout, or when no text lay in
        // the left gap; marks the collection and updates the selected entity's parent.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
        bar.selectedEntity().updateParentEntity();
    }
    /**
     * Sets the end of the non-manual entity selected in the field; the field's own selection is
     * read, not the toolbar's. For field IDs 10501 and 10502, a locked gloss-phon alignment stops
     * the edit with a request to unlock. Otherwise canSetSelectedEventEndMovieTime must return
     * null before setEndTimeInfo is applied, and a returned code is shown to the user.
     */
    protected static boolean setNonManualEntityEndTime(Time timeInfo, NonManualField field) {
        ChainedEventsEntity selectedEntity = ((ChainedEventsEntity) field.getSelectedEntity());
        String id = selectedEntity.getField().getFieldID();
        if(id.equalsIgnoreCase("10501")
                || id.equalsIgnoreCase("10502")) {
            if(selectedEntity.isLockedGlossPhonAlignments()) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UNLOCK_GLOSS_PHON_ALIGNMENTS);
                return false;
            }
        }

        String resp = selectedEntity.canSetSelectedEventEndMovieTime(timeInfo);
        if (resp != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(resp);
            return false;
        }
        selectedEntity.setEndTimeInfo(timeInfo);

        return true;
    }

    /**
     * Apex end edits go through a single call on the selected apex entity:
     * setSelectedEventEndMovieTime returns null or an error code, and an error code is shown
     * before returning false. No separate check or setter follows it.
     */
    protected static boolean setApexEntityEndTime(Time timeInfo, ApexField field) {
        ChainedApexEventsEntity selectedEntity = ((ChainedApexEventsEntity) field.getSelectedEntity());
        String resp = selectedEntity.setSelectedEventEndMovieTime(timeInfo);
        if (resp != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(resp);
            return false;
        }
        return true;
    }


    /**
     * Moves the end of the selected sub-event of a gloss entity, and everything tied to it. The
     * sub-events are onset, initial hold, text value, final hold and offset, each absent when
     * null, and the selected event picks the branch. Within a branch, the following sub-event's
     * start moves with the end, the partner gloss changes the same way under the dom-ndom lock,
     * and the hand and handshape entities follow under the gloss-phon lock. Afterwards
     * setGlossEventsEntityEndTimeInfo takes the time, and the location and sign type entities
     * update their times.
     */
    protected static boolean setGlossChainedEventsEntityEntityEndTime(Time timeInfo, MediaToolBar bar) {


        Field field = bar.selectedField();
        Event event = bar.selectedEvent();
        EventsEntity entity = bar.selectedEntity();
        GlossField glsField = (GlossField) field;
        // The selected entity may be null while an event is selected; the entity is then looked up
        // at the event's start coordinate.
        if (entity == null && event != null) {
            entity = glsField.getEntityAt(event.getStartTimeCoordinate());
        }
        GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity) entity;
        // Text layout uses screen coordinates: from is the entity's current end coordinate, and to
        // is the new time converted with the zoomer's current converter, so both depend on the
        // zoom level.
        double moveFromCoord = glsEntity.getEndTimeCoordinate();
        double lastSliderPosition = glsEntity.getEndTimeInfo().doubleValue();
        double endCoord = glsEntity.getSelectedEvent().getEndTimeInfo().doubleValue();
        CoordinateTimeConverter convertor = bar.segmentPanel().getZoomer().getCoordinateTimeConvertor();
        double moveToCoord = convertor.convertTimeInfoToCoordinate(timeInfo);
        // The entity's own check runs first; a non-null response is an error code, and nothing has
        // changed yet when it is returned.
        String resp = glsEntity.canSetSelectedEventEndMovieTime(timeInfo);

        if (resp != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(resp);
            return false;
        }
        // Text labels are moved before the per-event checks below, which can still refuse the
        // edit.
        moveTextForward(moveFromCoord, moveToCoord, glsField, glsEntity, bar);

        double packetDuration = bar.segmentPanel().getMultipleMovieController().getPacketDuration();
        ChainedEvent onset = glsEntity.getOnset();
        ChainedEvent offset = glsEntity.getOffset();
        ChainedEvent initialHold = glsEntity.getInitialHold();
        ChainedEvent finalHold = glsEntity.getFinalHold();
        ChainedEvent text = glsEntity.getTextValue();
        GlossChainedEventsEntity depGlsEntity = glsEntity.getDependentGlossEntity();
        ChainedEventsEntity handEntity = glsEntity.getDependentHandEntity();
        HandShapeEntity handShapeEntity = glsEntity.getDependentHandShapeEntity();

        // Two independent locks steer propagation: dom-ndom alignment pulls in the dependent gloss
        // entity, and gloss-phon alignment pulls in the hand and handshape entities.
        boolean glsLockedGlossPhoneAlignments = glsEntity.isLockedGlossPhonAlignments();
        boolean glsLockedDomNdomAlignments = glsEntity.isLockedDomNdomAlignments();

        ChainedEvent depGlsOffset = null;
        ChainedEvent depGlsFinalHold = null;

        // The partner's final hold and offset are read here because the text branch picks its path
        // by which of them exists.
        if (depGlsEntity != null) {
            depGlsOffset = depGlsEntity.getOffset();
            depGlsFinalHold = depGlsEntity.getFinalHold();
        }

        // Onset end: the new time must lie between the onset's start and the text value's end,
        // both inclusive. Passing the text end would cover the initial hold or the text, and the
        // message says which. With onset 10 to 12, initial hold 12 to 14 and text 14 to 20, an end
        // of 13 gives onset 10 to 13 and hold 13 to 14, while 21 is refused.
        if (event.equals(onset)) {
            if(timeInfo.lessThan(onset.getStartTimeInfo())) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                return false;
            }
            else if(timeInfo.greaterThan(text.getEndTimeInfo())) {
                if(initialHold != null) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_ONSET_CANT_DELETE_INITIAL_HOLD);
                    return false;
                }
                else {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_INITIAL_HOLD_CANT_DELETE_VALUE);
                    return false;
                }
            }
            else {
                // The onset end and the next sub-event's start move together so the chain stays
                // contiguous; the next sub-event is the initial hold when present and the text
                // otherwise.
                onset.setEndTimeInfo(timeInfo);
                if(initialHold != null)
                    initialHold.setStartTimeInfo(timeInfo);
                else
                    text.setStartTimeInfo(timeInfo);
            }
            // If there is a non-dominant hand entity adjust it here.
            if (glsLockedDomNdomAlignments) {
                // The partner gloss gets the same range test against its own onset and text, and
                // the same two-boundary move. A refusal here returns after the selected entity's
                // onset has already changed.
                if (depGlsEntity != null && depGlsEntity.getOnset() != null) {
                    ChainedEvent ndOnset = depGlsEntity.getOnset();
                    ChainedEvent ndInitialHold = depGlsEntity.getInitialHold();
                    ChainedEvent ndText = depGlsEntity.getTextValue();
                    if(timeInfo.lessThan(ndOnset.getStartTimeInfo())) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return false;
                    }
                    else if(timeInfo.greaterThan(ndText.getEndTimeInfo())) {
                        if(ndInitialHold != null) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_ONSET_CANT_DELETE_INITIAL_HOLD);
                            return false;
                        }
                        else {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_INITIAL_HOLD_CANT_DELETE_VALUE);
                            return false;
                        }

                    }
                    else {
                        ndOnset.setEndTimeInfo(timeInfo);
                        if(ndInitialHold != null)
                            ndInitialHold.setStartTimeInfo(timeInfo);
                        else
                            ndText.setStartTimeInfo(timeInfo);
                    }
                    // Under the partner's gloss-phon lock, its hand entity starts at the new time
                    // unless the hand entity before it ends later, and the partner's handshape
                    // start follows.
                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                        ChainedEventsEntity ndHandEntity = depGlsEntity.getDependentHandEntity();
                        HandShapeEntity ndHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                        if(ndHandEntity != null) {
                            ChainedEventsEntity prevEntity = ndHandEntity.getPreviousEntity();
                            if(prevEntity != null && prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                return false;
                            }
                            else {
                                ndHandEntity.setStartTimeInfo(timeInfo);
                                if (ndHandShapeEntity != null)
                                    setHandshapeStartTime(ndHandShapeEntity, timeInfo);
                            }
                        }
                    }
                }
            }
            // Adjust the dominant hand gloss entity if needed

            if (glsLockedGlossPhoneAlignments) {
                // The dominant hand entity and its handshape start at the new onset end; a
                // previous hand entity ending after that time stops the edit with
                // GLOSS_CHAINS_CANNOT_OVERLAP.
                if(handEntity != null) {
                    ChainedEventsEntity prevEntity = handEntity.getPreviousEntity();
                    if(prevEntity != null && prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                        return false;
                    }
                    else {
                        handEntity.setStartTimeInfo(timeInfo);
                        if (handShapeEntity != null)
                            setHandshapeStartTime(handShapeEntity, timeInfo);
                    }
                }
            }
        } else if (event.equals(initialHold)) {
            {
                // Adjust non-dominant hand hold here
                if (glsLockedDomNdomAlignments) {
                    // Initial hold end: this branch moves only the partner's hold and text, and
                    // only under the dom-ndom lock. The selected entity itself receives the time
                    // through setGlossEventsEntityEndTimeInfo after the branch.
                    if (depGlsEntity != null && depGlsEntity.getInitialHold() != null) {
                        ChainedEvent ndInitialHold = depGlsEntity.getInitialHold();
                        ChainedEvent ndText = depGlsEntity.getTextValue();
                        double ndMinEndTime = ndInitialHold.getStartTimeInfo().doubleValue() + packetDuration;
                        double ndMaxEndTime = ndText.getEndTimeInfo().doubleValue() - packetDuration;
                        // The time must lie between the partner hold's start and its text's end,
                        // both inclusive; with the hold starting at 12 and the text ending at 20,
                        // 16 moves the hold end and text start to 16, while 21 is refused.
                        if(ndInitialHold.getStartTimeInfo().greaterThan(timeInfo) ||
                                ndText.getEndTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        }
                        else {
                            ndInitialHold.setEndTimeInfo(timeInfo);
                            ndText.setStartTimeInfo(timeInfo);
                        }
                    }
                }
            }
        } else if (event.equals(text)) {
            // Text end: the partner text end moves with the time, and the start of the partner's
            // following sub-event comes along; that sub-event is the final hold, else the offset,
            // else none.
            if (glsLockedDomNdomAlignments) {
                if (depGlsEntity != null) {
                    // With a final hold, the time may not pass the hold's end; the text end and
                    // hold start then move to it.
                    if (depGlsFinalHold != null) {
                        double maxStartTime = depGlsFinalHold.getEndTimeInfo().doubleValue() - packetDuration;
                        if (depGlsFinalHold.getEndTimeInfo().lessThan(timeInfo)) {
                            depGlsEntity.setFinalHoldEvent(depGlsFinalHold);
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        } else {
                            depGlsEntity.getTextValue().setEndTimeInfo(timeInfo);
                            depGlsFinalHold.setStartTimeInfo(timeInfo);
                            depGlsEntity.setFinalHoldEvent(depGlsFinalHold);
                        }
                    } else if (depGlsOffset != null) {
                        double maxEndTime = depGlsOffset.getEndTimeInfo().doubleValue() - packetDuration;
                        // With an offset but no final hold, the time may not pass the offset's
                        // end; the offset start follows, and under the partner's gloss-phon lock
                        // its hand and handshape entities end at the time.
                        if (depGlsOffset.getEndTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        } else {
                            depGlsEntity.getTextValue().setEndTimeInfo(timeInfo);
                            depGlsOffset.setStartTimeInfo(timeInfo);
                            depGlsEntity.setOffsetEvent(depGlsOffset);
                            if (depGlsEntity.isLockedGlossPhonAlignments()) {
                                ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                                HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                if (depHandEntity != null) {
                                    depHandEntity.setEndTimeInfo(timeInfo);
                                }
                                if (depHandShapeEntity != null) {
                                    setHandshapeEndTime(depHandShapeEntity, timeInfo);
                                }
                            }
                        }
                    } else {
                        // Without a final hold or an offset the text is the partner's last
                        // sub-event, so only the start of the next partner entity limits the new
                        // end: a next entity starting at 18 refuses 19 and accepts 18.
                        GlossChainedEventsEntity ndNextEntity = depGlsEntity.getNextEntity();
                        if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                            return false;
                        }
                        depGlsEntity.getTextValue().setEndTimeInfo(timeInfo);
                        if (depGlsEntity.isLockedGlossPhonAlignments()) {
                            ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                            HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                            if (depHandEntity != null) {
                                depHandEntity.setEndTimeInfo(timeInfo);
                                if (depHandShapeEntity != null) {
                                    setHandshapeEndTime(depHandShapeEntity, timeInfo);
                                }
                            }
                        }
                    }
                }
            }
            // Adjust the dominant hand gloss entity if needed
            if (finalHold == null ) {
                // The dominant hand entity ends with the text only when no final hold follows;
                // with a final hold, the hand end moves in the final-hold branch instead. A next
                // hand entity starting before the time stops the edit.
                if (glsLockedGlossPhoneAlignments) {
                    if (handEntity != null) {
                        ChainedEventsEntity nextEntity = handEntity.getNextEntity();
                        if (nextEntity != null) {
                            double nextStartCoord = nextEntity.getStartTimeInfo().doubleValue();
                            if(nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return false;
                            }
                        }
                        handEntity.setEndTimeInfo(timeInfo);
                        if (handShapeEntity != null) {
                            setHandshapeEndTime(handShapeEntity, timeInfo);
                        }
                    }
                }
            }
        } else if (event.equals(finalHold)) {
            {
                // Adjust non-dominant hand hold here
                if (glsLockedDomNdomAlignments) {

                    // Final hold end: under the dom-ndom lock the partner's final hold ends at the
                    // time, which may not precede the hold's start. With a partner offset, the
                    // time may not pass the offset's end, and the offset start follows; without
                    // one, the next partner entity's start bounds it. Under the partner's
                    // gloss-phon lock its hand and handshape entities end at the time, unless the
                    // next hand entity starts earlier.
                    if (depGlsEntity != null && depGlsEntity.getFinalHold() != null) {
                        ChainedEvent ndFinalHold = depGlsEntity.getFinalHold();
                        double ndMinFinalHoldEndTime = ndFinalHold.getStartTimeInfo().doubleValue() + packetDuration;
                        if(ndFinalHold.getStartTimeInfo().greaterThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                            return false;
                        }
                        else {
                            if (depGlsEntity.getOffset() != null) {
                                ChainedEvent ndOffset = depGlsEntity.getOffset();
                                double ndMaxFinalHoldEndTime = ndOffset.getEndTimeInfo().doubleValue() - packetDuration;
                                if(ndOffset.getEndTimeInfo().lessThan(timeInfo)) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                                    return false;
                                }
                                else {
                                    ndFinalHold.setEndTimeInfo(timeInfo);
                                    ndOffset.setStartTimeInfo(timeInfo);
                                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                                        ChainedEventsEntity ndHandEntity = depGlsEntity.getDependentHandEntity();
                                        HandShapeEntity ndHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                        if (ndHandEntity != null) {
                                            ChainedEventsEntity ndNextEntity = ndHandEntity.getNextEntity();
                                            if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().lessThan(timeInfo) ) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            }
                                            else {
                                                ndHandEntity.setEndTimeInfo(timeInfo);
                                                if (ndHandShapeEntity != null)
                                                    setHandshapeEndTime(ndHandShapeEntity, timeInfo);
                                            }
                                        }
                                    }
                                }
                            } else {
                                GlossChainedEventsEntity nextGlsEntity = depGlsEntity.getNextEntity();
                                if (nextGlsEntity != null && nextGlsEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                    return false;
                                }
                                else {
                                    ndFinalHold.setEndTimeInfo(timeInfo);
                                    if (depGlsEntity.isLockedGlossPhonAlignments()) {
                                        ChainedEventsEntity ndHandEntity = depGlsEntity.getDependentHandEntity();
                                        HandShapeEntity ndHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                        if (ndHandEntity != null) {
                                            ChainedEventsEntity ndNextEntity = ndHandEntity.getNextEntity();
                                            if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().lessThan(timeInfo) ) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            }
                                            else {
                                                ndHandEntity.setEndTimeInfo(timeInfo);
                                                if (ndHandShapeEntity != null)
                                                    setHandshapeEndTime(ndHandShapeEntity, timeInfo);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            // Adjust the dominant hand gloss entity if needed
            if (glsLockedGlossPhoneAlignments) {
                // The dominant hand entity and its handshape end at the new final hold end; the
                // edit is refused when the next hand entity starts earlier.
                if (handEntity != null) {
                    ChainedEventsEntity nextEntity = handEntity.getNextEntity();
                    if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return false;
                    }
                    else {
                        handEntity.setEndTimeInfo(timeInfo);
                        if (handShapeEntity != null)
                            setHandshapeEndTime(handShapeEntity, timeInfo);
                    }
                }
            }
        } else if (event.equals(offset)) {
            // Adjust non-dominant hand offset here
            if (glsLockedDomNdomAlignments) {
                // Offset end: under the dom-ndom lock the partner offset ends at the time unless
                // the next partner entity starts earlier. No hand entity moves in this branch.
                if (depGlsEntity != null && depGlsEntity.getOffset() != null) {
                    GlossChainedEventsEntity nextEntity = depGlsEntity.getNextEntity();
                    if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return false;
                    }
                    if (depGlsEntity != null) {
                        depGlsEntity.getOffset().setEndTimeInfo(timeInfo);
                    }
                }
            }
        }

        // After the sub-event branch, the time is applied to the selected gloss entity itself, and
        // the dependent location and sign type entities update from it.
        glsEntity.setGlossEventsEntityEndTimeInfo(timeInfo);
        LocationEntity depLocEntity = glsEntity.getDependentLocationEntity();
        // The partner's location entity is updated only when the selected entity has none of its
        // own and the dom-ndom lock is on.
        if(depLocEntity != null)
            depLocEntity.updateTimes();
        else if (glsLockedDomNdomAlignments) {
            if (depGlsEntity != null) {
                depLocEntity = depGlsEntity.getDependentLocationEntity();
                if(depLocEntity != null)
                    depLocEntity.updateTimes();
            }
        }

        // The sign type entity uses the same rule: the selected entity's own first, and the
        // partner's only when there is none and the dom-ndom lock is on.
        SignTypeEntity signTypeEntity = glsEntity.getDependentSignTypeEntity();
        if(signTypeEntity != null)
            signTypeEntity.updateTimes();
        else if (glsLockedDomNdomAlignments) {
            if (depGlsEntity != null) {
                signTypeEntity = depGlsEntity.getDependentSignTypeEntity();
                if(signTypeEntity != null)
                    signTypeEntity.updateTimes();
            }
        }

        return true;
    }


    /**
     * Repacks gloss text labels to the right of a moved end. Nothing happens unless some entered
     * text lies in the range between from and to. All text from from up to the next entity's
     * start, or the absolute end when there is none, is then measured. If the room from to up to
     * that limit is at least the summed label widths, the labels are placed left to right starting
     * one buffer after to, each followed by one buffer. When they do not fit, no label moves.
     */
    private static void moveTextForward(double from, double to, GlossField glsField, GlossChainedEventsEntity entity, MediaToolBar bar) {
        FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
        // Labels come from the entered text of the field's gloss entity collection and are
        // measured in the graph-representation font.
        EnteredText enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
        GlossChainedEventsEntity nextEntity = entity.getNextEntity();
        ArrayList<Text> textInEndPointsInterval = enteredText.getSortedEnteredTextInInteval2(from, to);
        if (!textInEndPointsInterval.isEmpty()) {

            double maxEndCoord = TimeRange.ABSOLUTE.end().value();
            // The next entity's start is the right limit for both the text search and the room
            // calculation.
            if(nextEntity != null)
                maxEndCoord = nextEntity.getStartTimeCoordinate();
            ArrayList<Text> textInInterval = enteredText.getSortedEnteredTextInInteval2(from, maxEndCoord);
            Text t;
            String txt;
            int width;
            int cumulativeWidth = 0, dCumulativeWidth = Util.MTB_TEXT_BUFFER;
            int textSize = textInInterval.size();
            // The loop only sums label widths, so the order in which it walks the list has no
            // effect.
            for(int i = textSize -1; i>=0;i-- ) {
                t = textInInterval.get(i);
                txt = t.getText();
                width = fontMetrics.stringWidth(txt);
                cumulativeWidth += width;
                dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            }

            dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            // The room counts label widths only, not buffers. With to at 400, the next entity at
            // 600, labels 60 and 80 wide and a buffer of 5, 200 ≥ 140, so the labels take 405 to
            // 465 and 470 to 550.
            double availableWidth = maxEndCoord - to;
            double requestedWidth = cumulativeWidth;
            double prevEndCoord = to + Util.MTB_TEXT_BUFFER;
            if (availableWidth >= requestedWidth) {
                double endCoord;
                for (Text text : textInInterval) {
                    text.setStartCoord(prevEndCoord);
                    endCoord = prevEndCoord + fontMetrics.stringWidth(text.getText());
                    text.setEndCoord(endCoord);
                    prevEndCoord = prevEndCoord + fontMetrics.stringWidth(text.getText()) + Util.MTB_TEXT_BUFFER;
                }

            }
        }
    }

    /**
     * Gesture counterpart of setGlossChainedEventsEntityEntityEndTime. The sub-events are
     * preparation, prestroke hold, text value, poststroke hold, retraction and relaxed, and the
     * selected one picks the branch. An apex entity adds bounds: preparation and prestroke hold
     * may not end after the apex starts, and the text may not end before the apex ends. These hold
     * for the selected entity and, under the dom-ndom lock, for its partner. Hand changes also
     * carry the handshape and both orientation entities.
     */
    protected static boolean setGestureEventsEntityEndTime(Time timeInfo, MediaToolBar bar) {


        Field field = bar.selectedField();
        Event event = bar.selectedEvent();
        EventsEntity entity = bar.selectedEntity();
        GestureField gestField = (GestureField) field;
        // As in the gloss version, a missing selected entity is looked up at the selected event's
        // start coordinate.
        if (entity == null && event != null) {
            entity = gestField.getEntityAt(event.getStartTimeCoordinate());

        }
        GestureEventsEntity gestEntity = (GestureEventsEntity) entity;
        double moveFromCoord = gestEntity.getEndTimeCoordinate();
        double lastSliderPosition = gestEntity.getEndTimeInfo().doubleValue();
        double endCoord = gestEntity.getSelectedEvent().getEndTimeInfo().doubleValue();
        CoordinateTimeConverter convertor = bar.segmentPanel().getZoomer().getCoordinateTimeConvertor();
        double moveToCoord = convertor.convertTimeInfoToCoordinate(timeInfo);
        // Returns before any change when the entity's own check reports an error code.
        String resp = gestEntity.canSetSelectedEventEndMovieTime(timeInfo);
        if (resp != null) {
            SS3Singleton.getErrorMessages().showErrorMessage(resp);
            return false;
        }
        // The gesture overload of moveTextForward is chosen by the GestureField and
        // GestureEventsEntity argument types; labels move before the per-event checks.
        moveTextForward(moveFromCoord, moveToCoord, gestField, gestEntity, bar);

        double packetDuration = bar.segmentPanel().getMultipleMovieController().getPacketDuration();
        GestureChainedEvent preparation = gestEntity.getPreparation();
        GestureChainedEvent retraction = gestEntity.getRetraction();
        GestureChainedEvent prestrokeHold = gestEntity.getPrestrokeHold();
        GestureChainedEvent poststrokeHold = gestEntity.getPoststrokeHold();
        GestureChainedEvent relaxed = gestEntity.getRelaxed();
        GestureChainedEvent text = gestEntity.getTextValue();
        ApexChainedApexEventsEntity apexEntity = gestEntity.getDependentApexEntity();
        GestureEventsEntity depGestEntity = gestEntity.getDependentGestureEntity();
        GestureChainedEventsEntity handEntity = gestEntity.getDependentHandEntity();
        GestureHandShapeEntity handShapeEntity = gestEntity.getDependentHandShapeEntity();
        GestureOrientationEntity palmOrientationEntity = gestEntity.getDependentPalmOrientationEntity();
        GestureOrientationEntity fingerTipOrientationEntity = gestEntity.getDependentFingerTipOrientationEntity();

        // Holds isLockedGesturePhonAlignments and gates the dominant hand, handshape and
        // orientation updates; the dom-ndom flag gates the partner updates.
        boolean gestLockedGlossPhoneAlignments = gestEntity.isLockedGesturePhonAlignments();
        boolean gestLockedDomNdomAlignments = gestEntity.isLockedDomNdomAlignments();

        GestureChainedEvent depGestPreparation = null;
        GestureChainedEvent depGestRetraction = null;
        GestureChainedEvent depGestPrestrokeHold = null;
        GestureChainedEvent depGestPoststrokeHold = null;
        GestureChainedEvent depGestRelaxed = null;
        ApexChainedApexEventsEntity depApexEntity = null;

        // The partner's sub-events and apex entity are read up front; they stay null without a
        // partner.
        if (depGestEntity != null) {
            depGestPreparation = depGestEntity.getPreparation();
            depGestRetraction = depGestEntity.getRetraction();
            depGestPrestrokeHold = depGestEntity.getPrestrokeHold();
            depGestPoststrokeHold = depGestEntity.getPoststrokeHold();
            depGestRelaxed = depGestEntity.getRelaxed();
            depApexEntity = depGestEntity.getDependentApexEntity();
        }

        // Preparation end: refused past the apex start of the selected entity, or of the partner
        // under the dom-ndom lock, and refused before the preparation's start or past the text's
        // end. Otherwise the preparation end moves to the time, together with the start of the
        // prestroke hold, or of the text when there is no hold.
        if (event.equals(preparation)) {
            if(apexEntity != null && timeInfo.greaterThan(apexEntity.getStartTimeInfo())) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                return false;
            }
            if(gestLockedDomNdomAlignments && depApexEntity != null
                && timeInfo.greaterThan(depApexEntity.getStartTimeInfo())) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                return false;
            }
            if(timeInfo.lessThan(preparation.getStartTimeInfo())) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                return false;
            }
            else if(timeInfo.greaterThan(text.getEndTimeInfo())) {
                if(prestrokeHold != null) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_PREPARATION_CANT_DELETE_PRESTROKE_HOLD);
                    return false;
                }
                else {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_PRESTROKE_HOLD_CANT_DELETE_VALUE);
                    return false;
                }
            }
            else {
                preparation.setEndTimeInfo(timeInfo);
                if(prestrokeHold != null)
                    prestrokeHold.setStartTimeInfo(timeInfo);
                else
                    text.setStartTimeInfo(timeInfo);
            }
            // If there is a non-dominant hand entity adjust it here.
            if (gestLockedDomNdomAlignments) {
                // The partner preparation gets the same range test and boundary move. When the
                // partner has no prestroke hold, its text starts at the time, and under its
                // gesture-phon lock its hand entity and shapes start there too, unless the
                // previous hand entity ends later.
                if (depGestEntity != null && depGestEntity.getPreparation() != null) {
                    GestureChainedEvent ndPreparation = depGestEntity.getPreparation();
                    GestureChainedEvent ndPrestrokeHold = depGestEntity.getPrestrokeHold();
                    GestureChainedEvent ndText = depGestEntity.getTextValue();
                    if(timeInfo.lessThan(ndPreparation.getStartTimeInfo())) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return false;
                    }
                    else if(timeInfo.greaterThan(ndText.getEndTimeInfo())) {
                        if(ndPrestrokeHold != null) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_PREPARATION_CANT_DELETE_PRESTROKE_HOLD);
                            return false;
                        }
                        else {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_END_PRESTROKE_HOLD_CANT_DELETE_VALUE);
                            return false;
                        }

                    }
                    else {
                        ndPreparation.setEndTimeInfo(timeInfo);
                        if(ndPrestrokeHold != null)
                            ndPrestrokeHold.setStartTimeInfo(timeInfo);
                        else {
                            ndText.setStartTimeInfo(timeInfo);
                            if (depGestEntity.isLockedGesturePhonAlignments()) {
                                GestureChainedEventsEntity ndHandEntity = depGestEntity.getDependentHandEntity();
                                GestureHandShapeEntity ndHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                GestureOrientationEntity ndOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                GestureOrientationEntity ndPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                if(ndHandEntity != null) {
                                    GestureChainedEventsEntity prevEntity = ndHandEntity.getPreviousEntity();
                                    if(prevEntity != null && prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    else {
                                        ndHandEntity.setStartTimeInfo(timeInfo);
                                        setStartTimeForGestureHandShapesAndOrientations(timeInfo, ndHandShapeEntity, ndOrientationEntity, ndPalmOrientationEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Adjust the dominant hand gesture entity if needed

            if (gestLockedGlossPhoneAlignments) {
                // The dominant hand and its shapes start at the preparation end only when no
                // prestroke hold follows the preparation.
                if(prestrokeHold == null) {
                    if (handEntity != null) {
                        GestureChainedEventsEntity prevEntity = handEntity.getPreviousEntity();
                        if (prevEntity != null && prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                            return false;
                        } else {
                            handEntity.setStartTimeInfo(timeInfo);
                            setStartTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity, palmOrientationEntity, fingerTipOrientationEntity);

                        }
                    }
                }
            }
        }
        else if (event.equals(prestrokeHold)) {
            {
                // Prestroke hold end: the same apex bounds apply. Under the dom-ndom lock, the
                // time must lie between the partner hold's start and its text's end; the partner's
                // hold end and text start then move to it, and its hand entity and shapes follow
                // under its gesture-phon lock.
                if(apexEntity != null && timeInfo.greaterThan(apexEntity.getStartTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }
                if(gestLockedDomNdomAlignments && depApexEntity != null
                        && timeInfo.greaterThan(depApexEntity.getStartTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }

                // Adjust non-dominant hand hold here
                if (gestLockedDomNdomAlignments) {
                    if (depGestEntity != null && depGestEntity.getPrestrokeHold() != null) {
                        GestureChainedEvent ndPrestrokeHold = depGestEntity.getPrestrokeHold();
                        GestureChainedEvent ndText = depGestEntity.getTextValue();
                        double ndMinEndTime = ndPrestrokeHold.getStartTimeInfo().doubleValue() + packetDuration;
                        double ndMaxEndTime = ndText.getEndTimeInfo().doubleValue() - packetDuration;
                        if(ndPrestrokeHold.getStartTimeInfo().greaterThan(timeInfo) ||
                                ndText.getEndTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        }
                        else {
                            ndPrestrokeHold.setEndTimeInfo(timeInfo);
                            ndText.setStartTimeInfo(timeInfo);
                            if (depGestEntity.isLockedGesturePhonAlignments()) {
                                GestureChainedEventsEntity ndHandEntity = depGestEntity.getDependentHandEntity();
                                GestureHandShapeEntity ndHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                GestureOrientationEntity ndOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                GestureOrientationEntity ndPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                if(ndHandEntity != null) {
                                    GestureChainedEventsEntity prevEntity = ndHandEntity.getPreviousEntity();
                                    if(prevEntity != null && prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    else {
                                        ndHandEntity.setStartTimeInfo(timeInfo);
                                        setStartTimeForGestureHandShapesAndOrientations(timeInfo, ndHandShapeEntity, ndOrientationEntity, ndPalmOrientationEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Adjust the dominant hand gesture entity if needed
            if (gestLockedGlossPhoneAlignments) {
                // The dominant hand entity and its shapes start at the time; the edit is refused
                // when the next hand entity starts before the time.
                if (handEntity != null) {
                    GestureChainedEventsEntity nextEntity = handEntity.getNextEntity();
                    if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo) ) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                        return false;
                    }
                    else {
                        handEntity.setStartTimeInfo(timeInfo);
                        setStartTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity, palmOrientationEntity, fingerTipOrientationEntity);
                    }
                }
            }
        }


        else if (event.equals(text)) {

            // Text end: the text may not end before the apex end of the selected entity or, under
            // the dom-ndom lock, of the partner.
            if(apexEntity != null && timeInfo.lessThan(apexEntity.getEndTimeInfo())) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                return false;
            }
            if(gestLockedDomNdomAlignments && depApexEntity != null
                    && timeInfo.lessThan(depApexEntity.getEndTimeInfo())) {
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                return false;
            }

            if (gestLockedDomNdomAlignments) {

                if (depGestEntity != null ) {
                    // The partner text end moves, and the start of its following sub-event comes
                    // along: the poststroke hold, else the retraction, else the relaxed event.
                    // Each path bounds the time by that sub-event's end.
                    if (depGestPoststrokeHold != null) {
                        if(depGestPoststrokeHold.getEndTimeInfo().lessThan(timeInfo)) {
                            depGestEntity.setPoststrokeHoldEvent(depGestPoststrokeHold);
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        }
                        else {
                            depGestEntity.getTextValue().setEndTimeInfo(timeInfo);
                            depGestPoststrokeHold.setStartTimeInfo(timeInfo);
                            depGestEntity.setPoststrokeHoldEvent(depGestPoststrokeHold);
                        }
                    }
                    else if (depGestRetraction != null) {
                        double maxEndTime = depGestRetraction.getEndTimeInfo().doubleValue() - packetDuration;
                        if(depGestRetraction.getEndTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        }
                        else {
                            depGestEntity.getTextValue().setEndTimeInfo(timeInfo);
                            depGestRetraction.setStartTimeInfo(timeInfo);
                            depGestEntity.setRetractionEvent(depGestRetraction);
                            if (depGestEntity.isLockedGesturePhonAlignments()) {
                                GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
                                GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                GestureOrientationEntity depOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();

                                if (depHandEntity != null) {
                                    depHandEntity.setEndTimeInfo(timeInfo);
                                }
                                setEndTimeForGestureHandShapesAndOrientations(timeInfo, depHandShapeEntity,
                                        depOrientationEntity, depPalmOrientationEntity);
                            }
                        }
                    }
                    else if (depGestRelaxed != null) {

                        double maxEndTime = depGestRelaxed.getEndTimeInfo().doubleValue() - packetDuration;
                        if(depGestRelaxed.getEndTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                            return false;
                        }
                        else {
                            depGestEntity.getTextValue().setEndTimeInfo(timeInfo);
                            depGestRelaxed.setStartTimeInfo(timeInfo);
                            depGestEntity.setRelaxedEvent(depGestRelaxed);
                            if (depGestEntity.isLockedGesturePhonAlignments()) {
                                GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
                                GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                GestureOrientationEntity depOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();

                                if (depHandEntity != null) {
                                    depHandEntity.setEndTimeInfo(timeInfo);
                                }
                                setEndTimeForGestureHandShapesAndOrientations(timeInfo, depHandShapeEntity,
                                        depOrientationEntity, depPalmOrientationEntity);
                            }
                        }
                    }
                    else {
                        // With none of the three, only the next partner entity's start limits the
                        // new end.
                        GestureEventsEntity ndNextEntity = depGestEntity.getNextEntity();
                        if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                            return false;
                        }
                        depGestEntity.getTextValue().setEndTimeInfo(timeInfo);
                        if (depGestEntity.isLockedGesturePhonAlignments()) {
                            GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
                            GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                            GestureOrientationEntity depOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                            GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();

                            if (depHandEntity != null) {
                                depHandEntity.setEndTimeInfo(timeInfo);
                                setEndTimeForGestureHandShapesAndOrientations(timeInfo, depHandShapeEntity,
                                        depOrientationEntity, depPalmOrientationEntity);
                            }
                        }
                    }
                }
            }


            // Adjust the dominant hand gesture entity if needed
            if (poststrokeHold == null ) {
                // The dominant hand entity and its shapes end with the text only when no
                // poststroke hold follows it; a next hand entity starting earlier stops the edit.
                if (gestLockedGlossPhoneAlignments) {
                    if (handEntity != null) {
                        GestureChainedEventsEntity nextEntity = handEntity.getNextEntity();
                        if (nextEntity != null) {
                            double nextStartCoord = nextEntity.getStartTimeInfo().doubleValue();
                            if(nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                return false;
                            }
                        }
                        handEntity.setEndTimeInfo(timeInfo);
                        setEndTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity, fingerTipOrientationEntity, palmOrientationEntity);
                    }
                }
            }
        } else if (event.equals(poststrokeHold)) {
            {
                // Adjust non-dominant hand hold here
                if (gestLockedDomNdomAlignments) {
                    // Poststroke hold end: under the dom-ndom lock the partner hold ends at the
                    // time, which may not precede its start. The retraction's start follows, or
                    // failing that the relaxed start, bounded by that event's end; with neither,
                    // the next partner entity's start is the bound. Under the partner's
                    // gesture-phon lock its hand entity and shapes end at the time unless the next
                    // hand entity starts earlier.
                    if (depGestEntity != null && depGestEntity.getPoststrokeHold() != null) {
                        GestureChainedEvent ndPoststrokeHold = depGestEntity.getPoststrokeHold();
                        double ndMinPoststrokeHoldEndTime = ndPoststrokeHold.getStartTimeInfo().doubleValue() + packetDuration;
                        if(ndPoststrokeHold.getStartTimeInfo().greaterThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                            return false;
                        }
                        else {
                            if (depGestEntity.getRetraction() != null) {
                                GestureChainedEvent ndRetraction = depGestEntity.getRetraction();
                                if(ndRetraction.getEndTimeInfo().lessThan(timeInfo)) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                                    return false;
                                }
                                else {
                                    ndPoststrokeHold.setEndTimeInfo(timeInfo);
                                    ndRetraction.setStartTimeInfo(timeInfo);
                                    if (depGestEntity.isLockedGesturePhonAlignments()) {
                                        GestureChainedEventsEntity ndHandEntity = depGestEntity.getDependentHandEntity();
                                        GestureHandShapeEntity ndHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                        GestureOrientationEntity ndPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                        GestureOrientationEntity ndFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                        if (ndHandEntity != null) {
                                            GestureChainedEventsEntity ndNextEntity = ndHandEntity.getNextEntity();
                                            if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().lessThan(timeInfo) ) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            }
                                            else {
                                                ndHandEntity.setEndTimeInfo(timeInfo);
                                                setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndHandShapeEntity, ndPalmOrientationEntity, ndFingerTipOrientationEntity);
                                            }
                                        }
                                    }
                                }
                            }
                            else if (depGestEntity.getRelaxed() != null) {
                                GestureChainedEvent ndRelaxed = depGestEntity.getRelaxed();
                                double ndMaxFinalHoldEndTime = ndRelaxed.getEndTimeInfo().doubleValue() - packetDuration;
                                if(ndRelaxed.getEndTimeInfo().lessThan(timeInfo)) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
                                    return false;
                                }
                                else {
                                    ndPoststrokeHold.setEndTimeInfo(timeInfo);
                                    ndRelaxed.setStartTimeInfo(timeInfo);
                                    if (depGestEntity.isLockedGesturePhonAlignments()) {
                                        GestureChainedEventsEntity ndHandEntity = depGestEntity.getDependentHandEntity();
                                        GestureHandShapeEntity ndHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                        GestureOrientationEntity ndPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                        GestureOrientationEntity ndFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                        if (ndHandEntity != null) {
                                            GestureChainedEventsEntity ndNextEntity = ndHandEntity.getNextEntity();
                                            if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().lessThan(timeInfo) ) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            }
                                            else {
                                                ndHandEntity.setEndTimeInfo(timeInfo);
                                                setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndHandShapeEntity, ndPalmOrientationEntity, ndFingerTipOrientationEntity);
                                            }
                                        }
                                    }
                                }

                            } else {
                                GestureEventsEntity nextGestEntity = depGestEntity.getNextEntity();
                                if (nextGestEntity != null && nextGestEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                    return false;
                                }

                                ndPoststrokeHold.setEndTimeInfo(timeInfo);
                                if (depGestEntity.isLockedGesturePhonAlignments()) {
                                    GestureChainedEventsEntity ndHandEntity = depGestEntity.getDependentHandEntity();
                                    GestureHandShapeEntity ndHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                    GestureOrientationEntity ndPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                    GestureOrientationEntity ndFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                    if (ndHandEntity != null) {
                                        GestureChainedEventsEntity ndNextEntity = ndHandEntity.getNextEntity();
                                        if (ndNextEntity != null && ndNextEntity.getStartTimeInfo().lessThan(timeInfo) ) {
                                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                            return false;
                                        }
                                        else {
                                            ndHandEntity.setEndTimeInfo(timeInfo);
                                            setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndHandShapeEntity, ndPalmOrientationEntity, ndFingerTipOrientationEntity);
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Adjust the dominant hand gesture entity if needed
            if (gestLockedGlossPhoneAlignments) {
                // The dominant hand end follows the poststroke hold end; the edit is refused with
                // CHAINS_CANNOT_OVERLAP when the next hand entity starts earlier.
                if (handEntity != null) {
                    GestureChainedEventsEntity nextEntity = handEntity.getNextEntity();
                    if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                        return false;
                    }
                    else {
                        handEntity.setEndTimeInfo(timeInfo);
                        setEndTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity, fingerTipOrientationEntity, palmOrientationEntity);
                    }

                }
            }
        }
        else if (event.equals(retraction)) {
            // Adjust non-dominant hand retraction here
            if (gestLockedDomNdomAlignments) {
                // Retraction end: the partner retraction ends at the time and its relaxed event,
                // if any, starts there; the next partner entity's start bounds the time.
                if (depGestEntity != null && depGestEntity.getRetraction() != null) {
                    GestureEventsEntity nextEntity = depGestEntity.getNextEntity();
                    if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                        return false;
                    }
                    depGestEntity.getRetraction().setEndTimeInfo(timeInfo);
                    if (depGestRelaxed != null)
                        depGestRelaxed.setStartTimeInfo(timeInfo);
                }
            }
        }
        else if (event.equals(relaxed)) {
            // Adjust non-dominant hand relaxed here
            if (gestLockedDomNdomAlignments) {
                // Relaxed end: the partner relaxed event ends at the time unless the next partner
                // entity starts earlier.
                if (depGestEntity != null && depGestEntity.getRelaxed() != null) {
                    GestureEventsEntity nextEntity = depGestEntity.getNextEntity();
                    if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                        return false;
                    }
                    if (depGestEntity != null) {
                        depGestEntity.getRelaxed().setEndTimeInfo(timeInfo);
                    }
                }
            }
        }

        // The time is applied to the selected gesture entity after the branch, and then the
        // dependent entities update their times.
        gestEntity.setGestureEventsEntityEndTimeInfo(timeInfo);
        GestureLocationEntity currentLocEntity = gestEntity.getDependentLocationEntity();
        if(currentLocEntity != null)
            currentLocEntity.updateTimes();

        // Unlike the gloss version, the partner's location entity is updated under the dom-ndom
        // lock whether or not the selected entity has one.
        if (gestLockedDomNdomAlignments) {
            if (depGestEntity != null) {
                GestureLocationEntity depLocEntity = depGestEntity.getDependentLocationEntity();
                if (depLocEntity != null)
                    depLocEntity.updateTimes();
            }
        }

        // The gesture property entity follows the own-first rule: the partner's is updated only
        // when the selected entity has none.
        GesturePropertyEntity gesturePropertyEntity = gestEntity.getDependentGesturePropertyEntity();
        if(gesturePropertyEntity != null)
            gesturePropertyEntity.updateTimes();
        else if (gestLockedDomNdomAlignments) {
            if (depGestEntity != null) {
                gesturePropertyEntity = depGestEntity.getDependentGesturePropertyEntity();
                if (gesturePropertyEntity != null)
                    gesturePropertyEntity.updateTimes();
            }
        }

        return true;
    }

    /**
     * Gesture copy of the gloss moveTextForward, working on GestureText labels from the gesture
     * entered text with the same room rule and layout.
     */
    private static void moveTextForward(double from, double to, GestureField gestField, GestureEventsEntity entity, MediaToolBar bar) {
        FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
        GestureEnteredText enteredText = gestField.getGestureEventsEntityCollection().getEnteredText();
        GestureEventsEntity nextEntity = entity.getNextEntity();
        ArrayList<GestureText> textInEndPointsInterval = enteredText.getSortedEnteredTextInInteval2(from, to);
        if (!textInEndPointsInterval.isEmpty()) {

            double maxEndCoord = TimeRange.ABSOLUTE.end().value();
            if(nextEntity != null)
                maxEndCoord = nextEntity.getStartTimeCoordinate();
            ArrayList<GestureText> textInInterval = enteredText.getSortedEnteredTextInInteval2(from, maxEndCoord);
            GestureText t;
            String txt;
            int width;
            int cumulativeWidth = 0, dCumulativeWidth = Util.MTB_TEXT_BUFFER;
            int textSize = textInInterval.size();
            for(int i = textSize -1; i>=0;i-- ) {
                t = textInInterval.get(i);
                txt = t.getText();
                width = fontMetrics.stringWidth(txt);
                cumulativeWidth += width;
                dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            }

            dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            double availableWidth = maxEndCoord - to;
            double requestedWidth = cumulativeWidth;
            double prevEndCoord = to + Util.MTB_TEXT_BUFFER;
            if (availableWidth >= requestedWidth) {
                double endCoord;
                for (GestureText text : textInInterval) {
                    text.setStartCoord(prevEndCoord);
                    endCoord = prevEndCoord + fontMetrics.stringWidth(text.getText());
                    text.setEndCoord(endCoord);
                    prevEndCoord = prevEndCoord + fontMetrics.stringWidth(text.getText()) + Util.MTB_TEXT_BUFFER;
                }

            }
        }
    }
    /**
     * Mirror of moveTextForward for a start moved left. When text lies between to and from, all
     * text from the previous entity's end, or the absolute start, up to from is measured. If the
     * room between that limit and to holds the summed widths, the labels are placed right to left,
     * ending one buffer before to. With to at 400, the previous end at 200, labels 60 and 80 wide
     * and a buffer of 5, the last label spans 315 to 395 and the first 250 to 310.
     */
    private static void moveTextBackward(double from, double to, GestureField gestField, GestureEventsEntity entity, MediaToolBar bar) {
        FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
        GestureEnteredText enteredText = gestField.getGestureEventsEntityCollection().getEnteredText();
        GestureEventsEntity prevEntity = entity.getPreviousEntity();
        ArrayList<GestureText> textInEndPointsInterval = enteredText.getSortedEnteredTextInInteval2(to, from);
        if (!textInEndPointsInterval.isEmpty()) {

            // Without a previous entity, the left limit is the start coordinate of
            // TimeRange.ABSOLUTE.
            double minStartCoord = TimeRange.ABSOLUTE.start().value();
            if(prevEntity != null)
                minStartCoord = prevEntity.getEndTimeCoordinate();
            ArrayList<GestureText> textInInterval = enteredText.getSortedEnteredTextInInteval2(minStartCoord, from);
            GestureText t;
            String txt;
            int width;
            int cumulativeWidth = 0, dCumulativeWidth = Util.MTB_TEXT_BUFFER;
            int textSize = textInInterval.size();
            for(int i = 0; i<textSize;i++ ) {
                t = textInInterval.get(i);
                txt = t.getText();
                width = fontMetrics.stringWidth(txt);
                cumulativeWidth += width;
                dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            }

            dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            // As in moveTextForward, the room counts label widths only, not buffers.
            double availableWidth =  to - minStartCoord;
            double requestedWidth = cumulativeWidth;
            double prevStartCoord = to - Util.MTB_TEXT_BUFFER;
            if (availableWidth >= requestedWidth) {
                double startCoord;
                for(int i = textSize-1; i>=0;i-- ) {
                    GestureText text = textInInterval.get(i);
                    text.setEndCoord(prevStartCoord);
                    startCoord = prevStartCoord - fontMetrics.stringWidth(text.getText());
                    text.setStartCoord(startCoord);
                    prevStartCoord = prevStartCoord - fontMetrics.stringWidth(text.getText()) - Util.MTB_TEXT_BUFFER;
                }

            }
        }
    }
    /**
     * Gloss copy of the gesture moveTextBackward, working on Text labels from the gloss entered
     * text with the same rule and layout.
     */
    private static void moveTextBackward(double from, double to, GlossField glsField, GlossChainedEventsEntity entity, MediaToolBar bar) {
        FontMetrics fontMetrics = bar.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
        EnteredText enteredText = glsField.getGlossChainedEventsEntityCollection().getEnteredText();
        GlossChainedEventsEntity prevEntity = entity.getPreviousEntity();
        ArrayList<Text> textInEndPointsInterval = enteredText.getSortedEnteredTextInInteval2(to, from);
        if (!textInEndPointsInterval.isEmpty()) {

            double minStartCoord = TimeRange.ABSOLUTE.start().value();
            if(prevEntity != null)
                minStartCoord = prevEntity.getEndTimeCoordinate();
            ArrayList<Text> textInInterval = enteredText.getSortedEnteredTextInInteval2(minStartCoord, from);
            Text t;
            String txt;
            int width;
            int cumulativeWidth = 0, dCumulativeWidth = Util.MTB_TEXT_BUFFER;
            int textSize = textInInterval.size();
            for(int i = 0; i<textSize;i++ ) {
                t = textInInterval.get(i);
                txt = t.getText();
                width = fontMetrics.stringWidth(txt);
                cumulativeWidth += width;
                dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            }

            dCumulativeWidth += Util.MTB_TEXT_BUFFER;
            double availableWidth =  to - minStartCoord;
            double requestedWidth = cumulativeWidth;
            double prevStartCoord = to - Util.MTB_TEXT_BUFFER;
            if (availableWidth >= requestedWidth) {
                double startCoord;
                for(int i = textSize-1; i>=0;i-- ) {
                    Text text = textInInterval.get(i);
                    text.setEndCoord(prevStartCoord);
                    startCoord = prevStartCoord - fontMetrics.stringWidth(text.getText());
                    text.setStartCoord(startCoord);
                    prevStartCoord = prevStartCoord - fontMetrics.stringWidth(text.getText()) - Util.MTB_TEXT_BUFFER;
                }

            }
        }
    }
    /**
     * @param time new start time for the selected event
     * @return {@code true} if the selected entity was updated successfully, {@code false} otherwise
     */
    public static boolean setSelectedEventStartTime(Time time) {

        // The toolbar comes from the singleton and supplies the selection; the collection is
        // marked only when the edit succeeded.
        MediaToolBar bar = SS3Singleton.getMediaToolBar();
        boolean success = setSelectedObjectStartTime(bar, time);
        if (success)
            SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
        // updateParentEntity runs on the selected entity whether or not the edit succeeded.
        bar.selectedEntity().updateParentEntity();

        return success;
    }

    /**
     * @param time new end time for the selected event
     * @return {@code true} if the selected entity was updated successfully, {@code false} otherwise
     */
    public static boolean setSelectedEventEndTime(Time time) {

        // Same flow as setSelectedEventStartTime, with setSelectedObjectEndTime doing the work.
        MediaToolBar bar = SS3Singleton.getMediaToolBar();
        boolean success = setSelectedObjectEndTime(bar, time);
        if (success)
            SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
        bar.selectedEntity().updateParentEntity();

        return success;
    }

    /**
     * Dispatches a start time edit by the selected entity and field. Gloss and gesture fields run
     * their sub-event logic inline, mirroring the end-time methods but with start boundaries and
     * packet-duration margins. Non-manual, gesture hand and apex fields use a single check and
     * set. A field matching no branch returns true.
     */
    private static boolean setSelectedObjectStartTime(MediaToolBar bar, Time timeInfo) {

        Field field = bar.selectedField();
        Event event = bar.selectedEvent();
        EventsEntity selectedEntity = bar.selectedEntity();
        SignStreamSegmentPanel panel = bar.segmentPanel();

        // A presentation entity returns true here with no change.
        if (selectedEntity instanceof PresentationEventsEntity) {
            return true;
        } else if (field instanceof GlossField) {
            GlossField glsField = (GlossField) field;
            GlossChainedEventsEntity glsEntity = (GlossChainedEventsEntity)selectedEntity;
            // Text layout moves left from the entity's current start coordinate to the new time's
            // coordinate at the current zoom.
            double moveFromCoord = glsEntity.getStartTimeCoordinate() ;
            CoordinateTimeConverter convertor = bar.segmentPanel().getZoomer().getCoordinateTimeConvertor();
            double moveToCoord = convertor.convertTimeInfoToCoordinate(timeInfo);
            // The entity's own check runs before anything changes, and its error code is shown as
            // is.
            String resp = glsEntity.canSetSelectedEventStartMovieTime(timeInfo);
            if (resp != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(resp);
                return false;
            }
            // Labels are moved before the per-event checks, which can still refuse the edit.
            moveTextBackward(moveFromCoord, moveToCoord, glsField, glsEntity, bar);

            ChainedEvent onset = glsEntity.getOnset();
            ChainedEvent offset = glsEntity.getOffset();
            ChainedEvent initialHold = glsEntity.getInitialHold();
            ChainedEvent finalHold = glsEntity.getFinalHold();
            ChainedEvent text = glsEntity.getTextValue();
            GlossChainedEventsEntity depGlsEntity = glsEntity.getDependentGlossEntity();
            ChainedEventsEntity handEntity = glsEntity.getDependentHandEntity();
            HandShapeEntity handShapeEntity = glsEntity.getDependentHandShapeEntity();
            ChainedEvent ndOffset = null;

            boolean glsLockedGlossPhoneAlignments = glsEntity.isLockedGlossPhonAlignments();
            boolean glsLockedDomNdomAlignments = glsEntity.isLockedDomNdomAlignments();
            // The partner's gloss-phon lock and offset are read up front for the initial-hold and
            // offset branches.
            boolean ndGlsLockedGlossPhoneAlignments = false;
            if (depGlsEntity != null) {
                ndGlsLockedGlossPhoneAlignments = depGlsEntity.isLockedGlossPhonAlignments();
                ndOffset = glsEntity.getDependentGlossEntity().getOffset();

            }

            // Onset start: only the partner onset moves here, under the dom-ndom lock, and it is
            // refused when the previous partner entity ends after the time; the selected entity's
            // start is applied after the branch.
            if (event.equals(onset)) {
                if (glsLockedDomNdomAlignments)
                    if (depGlsEntity != null && depGlsEntity.getOnset() != null) {
                        ChainedEvent ndOnset = depGlsEntity.getOnset();

                        GlossChainedEventsEntity prevEntity = depGlsEntity.getPreviousEntity();
                        if (prevEntity != null) {
                            double ndPrevEndTime = prevEntity.getEndTimeInfo().doubleValue();
                            if (prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return false;
                            }
                            else
                                ndOnset.setStartTimeInfo(timeInfo);
                        }
                        else {
                            ndOnset.setStartTimeInfo(timeInfo);
                        }
                    }
            } else if (event.equals(initialHold)) {

                    // Initial hold start: the hold must keep at least one packet duration, so the
                    // time may not pass the hold's end minus one packet; with the hold ending at
                    // 14 and a packet of 1, 13 is accepted and 13.5 refused.
                    Time ndMaxInitialHoldStartTimeInfo = initialHold.getEndTimeInfo()
                            .subtract(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                    if (timeInfo.greaterThan(ndMaxInitialHoldStartTimeInfo)) {
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return false;
                    }



                // Under the dom-ndom lock the partner hold start moves. With a partner onset, the
                // onset must keep one packet, so the time must be at least the onset start plus
                // one packet; the onset end and hold start then both move to it.
                if (glsLockedDomNdomAlignments)
                    if (depGlsEntity != null && depGlsEntity.getInitialHold() != null) {
                        ChainedEvent ndInitialHold = depGlsEntity.getInitialHold();
                        ChainedEvent ndOnset = depGlsEntity.getOnset();
                        if (ndOnset != null) {
                            Time minOnsetEndTimeInfo = ndOnset.getStartTimeInfo()
                                    .add(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                            if (minOnsetEndTimeInfo.greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.ADD_INITIAL_HOLD_CANT_ADJUST_ONSET);
                                return false;
                            }
                            else {
                                ndOnset.setEndTimeInfo(timeInfo);
                                ndInitialHold.setStartTimeInfo(timeInfo);
                                // Under the partner's gloss-phon lock, its hand entity's text
                                // value starts at the time unless the previous hand entity ends
                                // after it, and the partner's handshape start follows.
                                if (depGlsEntity.isLockedGlossPhonAlignments()) {
                                    ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                                    HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                    if (depHandEntity != null) {
                                        ChainedEvent textValue = depHandEntity.getTextValue();
                                        ChainedEventsEntity prevHandEntity = depHandEntity.getPreviousEntity();
                                        if (prevHandEntity == null) {
                                            textValue.setStartTimeInfo(timeInfo);

                                        } else {
                                            double prevHandEndTime = prevHandEntity.getEndTimeInfo().doubleValue();
                                            if (timeInfo.lessThan(prevHandEntity.getEndTimeInfo())) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            } else {
                                                textValue.setStartTimeInfo(timeInfo);
                                            }
                                        }
                                        if(depHandShapeEntity != null) {
                                            setHandshapeStartTime(depHandShapeEntity, timeInfo);
                                        }
                                    }
                                }
                            }
                        }
                        else {
                            // Without a partner onset the hold is its first sub-event, so only the
                            // previous partner entity's end limits the new start.
                            GlossChainedEventsEntity prevEntity = depGlsEntity.getPreviousEntity();
                            if (prevEntity != null) {
                                double ndPrevEndTime = prevEntity.getEndTimeInfo().doubleValue();
                                if (timeInfo.lessThan(prevEntity.getEndTimeInfo())) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                    return false;
                                } else
                                    ndInitialHold.setStartTimeInfo(timeInfo);
                            } else {
                                ndInitialHold.setStartTimeInfo(timeInfo);
                            }
                            if (ndGlsLockedGlossPhoneAlignments) {
                                ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                                HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                if(depHandEntity != null) {
                                    ChainedEvent textValue = depHandEntity.getTextValue();
                                        ChainedEventsEntity prevHandEntity = depHandEntity.getPreviousEntity();
                                        if(prevHandEntity == null)
                                            textValue.setStartTimeInfo(timeInfo);
                                        else {
                                            double prevHandEndTime = prevHandEntity.getEndTimeInfo().doubleValue();
                                            if(timeInfo.lessThan(prevHandEntity.getEndTimeInfo()))
                                            {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            }
                                            else
                                                textValue.setStartTimeInfo(timeInfo);
                                        }
                                    if(depHandShapeEntity != null)
                                        setHandshapeStartTime(depHandShapeEntity, timeInfo);
                                }
                            }
                        }
                    }
                // The dominant hand's text value starts at the new hold start; the edit is refused
                // when the previous hand entity ends after it.
                if (glsLockedGlossPhoneAlignments) {
                    if (handEntity != null) {
                        ChainedEvent textValue = handEntity.getTextValue();
                        ChainedEventsEntity prevHandEntity = handEntity.getPreviousEntity();
                        if (prevHandEntity == null)
                            textValue.setStartTimeInfo(timeInfo);
                        else {
                            double prevHandEndTime = prevHandEntity.getEndTimeInfo().doubleValue();
                            if (timeInfo.lessThan(prevHandEntity.getEndTimeInfo())) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                return false;
                            } else
                                textValue.setStartTimeInfo(timeInfo);
                        }
                    }
                    // The handshape start moves whenever the lock is on and a handshape entity
                    // exists, even without a hand entity.
                    if (handShapeEntity != null)
                        setHandshapeStartTime(handShapeEntity, timeInfo);
                }
            } else if (event.equals(text)) {
                // Text start: under the dom-ndom lock the partner text start moves, and the end of
                // its preceding sub-event follows: the initial hold, else the onset, else none.
                // The preceding event must keep one packet: with a partner hold starting at 12 and
                // a packet of 1, a start of 12.5 is refused and 13 accepted.
                if (glsLockedDomNdomAlignments)
                    if (depGlsEntity != null) {
                        ChainedEvent depOnset = depGlsEntity.getOnset();
                        ChainedEvent depInitialHold = depGlsEntity.getInitialHold();

                        if (depInitialHold != null) {
                            double minEndTime = depInitialHold.getStartTimeInfo().doubleValue()
                                    + panel.getMultipleMovieController().getPacketDuration();
                            Time minEndTimeInfo = depInitialHold.getStartTimeInfo()
                                    .add(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                            if (minEndTimeInfo.greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE__CANT_DELETE_INITIAL_HOLD);
                                return false;
                            }
                            else {
                                depGlsEntity.getTextValue().setStartTimeInfo(timeInfo);
                                depInitialHold.setEndTimeInfo(timeInfo);
                            }
                        }
                        else if (depOnset != null) {
                            double minEndTime = depOnset.getStartTimeInfo().doubleValue()
                                    + panel.getMultipleMovieController().getPacketDuration();
                            Time minEndTimeInfo = depOnset.getStartTimeInfo()
                                    .add(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                            if (minEndTimeInfo.greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE_CANT_DELETE_ONSET);
                                return false;
                            }
                            else {
                                depGlsEntity.getTextValue().setStartTimeInfo(timeInfo);
                                depOnset.setEndTimeInfo(timeInfo);
                                // check the previous hand entry for overlap
                                ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                                HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                // Only the onset path and the no-predecessor path move the partner
                                // hand entity; with a partner initial hold, the partner hand
                                // entity is left as it is.
                                if(depGlsEntity.isLockedGlossPhonAlignments()) {
                                    if(depHandEntity != null) {
                                        ChainedEventsEntity depHandPrevEntity = depHandEntity.getPreviousEntity();
                                        if (depHandPrevEntity == null)
                                            depHandEntity.setStartTimeInfo(timeInfo);

                                        else {
                                            if (depHandPrevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            } else
                                                depHandEntity.setStartTimeInfo(timeInfo);
                                        }
                                        if(depHandShapeEntity != null)
                                            setHandshapeStartTime(depHandShapeEntity, timeInfo);
                                    }
                                }
                            }
                        }
                        else {
                            depGlsEntity.getTextValue().setStartTimeInfo(timeInfo);
                            if(depGlsEntity.isLockedGlossPhonAlignments()) {
                                ChainedEventsEntity depHandEntity = depGlsEntity.getDependentHandEntity();
                                HandShapeEntity depHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                if (depHandEntity != null) {
                                    ChainedEventsEntity depHandPrevEntity = depHandEntity.getPreviousEntity();
                                    if(depHandPrevEntity == null)
                                        depHandEntity.setStartTimeInfo(timeInfo);
                                    else {
                                        if(depHandPrevEntity.getEndTimeInfo().greaterThan(timeInfo))
                                        {
                                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                            return false;
                                        }
                                        else
                                            depHandEntity.setStartTimeInfo(timeInfo);
                                    }
                                    if(depHandShapeEntity != null)
                                        setHandshapeStartTime(depHandShapeEntity, timeInfo);
                                }
                            }
                        }
                    }

                // Adjust the dominant hand gloss entity if needed

                if (initialHold == null ) {
                    // The dominant hand entity and its handshape start with the text only when
                    // there is no initial hold; the previous hand entity may not end after the
                    // time.
                    if (glsLockedGlossPhoneAlignments) {
                        if (handEntity != null) {
                            ChainedEventsEntity prevEntity = handEntity.getPreviousEntity();
                            if (prevEntity == null) {
                               handEntity.setStartTimeInfo(timeInfo);
                            } else {
                                if (prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE__CANT_DELETE_INITIAL_HOLD);
                                    return false;
                                } else
                                    handEntity.setStartTimeInfo(timeInfo);
                            }
                            if(handShapeEntity != null)
                                setHandshapeStartTime(handShapeEntity, timeInfo);
                        }
                    }
                }
            } else if (event.equals(offset)) {
                // Offset start: the partner path runs when a partner with an offset exists and the
                // dom-ndom lock is on. With a partner final hold, the hold must keep one packet
                // and its end moves with the offset start. Otherwise the value event must keep one
                // packet and its end follows. Under the partner's gloss-phon lock, its hand
                // entity's text value ends at the time unless the next hand entity starts earlier.
                if (depGlsEntity != null && ndOffset != null) {

                    if (glsLockedDomNdomAlignments) {
                    ChainedEvent ndFinalHold = depGlsEntity.getFinalHold();
                    // The partner's value event comes from getGlossChainedEvent; it is the event
                    // whose end follows the offset start when the partner has no final hold.
                    GlossChainedEvent ndValue = depGlsEntity.getGlossChainedEvent();

                    // The packet duration comes from the movie controller as an int and is wrapped
                    // with Duration.ts for the Time arithmetic below.
                    int packetDuration = panel.getMultipleMovieController().getPacketDuration();
                    // The time may not pass the partner offset's end minus one packet; with the
                    // offset ending at 30 and a packet of 1, starts up to 29 pass.
                    Time maxStartTimeInfo = ndOffset.getEndTimeInfo().subtract(Duration.ts(packetDuration));
                    if(timeInfo.lessThanOrEq(maxStartTimeInfo)) {

                        // Start time is before the offset's end time
                        // Check if a final hold precedes the offset
                        if(ndFinalHold != null) {
                            Time minHoldEndTimeInfo = ndFinalHold.getStartTimeInfo().add(Duration.ts(packetDuration));
                            if(minHoldEndTimeInfo.lessThanOrEq(timeInfo))
                            {
                                ndOffset.setStartTimeInfo(timeInfo);
                                ndFinalHold.setEndTimeInfo(timeInfo);
                                if(depGlsEntity.isLockedGlossPhonAlignments()) {
                                    ChainedEventsEntity ndDepHandEntity = depGlsEntity.getDependentHandEntity();
                                    HandShapeEntity ndDepHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                    if (ndDepHandEntity != null) {
                                        ChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                        if (ndNextEntity == null) {
                                            ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                            if(ndDepHandShapeEntity != null)
                                                setHandshapeEndTime(ndDepHandShapeEntity, timeInfo);
                                        } else {
                                            double nextHandStartTime = ndNextEntity.getStartTimeInfo().doubleValue();
                                            if (ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            } else {
                                                ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                                if(ndDepHandShapeEntity != null)
                                                    setHandshapeEndTime(ndDepHandShapeEntity, timeInfo);
                                            }
                                        }
                                    }
                                }
                            }
                            else {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_OFFSET_CANT_DELETE_FINAL_HOLD);
                                return false;
                            }
                        }
                        else {
                            Time minEndTimeInfo = ndValue.getStartTimeInfo().add(Duration.ts(packetDuration));
                            if(minEndTimeInfo.lessThanOrEq(timeInfo))
                            {
                                ndOffset.setStartTimeInfo(timeInfo);
                                if(depGlsEntity.isLockedGlossPhonAlignments()) {
                                    ChainedEventsEntity ndDepHandEntity = depGlsEntity.getDependentHandEntity();
                                    HandShapeEntity ndDepHandShapeEntity = depGlsEntity.getDependentHandShapeEntity();
                                    if (ndDepHandEntity != null) {
                                        ChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                        if (ndNextEntity == null) {
                                            ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                            if (ndDepHandShapeEntity != null)
                                                setHandshapeEndTime(ndDepHandShapeEntity, timeInfo);
                                        } else {
                                            double nextHandStartTime = ndNextEntity.getStartTimeInfo().doubleValue();
                                            if (ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            } else {
                                                ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                                if (ndDepHandShapeEntity != null)
                                                    setHandshapeEndTime(ndDepHandShapeEntity, timeInfo);
                                            }
                                        }
                                    }
                                }

                                ndValue.setEndTimeInfo(timeInfo);
                                depGlsEntity.setOffsetEvent(ndOffset);

                            }
                            else {  // Offset start may not remove the value
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_OFFSET_CANT_DELETE_VALUE);
                                return false;
                            }
                        }
                    }
                    else {  // Start time must precede the offset's end time
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return false;
                    }
                }
            }
                // Adjust the dominant hand gloss entity if needed
                if (glsLockedGlossPhoneAlignments) {
                    // Whatever happened to the partner, under the gloss-phon lock the dominant
                    // hand entity and its handshape end at the new offset start; the edit is
                    // refused when the next hand entity starts before it.
                    if (handEntity != null) {
                        ChainedEventsEntity nextHandEntity = handEntity.getNextEntity();
                        if (nextHandEntity == null) {
                            handEntity.setEndTimeInfo(timeInfo);
                        } else {
                            if (nextHandEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                return false;
                            } else
                                handEntity.setEndTimeInfo(timeInfo);
                        }
                        if(handShapeEntity != null)
                            setHandshapeEndTime(handShapeEntity, timeInfo);
                    }
                }
            }
            else if (event.equals(finalHold)) {
                // Final hold start: under the dom-ndom lock, the partner's value and final hold
                // must each keep one packet. With the value starting at 10, the hold ending at 20
                // and a packet of 1, any start from 11 to 19 moves the hold start and the value
                // end, while 10.5 and 19.5 are refused.
                if (glsLockedDomNdomAlignments)
                    if (depGlsEntity != null && depGlsEntity.getFinalHold() != null) {
                        ChainedEvent ndFinalHold = depGlsEntity.getFinalHold();
                        GlossChainedEvent ndValue = depGlsEntity.getGlossChainedEvent();
                        int packetDuration = panel.getMultipleMovieController().getPacketDuration();
                        Time minValueEndTimeInfo = ndValue.getStartTimeInfo().add(Duration.ts(packetDuration));
                        Time maxHoldStartTimeInfo = ndFinalHold.getEndTimeInfo().subtract(Duration.ts(packetDuration));
                        if(minValueEndTimeInfo.greaterThan(timeInfo))
                        {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_FINAL_HOLD_CANT_DELETE_VALUE);
                            return false;
                        }
                        else {
                            if (timeInfo.greaterThan(maxHoldStartTimeInfo)) {
                                // The event start time has been set beyond the event end time
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                                return false;
                            }
                            else {
                                ndFinalHold.setStartTimeInfo(timeInfo);
                                ndValue.setEndTimeInfo(timeInfo);
                            }
                        }
                    }
            }

            // The time is applied to the selected gloss entity after its branch. Location and sign
            // type entities then update, the partner's only when the selected entity has none and
            // the dom-ndom lock is on.
            glsEntity.setGlossEventsEntityStartTimeInfo(timeInfo);

            LocationEntity depLocEntity = glsEntity.getDependentLocationEntity();
            if(depLocEntity != null)
                depLocEntity.updateTimes();
            else if (glsLockedDomNdomAlignments) {
                if (depGlsEntity != null) {
                    depLocEntity = depGlsEntity.getDependentLocationEntity();
                    if(depLocEntity != null)
                        depLocEntity.updateTimes();
                }
            }

            SignTypeEntity signTypeEntity = glsEntity.getDependentSignTypeEntity();
            if(signTypeEntity != null)
                signTypeEntity.updateTimes();
            else if (glsLockedDomNdomAlignments) {
                if (depGlsEntity != null) {
                    signTypeEntity = depGlsEntity.getDependentSignTypeEntity();
                    if(signTypeEntity != null)
                        signTypeEntity.updateTimes();
                }
            }

        } else if (field instanceof GestureField) {
            GestureField gestField = (GestureField) field;
            GestureEventsEntity gestEntity = (GestureEventsEntity)selectedEntity;
            // determine range for moving text
            // "backward" is term of art
            // here and in the functions it calls
            double moveFromCoord = gestEntity.getStartTimeCoordinate() ;
            // Both coordinates use the zoomer's current converter, so the label layout depends on
            // the zoom level.
            CoordinateTimeConverter convertor = bar.segmentPanel().getZoomer().getCoordinateTimeConvertor();
            double moveToCoord = convertor.convertTimeInfoToCoordinate(timeInfo);
            String resp = gestEntity.canSetSelectedEventStartMovieTime(timeInfo);
            if (resp != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(resp);
                return false;
            }
            // Text labels move left toward the new start before the per-event checks.
            moveTextBackward(moveFromCoord, moveToCoord, gestField, gestEntity, bar);

            GestureChainedEvent preparation = gestEntity.getPreparation();
            GestureChainedEvent retraction = gestEntity.getRetraction();
            GestureChainedEvent prestrokeHold = gestEntity.getPrestrokeHold();
            GestureChainedEvent poststrokeHold = gestEntity.getPoststrokeHold();
            GestureChainedEvent relaxed = gestEntity.getRelaxed();
            GestureChainedEvent text = gestEntity.getTextValue();
            ApexChainedApexEventsEntity apexEntity = gestEntity.getDependentApexEntity();
            GestureEventsEntity depGestEntity = gestEntity.getDependentGestureEntity();
            GestureChainedEventsEntity handEntity = gestEntity.getDependentHandEntity();
            GestureHandShapeEntity handShapeEntity = gestEntity.getDependentHandShapeEntity();
            GestureOrientationEntity palmOrientationEntity = gestEntity.getDependentPalmOrientationEntity();
            GestureOrientationEntity fingerTipOrientationEntity = gestEntity.getDependentFingerTipOrientationEntity();
            GestureChainedEvent ndPreparation = null;
            GestureChainedEvent ndRetraction = null;
            GestureChainedEvent ndPrestrokeHold = null;
            GestureChainedEvent ndPoststrokeHold = null;
            GestureChainedEvent ndRelaxed = null;
            GestureChainedEvent ndText = null;
            ApexChainedApexEventsEntity ndApexEntity = null;

            boolean gestLockedGlossPhoneAlignments = gestEntity.isLockedGesturePhonAlignments();
            boolean gestLockedDomNdomAlignments = gestEntity.isLockedDomNdomAlignments();
            boolean ndGestLockedGesturePhoneAlignments = false;
            // Partner events and the partner apex entity are read up front; without a partner they
            // stay null and the partner paths are skipped.
            if (depGestEntity != null) {
                ndGestLockedGesturePhoneAlignments = depGestEntity.isLockedGesturePhonAlignments();
                ndPreparation = depGestEntity.getPreparation();
                ndRetraction = depGestEntity.getRetraction();
                ndPrestrokeHold = depGestEntity.getPrestrokeHold();
                ndPoststrokeHold = depGestEntity.getPoststrokeHold();
                ndRelaxed = depGestEntity.getRelaxed();
                ndText = depGestEntity.getTextValue();
                ndApexEntity = depGestEntity.getDependentApexEntity();
            }

            // Preparation start: only the partner preparation moves here, under the dom-ndom lock,
            // and it is refused when the previous partner entity ends after the time; the selected
            // entity's start is applied after the branch.
            if (event.equals(preparation)) {

                if (gestLockedDomNdomAlignments)
                    if (depGestEntity != null && depGestEntity.getPreparation() != null) {
                        GestureEventsEntity prevEntity = depGestEntity.getPreviousEntity();
                        if (prevEntity != null) {
                            double ndPrevEndTime = prevEntity.getEndTimeInfo().doubleValue();
                            if (prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                return false;
                            } else
                                ndPreparation.setStartTimeInfo(timeInfo);
                        }
                        else {
                            ndPreparation.setStartTimeInfo(timeInfo);
                        }
                    }
            } else if (event.equals(prestrokeHold)) {

                // Prestroke hold start: the hold must keep one packet, so the time may not pass
                // the hold's end minus one packet.
                Time ndMaxInitialHoldStartTimeInfo = prestrokeHold.getEndTimeInfo()
                        .subtract(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                if (timeInfo.greaterThan(ndMaxInitialHoldStartTimeInfo)) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                    return false;
                }


                // With a partner preparation, the time must leave the preparation one packet; the
                // preparation end and hold start then move. Without one, the previous partner
                // entity's end bounds the hold start. Under the partner's gesture-phon lock, its
                // hand entity and shapes follow.
                if (gestLockedDomNdomAlignments) {
                    if (depGestEntity != null && depGestEntity.getPrestrokeHold() != null) {
                        if (ndPreparation != null) {
                            Time minOnsetEndTimeInfo = ndPreparation.getStartTimeInfo()
                                    .add(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                            if (minOnsetEndTimeInfo.greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.ADD_PRESTROKE_HOLD_CANT_ADJUST_PREPARATION);
                                return false;
                            }
                            else {
                                ndPreparation.setEndTimeInfo(timeInfo);
                                ndPrestrokeHold.setStartTimeInfo(timeInfo);
                                if (depGestEntity.isLockedGesturePhonAlignments()) {

                                    GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
                                    GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                    GestureOrientationEntity depOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                    GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                    if (depHandEntity != null) {
                                        GestureChainedEvent textValue = depHandEntity.getTextValue();
                                        GestureChainedEventsEntity prevHandEntity = depHandEntity.getPreviousEntity();
                                        if (prevHandEntity == null) {
                                            textValue.setStartTimeInfo(timeInfo);

                                        } else {
                                            double prevHandEndTime = prevHandEntity.getEndTimeInfo().doubleValue();
                                            if (timeInfo.lessThan(prevHandEntity.getEndTimeInfo())) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            } else
                                                textValue.setStartTimeInfo(timeInfo);
                                        }
                                        setStartTimeForGestureHandShapesAndOrientations(timeInfo, depHandShapeEntity,
                                                depOrientationEntity, depPalmOrientationEntity);
                                    }
                                }
                            }
                        }
                        else {
                            GestureEventsEntity prevEntity = depGestEntity.getPreviousEntity();
                            if (prevEntity != null) {
                                double ndPrevEndTime = prevEntity.getEndTimeInfo().doubleValue();
                                if (timeInfo.lessThan(prevEntity.getEndTimeInfo())) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                    return false;
                                } else
                                    ndPrestrokeHold.setStartTimeInfo(timeInfo);
                            } else {
                                ndPrestrokeHold.setStartTimeInfo(timeInfo);
                            }
                            // Here the partner hand entity's start itself moves, not its text
                            // value, and it is not tested against the previous hand entity.
                            if (ndGestLockedGesturePhoneAlignments) {
                                GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
                                GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                GestureOrientationEntity depFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                if (depHandEntity != null) {
                                    depHandEntity.setStartTimeInfo(timeInfo);
                                    setStartTimeForGestureHandShapesAndOrientations(timeInfo, depHandShapeEntity,
                                            depPalmOrientationEntity, depFingerTipOrientationEntity);
                                }
                            }
                        }
                    }
                }

                // The dominant hand's text value starts at the new hold start unless the previous
                // hand entity ends after it. Shapes and orientations follow whenever the lock is
                // on, and the helper skips null entities.
                if (gestLockedGlossPhoneAlignments) {
                    if (handEntity != null) {
                        GestureChainedEvent textValue = handEntity.getTextValue();
                        GestureChainedEventsEntity prevHandEntity = handEntity.getPreviousEntity();
                        if (prevHandEntity == null)
                            textValue.setStartTimeInfo(timeInfo);
                        else {
                            double prevHandEndTime = prevHandEntity.getEndTimeInfo().doubleValue();
                            if (timeInfo.lessThan(prevHandEntity.getEndTimeInfo())) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                return false;
                            } else
                                textValue.setStartTimeInfo(timeInfo);
                        }
                    }
                    setStartTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity,
                            fingerTipOrientationEntity, palmOrientationEntity);
                }
            } else if (event.equals(text)) {

                // Text start: refused past the apex start of the selected entity or, under the
                // dom-ndom lock, of the partner.
                if(apexEntity != null && timeInfo.greaterThan(apexEntity.getStartTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }
                if(gestLockedDomNdomAlignments && ndApexEntity != null
                        && timeInfo.greaterThan(ndApexEntity.getStartTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }

                // The partner text start moves with the end of its preceding event: the prestroke
                // hold, else the preparation, else none. Each preceding event must keep one
                // packet.
                if (gestLockedDomNdomAlignments)
                    if (depGestEntity != null) {
                        GestureChainedEvent depOnset = depGestEntity.getPreparation();
                        GestureChainedEvent depPrestrokeHold = depGestEntity.getPrestrokeHold();

                        if (depPrestrokeHold != null) {
                            double minEndTime = depPrestrokeHold.getStartTimeInfo().doubleValue()
                                    + panel.getMultipleMovieController().getPacketDuration();
                            Time minEndTimeInfo = depPrestrokeHold.getStartTimeInfo()
                                    .add(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                            if (minEndTimeInfo.greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE__CANT_DELETE_PRESTROKE_HOLD);
                                return false;
                            }
                            else {
                                depGestEntity.getTextValue().setStartTimeInfo(timeInfo);
                                depPrestrokeHold.setEndTimeInfo(timeInfo);
                            }
                        }
                        else if (depOnset != null) {
                            double minEndTime = depOnset.getStartTimeInfo().doubleValue()
                                    + panel.getMultipleMovieController().getPacketDuration();
                            Time minEndTimeInfo = depOnset.getStartTimeInfo()
                                    .add(Duration.ts(panel.getMultipleMovieController().getPacketDuration()));
                            if (minEndTimeInfo.greaterThan(timeInfo)) {
                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE_CANT_DELETE_PREPARATION);
                                return false;
                            }
                            else {
                                depGestEntity.getTextValue().setStartTimeInfo(timeInfo);
                                depOnset.setEndTimeInfo(timeInfo);

                                // check the previous hand entry for overlap
                                GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
                                GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                GestureOrientationEntity depFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                if(depGestEntity.isLockedGesturePhonAlignments()) {
                                    if(depHandEntity != null) {
                                        GestureChainedEventsEntity depHandPrevEntity = depHandEntity.getPreviousEntity();
                                        if (depHandPrevEntity == null) {
                                            depHandEntity.setStartTimeInfo(timeInfo);
                                        } else {
                                            if (depHandPrevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                                return false;
                                            } else
                                                depHandEntity.setStartTimeInfo(timeInfo);
                                        }
                                        setStartTimeForGestureHandShapesAndOrientations(timeInfo, depHandShapeEntity,
                                                depPalmOrientationEntity, depFingerTipOrientationEntity);
                                    }
                                }

                            }

                        }

                        else {
                            depGestEntity.getTextValue().setStartTimeInfo(timeInfo);
                            if(depGestEntity.isLockedGesturePhonAlignments()) {
                                GestureChainedEventsEntity depHandEntity = depGestEntity.getDependentHandEntity();
                                GestureHandShapeEntity depHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                                GestureOrientationEntity depOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                                GestureOrientationEntity depPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                                if (depHandEntity != null) {
                                    GestureChainedEventsEntity depHandPrevEntity = depHandEntity.getPreviousEntity();
                                    if(depHandPrevEntity == null) {
                                        depHandEntity.setStartTimeInfo(timeInfo);
                                    }
                                    else {
                                        if(depHandPrevEntity.getEndTimeInfo().greaterThan(timeInfo))
                                        {
                                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                            return false;
                                        }
                                        else
                                            depHandEntity.setStartTimeInfo(timeInfo);
                                    }
                                    setStartTimeForGestureHandShapesAndOrientations(timeInfo, depHandShapeEntity,
                                            depOrientationEntity, depPalmOrientationEntity);
                                }
                            }
                        }
                    }

                // Adjust the dominant hand gesture entity if needed

                if (prestrokeHold == null ) {
                    // The dominant hand entity and its shapes start with the text only when there
                    // is no prestroke hold; the edit is refused when the previous hand entity ends
                    // after the time.
                    if (gestLockedGlossPhoneAlignments) {
                        if (handEntity != null) {
                            GestureChainedEventsEntity prevEntity = handEntity.getPreviousEntity();
                            if (prevEntity == null) {
                                handEntity.setStartTimeInfo(timeInfo);
                            } else {
                                if (prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
                                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_VALUE__CANT_DELETE_PRESTROKE_HOLD);
                                    return false;
                                } else
                                    handEntity.setStartTimeInfo(timeInfo);
                            }
                            setStartTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity,
                                    fingerTipOrientationEntity, palmOrientationEntity);
                        }
                    }
                }
            }
            else if (event.equals(retraction)) {
                // Retraction start: the retraction may not start before the apex end of the
                // selected entity or, under the dom-ndom lock, of the partner.
                if(apexEntity != null && timeInfo.lessThan(apexEntity.getEndTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }
                if(gestLockedDomNdomAlignments && ndApexEntity != null
                        && timeInfo.lessThan(ndApexEntity.getEndTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }

                // The time must leave the partner retraction one packet before its end. Under the
                // partner's gesture-phon lock, its hand entity's text value then ends at the time
                // unless the next hand entity starts earlier.
                if (depGestEntity != null && ndRetraction != null && gestLockedDomNdomAlignments) {
                    GestureChainedEvent ndValue = depGestEntity.getGestureChainedEvent();
                    int packetDuration = panel.getMultipleMovieController().getPacketDuration();
                    Time maxStartTimeInfo = ndRetraction.getEndTimeInfo().subtract(Duration.ts(packetDuration));
                    if (!timeInfo.lessThanOrEq(maxStartTimeInfo)) {
                        // Start time must precede the retraction's end time
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return false;
                    }
                    // With a partner poststroke hold, the hold must keep one packet, and its end
                    // follows the retraction start.
                    if (ndPoststrokeHold != null) {
                        Time minHoldEndTimeInfo = ndPoststrokeHold.getStartTimeInfo().add(Duration.ts(packetDuration));
                        if (!minHoldEndTimeInfo.lessThanOrEq(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_RETRACTION_CANT_DELETE_POSTSTROKE_HOLD);
                            return false;
                        }
                        ndRetraction.setStartTimeInfo(timeInfo);
                        ndPoststrokeHold.setEndTimeInfo(timeInfo);
                        if (depGestEntity.isLockedGesturePhonAlignments()) {
                            GestureChainedEventsEntity ndDepHandEntity = depGestEntity.getDependentHandEntity();
                            GestureHandShapeEntity ndDepHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                            GestureOrientationEntity ndDepPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                            GestureOrientationEntity ndDepFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                            if (ndDepHandEntity != null) {
                                GestureChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                if (ndNextEntity == null) {
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                } else {
                                    double nextHandStartTime = ndNextEntity.getStartTimeInfo().doubleValue();
                                    if (ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                }
                            }
                        }
                    } else {
                        // Without a poststroke hold, the partner value must keep one packet; its
                        // end and the retraction event are updated after the hand entity.
                        Time minEndTimeInfo = ndValue.getStartTimeInfo().add(Duration.ts(packetDuration));
                        if (!minEndTimeInfo.lessThanOrEq(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_RETRACTION_CANT_DELETE_VALUE);
                            return false;
                        }
                        ndRetraction.setStartTimeInfo(timeInfo);
                        if (depGestEntity.isLockedGesturePhonAlignments()) {
                            GestureChainedEventsEntity ndDepHandEntity = depGestEntity.getDependentHandEntity();
                            GestureHandShapeEntity ndDepHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                            GestureOrientationEntity ndDepFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                            GestureOrientationEntity ndDepPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                            if (ndDepHandEntity != null) {
                                GestureChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                if (ndNextEntity == null) {
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                } else {
                                    double nextHandStartTime = ndNextEntity.getStartTimeInfo().doubleValue();
                                    if (ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepFingerTipOrientationEntity, ndDepPalmOrientationEntity);
                                }
                            }
                        }
                        ndText.setEndTimeInfo(timeInfo);
                        depGestEntity.setRetractionEvent(ndRetraction);
                    }
                }

                // Adjust the dominant hand gesture entity if needed
                if (gestLockedGlossPhoneAlignments && poststrokeHold == null && handEntity != null) {
                    GestureChainedEventsEntity nextHandEntity = handEntity.getNextEntity();
                    if (nextHandEntity == null) {
                        handEntity.setEndTimeInfo(timeInfo);
                    } else {
                        if (nextHandEntity.getStartTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                            return false;
                        }
                        handEntity.setEndTimeInfo(timeInfo);
                    }
                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity, palmOrientationEntity,
                            fingerTipOrientationEntity);
                }
            }
            else if (event.equals(poststrokeHold)) {
                // Poststroke hold start: the apex end bounds apply to the selected entity and,
                // under the dom-ndom lock, to the partner.
                if(apexEntity != null && timeInfo.lessThan(apexEntity.getEndTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }
                if(gestLockedDomNdomAlignments && ndApexEntity != null
                        && timeInfo.lessThan(ndApexEntity.getEndTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }

                // The partner value and hold must each keep one packet. The hold start and value
                // end then move, and the partner hand entity, when present, ends at the time
                // unless the next partner hand entity starts earlier.
                if (gestLockedDomNdomAlignments && depGestEntity != null
                        && depGestEntity.getPoststrokeHold() != null) {
                    GestureChainedEvent ndValue = depGestEntity.getGestureChainedEvent();
                    int packetDuration = panel.getMultipleMovieController().getPacketDuration();
                    Time minValueEndTimeInfo = ndValue.getStartTimeInfo().add(Duration.ts(packetDuration));
                    Time maxHoldStartTimeInfo = ndPoststrokeHold.getEndTimeInfo().subtract(Duration.ts(packetDuration));
                    if (minValueEndTimeInfo.greaterThan(timeInfo)) {
                        // The event start time has conflict with the value event
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_POSTSTROKE_HOLD_CANT_DELETE_VALUE);
                        return false;
                    }
                    if (timeInfo.greaterThan(maxHoldStartTimeInfo)) {
                        // The event start time has been set beyond the event end time
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return false;
                    }
                    ndPoststrokeHold.setStartTimeInfo(timeInfo);
                    ndValue.setEndTimeInfo(timeInfo);
                    GestureChainedEventsEntity ndHandEntity = depGestEntity.getDependentHandEntity();
                    GestureHandShapeEntity ndHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                    GestureOrientationEntity ndFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                    GestureOrientationEntity ndPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                    if (ndHandEntity != null) {
                        GestureChainedEventsEntity nextEntity = ndHandEntity.getNextEntity();
                        if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                            return false;
                        }
                        ndHandEntity.setEndTimeInfo(timeInfo);
                        setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndHandShapeEntity,
                                ndPalmOrientationEntity, ndFingerTipOrientationEntity);
                    }
                }

                // Adjust the dominant hand gesture entity if needed
                if (gestLockedGlossPhoneAlignments && handEntity != null) {
                    // Under the gesture-phon lock, the dominant hand's text value and the hand
                    // entity end at the new hold start; the previous hand entity must not end
                    // after the time.
                    GestureChainedEvent textValue = handEntity.getTextValue();
                    GestureChainedEventsEntity prevHandEntity = handEntity.getPreviousEntity();
                    if (prevHandEntity == null) {
                        textValue.setEndTimeInfo(timeInfo);
                    } else {
                        double prevHandEndTime = prevHandEntity.getEndTimeInfo().doubleValue();
                        if (timeInfo.lessThan(prevHandEntity.getEndTimeInfo())) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                            return false;
                        }
                        textValue.setEndTimeInfo(timeInfo);
                    }
                    handEntity.setEndTimeInfo(timeInfo);
                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity, palmOrientationEntity,
                            fingerTipOrientationEntity);
                }
            }
            else if (event.equals(relaxed)) {
                // Relaxed start: the apex end bounds apply as for the other late sub-events.
                if(apexEntity != null && timeInfo.lessThan(apexEntity.getEndTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }
                if(gestLockedDomNdomAlignments && ndApexEntity != null
                        && timeInfo.lessThan(ndApexEntity.getEndTimeInfo())) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_APEX_BOUNDS);
                    return false;
                }

                // The partner relaxed event must keep one packet before its end. Its start then
                // joins the end of the retraction, else of the poststroke hold, else of the value,
                // and that preceding event must keep one packet.
                if (depGestEntity != null && ndRelaxed != null && gestLockedDomNdomAlignments) {
                    GestureChainedEvent ndValue = depGestEntity.getGestureChainedEvent();
                    int packetDuration = panel.getMultipleMovieController().getPacketDuration();
                    Time maxStartTimeInfo = ndRelaxed.getEndTimeInfo().subtract(Duration.ts(packetDuration));
                    if (!timeInfo.lessThanOrEq(maxStartTimeInfo)) {
                        // Start time must precede the relaxed event's end time
                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME);
                        return false;
                    }
                    if (ndRetraction != null) {
                        Time minHoldEndTimeInfo = ndRetraction.getStartTimeInfo().add(Duration.ts(packetDuration));
                        if (!minHoldEndTimeInfo.lessThanOrEq(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_RELAXED_CANT_DELETE_VALUE);
                            return false;
                        }
                        ndRelaxed.setStartTimeInfo(timeInfo);
                        ndRetraction.setEndTimeInfo(timeInfo);
                        if (depGestEntity.isLockedGesturePhonAlignments()) {
                            GestureChainedEventsEntity ndDepHandEntity = depGestEntity.getDependentHandEntity();
                            GestureHandShapeEntity ndDepHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                            GestureOrientationEntity ndDepPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                            GestureOrientationEntity ndDepFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                            if (ndDepHandEntity != null) {
                                GestureChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                if (ndNextEntity == null) {
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                } else {
                                    double nextHandStartTime = ndNextEntity.getStartTimeInfo().doubleValue();
                                    if (ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                }
                            }
                        }
                    } else if (ndPoststrokeHold != null) {
                        Time minHoldEndTimeInfo = ndPoststrokeHold.getStartTimeInfo().add(Duration.ts(packetDuration));
                        if (!minHoldEndTimeInfo.lessThanOrEq(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_RELAXED_CANT_DELETE_POSTSTROKE_HOLD);
                            return false;
                        }
                        ndRelaxed.setStartTimeInfo(timeInfo);
                        ndPoststrokeHold.setEndTimeInfo(timeInfo);
                        if (depGestEntity.isLockedGesturePhonAlignments()) {
                            GestureChainedEventsEntity ndDepHandEntity = depGestEntity.getDependentHandEntity();
                            GestureHandShapeEntity ndDepHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                            GestureOrientationEntity ndDepPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                            GestureOrientationEntity ndDepFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                            if (ndDepHandEntity != null) {
                                GestureChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                if (ndNextEntity == null) {
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                } else {
                                    double nextHandStartTime = ndNextEntity.getStartTimeInfo().doubleValue();
                                    if (ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GLOSS_CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                }
                            }
                        }
                    } else {
                        Time minEndTimeInfo = ndValue.getStartTimeInfo().add(Duration.ts(packetDuration));
                        if (!minEndTimeInfo.lessThanOrEq(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.SET_START_RELAXED_CANT_DELETE_VALUE);
                            return false;
                        }
                        ndRelaxed.setStartTimeInfo(timeInfo);
                        if (depGestEntity.isLockedGesturePhonAlignments()) {
                            GestureChainedEventsEntity ndDepHandEntity = depGestEntity.getDependentHandEntity();
                            GestureHandShapeEntity ndDepHandShapeEntity = depGestEntity.getDependentHandShapeEntity();
                            GestureOrientationEntity ndDepFingerTipOrientationEntity = depGestEntity.getDependentFingerTipOrientationEntity();
                            GestureOrientationEntity ndDepPalmOrientationEntity = depGestEntity.getDependentPalmOrientationEntity();
                            if (ndDepHandEntity != null) {
                                GestureChainedEventsEntity ndNextEntity = ndDepHandEntity.getNextEntity();
                                if (ndNextEntity == null) {
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepPalmOrientationEntity, ndDepFingerTipOrientationEntity);
                                } else {
                                    double nextHandStartTime = ndNextEntity.getStartTimeInfo().doubleValue();
                                    if (ndNextEntity.getStartTimeInfo().lessThan(timeInfo)) {
                                        SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                                        return false;
                                    }
                                    ndDepHandEntity.getTextValue().setEndTimeInfo(timeInfo);
                                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, ndDepHandShapeEntity,
                                            ndDepFingerTipOrientationEntity, ndDepPalmOrientationEntity);
                                }
                            }
                        }
                        ndText.setEndTimeInfo(timeInfo);
                        depGestEntity.setRelaxedEvent(ndRelaxed);
                    }
                }

                // Adjust the dominant hand gesture entity if needed
                if (gestLockedGlossPhoneAlignments && poststrokeHold == null && retraction == null
                        && handEntity != null) {
                    // The dominant hand entity and its shapes end at the relaxed start only when
                    // neither a poststroke hold nor a retraction precedes it.
                    GestureChainedEventsEntity nextHandEntity = handEntity.getNextEntity();
                    if (nextHandEntity == null) {
                        handEntity.setEndTimeInfo(timeInfo);
                    } else {
                        if (nextHandEntity.getStartTimeInfo().lessThan(timeInfo)) {
                            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CHAINS_CANNOT_OVERLAP);
                            return false;
                        }
                        handEntity.setEndTimeInfo(timeInfo);
                    }
                    setEndTimeForGestureHandShapesAndOrientations(timeInfo, handShapeEntity, palmOrientationEntity,
                            fingerTipOrientationEntity);
                }
            }

            // The time is applied to the selected gesture entity after its branch. The partner's
            // location entity updates under the dom-ndom lock regardless of the selected entity's
            // own, while the gesture property entity follows the own-first rule.
            gestEntity.setGestureEventsEntityStartTimeInfo(timeInfo);

            GestureLocationEntity currentLocEntity = gestEntity.getDependentLocationEntity();
            if(currentLocEntity != null)
                currentLocEntity.updateTimes();

            if (gestLockedDomNdomAlignments) {
                if (depGestEntity != null) {
                    GestureLocationEntity depLocEntity = depGestEntity.getDependentLocationEntity();
                    if (depLocEntity != null)
                        depLocEntity.updateTimes();
                }
            }

            GesturePropertyEntity gesturePropertyEntity = gestEntity.getDependentGesturePropertyEntity();
            if(gesturePropertyEntity != null)
                gesturePropertyEntity.updateTimes();
            else if (gestLockedDomNdomAlignments) {
                if (depGestEntity != null) {
                    gesturePropertyEntity = depGestEntity.getDependentGesturePropertyEntity();
                    if(gesturePropertyEntity != null)
                        gesturePropertyEntity.updateTimes();
                }
            }

        } else if (field instanceof NonManualField) {

            // Non-manual start edits follow setNonManualEntityEndTime, except that the entity
            // comes from the toolbar selection: a locked gloss-phon alignment on field IDs 10501
            // or 10502 stops the edit, and the entity's own check must pass before the start is
            // set.
            ChainedEventsEntity nmEntity = ((ChainedEventsEntity) selectedEntity);
            String id = nmEntity.getField().getFieldID();
            if(id.equalsIgnoreCase("10501")
                    || id.equalsIgnoreCase("10502")) {
                if(nmEntity.isLockedGlossPhonAlignments()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UNLOCK_GLOSS_PHON_ALIGNMENTS);
                    return false;
                }
            }

            String errorCode = nmEntity.canSetSelectedEventStartMovieTime(timeInfo);
            if (errorCode != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(errorCode);
                return false;
            }
            nmEntity.setStartTimeInfo(timeInfo);
        } else if (field instanceof GestureDomNdomHandField) {
            // Gesture hand start edits: a locked gesture-phon alignment on field IDs 27005 or
            // 27006 stops the edit; otherwise the entity's own check decides.
            GestureChainedEventsEntity gestureHandEntity = ((GestureChainedEventsEntity) selectedEntity);
            String id = gestureHandEntity.getField().getFieldID();
            if(id.equalsIgnoreCase("27005")
                    || id.equalsIgnoreCase("27006")) {
                if(gestureHandEntity.isLockedGesturePhonAlignments()) {
                    SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UNLOCK_GESTURE_PHON_ALIGNMENTS);
                    return false;
                }
            }

            String resp = gestureHandEntity.canSetSelectedEventStartMovieTime(timeInfo);
            if (resp != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(resp);
                return false;
            }
            gestureHandEntity.setStartTimeInfo(timeInfo);
        } else if (field instanceof ApexField) {
            // Apex start edits use a single call whose non-null result is an error code shown to
            // the user.
            ChainedApexEventsEntity nmEntity = ((ChainedApexEventsEntity) selectedEntity);
            String errorCode = nmEntity.setSelectedEventStartMovieTime(timeInfo);
            if (errorCode != null) {
                SS3Singleton.getErrorMessages().showErrorMessage(errorCode);
                return false;
            }
        }

        // Reached after a successful branch, and for field types not listed above.
        return true;
    }

    /**
     * Starts each non-null handshape and orientation entity at the time, keeping their ends. Both
     * orientation parameters are handled by the same method, so callers that pass fingertip and
     * palm in either order get the same result.
     */
    private static void setStartTimeForGestureHandShapesAndOrientations(Time timeInfo, GestureHandShapeEntity handShapeEntity,
                                                                        GestureOrientationEntity palmOrientationEntity, GestureOrientationEntity fingerTipOrientationEntity) {
        if(handShapeEntity != null)
            setGestureHandshapeStartTime(handShapeEntity, timeInfo);
        if(palmOrientationEntity != null)
            setGestureOrientationStartTime(palmOrientationEntity, timeInfo);
        if(fingerTipOrientationEntity != null)
            setGestureOrientationStartTime(fingerTipOrientationEntity, timeInfo);
    }
    /**
     * End-time counterpart: each non-null entity keeps its start and takes the new end, and the
     * two orientation arguments are interchangeable.
     */
    private static void setEndTimeForGestureHandShapesAndOrientations(Time timeInfo, GestureHandShapeEntity handShapeEntity,
                                                                        GestureOrientationEntity palmOrientationEntity, GestureOrientationEntity fingerTipOrientationEntity) {
        if(handShapeEntity != null)
            setGestureHandshapeEndTime(handShapeEntity, timeInfo);
        if(palmOrientationEntity != null)
            setGestureOrientationEndTime(palmOrientationEntity, timeInfo);
        if(fingerTipOrientationEntity != null)
            setGestureOrientationEndTime(fingerTipOrientationEntity, timeInfo);
    }
    /**
     * Sets the end time of a presentation event. Entities without dependents are redirected to
     * the entity found at the middle of the event in the parent field (or the same field).
     *
     * @param timeInfo new end time
     * @param event    the event being edited
     * @param entity   the entity holding the event
     * @return {@code true} if the end time was changed
     */
    public static boolean setPresentationEventEndTime(Time timeInfo, Event event, EventsEntity entity) {
        Field field = entity.getField();
        // Only an entity that has dependents is edited directly. Otherwise the edit is redirected
        // to the entity that covers the event's midpoint, in the parent field when there is one
        // and in the same field otherwise, unless that is the entity itself.
        if (!isUpdatablePresentationEntity(entity)) {

            // The lookup point is the event's midpoint, t0 plus half its duration: an event from 4
            // to 10 is looked up at 7, converted to an absolute coordinate.
            Interval interval = event.interval();
            Time mid = interval.t0.add(interval.duration().divide(2.0));

            PresentationField parentField = field.getParentField();
            if (parentField != null) {
                // The entity found is cast to PresentationEventsEntity, and the edit recurses with
                // that entity's own event, so the checks below run against its times.
                PresentationEventsEntity parent = (PresentationEventsEntity) parentField.getEntityAt(mid.absolute().as(TimeUnit.COORDINATE));
                return setPresentationEventEndTime(timeInfo, parent.getEvent(), parent);
            } else {
                PresentationEventsEntity parent = (PresentationEventsEntity) field.getEntityAt(mid.absolute().as(TimeUnit.COORDINATE));
                // In a field without a parent the lookup may find this same entity, which is
                // then edited directly.
                if (parent != entity)
                    return setPresentationEventEndTime(timeInfo, parent.getEvent(), parent);
            }

        }

        // Reached when the entity has dependents, or when the same-field lookup found the entity
        // itself.
        PresentationField presentationField = (PresentationField) field;
        // The next entity after the event's end bounds a later end.
        EventsEntity nextEntity = presentationField.getNextEntity(event.getEndTimeInfo());
        // Three refusals in order: past the media player's end; a shortened end at or before the
        // event's start; and a lengthened end past the start of a different next entity. For an
        // event from 4 to 10 with the next entity starting at 12, an end of 4 is refused, 7 and 12
        // are accepted, and 12.5 is refused.
        if (timeInfo.greaterThan(SS3Singleton.getMediaPlayer().end())) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UTTERANCE_END_AFTER_MOVIE_END);
            return false;
        } else if (event.getEndTimeInfo().greaterThan(timeInfo) && timeInfo.lessThanOrEq(event.getStartTimeInfo())) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
            return false;

        } else if (event.getEndTimeInfo().lessThan(timeInfo) && nextEntity != null &&
                nextEntity != entity && timeInfo.greaterThan(nextEntity.getStartTimeInfo())) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
            return false; // event end time can not extend beyond the start time of following event for the same entity.
        }


        PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
        ArrayList<PresentationEventsEntity> entities = pEntity.getDependentEntities();

        // The dependents' gloss window translation ends are reset first, each keyed by the
        // dependent's own ID.
        for (PresentationEventsEntity dEntity : entities) {
            dEntity.getSS3GlossWindowItem().resetTranslationEndTime(dEntity.getID(), timeInfo);
        }
        PresentationEvent pEvent = (PresentationEvent) event;
        // The entity's end and the event's end are set separately, to the same time.
        entity.setEndTimeInfo(timeInfo);
        pEvent.setEndTimeInfo(timeInfo);


        // The gloss window item of the edited entity in its own field's segment takes the new end.
        presentationField.getSS3GlossWindowSegment().getSS3GlossWindowItem(entity.getID()).setEndTimeInfo(timeInfo);
        // Each dependent ends at the time too. In the dependent's field segment, the item keyed by
        // the edited entity's ID is preferred, and the dependent's own item is used only when that
        // one is missing.
        for (PresentationEventsEntity dEntity : entities) {
            dEntity.setEndTimeInfo(timeInfo);
            SS3GlossWindowItem item = (((PresentationField) dEntity.getField()).getSS3GlossWindowSegment()).getSS3GlossWindowItem(entity.getID());

            SS3GlossWindowItem dItem = (((PresentationField) dEntity.getField()).getSS3GlossWindowSegment()).getSS3GlossWindowItem(dEntity.getID());
            if (item != null) {
                item.setEndTimeInfo(timeInfo);
            } else if (dItem != null) {
                dItem.setEndTimeInfo(timeInfo);
            }
        }
        // Marked as updated only after all checks passed and the updates were made.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);

        return true;

    }

    /**
     * Sets the start time of a presentation event. Entities without dependents are redirected to
     * the entity found at the middle of the event in the parent field (or the same field).
     *
     * @param timeInfo new start time
     * @param event    the event being edited
     * @param entity   the entity holding the event
     * @return {@code true} if the start time was changed
     */
    public static boolean setPresentationEventStartTime(Time timeInfo, Event event, EventsEntity entity) {
        Field field = entity.getField();
        if (!isUpdatablePresentationEntity(entity)) {

            Interval interval = event.interval();
            // Same redirect as setPresentationEventEndTime: the midpoint of an event from 4 to 10
            // is 7, and the entity covering it, in the parent field or in the same field, takes
            // the edit unless it is this entity.
            Time mid = interval.t0.add(interval.duration().divide(2.0));

            PresentationField parentField = field.getParentField();
            if (parentField != null) {
                PresentationEventsEntity parent = (PresentationEventsEntity) parentField.getEntityAt(mid.absolute().as(TimeUnit.COORDINATE));
                return setPresentationEventStartTime(timeInfo, parent.getEvent(), parent);
            } else {
                PresentationEventsEntity parent = (PresentationEventsEntity) field.getEntityAt(mid.absolute().as(TimeUnit.COORDINATE));
                // In a field without a parent the lookup may find this same entity, which is
                // then edited directly.
                if (parent != entity)
                    return setPresentationEventStartTime(timeInfo, parent.getEvent(), parent);
            }

        }

        PresentationField presentationField = (PresentationField) field;
        // The previous entity before the event's start bounds an earlier start.
        EventsEntity prevEntity = presentationField.getPreviousEntity(event.getStartTimeInfo());
        // Three refusals in order: before the media player's start; a later start at or after the
        // event's end; and an earlier start before the end of a different previous entity. For an
        // event from 4 to 10 with the previous entity ending at 2, a start of 10 is refused, 6 and
        // 2 are accepted, and 1.5 is refused.
        if (timeInfo.lessThan(SS3Singleton.getMediaPlayer().start())) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UTTERANCE_START_BEFORE_MOVIE_START);
            return false;
        } else if (event.getStartTimeInfo().lessThan(timeInfo) && timeInfo.greaterThanOrEq(event.getEndTimeInfo())) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME);
            return false;

        } else if (event.getStartTimeInfo().greaterThan(timeInfo) && prevEntity != null &&
                prevEntity != entity && prevEntity.getEndTimeInfo().greaterThan(timeInfo)) {
            SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
            return false; // event start time can not precede the end time of the preceding event for the same entity.
        }


        PresentationEventsEntity pEntity = (PresentationEventsEntity) entity;
        ArrayList<PresentationEventsEntity> entities = pEntity.getDependentEntities();

        // The dependents' translation starts are reset in the gloss window before the entity
        // changes, keyed by each dependent's ID.
        for (PresentationEventsEntity dEntity : entities) {
            dEntity.getSS3GlossWindowItem().resetTranslationStartTime(dEntity.getID(), timeInfo);
        }
        PresentationEvent pEvent = (PresentationEvent) event;
        entity.setStartTimeInfo(timeInfo);
        pEvent.setStartTimeInfo(timeInfo);


        // The gloss window item of the edited entity in its own field's segment takes the new
        // start.
        presentationField.getSS3GlossWindowSegment().getSS3GlossWindowItem(entity.getID()).setStartTimeInfo(timeInfo);

        // Dependents start at the time as well, with the item keyed by the edited entity's ID
        // preferred over the dependent's own item.
        for (PresentationEventsEntity dEntity : entities) {
            dEntity.setStartTimeInfo(timeInfo);
            SS3GlossWindowItem item = (((PresentationField) dEntity.getField()).getSS3GlossWindowSegment()).getSS3GlossWindowItem(entity.getID());

            SS3GlossWindowItem dItem = (((PresentationField) dEntity.getField()).getSS3GlossWindowSegment()).getSS3GlossWindowItem(dEntity.getID());
            if (item != null) {
                item.setStartTimeInfo(timeInfo);
            } else if (dItem != null) {
                dItem.setStartTimeInfo(timeInfo);
            }
        }
        // The collection is marked as updated once the checks have passed and the updates are
        // done.
        SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);


        return true;

    }
}
