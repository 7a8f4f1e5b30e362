/*
 * Shows a modal Save, Discard or Cancel prompt for a SignStreamDialogInterface and passes the
 * chosen button to it. The three buttons share actionPerformed and are told apart by their action
 * commands. Save closes the prompt and hides the parent only when saveChanges succeeds, Discard
 * closes the prompt and lets the parent drop its edits, and Cancel just closes the prompt.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Asks whether the changes made in a dialog are to be saved before it closes. Save applies them
 * and hides the dialog, Discard drops them, Cancel keeps the dialog open as it is.
 */
public class ConfirmationDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final String SAVE = "SAVE";
	private static final String DISCARD = "DISCARD";
	private static final String CANCEL = "CANCEL";

	private final SignStreamDialogInterface parentDialog;

	public ConfirmationDialog(SignStreamDialogInterface parentDialog) {
		// A parent that is a window owns the prompt, so the prompt stays above it; otherwise the
		// main application window owns it. APPLICATION_MODAL blocks input to every window of the
		// application until the prompt closes.
		super(parentDialog instanceof Window ? (Window) parentDialog : SS3Singleton.getSignStreamApplication(),
				"Save Changes", ModalityType.APPLICATION_MODAL);
		this.parentDialog = parentDialog;

		JLabel message = new JLabel("Do you want to save the changes you made?", SwingConstants.CENTER);
		message.setBorder(BorderFactory.createEmptyBorder(15, 20, 5, 20));

		JButton saveButton = new JButton("Save");
		saveButton.setActionCommand(SAVE);
		saveButton.addActionListener(this);
		JButton discardButton = new JButton("Discard");
		discardButton.setActionCommand(DISCARD);
		discardButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand(CANCEL);
		cancelButton.addActionListener(this);

		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.add(saveButton);
		buttonPanel.add(discardButton);
		buttonPanel.add(cancelButton);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(message, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		// Closing the prompt from the title bar disposes it as Cancel does, so the parent's edits
		// stay pending.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Pressing Enter triggers Save.
		getRootPane().setDefaultButton(saveButton);
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (SAVE.equals(command)) {
			// A failed save keeps both dialogs open so the user can correct the entry.
			if (!parentDialog.saveChanges()) {
				return;
			}
			dispose();
			if (parentDialog instanceof Window) {
				((Window) parentDialog).setVisible(false);
			}
		} else if (DISCARD.equals(command)) {
			// The prompt is disposed before discardChanges runs, which by the interface's contract
			// also closes the parent.
			dispose();
			parentDialog.discardChanges();
		} else {
			dispose();
		}
	}
}
