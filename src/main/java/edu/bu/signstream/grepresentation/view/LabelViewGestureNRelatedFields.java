/*
 * Builds the label tree of a segment's gesture and gesture-related fields by handing the single
 * gesture group object to LabelViewFields as a one-element mutable list, along with the segment
 * and the wrappers collection.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The tree of the visible gesture and gesture-related fields of a segment.
 */
public class LabelViewGestureNRelatedFields extends LabelViewFields {

	private static final long serialVersionUID = 1L;

	public LabelViewGestureNRelatedFields(LabelObject gestureRelatedObj, Segment segment, UtteranceView view,
			GestureNRelatedView gestureFieldView, FieldWrappersCollection fwc) {
		super(new ArrayList<LabelObject>(Collections.singletonList(gestureRelatedObj)), segment, fwc);
	}
}
