package edu.bu.signstream.grepresentation.fields.customField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

/**
 * Mouse handling of a custom point row: a click on empty space sets a point, whose label is typed.
 */
public class CustomPointFieldWrapper extends NonManualFreeTextFieldWrapper {

	public CustomPointFieldWrapper(CustomPointField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}
}
