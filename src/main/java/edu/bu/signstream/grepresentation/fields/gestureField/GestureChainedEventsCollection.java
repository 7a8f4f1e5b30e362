package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.grepresentation.fields.Event;

import java.util.ArrayList;

/**
 * The phase slots of one gesture chain, in time order: preparation, pre-stroke hold, value, text
 * value, post-stroke hold, retraction and relaxed. Any slot may be empty; gestures normally fill
 * the text value only.
 */
public class GestureChainedEventsCollection {

	private GestureChainedEvent preparationEvent = null;
	private GestureChainedEvent prestrokeHoldEvent = null;
	private GestureChainedEvent valueEvent = null;
	private GestureChainedEvent textValueEvent = null;
	private GestureChainedEvent poststrokeHoldEvent = null;
	private GestureChainedEvent retractionEvent = null;
	private GestureChainedEvent relaxedEvent = null;

	public GestureChainedEvent getPreparationEvent() {
		return preparationEvent;
	}

	public void setPreparationEvent(GestureChainedEvent preparationEvent) {
		this.preparationEvent = preparationEvent;
	}

	public GestureChainedEvent getPrestrokeHoldEvent() {
		return prestrokeHoldEvent;
	}

	public void setPrestrokeHoldEvent(GestureChainedEvent prestrokeHoldEvent) {
		this.prestrokeHoldEvent = prestrokeHoldEvent;
	}

	public GestureChainedEvent getValueEvent() {
		return valueEvent;
	}

	public void setValueEvent(GestureChainedEvent valueEvent) {
		this.valueEvent = valueEvent;
	}

	public GestureChainedEvent getTextValueEvent() {
		return textValueEvent;
	}

	public void setTextValueEvent(GestureChainedEvent textValueEvent) {
		this.textValueEvent = textValueEvent;
	}

	public GestureChainedEvent getPoststrokeHoldEvent() {
		return poststrokeHoldEvent;
	}

	public void setPoststrokeHoldEvent(GestureChainedEvent poststrokeHoldEvent) {
		this.poststrokeHoldEvent = poststrokeHoldEvent;
	}

	public GestureChainedEvent getRetractionEvent() {
		return retractionEvent;
	}

	public void setRetractionEvent(GestureChainedEvent retractionEvent) {
		this.retractionEvent = retractionEvent;
	}

	public GestureChainedEvent getRelaxedEvent() {
		return relaxedEvent;
	}

	public void setRelaxedEvent(GestureChainedEvent relaxedEvent) {
		this.relaxedEvent = relaxedEvent;
	}

	/**
	 * The value event, or the text value event when there is no value.
	 */
	public GestureChainedEvent getValueOrTextValueEvent() {
		if (valueEvent != null) {
			return valueEvent;
		}
		return textValueEvent;
	}

	/**
	 * The events present, in phase order.
	 */
	public ArrayList<GestureChainedEvent> getCollection() {
		ArrayList<GestureChainedEvent> list = new ArrayList<GestureChainedEvent>();
		GestureChainedEvent[] slots = {preparationEvent, prestrokeHoldEvent, valueEvent, textValueEvent,
				poststrokeHoldEvent, retractionEvent, relaxedEvent};
		for (GestureChainedEvent event : slots) {
			if (event != null) {
				list.add(event);
			}
		}
		return list;
	}

	public boolean isEmpty() {
		return getCollection().isEmpty();
	}

	/**
	 * The event before the given one in phase order; null for the first event, for an event not
	 * in this collection, and for null.
	 */
	public Event getPreviousEvent(Event event) {
		if (event == null) {
			return null;
		}
		ArrayList<GestureChainedEvent> list = getCollection();
		int index = list.indexOf(event);
		if (index > 0) {
			return list.get(index - 1);
		}
		return null;
	}

	/**
	 * The event after the given one in phase order; null for the last event, for an event not in
	 * this collection, and for null.
	 */
	public Event getNextEvent(Event event) {
		if (event == null) {
			return null;
		}
		ArrayList<GestureChainedEvent> list = getCollection();
		int index = list.indexOf(event);
		if (index >= 0 && index < list.size() - 1) {
			return list.get(index + 1);
		}
		return null;
	}

	/**
	 * The event whose span holds the coordinate x. Where two events touch, the later one wins,
	 * so a boundary belongs to the event that starts there.
	 */
	public Event getEventAt(double x) {
		GestureChainedEvent found = null;
		for (GestureChainedEvent event : getCollection()) {
			if (event.contains(x)) {
				found = event;
			}
		}
		return found;
	}

	/**
	 * A deep copy: every event is cloned into the same slot.
	 */
	public GestureChainedEventsCollection cloneGestureChainedEventsCollection() {
		GestureChainedEventsCollection ret = new GestureChainedEventsCollection();
		ret.preparationEvent = cloneEvent(preparationEvent);
		ret.prestrokeHoldEvent = cloneEvent(prestrokeHoldEvent);
		ret.valueEvent = cloneEvent(valueEvent);
		ret.textValueEvent = cloneEvent(textValueEvent);
		ret.poststrokeHoldEvent = cloneEvent(poststrokeHoldEvent);
		ret.retractionEvent = cloneEvent(retractionEvent);
		ret.relaxedEvent = cloneEvent(relaxedEvent);
		return ret;
	}

	private GestureChainedEvent cloneEvent(GestureChainedEvent event) {
		return (event == null) ? null : event.cloneGestureChainedEvent();
	}
}
