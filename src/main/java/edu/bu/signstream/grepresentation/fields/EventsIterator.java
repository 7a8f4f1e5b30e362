/*
 * Steps through a list of events by index. It keeps the list it was given rather than a copy, so
 * changes to that list during a walk are seen.
 */
package edu.bu.signstream.grepresentation.fields;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks the events of an entity in list order.
 */
public class EventsIterator implements Iterator<Event> {

	private final List<? extends Event> events;
	private int index = 0;

	public EventsIterator(List<? extends Event> events) {
		this.events = events;
	}

	@Override
	public boolean hasNext() {
		return index < events.size();
	}

	@Override
	public Event next() {
		if (!hasNext())
			throw new NoSuchElementException();
		return events.get(index++);
	}

	/**
	 * The number of events returned so far, which is also the index of the next one.
	 */
	public int getIndex() {
		return index;
	}

	public int size() {
		return events.size();
	}
}
