package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.time.Bound;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.util.ArrayList;

/**
 * The glosses of one gloss field, kept in start order and linked to their neighbours, and the
 * typed texts not yet anchored in time.
 */
public class GlossChainedEventsEntityCollection {

	private ArrayList<GlossChainedEventsEntity> entities = new ArrayList<GlossChainedEventsEntity>();

	private EnteredText enteredText;

	public GlossChainedEventsEntityCollection(GlossField field) {
		this.enteredText = new EnteredText(field);
	}

	public EnteredText getEnteredText() {
		return enteredText;
	}

	/**
	 * The live list: removing from it removes the gloss from the field.
	 */
	public ArrayList<GlossChainedEventsEntity> getEntities() {
		return entities;
	}

	/**
	 * Null when no gloss has the ID.
	 */
	public GlossChainedEventsEntity getEntity(String entityID) {
		if (entityID == null) {
			return null;
		}
		for (GlossChainedEventsEntity entity : entities) {
			if (entityID.equalsIgnoreCase(entity.getID())) {
				return entity;
			}
		}
		return null;
	}

	public GlossChainedEventsEntity getEntityWithRefID(String refEntityID) {
		if (refEntityID == null) {
			return null;
		}
		for (GlossChainedEventsEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * Inserts the gloss in start order and links it to its neighbours.
	 */
	public void addEntity(GlossChainedEventsEntity entity) {
		Time start = entity.getStartTimeInfo();
		int index = entities.size();
		if (start != null) {
			for (int i = 0; i < entities.size(); i++) {
				Time other = entities.get(i).getStartTimeInfo();
				if (other != null && other.greaterThan(start)) {
					index = i;
					break;
				}
			}
		}
		entities.add(index, entity);
		relink();
	}

	public void deleteEntity(GlossChainedEventsEntity entity) {
		entities.remove(entity);
		entity.setPreviousEntity(null);
		entity.setNextEntity(null);
		relink();
	}

	/**
	 * Sets the previous and next links from the list order.
	 */
	public void relink() {
		for (int i = 0; i < entities.size(); i++) {
			GlossChainedEventsEntity entity = entities.get(i);
			entity.setPreviousEntity(i > 0 ? entities.get(i - 1) : null);
			entity.setNextEntity(i < entities.size() - 1 ? entities.get(i + 1) : null);
		}
	}

	/**
	 * The gloss that is selected, or has a selected event; null when there is none.
	 */
	public GlossChainedEventsEntity getSelectedEntity() {
		for (GlossChainedEventsEntity entity : entities) {
			if (entity.getSelectedEvent() != null) {
				return entity;
			}
		}
		return null;
	}

	public Event getSelectedEvent() {
		GlossChainedEventsEntity entity = getSelectedEntity();
		return (entity == null) ? null : entity.getSelectedEvent();
	}

	/**
	 * The first gloss whose span holds the coordinate, both ends included.
	 */
	public GlossChainedEventsEntity getEntityAt(double x) {
		for (GlossChainedEventsEntity entity : entities) {
			if (entity.contains(x)) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The glosses overlapping the interval; with EXCLUSIVE bounds glosses that only touch it are
	 * left out.
	 */
	public ArrayList<GlossChainedEventsEntity> getEntitiesInInterval(Interval interval, Bound bound) {
		ArrayList<GlossChainedEventsEntity> list = new ArrayList<GlossChainedEventsEntity>();
		for (GlossChainedEventsEntity entity : entities) {
			Time start = entity.getStartTimeInfo();
			Time end = entity.getEndTimeInfo();
			if (start == null || end == null) {
				continue;
			}
			if (start.less(interval.t1, bound) && interval.t0.less(end, bound)) {
				list.add(entity);
			}
		}
		return list;
	}

	/**
	 * The last gloss ending at or before the time.
	 */
	public GlossChainedEventsEntity getPreviousEntity(Time time) {
		GlossChainedEventsEntity previous = null;
		for (GlossChainedEventsEntity entity : entities) {
			Time end = entity.getEndTimeInfo();
			if (end != null && end.lessThanOrEq(time)) {
				previous = entity;
			}
		}
		return previous;
	}

	/**
	 * The first gloss starting at or after the time.
	 */
	public GlossChainedEventsEntity getNextEntity(Time time) {
		for (GlossChainedEventsEntity entity : entities) {
			Time start = entity.getStartTimeInfo();
			if (start != null && start.greaterThanOrEq(time)) {
				return entity;
			}
		}
		return null;
	}

	public void unselect() {
		for (GlossChainedEventsEntity entity : entities) {
			entity.unselect();
		}
		enteredText.unselect();
	}
}
