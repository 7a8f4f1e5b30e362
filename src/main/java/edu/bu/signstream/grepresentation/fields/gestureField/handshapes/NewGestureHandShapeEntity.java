package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

import java.util.ArrayList;

/**
 * Handshapes chosen for a gesture hand that are not yet written to the handshape row.
 */
public class NewGestureHandShapeEntity {

	private ArrayList<GestureHandShapeEvent> events = new ArrayList<GestureHandShapeEvent>();

	public void addEvent(GestureHandShapeEvent event) {
		events.add(event);
	}

	public ArrayList<GestureHandShapeEvent> getEvents() {
		return events;
	}
}
