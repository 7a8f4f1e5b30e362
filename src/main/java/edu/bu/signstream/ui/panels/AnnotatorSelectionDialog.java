package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JDialog;

/**
 * Modal dialog choosing one participant of a macro unit (for a segment tier) or one annotator
 * (the current annotator). setVisible(true) returns once the choice is made; a chosen annotator
 * becomes the current annotator.
 */
public class AnnotatorSelectionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final AnnotatorSelectionPanel annotatorSelectionPanel;

	public AnnotatorSelectionDialog(ArrayList<SS3Participant> annotators, AnnotatorsDialog annotatorsDialog, Window owner) {
		super(owner, ModalityType.APPLICATION_MODAL);

		annotatorSelectionPanel = new AnnotatorSelectionPanel(annotators, annotatorsDialog, this);
		setTitle(annotatorSelectionPanel.isParticipant() ? "Participant Selection" : "Annotator Selection");

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(annotatorSelectionPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
	}

	public AnnotatorSelectionPanel getAnnotatorSelectionPanel() {
		return annotatorSelectionPanel;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible && !annotatorSelectionPanel.isParticipant() && annotatorSelectionPanel.getSelectedAnnotator() != null) {
			SS3Singleton.setCurrentAnnotator(annotatorSelectionPanel.getSelectedAnnotator().getLabel());
			if (SS3Singleton.getMediaToolBar() != null) {
				SS3Singleton.getMediaToolBar().updateAnnotators();
			}
		}
	}
}
