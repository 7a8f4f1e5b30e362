package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.util.ArrayList;

/**
 * A temporal partition row of the database view, with the wrappers of its segment tiers. A
 * double click opens the utterance in the default tier.
 */
public class PresentationFieldWrapper extends SegmentFieldWrapper {

	private final ArrayList<SegmentFieldWrapper> segmentsFieldWrappers = new ArrayList<SegmentFieldWrapper>();

	public PresentationFieldWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}

	public ArrayList<SegmentFieldWrapper> getSegmentsFieldWrappers() {
		return segmentsFieldWrappers;
	}

	public void addSegmentFieldWrapper(SegmentFieldWrapper wrapper) {
		segmentsFieldWrappers.add(wrapper);
	}

	/**
	 * The tier utterance within the partition utterance is opened in the default tier, or in the
	 * first tier when none is default.
	 */
	@Override
	protected void loadUtterance(PresentationEventsEntity utterance) {
		SegmentFieldWrapper tierWrapper = null;
		for (SegmentFieldWrapper wrapper : segmentsFieldWrappers) {
			if (wrapper.getPresentationField().getSS3GlossWindowSegment().isDefault()) {
				tierWrapper = wrapper;
				break;
			}
		}
		if (tierWrapper == null && !segmentsFieldWrappers.isEmpty())
			tierWrapper = segmentsFieldWrappers.get(0);
		if (tierWrapper == null)
			return;
		double middle = (utterance.getStartTimeCoordinate() + utterance.getEndTimeCoordinate()) / 2;
		PresentationEventsEntity tierUtterance = tierWrapper.getPresentationField().getEntityAt(middle);
		if (tierUtterance != null)
			tierWrapper.loadUtterance(tierUtterance);
	}
}
