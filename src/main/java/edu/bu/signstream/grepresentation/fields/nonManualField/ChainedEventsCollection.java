/*
 * Keeps up to six chain parts in fixed slots and builds every ordered view from them.
 * getCollection makes a new list of the non-null slots in slot order. The first/last,
 * previous/next, hit-test and selection methods all walk that list. No list is stored, so every
 * query rebuilds it, and a slot set through a setter shows up in the next query. Order comes from
 * the slots alone; event times are never compared.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.grepresentation.fields.Event;

import java.util.ArrayList;

/**
 * The parts of one chain: onset, initial hold, value (or text value), final hold and offset, in
 * that time order. Any part may be missing.
 */
public class ChainedEventsCollection {

	private ChainedEvent onsetEvent = null;
	private ChainedEvent initialHoldEvent = null;
	private ChainedEvent valueEvent = null;
	private ChainedEvent textValueEvent = null;
	private ChainedEvent finalHoldEvent = null;
	private ChainedEvent offsetEvent = null;

	public ChainedEvent getOnsetEvent() {
		return onsetEvent;
	}

	public void setOnsetEvent(ChainedEvent onsetEvent) {
		this.onsetEvent = onsetEvent;
	}

	public ChainedEvent getInitialHoldEvent() {
		return initialHoldEvent;
	}

	public void setInitialHoldEvent(ChainedEvent initialHoldEvent) {
		this.initialHoldEvent = initialHoldEvent;
	}

	public ChainedEvent getValueEvent() {
		return valueEvent;
	}

	public void setValueEvent(ChainedEvent valueEvent) {
		this.valueEvent = valueEvent;
	}

	public ChainedEvent getTextValueEvent() {
		return textValueEvent;
	}

	public void setTextValueEvent(ChainedEvent textValueEvent) {
		this.textValueEvent = textValueEvent;
	}

	public ChainedEvent getFinalHoldEvent() {
		return finalHoldEvent;
	}

	public void setFinalHoldEvent(ChainedEvent finalHoldEvent) {
		this.finalHoldEvent = finalHoldEvent;
	}

	public ChainedEvent getOffsetEvent() {
		return offsetEvent;
	}

	public void setOffsetEvent(ChainedEvent offsetEvent) {
		this.offsetEvent = offsetEvent;
	}

	/**
	 * The value when there is one, otherwise the text value.
	 */
	public ChainedEvent getValueOrTextValueEvent() {
		return (valueEvent != null) ? valueEvent : textValueEvent;
	}

	/**
	 * The present parts in time order.
	 */
	public ArrayList<ChainedEvent> getCollection() {
		ArrayList<ChainedEvent> list = new ArrayList<ChainedEvent>();
		// This array order decides what counts as first, last, previous and next. When both value
		// and text value are set, both are listed, value first.
		for (ChainedEvent event : new ChainedEvent[] {onsetEvent, initialHoldEvent, valueEvent, textValueEvent, finalHoldEvent, offsetEvent}) {
			if (event != null)
				list.add(event);
		}
		return list;
	}

	public boolean isEmpty() {
		return getCollection().isEmpty();
	}

	public ChainedEvent getFirstEvent() {
		ArrayList<ChainedEvent> list = getCollection();
		// An empty chain gives null here and in getLastEvent, so callers must check for null.
		return list.isEmpty() ? null : list.get(0);
	}

	public ChainedEvent getLastEvent() {
		ArrayList<ChainedEvent> list = getCollection();
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	public Event getPreviousEvent(Event event) {
		ArrayList<ChainedEvent> list = getCollection();
		// indexOf is -1 for an event that is not in this chain. Both that case and the first part
		// (index 0) give null.
		int index = list.indexOf(event);
		return (index > 0) ? list.get(index - 1) : null;
	}

	public Event getNextEvent(Event event) {
		ArrayList<ChainedEvent> list = getCollection();
		int index = list.indexOf(event);
		// The last part and any event not in the chain both give null.
		return (index >= 0 && index < list.size() - 1) ? list.get(index + 1) : null;
	}

	/**
	 * The part whose span holds x. Where two parts meet, the later one is returned.
	 */
	public ChainedEvent getEventAt(double x) {
		ChainedEvent found = null;
		for (ChainedEvent event : getCollection()) {
			// There is no break, so the last match in slot order wins. For example, if an onset
			// ends at x=40 and the value starts at 40, both contain 40 because the ends are
			// inclusive, so the value is returned.
			if (event.contains(x))
				found = event;
		}
		return found;
	}

	public ChainedEvent getSelectedEvent() {
		// If several parts are selected, only the first in slot order is returned.
		for (ChainedEvent event : getCollection()) {
			if (event.isSelected())
				return event;
		}
		return null;
	}

	public void unselectAll() {
		for (ChainedEvent event : getCollection()) {
			event.unselect();
			// Also clears highlights, so painting falls back to the normal colours.
			event.unhighlight();
		}
	}

	/**
	 * A copy holding clones of every part.
	 */
	public ChainedEventsCollection cloneChainedEventsCollection() {
		ChainedEventsCollection ret = new ChainedEventsCollection();
		// Each part gets its own new ChainedEvent, so changing the clone's selection or text
		// leaves this chain alone. The copies do share the same Time objects.
		ret.onsetEvent = (onsetEvent == null) ? null : onsetEvent.cloneChainedEvent();
		ret.initialHoldEvent = (initialHoldEvent == null) ? null : initialHoldEvent.cloneChainedEvent();
		ret.valueEvent = (valueEvent == null) ? null : valueEvent.cloneChainedEvent();
		ret.textValueEvent = (textValueEvent == null) ? null : textValueEvent.cloneChainedEvent();
		ret.finalHoldEvent = (finalHoldEvent == null) ? null : finalHoldEvent.cloneChainedEvent();
		ret.offsetEvent = (offsetEvent == null) ? null : offsetEvent.cloneChainedEvent();
		return ret;
	}
}
