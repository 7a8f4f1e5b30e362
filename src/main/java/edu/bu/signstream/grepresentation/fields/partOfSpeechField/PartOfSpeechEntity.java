/*
 * Gives part-of-speech values their own type; it adds nothing to ChainedEventsEntity, and its
 * constructor hands the collection, panel and field on unchanged.
 */
package edu.bu.signstream.grepresentation.fields.partOfSpeechField;

import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * One part-of-speech value on a part-of-speech row.
 */
public class PartOfSpeechEntity extends ChainedEventsEntity {

	private static final long serialVersionUID = 1L;

	public PartOfSpeechEntity(ChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field field) {
		super(collection, segmentPanel, field);
	}
}
