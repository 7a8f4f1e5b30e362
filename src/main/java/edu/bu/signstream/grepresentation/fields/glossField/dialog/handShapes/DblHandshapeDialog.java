/*
 * Places two HandshapePalette panels side by side, the first built from the rh form bean and
 * selection panel and the second from the lh ones, with one coding scheme shared by both.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JDialog;

/**
 * Dialog holding a letters palette for each hand, side by side. Closing only hides it.
 */
public class DblHandshapeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public DblHandshapeDialog(HandShapesPaletteFormBean rhFormBean, HandShapesPaletteFormBean lhFormBean,
			SelectedPanel rhSelectionPanel, SelectedPanel lhSelectionPanel, SS3CodingScheme scheme, JDialog dialog) {
		super(dialog, "Palette");
		// Closing only hides the dialog, so both palettes keep their state for the next showing.
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		Container contentPane = getContentPane();
		contentPane.setLayout(new GridLayout(1, 2, 10, 10));
		contentPane.add(new HandshapePalette(rhFormBean, rhSelectionPanel, scheme));
		contentPane.add(new HandshapePalette(lhFormBean, lhSelectionPanel, scheme));
		// pack must follow adding both palettes so the size fits them, and must precede
		// setLocationRelativeTo, which centres the dialog using that size.
		pack();
		setLocationRelativeTo(dialog);
	}
}
