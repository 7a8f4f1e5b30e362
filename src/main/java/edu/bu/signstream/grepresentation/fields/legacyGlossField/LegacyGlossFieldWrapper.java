package edu.bu.signstream.grepresentation.fields.legacyGlossField;

import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFreeTextFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

/**
 * Mouse handling of a legacy gloss row (LGGLS): glosses of older collections, kept as typed text
 * over their spans.
 */
public class LegacyGlossFieldWrapper extends NonManualFreeTextFieldWrapper {

	public LegacyGlossFieldWrapper(GlossField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}
}
