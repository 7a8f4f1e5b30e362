package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

/**
 * Mouse handling of a free text row: intervals are dragged out and their text typed.
 */
public class FreeTextFieldWrapper extends NonManualFreeTextFieldWrapper {

	public FreeTextFieldWrapper(FreeTextField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}
}
