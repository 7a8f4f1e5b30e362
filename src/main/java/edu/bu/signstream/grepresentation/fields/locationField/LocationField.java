/*
 * Keeps a list of LocationEntity objects built at construction from the track's stored entities.
 * Each entity gets a LocationEventsCollection of LocationEvents made from the stored entity's
 * items. Lookups by id, by reference id and by x coordinate scan that list in order and return the
 * first match or null. Highlighting turns on only for entities whose reference id equals the given
 * one. Painting draws the base field before every entity. Event-level queries return null, and the
 * field's own span runs from zero to zero.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Field of the gloss location rows (DLOC, NLOC, and the hand shape location rows DHSL, NHSL). It
 * builds one LocationEntity per SS3Entity of its track; the entities are created and edited
 * through their glosses.
 */
@SuppressWarnings("serial")
public class LocationField extends Field {

	private ArrayList<LocationEntity> entities = new ArrayList<LocationEntity>();

	public LocationField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = track;
		createTrackEntity(track);
	}

	private void createTrackEntity(SS3Track track) {
		ArrayList<SS3Entity> ent = track.getEntities();
		for (SS3Entity entity : ent) {
			LocationEventsCollection collection = new LocationEventsCollection();
			for (SS3Item item : entity.getItemsAsList()) {
				collection.addEvent(new LocationEvent(segmentPanel, item));
			}
			LocationEntity lEntity = new LocationEntity(entity.getID(), collection, segmentPanel, this);
			// This reference id is what getEntityWithRefID and highlight match against.
			lEntity.setRefEntityId(entity.getRefEntityId());
			// Stored parent ids are resolved through the parent field; when there are none, the
			// entity's updateParentEntity is called instead.
			if (entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty()) {
				lEntity.setParentEntities(getParentField().getEntities(entity.getParentEntityIDs()));
			} else {
				lEntity.updateParentEntity();
			}
			entities.add(lEntity);
		}
	}

	@Override
	public ArrayList<LocationEntity> getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (LocationEntity entity : entities) {
			if (entity.getID().equals(entityID)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		for (LocationEntity entity : entities) {
			// A null refEntityID matches nothing, not even an entity whose own reference id is
			// null.
			if (refEntityID != null && refEntityID.equals(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The first entity whose span holds x, both ends included.
	 */
	@Override
	public EventsEntity getEntityAt(double x) {
		for (LocationEntity entity : entities) {
			// Entities with no events are skipped before their coordinates are read, since those
			// come from the first and last event. An entity from 100 to 250 is found for x of 100,
			// 180 or 250.
			if (entity.getFirstEvent() != null
					&& entity.getStartTimeCoordinate() <= x && x <= entity.getEndTimeCoordinate()) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		return null;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		// The cast throws ClassCastException for an entity that is not a LocationEntity.
		entities.add((LocationEntity) entity);
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		// Removes by equals; an entity not in the list leaves it unchanged.
		entities.remove(entity);
	}

	@Override
	public void deleteEmptyEntities() {
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		// Reports empty for every interval.
		return true;
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	@Override
	public double getStartTimeCoordinate() {
		return 0;
	}

	@Override
	public double getEndTimeCoordinate() {
		return 0;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		for (LocationEntity entity : entities) {
			// Switching off clears every entity. Switching on highlights only the matching
			// entities and leaves the others as they were.
			if (!highlight) {
				entity.highlight(false);
			} else if (refID != null && refID.equals(entity.getRefEntityId())) {
				entity.highlight(true);
			}
		}
	}

	@Override
	public void unselect() {
		for (LocationEntity entity : entities) {
			entity.unselect();
		}
	}

	@Override
	public Event getSelectedEvent() {
		return null;
	}

	@Override
	public EventsEntity getSelectedEntity() {
		return null;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The base field is painted first, so the entities' text and lines are drawn over it.
		super.paint(g2d, Y, font);
		for (LocationEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}
}
