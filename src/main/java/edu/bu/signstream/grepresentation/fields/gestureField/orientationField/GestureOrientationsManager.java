package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

import java.util.ArrayList;

/**
 * The orientation events of one sub-entity, in the order they were added.
 */
public class GestureOrientationsManager {

	private ArrayList<GestureOrientationEvent> events = new ArrayList<GestureOrientationEvent>();

	public void addEvent(GestureOrientationEvent event) {
		events.add(event);
	}

	public void removeEvent(GestureOrientationEvent event) {
		events.remove(event);
	}

	/**
	 * The live list of events.
	 */
	public ArrayList<GestureOrientationEvent> getEvents() {
		return events;
	}

	/**
	 * Removes every event.
	 */
	public void deleteEntity() {
		events.clear();
	}

	public GestureOrientationEvent getSelectedEvent() {
		for (GestureOrientationEvent event : events) {
			if (event.isSelected()) {
				return event;
			}
		}
		return null;
	}

	public void unselectAll() {
		for (GestureOrientationEvent event : events) {
			event.unselect();
		}
	}
}
