package edu.bu.signstream.grepresentation.fields.apexField;

import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The apex of one gesture on a dominant or non-dominant apex row.
 */
public class ApexChainedApexEventsEntity extends ChainedApexEventsEntity {

	private static final long serialVersionUID = 1L;

	public ApexChainedApexEventsEntity(ChainedApexEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field field) {
		super(collection, segmentPanel, field);
	}

	/**
	 * The apex of the paired gesture on the other hand, or null when the gesture has no pair or
	 * the pair has no apex.
	 */
	public ApexChainedApexEventsEntity getDependentApexEntity() {
		GestureEventsEntity gesture = getRefGestureEntity();
		if (gesture == null || gesture.getDependentGestureEntity() == null) {
			return null;
		}
		ApexChainedApexEventsEntity apex = gesture.getDependentGestureEntity().getDependentApexEntity();
		return (apex == this) ? null : apex;
	}
}
