package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

import edu.bu.signstream.grepresentation.fields.Event;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The sub-entities of a handshape entity. The events of all of them, in time order, are the
 * events of the entity; new events go to the first sub-entity.
 */
public class GestureHandShapeSubEntitiesManager {

	private ArrayList<GestureHandShapeSubEntity> subEntities = new ArrayList<GestureHandShapeSubEntity>();

	public void addSubEntity(GestureHandShapeSubEntity subEntity) {
		subEntities.add(subEntity);
	}

	/**
	 * The live list of sub-entities.
	 */
	public ArrayList<GestureHandShapeSubEntity> getSubEntities() {
		return subEntities;
	}

	/**
	 * The sub-entity that receives new events, or null when there is none.
	 */
	public GestureHandShapeSubEntity getSuperEntity() {
		return subEntities.isEmpty() ? null : subEntities.get(0);
	}

	/**
	 * The events of every sub-entity in a new list, ordered by start time.
	 */
	public ArrayList<GestureHandShapeEvent> getEvents() {
		ArrayList<GestureHandShapeEvent> events = new ArrayList<GestureHandShapeEvent>();
		for (GestureHandShapeSubEntity subEntity : subEntities) {
			events.addAll(subEntity.getGestureHandShapesManager().getEvents());
		}
		events.sort(Comparator.comparing(GestureHandShapeEvent::getStartTimeInfo,
				Comparator.nullsLast(Comparator.naturalOrder())));
		return events;
	}

	public Event getFirstEvent() {
		ArrayList<GestureHandShapeEvent> events = getEvents();
		return events.isEmpty() ? null : events.get(0);
	}

	public Event getLastEvent() {
		ArrayList<GestureHandShapeEvent> events = getEvents();
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	public Event getEventAt(double x) {
		return GestureHandShapeSubEntity.findEventAt(getEvents(), x);
	}

	public Event getEventAt(int x) {
		return getEventAt((double) x);
	}

	public Event getSelectedEvent() {
		for (GestureHandShapeEvent event : getEvents()) {
			if (event.isSelected()) {
				return event;
			}
		}
		return null;
	}

	/**
	 * When an event is selected, clears it so that the whole entity can be selected instead.
	 */
	public boolean selectEntityIfEventSelected() {
		if (getSelectedEvent() != null) {
			unselectEntity();
			return true;
		}
		return false;
	}

	/**
	 * Selects the first event in place of the whole entity.
	 */
	public boolean selectEventIfEntitySelected() {
		Event event = getFirstEvent();
		if (event != null) {
			event.select();
			return true;
		}
		return false;
	}

	public void unselectEntity() {
		for (GestureHandShapeEvent event : getEvents()) {
			event.unselect();
		}
	}

	public void reset() {
		for (GestureHandShapeEvent event : getEvents()) {
			event.unselect();
			event.unhighlight();
		}
	}

	/**
	 * Removes every event of every sub-entity, keeping the sub-entities.
	 */
	public void clear() {
		for (GestureHandShapeSubEntity subEntity : subEntities) {
			subEntity.getGestureHandShapesManager().deleteEntity();
		}
	}
}
