/*
 * Builds the apex entities of one hand from a stored track at construction, one entity per stored
 * entity, and keeps them in a list in track order. Each apex carries its gesture's ID as its
 * reference ID, which drives getEntityWithRefID and highlight. The gesture row is found through
 * the utterance view's segment templates by matching the same tier field. Lookup, selection,
 * extent and painting all walk the list, and the first match in list order wins.
 */
package edu.bu.signstream.grepresentation.fields.apexField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The apex row of one hand (27003 dominant, 27004 non-dominant): the apexes of the gestures of
 * the matching gesture row (27001, 27002).
 */
public class ApexField extends Field {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds entities in creation order; added entities are appended to the end.
	 */
	private ArrayList<ApexChainedApexEventsEntity> entities = new ArrayList<ApexChainedApexEventsEntity>();

	public ApexField(SS3Track ss3Track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = ss3Track;
		// Runs in the constructor after super, because parent lookup needs the tier field passed
		// to super.
		createTrackEntities(ss3Track);
	}

	/**
	 * Items 800000 to 800003 become the onset, initial hold, final hold and offset; any other
	 * item is the apex's text value.
	 */
	private void createTrackEntities(SS3Track track) {
		for (SS3Entity ss3Entity : track.getEntities()) {
			ChainedApexEventsCollection collection = new ChainedApexEventsCollection();
			for (SS3Item item : ss3Entity.getItemsAsList()) {
				String id = item.getId();
				if (id.equalsIgnoreCase(ChainedApexEvent.ONSET_ID)) {
					collection.setOnsetEvent(new ChainedApexEvent(item, segmentPanel));
				} else if (id.equalsIgnoreCase(ChainedApexEvent.INITIAL_HOLD_ID)) {
					collection.setInitialHoldEvent(new ChainedApexEvent(item, segmentPanel));
				} else if (id.equalsIgnoreCase(ChainedApexEvent.FINAL_HOLD_ID)) {
					collection.setFinalHoldEvent(new ChainedApexEvent(item, segmentPanel));
				} else if (id.equalsIgnoreCase(ChainedApexEvent.OFFSET_ID)) {
					collection.setOffsetEvent(new ChainedApexEvent(item, segmentPanel));
				} else {
					collection.setTextValueEvent(new ApexChainedApexEvent(item, segmentPanel));
				}
			}
			ApexChainedApexEventsEntity entity = new ApexChainedApexEventsEntity(collection, segmentPanel, this);
			entity.setID(ss3Entity.getID());
			// The reference ID is the ID of the gesture this apex belongs to, the same value
			// createApex sets.
			entity.setRefEntityId(ss3Entity.getRefEntityId());
			entity.setLockedApexPhonAlignments(ss3Entity.isLockedGesturePhoneAlignments());
			// Stored parent IDs are resolved through the tier field; without them the entity works
			// out its parent itself.
			if (ss3Entity.getParentEntityIDs() != null && !ss3Entity.getParentEntityIDs().isEmpty()) {
				entity.setParentEntities(getParentField().getEntities(ss3Entity.getParentEntityIDs()));
			} else {
				entity.updateParentEntity();
			}
			entities.add(entity);
		}
	}

	/**
	 * The ID of the gesture row this apex row belongs to.
	 */
	public String getGestureFieldID() {
		// Any field ID other than 27004 maps to 27001, so 27003 gives 27001 and 27004 gives 27002.
		return "27004".equals(getFieldID()) ? "27002" : "27001";
	}

	/**
	 * The wrapper of the gesture row of the same tier, or null while the tier is not shown.
	 */
	public GestureFieldWrapper getGestureFieldWrapper() {
		for (SegmentTemplate template : segmentPanel.getUtteranceView().getSegmentTemplates()) {
			// Matches the tier by object identity, not by ID.
			if (template.getSegment().getParentField() == getParentField()) {
				FieldWrapper wrapper = template.getSpeechView().getFieldWrappersCollection().getFieldWrapperWithFieldID(getGestureFieldID());
				if (wrapper instanceof GestureFieldWrapper) {
					return (GestureFieldWrapper) wrapper;
				}
			}
		}
		return null;
	}

	/**
	 * The gesture with the given ID in the gesture row of the same tier, or null.
	 */
	public GestureEventsEntity getGestureEntity(String gestureID) {
		if (gestureID == null) {
			return null;
		}
		GestureFieldWrapper wrapper = getGestureFieldWrapper();
		if (wrapper == null) {
			return null;
		}
		return wrapper.getGestureField().getGestureEventsEntityCollection().getEntity(gestureID);
	}

	@Override
	public ArrayList<ApexChainedApexEventsEntity> getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (ApexChainedApexEventsEntity entity : entities) {
			// IDs compare case-insensitively; a null entityID never matches and gives null.
			if (entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		if (refEntityID == null) {
			return null;
		}
		for (ApexChainedApexEventsEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityAt(double x) {
		// Overlapping apexes resolve to the earlier one in the list.
		for (ApexChainedApexEventsEntity entity : entities) {
			if (entity.contains(x)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		EventsEntity entity = getEntityAt(x);
		// Resolves the entity first, then asks it for its event at the same x.
		return (entity == null) ? null : entity.getEventAt(x);
	}

	@Override
	public Event getSelectedEvent() {
		for (ApexChainedApexEventsEntity entity : entities) {
			Event event = entity.getSelectedEvent();
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getSelectedEntity() {
		// An entity counts as selected when it has a selected event.
		for (ApexChainedApexEventsEntity entity : entities) {
			if (entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		// Skips an entity already in the list; an entity that is not an apex entity throws
		// ClassCastException on the cast.
		if (!entities.contains(entity)) {
			entities.add((ApexChainedApexEventsEntity) entity);
		}
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
	}

	/**
	 * Removes the apexes that have no event left.
	 */
	@Override
	public void deleteEmptyEntities() {
		entities.removeIf(entity -> entity.getFirstEvent() == null);
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		// True for an empty list; otherwise true only when no apex overlaps the interval.
		return entities.stream().noneMatch(e -> e.overlaps(interval));
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	@Override
	public double getStartTimeCoordinate() {
		// Takes the smallest start among entities that have a first event, or 0 when none do;
		// starts 120 and 80 give 80.
		double coord = 0;
		boolean first = true;
		for (ApexChainedApexEventsEntity entity : entities) {
			if (entity.getFirstEvent() != null && (first || entity.getStartTimeCoordinate() < coord)) {
				coord = entity.getStartTimeCoordinate();
				first = false;
			}
		}
		return coord;
	}

	@Override
	public double getEndTimeCoordinate() {
		// Takes the largest end among entities with a last event, starting from 0, so the result
		// is never below 0 and is 0 for an empty row.
		double coord = 0;
		for (ApexChainedApexEventsEntity entity : entities) {
			if (entity.getLastEvent() != null && entity.getEndTimeCoordinate() > coord) {
				coord = entity.getEndTimeCoordinate();
			}
		}
		return coord;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		// Turning off clears every apex, while turning on marks only the apex whose reference ID
		// matches, that is, the apex of the given gesture.
		if (!highlight) {
			for (ApexChainedApexEventsEntity entity : entities) {
				entity.highlight(false);
			}
		} else {
			EventsEntity entity = getEntityWithRefID(refID);
			if (entity != null) {
				entity.highlight(true);
			}
		}
	}

	@Override
	public void unselect() {
		for (ApexChainedApexEventsEntity entity : entities) {
			entity.unselect();
		}
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The field is painted first, so the apexes draw on top of it.
		super.paint(g2d, Y, font);
		for (ApexChainedApexEventsEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}
}
