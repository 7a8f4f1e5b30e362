package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.text.AbstractDocument;

/**
 * Palette of the fingerspelling letter handshapes, in letter order. Its action (Clear) empties
 * the selection panel and the typed letters.
 */
public class LettersHandshapesPalette extends PalettePanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private final PaletteUtil paletteUtil;

	public LettersHandshapesPalette(PaletteUtil paletteUtil) {
		this.paletteUtil = paletteUtil;
		setLayout(new GridLayout(0, COLUMNS, 4, 4));
		ArrayList<SS3FieldValue> values = new ArrayList<SS3FieldValue>(paletteUtil.getHandshapes().keySet());
		values.sort(Comparator.comparing(SS3FieldValue::getLabel));
		for (SS3FieldValue value : values) {
			add(paletteUtil.getHandshapes().get(value));
		}
	}

	/**
	 * Empties the typed letters. The filter is taken off for the change, as elsewhere.
	 */
	public void clearEnteredIcons() {
		AbstractDocument document = (AbstractDocument) paletteUtil.getLettersTxtfld().getDocument();
		document.setDocumentFilter(null);
		paletteUtil.getLettersTxtfld().setText("");
		document.setDocumentFilter(new NonNumericFilter());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		paletteUtil.getHandShapePalletClient().removeAll();
		clearEnteredIcons();
	}
}
