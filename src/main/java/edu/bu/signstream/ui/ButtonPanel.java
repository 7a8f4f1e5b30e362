package edu.bu.signstream.ui;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of buttons (and the labels or combo boxes that go with them), centred and evenly spaced.
 */
public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ButtonPanel() {
		super(new FlowLayout(FlowLayout.CENTER, 10, 5));
	}
}
