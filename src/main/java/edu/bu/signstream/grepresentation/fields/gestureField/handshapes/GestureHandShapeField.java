/*
 * Builds one GestureHandShapeEntity per stored entity of the track at construction time and keeps
 * them in list order. Lookups walk that list and return the first match. Entities with no
 * handshape, where getFirstEvent is null, are kept in the list but are skipped by position hit
 * tests, the span and emptiness checks and painting, and deleteEmptyEntities removes them.
 * Deleting an entity also detaches it from its gesture, so the row and the gesture agree.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * The handshape row of a gesture hand: one GestureHandShapeEntity per gesture, drawn as the
 * pictures of its handshapes.
 */
public class GestureHandShapeField extends Field {

	private static final long serialVersionUID = 1L;

	private ArrayList<GestureHandShapeEntity> entities = new ArrayList<GestureHandShapeEntity>();

	public GestureHandShapeField(SS3Track ss3Track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		// The inherited track field is set after super and before the entities are built from it.
		this.ss3Track = ss3Track;
		createTrackEntities(ss3Track);
	}

	/**
	 * One entity per stored entity, keeping its ID, reference, lock flag and utterances.
	 */
	private void createTrackEntities(SS3Track track) {
		// The field ID is read once and given to every entity.
		String fieldID = getFieldID();
		for (SS3Entity ss3Entity : track.getEntities()) {
			GestureHandShapeEntity entity = new GestureHandShapeEntity(fieldID, ss3Entity, segmentPanel, this);
			entity.setID(ss3Entity.getID());
			entity.setRefEntityId(ss3Entity.getRefEntityId());
			entity.setLockedGesturePhonAlignments(ss3Entity.isLockedGesturePhoneAlignments());
			// Stored parent IDs are resolved through the parent field. Without them, the entity
			// works out its parent through updateParentEntity.
			if (ss3Entity.getParentEntityIDs() != null && !ss3Entity.getParentEntityIDs().isEmpty()) {
				entity.setParentEntities(getParentField().getEntities(ss3Entity.getParentEntityIDs()));
			} else {
				entity.updateParentEntity();
			}
			entities.add(entity);
		}
	}

	/**
	 * The live list: removing from it removes the entity from the row.
	 */
	@Override
	public ArrayList<GestureHandShapeEntity> getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (GestureHandShapeEntity entity : entities) {
			// The match ignores case. A null entityID matches nothing, so the result is null.
			if (entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		// This guard is needed because equalsIgnoreCase is called on refEntityID itself.
		if (refEntityID == null) {
			return null;
		}
		for (GestureHandShapeEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The entity whose span holds x, or that has a handshape drawn at x.
	 */
	@Override
	public EventsEntity getEntityAt(double x) {
		for (GestureHandShapeEntity entity : entities) {
			// Empty entities are skipped even when their span covers x. Where entities overlap,
			// the earlier one in the list wins.
			if (entity.getFirstEvent() != null && (entity.contains(x) || entity.getEventAt(x) != null)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		for (GestureHandShapeEntity entity : entities) {
			Event event = entity.getEventAt(x);
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	@Override
	public Event getSelectedEvent() {
		for (GestureHandShapeEntity entity : entities) {
			Event event = entity.getSelectedEvent();
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	/**
	 * The entity selected as a whole or holding the selected handshape.
	 */
	@Override
	public EventsEntity getSelectedEntity() {
		for (GestureHandShapeEntity entity : entities) {
			if (entity.isEntitySelected() || entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		addGestureHandShapeEntity((GestureHandShapeEntity) entity);
	}

	public void addGestureHandShapeEntity(GestureHandShapeEntity entity) {
		// contains uses equals, so adding an entity that is already listed changes nothing.
		if (!entities.contains(entity)) {
			entities.add(entity);
		}
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		// Removal uses equals, so an entity not in the list is still detached from its gesture
		// below.
		entities.remove(entity);
		// The gesture lets go of it too, so its info dialog and its saved entity no longer name it.
		GestureEventsEntity gesture = entity instanceof GestureHandShapeEntity ? ((GestureHandShapeEntity) entity).getRefGestureEntity() : null;
		// The gesture is cleared only while it still points at this very entity, so a gesture that
		// already holds another handshape entity keeps it.
		if (gesture != null && gesture.getDependentHandShapeEntity() == entity) {
			gesture.setDependentHandShapeEntity(null);
		}
	}

	/**
	 * Removes the entities that have no handshape left.
	 */
	@Override
	public void deleteEmptyEntities() {
		// Empty entities are collected first and removed afterwards, which avoids changing the
		// list while iterating it.
		ArrayList<GestureHandShapeEntity> empty = new ArrayList<GestureHandShapeEntity>();
		for (GestureHandShapeEntity entity : entities) {
			if (entity.getFirstEvent() == null) {
				empty.add(entity);
			}
		}
		entities.removeAll(empty);
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		// Entities without handshapes do not count as occupying the interval.
		return entities.stream().noneMatch(e -> e.getFirstEvent() != null && e.overlaps(interval));
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	@Override
	public double getStartTimeCoordinate() {
		// The first flag lets the first non-empty entity seed the minimum. For example, starts of
		// 120 and 80 give 80. With no non-empty entity the result is 0.
		double coord = 0;
		boolean first = true;
		for (GestureHandShapeEntity entity : entities) {
			if (entity.getFirstEvent() != null && (first || entity.getStartTimeCoordinate() < coord)) {
				coord = entity.getStartTimeCoordinate();
				first = false;
			}
		}
		return coord;
	}

	@Override
	public double getEndTimeCoordinate() {
		// This is a maximum that starts from 0, so a row without non-empty entities returns 0.
		double coord = 0;
		for (GestureHandShapeEntity entity : entities) {
			if (entity.getLastEvent() != null && entity.getEndTimeCoordinate() > coord) {
				coord = entity.getEndTimeCoordinate();
			}
		}
		return coord;
	}

	/**
	 * Unhighlighting clears every entity; highlighting marks the entity that refers to refID.
	 */
	@Override
	public void highlight(boolean highlight, String refID) {
		// Unhighlighting clears every entity whatever refID is; highlighting marks only the first
		// entity that matches.
		if (!highlight) {
			for (GestureHandShapeEntity entity : entities) {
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
		for (GestureHandShapeEntity entity : entities) {
			entity.unselect();
		}
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The base row is painted first, so the entities are drawn on top of it.
		super.paint(g2d, Y, font);
		for (GestureHandShapeEntity entity : entities) {
			if (entity.getFirstEvent() != null) {
				entity.paint(g2d, Y, font);
			}
		}
	}

	/**
	 * Offers to delete the entity under the point; nothing shows when there is none.
	 */
	public void showEntityPopup(Point point, JPanel panel) {
		EventsEntity entity = getEntityAt(point.x);
		if (entity == null) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		JMenuItem deleteItem = new JMenuItem("Delete Handshape Entity");
		// The listener receives the entity, this field and the panel; the deletion itself happens
		// there.
		deleteItem.addActionListener(new DeleteHandshapeEntityListener(entity, this, panel));
		popup.add(deleteItem);
		popup.show(panel, point.x, point.y);
	}
}
