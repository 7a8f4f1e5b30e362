/*
 * Declares the custom section row; it adds no behaviour of its own, and the constructor passes the
 * track, panel and parent straight to NonManualField, so every loading, editing and saving rule
 * comes from there.
 */
package edu.bu.signstream.grepresentation.fields.customField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * A custom row of labelled sections; sections may touch but not overlap.
 */
public class CustomSectionField extends NonManualField {

	/**
	 * A fixed serial version keeps serialized rows compatible while the class shape stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	public CustomSectionField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}
}
