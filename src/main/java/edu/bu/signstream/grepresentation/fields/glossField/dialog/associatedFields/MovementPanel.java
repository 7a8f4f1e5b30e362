/*
 * Fills the panel with a single centred Movement label through a BorderLayout, and stores the
 * given bean in a field.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Movement tab of the morphological/phonological dialog, shown disabled.
 */
class MovementPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final MovementFormBean bean;

	public MovementPanel(MovementFormBean bean) {
		this.bean = bean;
		setLayout(new BorderLayout());
		add(new JLabel("Movement", SwingConstants.CENTER), BorderLayout.CENTER);
	}
}
