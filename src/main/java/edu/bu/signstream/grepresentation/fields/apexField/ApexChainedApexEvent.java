/*
 * An apex chain event that carries the apex's text value. Cloning goes through the subclass so
 * that the copy stays an ApexChainedApexEvent.
 */
package edu.bu.signstream.grepresentation.fields.apexField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * The labelled value of an apex, by default "apex".
 */
public class ApexChainedApexEvent extends ChainedApexEvent {

	public static final String DEFAULT_TEXT = "apex";

	public ApexChainedApexEvent(SignStreamSegmentPanel segmentPanel) {
		super(segmentPanel);
	}

	public ApexChainedApexEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		super(item, segmentPanel);
	}

	@Override
	public ChainedApexEvent cloneChainedApexEvent() {
		// copyTo brings over ID, text, times and colour; selection and highlight start cleared.
		ApexChainedApexEvent ret = new ApexChainedApexEvent(segmentPanel);
		copyTo(ret);
		return ret;
	}
}
