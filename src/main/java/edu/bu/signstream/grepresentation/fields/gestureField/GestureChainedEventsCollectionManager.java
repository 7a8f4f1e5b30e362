package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.util.ArrayList;

/**
 * Operations on one gesture chain: lookup, selection and adding or deleting phases. The events
 * stay contiguous: each event ends where the next one starts. Selection is kept on the events
 * themselves, so several managers over one collection agree on it.
 */
public class GestureChainedEventsCollectionManager {

	private GestureChainedEventsCollection collection;
	private SignStreamSegmentPanel segmentPanel;

	public GestureChainedEventsCollectionManager(GestureChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel) {
		this.collection = collection;
		this.segmentPanel = segmentPanel;
	}

	public GestureChainedEventsCollection getGestureChainedEventsCollection() {
		return collection;
	}

	/**
	 * The first event of the chain, or null when the chain is empty.
	 */
	public Event getFirstEvent() {
		ArrayList<GestureChainedEvent> events = collection.getCollection();
		if (events.isEmpty()) {
			return null;
		}
		return events.get(0);
	}

	/**
	 * The last event of the chain, or null when the chain is empty.
	 */
	public Event getLastEvent() {
		ArrayList<GestureChainedEvent> events = collection.getCollection();
		if (events.isEmpty()) {
			return null;
		}
		return events.get(events.size() - 1);
	}

	public Event getEventAt(double x) {
		return collection.getEventAt(x);
	}

	public Event getEventAt(int x) {
		return collection.getEventAt((double) x);
	}

	public Event getSelectedEvent() {
		for (GestureChainedEvent event : collection.getCollection()) {
			if (event.isSelected()) {
				return event;
			}
		}
		return null;
	}

	/**
	 * Selects the given event and no other event of the chain. A null event leaves the chain
	 * unselected.
	 */
	public void selectGestureChainedEvent(GestureChainedEvent event) {
		unselectEntity();
		if (event != null) {
			event.select();
		}
	}

	public void unselectEntity() {
		for (GestureChainedEvent event : collection.getCollection()) {
			event.unselect();
		}
	}

	public void resetAll() {
		for (GestureChainedEvent event : collection.getCollection()) {
			event.unselect();
			event.unhighlight();
		}
	}

	/**
	 * Moves the chain's start and end. The arguments are positions in frames (a pixel coordinate
	 * divided by the zoomer's pixels per frame). Refused when the end falls before the start or
	 * when the chain is empty.
	 */
	public boolean adjustEntity(double startTime, double endTime) {
		if (endTime < startTime) {
			return false;
		}
		Event first = getFirstEvent();
		Event last = getLastEvent();
		if (first == null || last == null) {
			return false;
		}
		double pixelsInTimeFrame = segmentPanel.getZoomer().getPixelsInTimeFrame();
		CoordinateTimeConverter convertor = segmentPanel.getZoomer().getCoordinateTimeConvertor();
		Time start = convertor.convertCoordinateToTimeInfo(startTime * pixelsInTimeFrame);
		Time end = convertor.convertCoordinateToTimeInfo(endTime * pixelsInTimeFrame);
		if (first != last && (start.greaterThan(first.getEndTimeInfo()) || end.lessThan(last.getStartTimeInfo()))) {
			return false;
		}
		first.setStartTimeInfo(start);
		last.setEndTimeInfo(end);
		return true;
	}

	/**
	 * Empties the chain. Always true.
	 */
	public boolean deleteEntity() {
		collection.setPreparationEvent(null);
		collection.setPrestrokeHoldEvent(null);
		collection.setValueEvent(null);
		collection.setTextValueEvent(null);
		collection.setPoststrokeHoldEvent(null);
		collection.setRetractionEvent(null);
		collection.setRelaxedEvent(null);
		return true;
	}

	/**
	 * The preparation takes the frame before the first event.
	 */
	public void addPreparationEvent() {
		Event first = getFirstEvent();
		if (first == null || collection.getPreparationEvent() != null) {
			return;
		}
		Time end = first.getStartTimeInfo();
		Time start = precedingFrame(end);
		collection.setPreparationEvent(createPhase(GestureChainedEvent.PREPARATION_ID, start, end));
	}

	/**
	 * The pre-stroke hold takes the last frame of the preparation, or the frame before the first
	 * event when there is no preparation.
	 */
	public void addPrestrokeHoldEvent() {
		Event first = getFirstEvent();
		if (first == null || collection.getPrestrokeHoldEvent() != null) {
			return;
		}
		GestureChainedEvent preparation = collection.getPreparationEvent();
		GestureChainedEvent hold;
		if (preparation != null) {
			Time end = preparation.getEndTimeInfo();
			Time start = precedingFrame(end);
			preparation.setEndTimeInfo(start);
			hold = createPhase(GestureChainedEvent.PRESTROKE_HOLD_ID, start, end);
		} else {
			Time end = first.getStartTimeInfo();
			hold = createPhase(GestureChainedEvent.PRESTROKE_HOLD_ID, precedingFrame(end), end);
		}
		collection.setPrestrokeHoldEvent(hold);
	}

	/**
	 * The post-stroke hold follows the value. With a retraction or relaxed event after the value
	 * it is carved from the start of that event (or, when that event is one frame long, from the
	 * end of the value); otherwise it takes the frame after the last event.
	 */
	public void addPoststrokeHoldEvent() {
		if (collection.getValueOrTextValueEvent() == null || collection.getPoststrokeHoldEvent() != null) {
			return;
		}
		GestureChainedEvent following = collection.getRetractionEvent();
		if (following == null) {
			following = collection.getRelaxedEvent();
		}
		collection.setPoststrokeHoldEvent(createPhaseBefore(GestureChainedEvent.POSTSTROKE_HOLD_ID, following));
	}

	/**
	 * The retraction follows the value and any post-stroke hold. With a relaxed event it is
	 * carved from the start of it; otherwise it takes the frame after the last event.
	 */
	public void addRetractionEvent() {
		if (getFirstEvent() == null || collection.getRetractionEvent() != null) {
			return;
		}
		collection.setRetractionEvent(createPhaseBefore(GestureChainedEvent.RETRACTION_ID, collection.getRelaxedEvent()));
	}

	/**
	 * The relaxed event takes the frame after the last event.
	 */
	public void addRelaxedEvent() {
		Event last = getLastEvent();
		if (last == null || collection.getRelaxedEvent() != null) {
			return;
		}
		Time start = last.getEndTimeInfo();
		collection.setRelaxedEvent(createPhase(GestureChainedEvent.RELAXED_ID, start, followingFrame(start)));
	}

	public void deletePreparationEventNoWarning() {
		deletePhase(collection.getPreparationEvent(), true);
		collection.setPreparationEvent(null);
	}

	public void deletePrestrokeHoldEventNoWarning() {
		deletePhase(collection.getPrestrokeHoldEvent(), true);
		collection.setPrestrokeHoldEvent(null);
	}

	public void deletePoststrokeHoldEventNoWarning() {
		deletePhase(collection.getPoststrokeHoldEvent(), false);
		collection.setPoststrokeHoldEvent(null);
	}

	public void deleteRetractionEventNoWarning() {
		deletePhase(collection.getRetractionEvent(), false);
		collection.setRetractionEvent(null);
	}

	public void deleteRelaxedEventNoWarning() {
		deletePhase(collection.getRelaxedEvent(), false);
		collection.setRelaxedEvent(null);
	}

	/**
	 * Closes the gap a deleted phase leaves between its neighbours: a phase before the value
	 * gives its frames to the event before it, a phase after the value to the event after it. A
	 * phase at either end of the chain simply goes.
	 */
	private void deletePhase(GestureChainedEvent event, boolean beforeValue) {
		if (event == null) {
			return;
		}
		Event previous = collection.getPreviousEvent(event);
		Event next = collection.getNextEvent(event);
		if (previous != null && next != null) {
			if (beforeValue) {
				previous.setEndTimeInfo(next.getStartTimeInfo());
			} else {
				next.setStartTimeInfo(previous.getEndTimeInfo());
			}
		}
	}

	/**
	 * A phase placed just before the given event: carved from its first frame when it spans more
	 * than one, else from the last frame of the event before it. Without a following event the
	 * phase takes the frame after the last event.
	 */
	private GestureChainedEvent createPhaseBefore(String id, GestureChainedEvent following) {
		if (following == null) {
			Time start = getLastEvent().getEndTimeInfo();
			return createPhase(id, start, followingFrame(start));
		}
		Time followingStart = following.getStartTimeInfo();
		Time nextFrame = followingFrame(followingStart);
		if (nextFrame.lessThan(following.getEndTimeInfo())) {
			following.setStartTimeInfo(nextFrame);
			return createPhase(id, followingStart, nextFrame);
		}
		Event previous = collection.getPreviousEvent(following);
		Time end = followingStart;
		Time start = precedingFrame(end);
		if (previous != null) {
			previous.setEndTimeInfo(start);
		}
		return createPhase(id, start, end);
	}

	private GestureChainedEvent createPhase(String id, Time start, Time end) {
		GestureChainedEvent event = new GestureChainedEvent(segmentPanel);
		event.setID(id);
		event.setText("");
		event.setStartTimeInfo(start);
		event.setEndTimeInfo(end);
		return event;
	}

	private Time precedingFrame(Time time) {
		return segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(time);
	}

	private Time followingFrame(Time time) {
		return segmentPanel.getMultipleMovieController().getFollowingFrameTimeInfo(time);
	}
}
