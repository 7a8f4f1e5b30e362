/*
 * Modal dialog, owned by the main application window, that hosts an AnnotatorsPanel for choosing a
 * participant or an annotator. The title comes from participantsPaneScrolledView.isParticipant()
 * when that view is given, and otherwise from participantView. When the user closes the window,
 * the panel's cancelEntry decides what happens next.
 */
package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantsPaneScrolledView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class AnnotatorsDialog extends JDialog
{

	private static final long serialVersionUID = 1L;
	private AnnotatorsPanel annotatorsPanel = null;
	
	
	public AnnotatorsDialog(SS3Participant selectedParticipant, ParticipantsPaneScrolledView participantsPaneScrolledView, ParticipantView participantView)
	{
		super(SS3Singleton.getSignStreamApplication(),true);
		// If both views are null, the title stays empty.
		String title = "";
		if (participantsPaneScrolledView != null) {
			if (participantsPaneScrolledView.isParticipant()) {
				title += "Participant Selection";
			} else {
				title += "Annotator Selection";
			}
		} else if (participantView != null) {
			if (participantView.isParticipant()) {
				title += "Participant Selection";
			} else {
				title += "Annotator Selection";
			}
		}
		
		this.setTitle(title);
		
		// Set the AnnotatorsPanel
		annotatorsPanel = new AnnotatorsPanel(selectedParticipant, participantsPaneScrolledView, participantView, this);
		
		// Write a WindowListener for the Dialog
		this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
            	// JDialog checks the default close operation only after the listeners have run.
            	// Setting it here therefore stops Swing from hiding the dialog itself and leaves
            	// closing to cancelEntry.
            	AnnotatorsDialog.this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            	annotatorsPanel.cancelEntry();
            }
        });
		
		
		// Set the layout and initial display for the Dialog
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout(50,50));
		contentPane.add(annotatorsPanel, BorderLayout.CENTER);
		// Sizes the dialog to the panel's preferred size plus the 50-pixel layout gaps.
		this.pack();
	}

	
	/**
	 * Callers such as AddNewAnnotatorListener read the chosen participant through this getter once
	 * the modal dialog returns.
	 */
	public AnnotatorsPanel getAnnotatorsPanel() {
		return this.annotatorsPanel;
	}
}
