/*
 * Fills the panel with a single centred Orientation label through a BorderLayout, and stores the
 * given bean in a field.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Orientation tab of the morphological/phonological dialog, shown disabled.
 */
class OrientationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final OrientationBean bean;

	public OrientationPanel(OrientationBean bean) {
		this.bean = bean;
		setLayout(new BorderLayout());
		add(new JLabel("Orientation", SwingConstants.CENTER), BorderLayout.CENTER);
	}
}
