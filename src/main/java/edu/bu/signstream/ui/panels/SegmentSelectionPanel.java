/*
 * Lists the temporal partitions of the segment panel's database in one combo box and the segment
 * tiers of the chosen partition in a second. Choosing another partition refills the tier box
 * through fillSegments. OK hands this panel to ConfirmSelectionListener, and Cancel disposes the
 * enclosing window. The getters below expose the current choice, the view and the window.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.view.UtteranceView;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chooses a segment tier, by temporal partition and then "participant:tier", to add to the
 * utterance view. OK adds it through ConfirmSelectionListener; a tier already shown is refused.
 */
public class SegmentSelectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The view whose segment panel supplies the database, and which is asked whether a chosen tier
	 * may be added.
	 */
	private final UtteranceView utteranceView;
	/**
	 * Window closed by Cancel, also handed out through getParentDialog.
	 */
	private final Window parentDialog;

	private final JComboBox<String> partitionComboBox = new JComboBox<String>();
	private final JComboBox<String> segmentComboBox = new JComboBox<String>();

	public SegmentSelectionPanel(UtteranceView utteranceView, Window parentDialog) {
		this.utteranceView = utteranceView;
		this.parentDialog = parentDialog;

		SS3Database database = utteranceView.getSignStreamSegmentPanel().getSS3Database();
		for (SS3TemporalPartition partition : database.getSS3GlossWindow().getTemporalPartitions()) {
			partitionComboBox.addItem(partition.getLabel());
		}
		partitionComboBox.addActionListener(e -> fillSegments());
		// Fills the tier box for the partition selected when the panel opens; with no partitions
		// both boxes stay empty.
		fillSegments();

		JPanel choicePanel = new JPanel(new GridLayout(2, 2, 5, 5));
		choicePanel.add(new JLabel("Temporal Partition:"));
		choicePanel.add(partitionComboBox);
		choicePanel.add(new JLabel("Segment Tier:"));
		choicePanel.add(segmentComboBox);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ConfirmSelectionListener(this));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(e -> parentDialog.dispose());
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		setLayout(new BorderLayout());
		add(choicePanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	private void fillSegments() {
		// Cleared first so no tier of the previously chosen partition remains; both early returns
		// below leave the box empty.
		segmentComboBox.removeAllItems();
		String partitionLabel = getSelectedPartitionString();
		if (partitionLabel == null) {
			return;
		}
		SS3Database database = utteranceView.getSignStreamSegmentPanel().getSS3Database();
		SS3TemporalPartition partition = database.getSS3GlossWindow().getTemporalPartitionByLabel(partitionLabel);
		if (partition == null) {
			return;
		}
		for (SS3GlossWindowSegment segment : partition.getTemporalPartitionSegments()) {
			// Example: participant label "P1" and tier label "Gloss" give "P1:Gloss", the string
			// getSelectedSegmentString hands back.
			segmentComboBox.addItem(segment.getParticipantLabel() + ":" + segment.getLabel());
		}
	}

	public String getSelectedPartitionString() {
		// Null when the database has no temporal partitions.
		return (String) partitionComboBox.getSelectedItem();
	}

	/**
	 * "participant:tier" of the chosen tier, or null when none is chosen or it is already shown.
	 */
	public String getSelectedSegmentString() {
		String partitionLabel = getSelectedPartitionString();
		String segmentLabel = (String) segmentComboBox.getSelectedItem();
		if (partitionLabel == null || segmentLabel == null) {
			return null;
		}
		// A refusal from the utterance view for this partition and tier string is reported as
		// null, exactly like an empty choice.
		if (!utteranceView.canSwitchThisSegment(null, partitionLabel, segmentLabel)) {
			return null;
		}
		return segmentLabel;
	}

	public UtteranceView getUtteranceView() {
		return utteranceView;
	}

	public Window getParentDialog() {
		return parentDialog;
	}
}
