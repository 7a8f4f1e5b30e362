package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The text value of a gloss chain, and of the hand chains that follow a gloss. It carries the
 * classification set in the morphological/phonological dialog.
 */
public class GlossChainedEvent extends ChainedEvent {

	private GlossClassifications glossClassifications = new GlossClassifications();

	public GlossChainedEvent(SignStreamSegmentPanel segmentPanel) {
		super(segmentPanel);
	}

	public GlossChainedEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		super(item, segmentPanel);
	}

	public GlossClassifications getGlossClassifications() {
		return glossClassifications;
	}

	/**
	 * Copies ID, text, times, colour and classification; selection is not copied.
	 */
	public GlossChainedEvent cloneGlossChainedEvent() {
		GlossChainedEvent ret = new GlossChainedEvent(segmentPanel);
		copyTo(ret);
		ret.glossClassifications = glossClassifications.cloneGlossClassifications();
		return ret;
	}

	@Override
	public GlossChainedEvent cloneChainedEvent() {
		return cloneGlossChainedEvent();
	}
}
