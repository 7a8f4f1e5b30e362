/*
 * Shows a modal, non-resizable prompt for a temporal partition name, parented to the window of the
 * given segment panel. Showing it blocks the caller until one of three things disposes it: OK,
 * Cancel or closing the window. After that the caller reads getText. OK, or Enter in the text
 * field, which clicks OK, keeps whatever was typed. Cancel sets null, and closing the window
 * leaves the starting null.
 */
package edu.bu.signstream.grepresentation.fields.presentation.dialog;

import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Modal dialog asking for a new name of the selected temporal partition. getText() gives the name entered with OK, or
 * null when the dialog was cancelled or closed.
 */
public class RenameTemporalPartitionDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField textField = new JTextField(25);

	/**
	 * Null until OK copies the field, so null means cancelled or closed. An OK on an empty field
	 * yields "" instead.
	 */
	private String text = null;

	public RenameTemporalPartitionDialog(SignStreamSegmentPanel segmentPanel) {
		super(SwingUtilities.getWindowAncestor(segmentPanel), "(Re)name Temporal Partition", ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(new JLabel("New temporal partition name:"), BorderLayout.NORTH);
		content.add(textField, BorderLayout.CENTER);

		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			text = textField.getText();
			dispose();
		});
		cancel.addActionListener(e -> {
			text = null;
			dispose();
		});
		// Routes Enter in the field through the OK button, so the text is stored and the dialog
		// disposed the same way.
		textField.addActionListener(e -> ok.doClick());

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(cancel);
		buttons.add(ok);
		content.add(buttons, BorderLayout.SOUTH);

		setContentPane(content);
		// Makes OK the default button for Enter anywhere in the dialog.
		getRootPane().setDefaultButton(ok);
		pack();
		setResizable(false);
	}

	public String getText() {
		return text;
	}
}
