package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import javax.swing.DefaultListCellRenderer;
import javax.swing.SwingConstants;

/**
 * Combo box and list renderer that centres each item's text.
 */
public class CenteredTextCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	public CenteredTextCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
