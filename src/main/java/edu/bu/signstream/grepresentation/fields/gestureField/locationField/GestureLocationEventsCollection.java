package edu.bu.signstream.grepresentation.fields.gestureField.locationField;

import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;

import java.util.ArrayList;

/**
 * The location events of one gesture location entity, one per location type, in order. Each
 * event is a point in time; together they run from the gesture's start to its end.
 */
public class GestureLocationEventsCollection {

	private ArrayList<GestureLocationEvent> events = new ArrayList<GestureLocationEvent>();

	public void addEvent(GestureLocationEvent event) {
		events.add(event);
	}

	public GestureLocationEvent getEvent(int index) {
		return events.get(index);
	}

	/**
	 * The live list of events.
	 */
	public ArrayList<GestureLocationEvent> getEvents() {
		return events;
	}

	public int size() {
		return events.size();
	}

	public GestureLocationEvent getFirstEvent() {
		return events.isEmpty() ? null : events.get(0);
	}

	public GestureLocationEvent getLastEvent() {
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	/**
	 * Removes every event. Always true.
	 */
	public boolean deleteAll() {
		events.clear();
		return true;
	}

	/**
	 * Places the first event at start, the last at end and the others evenly between them.
	 * Refused when end precedes start or there are no events.
	 */
	public boolean adjustEntity(Time start, Time end) {
		if (events.isEmpty() || end.lessThan(start)) {
			return false;
		}
		int size = events.size();
		Duration step = (size > 1) ? end.distance(start).divide(size - 1) : null;
		for (int i = 0; i < size; i++) {
			Time time;
			if (i == 0) {
				time = start;
			} else if (i == size - 1) {
				time = end;
			} else {
				time = start.add(step.multiply(i));
			}
			events.get(i).setStartTimeInfo(time);
		}
		return true;
	}

	public void resetAll() {
		for (GestureLocationEvent event : events) {
			event.unselect();
			event.unhighlight();
		}
	}
}
