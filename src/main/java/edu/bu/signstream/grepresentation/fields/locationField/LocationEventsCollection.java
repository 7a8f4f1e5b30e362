package edu.bu.signstream.grepresentation.fields.locationField;

import java.util.ArrayList;

/**
 * The location events of one location entity, one per location type, in time order.
 */
public class LocationEventsCollection {

	private ArrayList<LocationEvent> events = new ArrayList<LocationEvent>();

	public void addEvent(LocationEvent event) {
		events.add(event);
	}

	/**
	 * Returns the live list.
	 */
	public ArrayList<LocationEvent> getEvents() {
		return events;
	}

	public LocationEvent getEvent(int index) {
		return events.get(index);
	}

	public int size() {
		return events.size();
	}

	/**
	 * Null when there are no events.
	 */
	public LocationEvent getFirstEvent() {
		if (events.isEmpty()) {
			return null;
		}
		return events.get(0);
	}

	public LocationEvent getLastEvent() {
		if (events.isEmpty()) {
			return null;
		}
		return events.get(events.size() - 1);
	}

	public void deleteAll() {
		events.clear();
	}
}
