/*
 * Builds the label tree of a segment's gloss and gloss-related fields by handing the one gloss
 * group object to LabelViewFields as a one-element mutable list, along with the segment and the
 * wrappers collection.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The tree of the visible gloss and gloss-related fields of a segment.
 */
public class LabelViewGlossNRelatedFields extends LabelViewFields {

	private static final long serialVersionUID = 1L;

	public LabelViewGlossNRelatedFields(LabelObject glossRelatedObj, Segment segment, UtteranceView view,
			GlossNRelatedView glossFieldView, FieldWrappersCollection fwc) {
		super(new ArrayList<LabelObject>(Collections.singletonList(glossRelatedObj)), segment, fwc);
	}
}
