package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

import java.util.ArrayList;

/**
 * Orientations chosen for a gesture hand that are not yet written to the orientation row.
 */
public class NewGestureOrientationEntity {

	private ArrayList<GestureOrientationEvent> events = new ArrayList<GestureOrientationEvent>();

	public void addEvent(GestureOrientationEvent event) {
		events.add(event);
	}

	public ArrayList<GestureOrientationEvent> getEvents() {
		return events;
	}
}
