package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.util.ArrayList;

/**
 * The gestures of one gesture tier, linked to their previous and next gestures in start-time
 * order, together with the labels typed on the tier and not anchored yet.
 */
public class GestureEventsEntityCollection {

	private ArrayList<GestureEventsEntity> entities = new ArrayList<GestureEventsEntity>();

	private GestureEnteredText enteredText;

	public GestureEventsEntityCollection(GestureField field, SignStreamSegmentPanel segmentPanel) {
		enteredText = new GestureEnteredText(field, segmentPanel);
	}

	public GestureEnteredText getEnteredText() {
		return enteredText;
	}

	/**
	 * The live list; removing from it does not unlink neighbours.
	 */
	public ArrayList<GestureEventsEntity> getEntities() {
		return entities;
	}

	public int size() {
		return entities.size();
	}

	public GestureEventsEntity getEntity(String entityID) {
		for (GestureEventsEntity entity : entities) {
			if (entity.getID().equalsIgnoreCase(entityID)) {
				return entity;
			}
		}
		return null;
	}

	public GestureEventsEntity getEntityWithRefID(String refID) {
		if (refID == null) {
			return null;
		}
		for (GestureEventsEntity entity : entities) {
			if (refID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The entity that is selected as a whole or holds the selected event.
	 */
	public GestureEventsEntity getSelectedEntity() {
		for (GestureEventsEntity entity : entities) {
			if (entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Adds the entity and links it between the entities that start before and after it. An
	 * entity starting at the same time as another goes after it.
	 */
	public void addEntity(GestureEventsEntity entity) {
		double start = entity.getStartTimeInfo().doubleValue();
		GestureEventsEntity previous = null;
		GestureEventsEntity next = null;
		for (GestureEventsEntity ent : entities) {
			double entStart = ent.getStartTimeInfo().doubleValue();
			if (entStart <= start) {
				if (previous == null || entStart >= previous.getStartTimeInfo().doubleValue()) {
					previous = ent;
				}
			} else {
				if (next == null || entStart < next.getStartTimeInfo().doubleValue()) {
					next = ent;
				}
			}
		}
		link(previous, entity);
		link(entity, next);
		entities.add(entity);
	}

	/**
	 * Removes the entity and joins its neighbours to each other.
	 */
	public void deleteEntity(GestureEventsEntity entity) {
		GestureEventsEntity previous = entity.getPreviousEntity();
		GestureEventsEntity next = entity.getNextEntity();
		link(previous, next);
		link(null, entity);
		link(entity, null);
		entities.remove(entity);
	}

	/**
	 * Links both the gesture links and the chained-entity links that the painter and the phase
	 * checks read.
	 */
	private void link(GestureEventsEntity previous, GestureEventsEntity next) {
		if (previous != null) {
			previous.setNextEntity(next);
			((GestureChainedEventsEntity) previous).setNextEntity((GestureChainedEventsEntity) next);
		}
		if (next != null) {
			next.setPreviousEntity(previous);
			((GestureChainedEventsEntity) next).setPreviousEntity((GestureChainedEventsEntity) previous);
		}
	}

	public void unselect() {
		for (GestureEventsEntity entity : entities) {
			entity.unselect();
		}
		enteredText.unselectAll();
	}
}
