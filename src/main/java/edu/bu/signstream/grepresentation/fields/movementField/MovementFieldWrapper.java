/*
 * A NonManualFieldWrapper that adds no mouse handling of its own. Its constructor only accepts a
 * MovementField and passes it, the segment panel and the time range unchanged to the superclass.
 */
package edu.bu.signstream.grepresentation.fields.movementField;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

/**
 * Mouse handling of a hand movement row.
 */
public class MovementFieldWrapper extends NonManualFieldWrapper {

	public MovementFieldWrapper(MovementField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}
}
