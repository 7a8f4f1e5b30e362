package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

import edu.bu.signstream.grepresentation.fields.Event;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * The sub-entities of a orientation entity. The events of all of them, in time order, are the
 * events of the entity; new events go to the first sub-entity.
 */
public class GestureOrientationSubEntitiesManager {

	private ArrayList<GestureOrientationSubEntity> subEntities = new ArrayList<GestureOrientationSubEntity>();

	public void addSubEntity(GestureOrientationSubEntity subEntity) {
		subEntities.add(subEntity);
	}

	/**
	 * The live list of sub-entities.
	 */
	public ArrayList<GestureOrientationSubEntity> getSubEntities() {
		return subEntities;
	}

	/**
	 * The sub-entity that receives new events, or null when there is none.
	 */
	public GestureOrientationSubEntity getSuperEntity() {
		return subEntities.isEmpty() ? null : subEntities.get(0);
	}

	/**
	 * The events of every sub-entity in a new list, ordered by start time.
	 */
	public ArrayList<GestureOrientationEvent> getEvents() {
		ArrayList<GestureOrientationEvent> events = new ArrayList<GestureOrientationEvent>();
		for (GestureOrientationSubEntity subEntity : subEntities) {
			events.addAll(subEntity.getGestureOrientationsManager().getEvents());
		}
		events.sort(Comparator.comparing(GestureOrientationEvent::getStartTimeInfo,
				Comparator.nullsLast(Comparator.naturalOrder())));
		return events;
	}

	public Event getFirstEvent() {
		ArrayList<GestureOrientationEvent> events = getEvents();
		return events.isEmpty() ? null : events.get(0);
	}

	public Event getLastEvent() {
		ArrayList<GestureOrientationEvent> events = getEvents();
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	public Event getEventAt(double x) {
		return GestureOrientationSubEntity.findEventAt(getEvents(), x);
	}

	public Event getEventAt(int x) {
		return getEventAt((double) x);
	}

	public Event getSelectedEvent() {
		for (GestureOrientationEvent event : getEvents()) {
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
		for (GestureOrientationEvent event : getEvents()) {
			event.unselect();
		}
	}

	public void reset() {
		for (GestureOrientationEvent event : getEvents()) {
			event.unselect();
			event.unhighlight();
		}
	}

	/**
	 * Removes every event of every sub-entity, keeping the sub-entities.
	 */
	public void clear() {
		for (GestureOrientationSubEntity subEntity : subEntities) {
			subEntity.getGestureOrientationsManager().deleteEntity();
		}
	}
}
