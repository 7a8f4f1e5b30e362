/*
 * Keeps the HandShapeEntity list for one track and answers queries over it. Lookups by ID,
 * reference ID, x position and selection walk the list in order and return the first match. The
 * constructor fills the list from the track, taking parents from stored IDs when a parent field
 * exists and otherwise leaving updateParentEntity to set them. Painting draws the row first and
 * then each entity on top.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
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
 * A hand shape row of the gloss hands (DHSH, NHSH): one HandShapeEntity per stored entity, each
 * following a hand entity.
 */
@SuppressWarnings("serial")
public class HandShapeField extends Field {

	private ArrayList<HandShapeEntity> entities = new ArrayList<HandShapeEntity>();

	public HandShapeField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = track;
		createTrackEntities(track);
	}

	private void createTrackEntities(SS3Track track) {
		for (SS3Entity entity : track.getEntities()) {
			// Stored entities without items are skipped at load. Only later changes can leave an
			// entity empty, and deleteEmptyEntities removes those.
			if (entity.getItemsAsList().isEmpty()) {
				continue;
			}
			HandShapeEntity hsEntity = new HandShapeEntity(track.getId(), entity, segmentPanel, this);
			if (entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty() && getParentField() != null) {
				hsEntity.setParentEntities(getParentField().getEntities(entity.getParentEntityIDs()));
			} else {
				hsEntity.updateParentEntity();
			}
			entities.add(hsEntity);
		}
	}

	public void addHandShapeEntity(HandShapeEntity entity) {
		entities.add(entity);
	}

	@Override
	public ArrayList<HandShapeEntity> getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (HandShapeEntity entity : entities) {
			// IDs are compared without regard to case, and an entity with a null ID is skipped
			// rather than matched.
			if (entity.getID() != null && entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		// A null reference ID matches nothing, instead of reaching equalsIgnoreCase.
		if (refEntityID == null) {
			return null;
		}
		for (HandShapeEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityAt(double x) {
		for (HandShapeEntity entity : entities) {
			if (entity.contains(x)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		for (HandShapeEntity entity : entities) {
			Event event = entity.getEventAt(x);
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	@Override
	public Event getSelectedEvent() {
		for (HandShapeEntity entity : entities) {
			Event event = entity.getSelectedEvent();
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getSelectedEntity() {
		for (HandShapeEntity entity : entities) {
			// An entity counts as selected when the entity itself or any of its hand shapes is
			// selected.
			if (entity.isSelected() || entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		// The cast throws ClassCastException for any entity that is not a HandShapeEntity.
		entities.add((HandShapeEntity) entity);
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
	}

	/**
	 * Removes the entities left without hand shapes.
	 */
	@Override
	public void deleteEmptyEntities() {
		// Entities are collected first and removed after the loop, because removing while
		// iterating the list would throw ConcurrentModificationException.
		ArrayList<HandShapeEntity> toDelete = new ArrayList<HandShapeEntity>();
		for (HandShapeEntity entity : entities) {
			if (entity.getHandShapeEvents().isEmpty()) {
				toDelete.add(entity);
			}
		}
		entities.removeAll(toDelete);
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		for (HandShapeEntity entity : entities) {
			if (entity.overlaps(interval)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	@Override
	public double getStartTimeCoordinate() {
		// Entities with a null start are skipped, the smallest start wins, and 0 is returned when
		// no entity has one. Example: starts at 40 and 25 give 25.
		double coord = 0;
		boolean first = true;
		for (HandShapeEntity entity : entities) {
			if (entity.getStartTimeInfo() == null) {
				continue;
			}
			if (first || entity.getStartTimeCoordinate() < coord) {
				coord = entity.getStartTimeCoordinate();
			}
			first = false;
		}
		return coord;
	}

	@Override
	public double getEndTimeCoordinate() {
		// Starts from 0 and keeps the largest end, so the result is 0 when no entity has an end or
		// when all end coordinates are negative.
		double coord = 0;
		for (HandShapeEntity entity : entities) {
			if (entity.getEndTimeInfo() != null && entity.getEndTimeCoordinate() > coord) {
				coord = entity.getEndTimeCoordinate();
			}
		}
		return coord;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		// Only the first entity whose reference ID matches refID is highlighted, and an unknown or
		// null refID does nothing.
		EventsEntity entity = getEntityWithRefID(refID);
		if (entity != null) {
			entity.highlight(highlight);
		}
	}

	@Override
	public void unselect() {
		for (HandShapeEntity entity : entities) {
			entity.unselect();
		}
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		for (HandShapeEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}
}
