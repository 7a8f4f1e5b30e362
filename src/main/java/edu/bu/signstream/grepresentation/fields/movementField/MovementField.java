/*
 * A NonManualField subclass that adds no behaviour of its own: the constructor passes the track,
 * segment panel and parent presentation field unchanged to the superclass.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A hand movement row (DHSM, NHSM) with values from the coding scheme.
 */
public class MovementField extends NonManualField {

	private static final long serialVersionUID = 1L;

	public MovementField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}
}
