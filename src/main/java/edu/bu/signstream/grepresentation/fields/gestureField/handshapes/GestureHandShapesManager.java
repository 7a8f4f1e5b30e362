package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

import java.util.ArrayList;

/**
 * The handshape events of one sub-entity, in the order they were added.
 */
public class GestureHandShapesManager {

	private ArrayList<GestureHandShapeEvent> events = new ArrayList<GestureHandShapeEvent>();

	public void addEvent(GestureHandShapeEvent event) {
		events.add(event);
	}

	public void removeEvent(GestureHandShapeEvent event) {
		events.remove(event);
	}

	/**
	 * The live list of events.
	 */
	public ArrayList<GestureHandShapeEvent> getEvents() {
		return events;
	}

	/**
	 * Removes every event.
	 */
	public void deleteEntity() {
		events.clear();
	}

	public GestureHandShapeEvent getSelectedEvent() {
		for (GestureHandShapeEvent event : events) {
			if (event.isSelected()) {
				return event;
			}
		}
		return null;
	}

	public void unselectAll() {
		for (GestureHandShapeEvent event : events) {
			event.unselect();
		}
	}
}
