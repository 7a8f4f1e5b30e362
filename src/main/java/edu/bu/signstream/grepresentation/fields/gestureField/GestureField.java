package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Bound;
import edu.bu.signstream.time.Interval;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A gesture row (27001 dominant, 27002 non-dominant): the gestures of the tier, linked in start
 * order, and the labels typed on the row that are not anchored yet.
 */
public class GestureField extends NonManualField {

	private static final long serialVersionUID = 1L;

	/** How far from a gesture's ends, in pixels, a click still hits it. */
	private static final double HIT_DISTANCE = 3;

	private GestureEventsEntityCollection gestureEntities;

	public GestureField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField, false);
		gestureEntities = new GestureEventsEntityCollection(this, segmentPanel);
		if (track != null) {
			createTrackEntities(track);
		}
	}

	/**
	 * One gesture per stored entity with items. Items 700000 to 700004 are the phases, any other
	 * item the text value. The dependent IDs are kept for RequestHandler to resolve; compounds
	 * are resolved here once all gestures are read. The tier's gesture counter is moved past the
	 * highest stored gesture number.
	 */
	private void createTrackEntities(SS3Track track) {
		ArrayList<SS3Entity> ss3Entities = track.getEntities();
		int highestNumber = 0;
		for (SS3Entity ss3Entity : ss3Entities) {
			if (ss3Entity.getItemsAsList().isEmpty()) {
				continue;
			}
			GestureEventsEntity entity = createTrackEntity(ss3Entity);
			gestureEntities.addEntity(entity);
			String number = entity.getUniqueNumber();
			if (number != null && number.trim().matches("[0-9]{1,9}")) {
				highestNumber = Math.max(highestNumber, Integer.parseInt(number.trim()));
			} else {
				entity.setUniqueNumber(null);
			}
		}

		for (SS3Entity ss3Entity : ss3Entities) {
			GestureEventsEntity entity = gestureEntities.getEntity(ss3Entity.getID());
			if (entity == null) {
				continue;
			}
			String startID = ss3Entity.getStartCompoundEntityID();
			if (startID != null && !startID.isEmpty()) {
				entity.setStartCompound(gestureEntities.getEntity(startID));
			}
			String endID = ss3Entity.getEndCompoundEntityID();
			if (endID != null && !endID.isEmpty()) {
				entity.setEndCompound(gestureEntities.getEntity(endID));
			}
		}

		PresentationField parentField = getParentField();
		SS3GlossWindowSegment segment = (parentField == null) ? null : parentField.getSS3GlossWindowSegment();
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.getUniqueNumber() == null) {
				highestNumber++;
				entity.setUniqueNumber(String.valueOf(highestNumber));
			}
		}
		if (segment != null && segment.getCurrentGestureCounter() <= highestNumber) {
			segment.setCurrentGestureCounter(highestNumber + 1);
		}
	}

	private GestureEventsEntity createTrackEntity(SS3Entity ss3Entity) {
		GestureChainedEventsCollection collection = new GestureChainedEventsCollection();
		for (SS3Item item : ss3Entity.getItemsAsList()) {
			String id = item.getId();
			if (GestureChainedEvent.PREPARATION_ID.equalsIgnoreCase(id)) {
				collection.setPreparationEvent(new GestureChainedEvent(item, segmentPanel));
			} else if (GestureChainedEvent.PRESTROKE_HOLD_ID.equalsIgnoreCase(id)) {
				collection.setPrestrokeHoldEvent(new GestureChainedEvent(item, segmentPanel));
			} else if (GestureChainedEvent.POSTSTROKE_HOLD_ID.equalsIgnoreCase(id)) {
				collection.setPoststrokeHoldEvent(new GestureChainedEvent(item, segmentPanel));
			} else if (GestureChainedEvent.RETRACTION_ID.equalsIgnoreCase(id)) {
				collection.setRetractionEvent(new GestureChainedEvent(item, segmentPanel));
			} else if (GestureChainedEvent.RELAXED_ID.equalsIgnoreCase(id)) {
				collection.setRelaxedEvent(new GestureChainedEvent(item, segmentPanel));
			} else {
				collection.setTextValueEvent(new GestureEvent(item, segmentPanel));
			}
		}

		GestureEventsEntity entity = new GestureEventsEntity(collection, segmentPanel, this);
		entity.setID(ss3Entity.getID());
		entity.setRefEntityId(ss3Entity.getRefEntityId());
		entity.setLockedGesturePhonAlignments(ss3Entity.isLockedGesturePhoneAlignments());
		entity.setLockedDomNdomAlignments(ss3Entity.isLockedDomNdomAlignments());
		entity.setIncompleteGesture(ss3Entity.isIncompleteGesture());
		entity.setShowUniqueNumber(ss3Entity.isShowUniqueNumber());
		entity.setUniqueNumber(ss3Entity.getUniqueNumber());
		if (ss3Entity.getGestureEntityProperties() != null) {
			entity.setGestureEntityProperties(ss3Entity.getGestureEntityProperties());
		}

		// The pair is read into both names: RequestHandler resolves the dependent ID and the
		// info dialog reads the corresponding one.
		entity.setDependentGestureEntityID(ss3Entity.getDependentGestureEntityID());
		entity.setCorrespondingGestureEntityID(ss3Entity.getDependentGestureEntityID());
		entity.setDependentApexEntityID(ss3Entity.getDependentApexEntityID());
		entity.setDependentHandEntityID(ss3Entity.getDependentHandEntityID());
		entity.setDependentHandShapeEntityID(ss3Entity.getDependentHandShapeEntityID());
		entity.setDependentOrientationFingerTipEntityID(ss3Entity.getDependentOrientationFingerTipEntityID());
		entity.setDependentLocationEntityID(ss3Entity.getDependentLocationEntityID());
		// The property entity is stored in the sign type slot.
		entity.setDependentPropertyEntityID(ss3Entity.getDependentSignTypeEntityID());

		PresentationField parentField = getParentField();
		if (parentField != null && ss3Entity.getParentEntityIDs() != null && !ss3Entity.getParentEntityIDs().isEmpty()) {
			entity.setParentEntities(parentField.getEntities(ss3Entity.getParentEntityIDs()));
		} else {
			entity.updateParentEntity();
		}
		return entity;
	}

	public GestureEventsEntityCollection getGestureEventsEntityCollection() {
		return gestureEntities;
	}

	/**
	 * Adds the gesture in start order, linked to its neighbours.
	 */
	public void addGestureEventsEntity(GestureEventsEntity entity) {
		gestureEntities.addEntity(entity);
	}

	/**
	 * Removes the gesture and joins its neighbours.
	 */
	public void deleteEntity(GestureEventsEntity entity) {
		gestureEntities.deleteEntity(entity);
	}

	/**
	 * The gestures that overlap the interval; with EXCLUSIVE, gestures that only touch it do
	 * not count.
	 */
	public ArrayList<GestureEventsEntity> getEntitiesInInterval(Interval interval, Bound bound) {
		ArrayList<GestureEventsEntity> list = new ArrayList<GestureEventsEntity>();
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.getStartTimeInfo() != null && entity.getEndTimeInfo() != null
					&& entity.interval().overlaps(interval, bound)) {
				list.add(entity);
			}
		}
		return list;
	}

	/**
	 * The live list of gestures.
	 */
	@Override
	public ArrayList getEntities() {
		return gestureEntities.getEntities();
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		return gestureEntities.getEntity(entityID);
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		return gestureEntities.getEntityWithRefID(refEntityID);
	}

	/**
	 * The gesture whose span holds x; failing that, a gesture within a few pixels of x, so that
	 * one-frame gestures can be hit too.
	 */
	@Override
	public EventsEntity getEntityAt(double x) {
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.contains(x)) {
				return entity;
			}
		}
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.getStartTimeInfo() != null && entity.getStartTimeCoordinate() - HIT_DISTANCE <= x
					&& x <= entity.getEndTimeCoordinate() + HIT_DISTANCE) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The phase of the gesture at x, or its value when x lies just outside a one-frame gesture.
	 */
	@Override
	public Event getEventAt(double x) {
		GestureEventsEntity entity = (GestureEventsEntity) getEntityAt(x);
		if (entity == null) {
			return null;
		}
		Event event = entity.getGestureChainedEventsCollection().getEventAt(x);
		if (event == null) {
			event = entity.getValueOrTextValueEvent();
		}
		return event;
	}

	@Override
	public Event getSelectedEvent() {
		GestureEventsEntity entity = gestureEntities.getSelectedEntity();
		return (entity == null) ? null : entity.getSelectedEvent();
	}

	@Override
	public EventsEntity getSelectedEntity() {
		return gestureEntities.getSelectedEntity();
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		gestureEntities.addEntity((GestureEventsEntity) entity);
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		gestureEntities.deleteEntity((GestureEventsEntity) entity);
	}

	/**
	 * Removes the gestures that have lost all their events.
	 */
	@Override
	public void deleteEmptyEntities() {
		ArrayList<GestureEventsEntity> empty = new ArrayList<GestureEventsEntity>();
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null) {
				empty.add(entity);
			}
		}
		for (GestureEventsEntity entity : empty) {
			gestureEntities.deleteEntity(entity);
		}
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		return getEntitiesInInterval(interval, Bound.EXCLUSIVE).isEmpty();
	}

	@Override
	public int getFieldSize() {
		return gestureEntities.size();
	}

	@Override
	public double getStartTimeCoordinate() {
		double coord = 0;
		boolean first = true;
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.getStartTimeInfo() != null && (first || entity.getStartTimeCoordinate() < coord)) {
				coord = entity.getStartTimeCoordinate();
				first = false;
			}
		}
		return coord;
	}

	@Override
	public double getEndTimeCoordinate() {
		double coord = 0;
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.getEndTimeInfo() != null && entity.getEndTimeCoordinate() > coord) {
				coord = entity.getEndTimeCoordinate();
			}
		}
		return coord;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		if (!highlight) {
			for (GestureEventsEntity entity : gestureEntities.getEntities()) {
				entity.highlight(false);
			}
		} else {
			EventsEntity entity = getEntityWithRefID(refID);
			if (entity != null) {
				entity.highlight(true);
			}
		}
	}

	/**
	 * Clears the selection of every gesture and typed label.
	 */
	@Override
	public void unselect() {
		gestureEntities.unselect();
	}

	/**
	 * Draws the row, its gestures and then the typed labels.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		for (GestureEventsEntity entity : gestureEntities.getEntities()) {
			if (entity.getStartTimeInfo() != null) {
				entity.paint(g2d, Y, font);
			}
		}
		gestureEntities.getEnteredText().paint(g2d, Y, font);
	}
}
