/*
 * Wraps a HandshapePalette in a dialog owned by the calling dialog. The constructor builds the
 * palette from the form bean, selection panel and coding scheme, sizes the window to it and
 * centres it on the owner. getPalette hands the palette back to callers.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JDialog;

/**
 * Dialog holding the letters palette for one hand. Closing only hides it.
 */
public class HandshapeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final HandshapePalette palette;

	public HandshapeDialog(HandShapesPaletteFormBean formBean, SelectedPanel selectionPanel, SS3CodingScheme scheme,
			JDialog dialog) {
		super(dialog, "Palette");
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		palette = new HandshapePalette(formBean, selectionPanel, scheme);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(palette, BorderLayout.CENTER);
		// pack must come after the palette is added, so the window takes the palette's preferred
		// size before it is centred over the owner.
		pack();
		setLocationRelativeTo(dialog);
	}

	public HandshapePalette getPalette() {
		return palette;
	}
}
