/*
 * Declares the free text row as a NonManualField with no overrides. The constructor passes the
 * track, panel and parent straight up, so its data handling is the non-manual row's.
 */
package edu.bu.signstream.grepresentation.fields.freeTextField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A free text row (FRT, GFRT): intervals carrying typed text.
 */
public class FreeTextField extends NonManualField {

	/**
	 * A fixed serial version keeps serialized rows compatible while the class is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public FreeTextField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}
}
