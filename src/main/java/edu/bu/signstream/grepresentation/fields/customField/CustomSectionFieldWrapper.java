package edu.bu.signstream.grepresentation.fields.customField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

/**
 * Mouse handling of a custom section row: sections are dragged out and their labels typed.
 */
public class CustomSectionFieldWrapper extends NonManualFreeTextFieldWrapper {

	public CustomSectionFieldWrapper(CustomSectionField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}
}
