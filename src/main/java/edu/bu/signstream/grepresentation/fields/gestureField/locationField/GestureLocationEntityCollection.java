/*
 * Holds the location entities of one gesture location row and answers the row's lookups on them:
 * by ID, by the ID an entity refers to, by x position and by selection. Entities that have no
 * first event stay in the list, but they are skipped when hit-testing and painting.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.locationField;

import edu.bu.signstream.grepresentation.fields.Event;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The location entities of one gesture location row.
 */
public class GestureLocationEntityCollection {

	private ArrayList<GestureLocationEntity> entities;

	/**
	 * Keeps the given list itself rather than a copy, so a change made here shows in the caller's
	 * list and the other way round.
	 */
	public GestureLocationEntityCollection(ArrayList<GestureLocationEntity> entities) {
		this.entities = entities;
	}

	public void addEntity(GestureLocationEntity entity) {
		// An entity already in the list, by equals, is not added again, so no entity appears
		// twice.
		if (!entities.contains(entity)) {
			entities.add(entity);
		}
	}

	public void deleteEntity(GestureLocationEntity entity) {
		entities.remove(entity);
	}

	/**
	 * The live list of entities.
	 */
	public ArrayList<GestureLocationEntity> getEntities() {
		return entities;
	}

	public int size() {
		return entities.size();
	}

	public GestureLocationEntity getEntity(String entityID) {
		for (GestureLocationEntity entity : entities) {
			// Matching ignores case, and the first hit wins.
			if (entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}

	public GestureLocationEntity getEntityWithRefID(String refEntityID) {
		if (refEntityID == null) {
			return null;
		}
		for (GestureLocationEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The event nearest to x of the entity whose span holds x.
	 */
	public Event getEventAt(double x) {
		for (GestureLocationEntity entity : entities) {
			// Only the first non-empty entity whose span holds x is searched, even when a later
			// entity also holds x.
			if (entity.getFirstEvent() == null || !entity.contains(x)) {
				continue;
			}
			GestureLocationEvent nearest = null;
			for (GestureLocationEvent event : entity.getEvents()) {
				// The strict less-than keeps the earlier event on a tie: with events at 10 and 30
				// and x = 20, the event at 10 is returned.
				if (nearest == null || Math.abs(event.getStartTimeCoordinate() - x) < Math.abs(nearest.getStartTimeCoordinate() - x)) {
					nearest = event;
				}
			}
			return nearest;
		}
		return null;
	}

	public GestureLocationEntity getSelectedEntity() {
		for (GestureLocationEntity entity : entities) {
			if (entity.isSelected()) {
				return entity;
			}
		}
		return null;
	}

	public void paintEntities(Graphics2D g2d, double Y, Font font) {
		for (GestureLocationEntity entity : entities) {
			if (entity.getFirstEvent() != null) {
				entity.paint(g2d, Y, font);
			}
		}
	}

	public void unselect() {
		for (GestureLocationEntity entity : entities) {
			entity.unselect();
		}
	}
}
