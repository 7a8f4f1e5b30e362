package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Lets the user pick one of the macro unit's participants (or annotators) from a combo box, or
 * add a new one through the AnnotatorsDialog. OK keeps the choice for getSelectedAnnotator and
 * closes the window; Cancel closes it with no choice.
 */
public class AnnotatorSelectionPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final String OK = "OK";
	private static final String CANCEL = "CANCEL";

	private final List<SS3Participant> annotatorList;
	private final AnnotatorsDialog annotatorsDialog;
	private final Window parentWindow;

	private final JComboBox<String> annotatorsComboBox = new JComboBox<String>();
	private SS3Participant selectedAnnotator = null;

	public AnnotatorSelectionPanel(ArrayList<SS3Participant> annotators, AnnotatorsDialog annotatorsDialog, Window parentWindow) {
		// A copy, so entries added here do not land twice in a list the database also fills.
		this.annotatorList = new ArrayList<SS3Participant>(annotators == null ? new ArrayList<SS3Participant>() : annotators);
		this.annotatorsDialog = annotatorsDialog;
		this.parentWindow = parentWindow;

		for (SS3Participant annotator : annotatorList) {
			annotatorsComboBox.addItem(annotator.getLabel());
		}

		JPanel choicePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		choicePanel.add(new JLabel(isParticipant() ? "Participant:" : "Annotator:"));
		choicePanel.add(annotatorsComboBox);
		if (annotatorsDialog != null) {
			JButton addNewButton = new JButton("Add New...");
			addNewButton.addActionListener(new AddNewAnnotatorListener(this));
			choicePanel.add(addNewButton);
		}

		JButton okButton = new JButton("OK");
		okButton.setActionCommand(OK);
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand(CANCEL);
		cancelButton.addActionListener(this);
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		setLayout(new BorderLayout());
		add(choicePanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	/**
	 * The participant chosen with OK, or null when nothing was chosen.
	 */
	public SS3Participant getSelectedAnnotator() {
		return selectedAnnotator;
	}

	/**
	 * The labels of the participants offered.
	 */
	public List<String> getAllAnnotators() {
		List<String> labels = new ArrayList<String>();
		for (SS3Participant annotator : annotatorList) {
			labels.add(annotator.getLabel());
		}
		return labels;
	}

	public List<SS3Participant> getAnnotatorList() {
		return annotatorList;
	}

	public AnnotatorsDialog getAnnotatorsDialog() {
		return annotatorsDialog;
	}

	/**
	 * True when participants are chosen, false for annotators.
	 */
	public boolean isParticipant() {
		return annotatorsDialog == null || annotatorsDialog.getAnnotatorsPanel().isParticipant();
	}

	public void addAndSetComboBoxSelectedTo(String label) {
		annotatorsComboBox.addItem(label);
		annotatorsComboBox.setSelectedItem(label);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		selectedAnnotator = null;
		if (OK.equals(e.getActionCommand())) {
			String label = (String) annotatorsComboBox.getSelectedItem();
			for (SS3Participant annotator : annotatorList) {
				if (annotator.getLabel().equals(label)) {
					selectedAnnotator = annotator;
					break;
				}
			}
		}
		if (parentWindow != null) {
			parentWindow.setVisible(false);
			parentWindow.dispose();
		}
	}
}
