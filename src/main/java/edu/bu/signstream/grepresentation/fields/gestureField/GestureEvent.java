/*
 * Extends the chained gesture event with a GestureClassifications object. The object is created on
 * demand and copied into a separate instance whenever the event is cloned.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The text value of a gesture: the typed label together with its classification.
 */
public class GestureEvent extends GestureChainedEvent {

	private GestureClassifications gestureClassifications = new GestureClassifications();

	public GestureEvent(SignStreamSegmentPanel segmentPanel) {
		super(segmentPanel);
	}

	public GestureEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		super(item, segmentPanel);
	}

	public GestureClassifications getGestureClassifications() {
		// Replaces a null stored through the setter, so callers of the getter never receive null.
		if (gestureClassifications == null) {
			gestureClassifications = new GestureClassifications();
		}
		return gestureClassifications;
	}

	public void setGestureClassifications(GestureClassifications gestureClassifications) {
		this.gestureClassifications = gestureClassifications;
	}

	public GestureEvent cloneGestureEvent() {
		// The inherited state comes from copyTo. The classifications are then cloned through the
		// null-tolerant getter, so the copy gets its own instance rather than sharing this one.
		GestureEvent ret = new GestureEvent(segmentPanel);
		copyTo(ret);
		ret.setGestureClassifications(getGestureClassifications().cloneGestureClassifications());
		return ret;
	}

	@Override
	public GestureChainedEvent cloneGestureChainedEvent() {
		// Cloning through a GestureChainedEvent reference therefore still yields a GestureEvent
		// that carries its classifications.
		return cloneGestureEvent();
	}
}
