package edu.bu.signstream.grepresentation.fields.lTranslationField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

/**
 * Mouse handling of a literal translation row: spans are dragged out and the translation typed.
 */
public class LiteralTranslationWrapper extends NonManualFreeTextFieldWrapper {

	public LiteralTranslationWrapper(LiteraltranslationField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}
}
