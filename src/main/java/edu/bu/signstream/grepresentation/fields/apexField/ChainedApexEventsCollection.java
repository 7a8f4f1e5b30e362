/*
 * Keeps the six phase slots of one apex chain, each holding at most one event or null.
 * getCollection turns the filled slots into a fresh ordered list on every call. Navigation, hit
 * testing and the entity's first and last events all work from that list, so the slot order
 * defines time order. Cloning copies slot by slot, so empty slots stay empty in the copy.
 */
package edu.bu.signstream.grepresentation.fields.apexField;

import edu.bu.signstream.grepresentation.fields.Event;

import java.util.ArrayList;

/**
 * The phase slots of one apex chain, in time order: onset, initial hold, value, text value, final
 * hold and offset. An apex normally fills the text value only.
 */
public class ChainedApexEventsCollection {

	/**
	 * Null means the phase is absent; because getCollection skips nulls, clearing a slot removes
	 * that phase from navigation and hit tests without any other bookkeeping.
	 */
	private ChainedApexEvent onsetEvent = null;
	private ChainedApexEvent initialHoldEvent = null;
	private ChainedApexEvent valueEvent = null;
	private ChainedApexEvent textValueEvent = null;
	private ChainedApexEvent finalHoldEvent = null;
	private ChainedApexEvent offsetEvent = null;

	public ChainedApexEvent getOnsetEvent() {
		return onsetEvent;
	}

	public void setOnsetEvent(ChainedApexEvent onsetEvent) {
		this.onsetEvent = onsetEvent;
	}

	public ChainedApexEvent getInitialHoldEvent() {
		return initialHoldEvent;
	}

	public void setInitialHoldEvent(ChainedApexEvent initialHoldEvent) {
		this.initialHoldEvent = initialHoldEvent;
	}

	public ChainedApexEvent getValueEvent() {
		return valueEvent;
	}

	public void setValueEvent(ChainedApexEvent valueEvent) {
		this.valueEvent = valueEvent;
	}

	public ChainedApexEvent getTextValueEvent() {
		return textValueEvent;
	}

	public void setTextValueEvent(ChainedApexEvent textValueEvent) {
		this.textValueEvent = textValueEvent;
	}

	public ChainedApexEvent getFinalHoldEvent() {
		return finalHoldEvent;
	}

	public void setFinalHoldEvent(ChainedApexEvent finalHoldEvent) {
		this.finalHoldEvent = finalHoldEvent;
	}

	public ChainedApexEvent getOffsetEvent() {
		return offsetEvent;
	}

	public void setOffsetEvent(ChainedApexEvent offsetEvent) {
		this.offsetEvent = offsetEvent;
	}

	/**
	 * The value event, or the text value event when there is no value.
	 */
	public ChainedApexEvent getValueOrTextValueEvent() {
		// When both slots are filled the value wins, so the text value is then ignored by callers
		// such as getText.
		return (valueEvent != null) ? valueEvent : textValueEvent;
	}

	/**
	 * The events present, in time order.
	 */
	public ArrayList<ChainedApexEvent> getCollection() {
		// A new list is built on each call, so callers may change it without touching the slots,
		// and it always reflects the current slots.
		ArrayList<ChainedApexEvent> list = new ArrayList<ChainedApexEvent>();
		// This array order is the time order used by previous, next, first and last; reordering it
		// changes which events count as neighbours.
		ChainedApexEvent[] slots = {onsetEvent, initialHoldEvent, valueEvent, textValueEvent, finalHoldEvent, offsetEvent};
		for (ChainedApexEvent event : slots) {
			if (event != null) {
				list.add(event);
			}
		}
		return list;
	}

	public Event getPreviousEvent(Event event) {
		ArrayList<ChainedApexEvent> list = getCollection();
		// indexOf gives -1 for an event not in the list or for null, since the list holds no
		// nulls; both fall through to null, as does the first event at index 0.
		int index = list.indexOf(event);
		return (index > 0) ? list.get(index - 1) : null;
	}

	public Event getNextEvent(Event event) {
		ArrayList<ChainedApexEvent> list = getCollection();
		int index = list.indexOf(event);
		// With three events the last has index 2 and size - 1 is 2, so it has no next; an empty
		// list gives size - 1 = -1 and nothing passes.
		return (index >= 0 && index < list.size() - 1) ? list.get(index + 1) : null;
	}

	/**
	 * The event whose span holds x; where two events touch, the later one.
	 */
	public Event getEventAt(double x) {
		// Every event is tested and the last match kept: if the value ends at 50 and the final
		// hold starts at 50, x = 50 returns the final hold.
		ChainedApexEvent found = null;
		for (ChainedApexEvent event : getCollection()) {
			if (event.contains(x)) {
				found = event;
			}
		}
		return found;
	}

	public ChainedApexEventsCollection cloneChainedApexEventsCollection() {
		ChainedApexEventsCollection ret = new ChainedApexEventsCollection();
		// cloneEvent keeps null slots null and clones the filled ones, so the copy holds its own
		// event objects.
		ret.onsetEvent = cloneEvent(onsetEvent);
		ret.initialHoldEvent = cloneEvent(initialHoldEvent);
		ret.valueEvent = cloneEvent(valueEvent);
		ret.textValueEvent = cloneEvent(textValueEvent);
		ret.finalHoldEvent = cloneEvent(finalHoldEvent);
		ret.offsetEvent = cloneEvent(offsetEvent);
		return ret;
	}

	private ChainedApexEvent cloneEvent(ChainedApexEvent event) {
		return (event == null) ? null : event.cloneChainedApexEvent();
	}
}
