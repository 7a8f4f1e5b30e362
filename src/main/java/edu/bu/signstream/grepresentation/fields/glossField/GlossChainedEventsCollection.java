package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;

/**
 * The parts of one gloss chain. The gloss itself is the text value, a GlossChainedEvent; onset,
 * holds and offset are the phases around it.
 */
public class GlossChainedEventsCollection extends ChainedEventsCollection {

	/**
	 * The gloss event, or null while there is none.
	 */
	public GlossChainedEvent getGlossChainedEvent() {
		return (GlossChainedEvent) getTextValueEvent();
	}
}
