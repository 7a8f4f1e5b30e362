/*
 * Adds no behaviour: a JointsField is handled just as NonManualFieldWrapper handles its fields,
 * with the field, panel and time range passed straight to it.
 */
package edu.bu.signstream.grepresentation.fields.handShapes.joints;

import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

/**
 * Mouse handling of a handshape joints row.
 */
public class JointsFieldWrapper extends NonManualFieldWrapper {

	public JointsFieldWrapper(JointsField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}
}
