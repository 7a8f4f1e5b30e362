/*
 * Builds one hand's letters panel. A PaletteUtil ties the coding scheme to the selection panel,
 * and the LettersHandshapesPalette built on it fills the scrolling centre, with the util's letters
 * text field below it. The selection panel and a Clear button form the bottom strip, and the
 * letters palette itself is the button's action listener.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.LettersHandshapesPalette;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.PaletteUtil;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Letters palette for one hand: the letter handshapes, the typed-letters field, the selection
 * panel receiving the choices and a Clear button.
 */
public class HandshapePalette extends JPanel {

	private static final long serialVersionUID = 1L;

	private final LettersHandshapesPalette palette;

	public HandshapePalette(HandShapesPaletteFormBean formBean, SelectedPanel selectionPanel, SS3CodingScheme scheme) {
		PaletteUtil paletteUtil = new PaletteUtil(scheme, selectionPanel);
		palette = new LettersHandshapesPalette(paletteUtil);

		JPanel letters = new JPanel(new BorderLayout());
		letters.add(new JScrollPane(palette), BorderLayout.CENTER);
		letters.add(paletteUtil.getLettersTxtfld(), BorderLayout.SOUTH);

		// Only the height is forced, to 55 pixels, and the width stays what the selection panel
		// asked for, so the strip stays short inside its scroll pane.
		selectionPanel.setPreferredSize(new Dimension(selectionPanel.getPreferredSize().width, 55));
		JButton clear = new JButton("Clear");
		clear.addActionListener(palette);
		JPanel south = new JPanel(new BorderLayout());
		south.add(new JScrollPane(selectionPanel), BorderLayout.CENTER);
		south.add(clear, BorderLayout.EAST);

		// The border title is the only value this panel reads from the form bean.
		setBorder(new TitledBorder(formBean.getTitle()));
		setLayout(new BorderLayout(10, 10));
		add(letters, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
	}

	public LettersHandshapesPalette getPalette() {
		return palette;
	}
}
