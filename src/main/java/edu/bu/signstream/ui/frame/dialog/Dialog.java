package edu.bu.signstream.ui.frame.dialog;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Modal dialog owned by the main window whose parts are stacked top to bottom in the order they
 * are added.
 */
public class Dialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public Dialog() {
		super(SS3Singleton.getSignStreamApplication(), "Save Changes", true);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
		((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setResizable(false);
	}

	/**
	 * Sizes the dialog, centres it on the main window and shows it. Returns when it is closed.
	 */
	public void display() {
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
