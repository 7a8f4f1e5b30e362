package edu.bu.signstream.grepresentation.fields.lTranslationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A literal translation row (DTXT, NTXT): translations typed over the span of the signs.
 */
public class LiteraltranslationField extends NonManualField {

	private static final long serialVersionUID = 1L;

	public LiteraltranslationField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}
}
