/*
 * Confirms a segment-tier choice. It checks that a tier is selected, strips the participant prefix
 * from the tier label, adds an utterance pane for the chosen partition and tier, and then disposes
 * of the parent dialog.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ConfirmSelectionListener implements ActionListener {
	
	SegmentSelectionPanel segmentSelectionPanel = null;
	
	public ConfirmSelectionListener(SegmentSelectionPanel segmentSelectionPanel) {
		this.segmentSelectionPanel = segmentSelectionPanel;
	}
	
   	@Override
   	public void actionPerformed(ActionEvent e) {
   		// A null selection shows a warning and returns early, so the dialog stays open for another
   		// try.
   		if (segmentSelectionPanel.getSelectedSegmentString() == null) {
			JOptionPane.showMessageDialog(segmentSelectionPanel, "Please select a valid segment tier that is not already displayed.","Entry Error", JOptionPane.WARNING_MESSAGE);
   			return;
   		}
		String temporalPartitionLabel = segmentSelectionPanel.getSelectedPartitionString();
		String segmentTierWithParticipantLabel = segmentSelectionPanel.getSelectedSegmentString();
		// Keeps the text after the first colon, so "P1:Gloss" becomes "Gloss". With no colon,
		// indexOf gives -1, +1 gives 0, and the whole string is kept.
		String segmentTierLabel = segmentTierWithParticipantLabel.substring(segmentTierWithParticipantLabel.indexOf(':')+1);
		SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		// Now add the utterance to the UtteranceView
		segmentSelectionPanel.getUtteranceView().addUtterancePane(null,temporalPartitionLabel,segmentTierLabel,null);
		segmentSelectionPanel.getParentDialog().dispose();
   	}
}
