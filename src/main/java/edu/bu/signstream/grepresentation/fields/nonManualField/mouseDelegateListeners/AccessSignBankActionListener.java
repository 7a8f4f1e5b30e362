package edu.bu.signstream.grepresentation.fields.nonManualField.mouseDelegateListeners;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.ui.panels.signbank.SignBankDialog;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Opens the sign bank search for the gloss typed in a text field of the morphological and
 * phonological panel, at the panel's right edge.
 */
public class AccessSignBankActionListener implements ActionListener {

	private final AssociatedFieldsPanel panel;

	private final JTextComponent glossField;

	public AccessSignBankActionListener(AssociatedFieldsPanel panel, JTextComponent glossField) {
		this.panel = panel;
		this.glossField = glossField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SignBankDialog dialog = new SignBankDialog(panel, glossField.getText().trim());
		Point location = new Point(panel.getWidth(), 0);
		SwingUtilities.convertPointToScreen(location, panel);
		dialog.setLocation(location);
		dialog.setVisible(true);
	}
}
