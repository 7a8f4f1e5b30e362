/*
 * Shows one library entry as a row with a tick box and an Edit button, plus graph-file controls
 * when its pane holds participants rather than annotators. Editing goes through an
 * AnnotatorsDialog. When the edit is confirmed, the row's text is refreshed, the entry is put back
 * into the pane's library, and that library is saved to file with the writer method that matches
 * the pane's kind.
 */
package edu.bu.signstream.ui.panels.newDatabase;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.graph.Graph;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.AnnotatorsDialog;
import edu.bu.signstream.ui.panels.GraphFileDialog;

import java.awt.FlowLayout;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One participant (or annotator) of the library in the macro unit dialog: ticked when it takes
 * part in the macro unit, with buttons to edit it and, for a participant, to set its graph file.
 */
public class ParticipantView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SS3Participant participant;
	private final ParticipantsPaneScrolledView participantsPaneScrolledView;

	private final JCheckBox selectedCheckBox;
	/**
	 * Shows the graph name set through showGraph or setGraphFileLblText, and reads "None" until
	 * one is found. It is created for annotators too, but is only added to the row for
	 * participants.
	 */
	private final JLabel graphFileLbl = new JLabel("None");

	public ParticipantView(SS3Participant participant, boolean selected, ParticipantsPaneScrolledView participantsPaneScrolledView) {
		this.participant = participant;
		this.participantsPaneScrolledView = participantsPaneScrolledView;

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 1));
		setOpaque(false);

		selectedCheckBox = new JCheckBox(describe(participant), selected);
		selectedCheckBox.setOpaque(false);
		add(selectedCheckBox);

		JButton editButton = new JButton("Edit...");
		editButton.addActionListener(e -> edit());
		add(editButton);

		// Annotators get no graph controls. The flag belongs to the pane, so every row in one pane
		// has the same layout.
		if (isParticipant()) {
			add(new JLabel("  Graph file:"));
			add(graphFileLbl);
			JButton graphButton = new JButton("Graph File...");
			graphButton.addActionListener(e -> new GraphFileDialog(this).setVisible(true));
			add(graphButton);
		}
	}

	/**
	 * For example, label "P1" with full name "A B" gives "P1 (A B)", while a null or blank full
	 * name gives just "P1".
	 */
	private static String describe(SS3Participant participant) {
		String fullName = participant.getFullName();
		if (fullName == null || fullName.trim().isEmpty()) {
			return participant.getLabel();
		}
		return participant.getLabel() + " (" + fullName + ")";
	}

	/**
	 * Opens the participant in the AnnotatorsDialog; a confirmed edit is written to the local
	 * library file.
	 */
	private void edit() {
		AnnotatorsDialog dialog = new AnnotatorsDialog(participant, null, this);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
		// The result is read as soon as setVisible returns, so this relies on the dialog blocking
		// until it is closed. A null new selection counts as no confirmed edit and leaves the row,
		// the library and the file untouched.
		if (dialog.getAnnotatorsPanel().getNewSelectedParticipant() == null) {
			return;
		}
		// The edit may have changed the label or the full name, so the tick box text is rebuilt.
		selectedCheckBox.setText(describe(participant));
		participantsPaneScrolledView.getParticipantLibrary().addLocalParticipant(participant);
		try {
			UtilityFilesXMLWriter writer = new UtilityFilesXMLWriter();
			if (isParticipant()) {
				writer.saveParticipantsLibrary(participantsPaneScrolledView.getParticipantLibrary());
			} else {
				writer.saveAnnotatorsLibrary(participantsPaneScrolledView.getParticipantLibrary());
			}
		} catch (Exception ex) {
			// A failed save is only logged; the in-memory library and the row keep the edit.
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
		}
	}

	/**
	 * Shows the name of the participant's graph file, looked up among the macro unit's graphs.
	 */
	void showGraph(CreateUpdateMacroUnit macroUnitPanel) {
		// A missing graph id and an id the macro unit cannot resolve both show "None".
		String graphFileID = participant.getGraphFileID();
		Graph graph = graphFileID == null ? null : macroUnitPanel.getGraph(graphFileID);
		graphFileLbl.setText(graph == null ? "None" : graph.name());
	}

	public SS3Participant getParticipant() {
		return participant;
	}

	public boolean isSelected() {
		return selectedCheckBox.isSelected();
	}

	public void setSelected(boolean selected) {
		selectedCheckBox.setSelected(selected);
	}

	public void setGraphFileLblText(String text) {
		graphFileLbl.setText(text);
	}

	public boolean isParticipant() {
		return participantsPaneScrolledView.isParticipant();
	}

	public ParticipantsPaneScrolledView getParticipantsPaneScrolledView() {
		return participantsPaneScrolledView;
	}
}
