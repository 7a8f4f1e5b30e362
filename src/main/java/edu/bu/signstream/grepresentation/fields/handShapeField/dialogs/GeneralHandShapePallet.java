/*
 * Builds a ten-column grid of buttons, one per field value in the given list, above a scrollable
 * SelectedHandshapesPanel that is handed this pallet's selectedHandShapes list. Each button
 * carries its value's id as its action command. actionPerformed maps that id back through the
 * values map and hands the value to the selected panel's setItem. A button shows the coding scheme
 * image for its value, loaded through the shared image manager, or the value's label when the
 * scheme has no image for it.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.HandShapesImageManager;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Grid of the hand shapes of one field above the strip of hand shapes picked so far. Clicking a
 * hand shape adds it to the strip.
 */
public class GeneralHandShapePallet extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private SS3CodingScheme scheme;

	/**
	 * Maps field value id to value, so a button's action command resolves back to its value.
	 */
	private HashMap<String, SS3FieldValue> values = new HashMap<String, SS3FieldValue>();

	/**
	 * Handed to the SelectedHandshapesPanel constructor.
	 */
	private ArrayList<HandShapeImage> selectedHandShapes = new ArrayList<HandShapeImage>();

	private SelectedHandshapesPanel selectedHandshapesPanel;

	public GeneralHandShapePallet(ArrayList handShapes, String fieldID, SS3CodingScheme scheme) {
		this.scheme = scheme;

		selectedHandshapesPanel = new SelectedHandshapesPanel(selectedHandShapes, scheme, null);
		// The size is set on the panel itself, so the scroll pane sizes its view to 400 by 70.
		selectedHandshapesPanel.setPreferredSize(new Dimension(400, 70));
		JScrollPane selectedScrollPane = new JScrollPane(selectedHandshapesPanel);
		selectedScrollPane.setBorder(BorderFactory.createTitledBorder("Selected hand shapes"));

		setLayout(new BorderLayout());
		add(createPanel(handShapes), BorderLayout.CENTER);
		add(selectedScrollPane, BorderLayout.SOUTH);
	}

	private JPanel createPanel(ArrayList handShapes) {
		JPanel panel = new JPanel();
		// Zero rows with ten columns lets the grid add rows as needed: 23 values give three rows
		// holding 10, 10 and 3 buttons.
		panel.setLayout(new GridLayout(0, 10));

		HandShapesImageManager imageManager = SS3Singleton.getHandShapesImageManager();

		for (int i = 0; i < handShapes.size(); i++) {
			// The raw list is cast element by element, so an entry that is not an SS3FieldValue
			// throws ClassCastException here.
			SS3FieldValue value = (SS3FieldValue) handShapes.get(i);
			SS3FieldTypeImg img = scheme.getImage(value.getIid());
			// A duplicate id replaces the earlier value, so both buttons then resolve to the later
			// one.
			values.put(value.getId(), value);

			JButton button = new JButton();
			if (img != null) {
				Icon icon = imageManager.getImageIcon(img.getPath());
				button.setIcon(icon);
				// Two pixels larger than the icon on each axis, used as both preferred and maximum
				// size: a 40 by 50 icon gives 42 by 52.
				Dimension d = new Dimension(icon.getIconWidth() + 2, icon.getIconHeight() + 2);
				button.setPreferredSize(d);
				button.setMaximumSize(d);
			} else {
				button.setText(value.getLabel());
			}
			button.setActionCommand(value.getId());
			button.setToolTipText(value.getLabel());
			button.addActionListener(this);
			panel.add(button);
		}
		return panel;
	}

	public SelectedHandshapesPanel getSelectedHandshapesPanel() {
		return selectedHandshapesPanel;
	}

	public void actionPerformed(ActionEvent ae) {
		// An action command missing from the map gives null, which is passed on to setItem as is.
		SS3FieldValue value = values.get(ae.getActionCommand());
		selectedHandshapesPanel.setItem(value);
	}
}
