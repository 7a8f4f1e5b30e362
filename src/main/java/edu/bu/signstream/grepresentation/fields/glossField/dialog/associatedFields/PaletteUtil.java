package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SelectedPanel;

import java.awt.Font;
import java.awt.Image;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

/**
 * Builds the fingerspelling letters of a palette: one icon label per letter handshape of the
 * dominant handshape field, and a text field in which typed letters select handshapes. Both hand
 * their choices to the selection panel.
 */
public class PaletteUtil {

	private static final String HANDSHAPE_FIELD_ID = "1000";

	private final SS3CodingScheme scheme;
	private final SelectedPanel client;
	private final HashMap<SS3FieldValue, JLabel> handshapes = new HashMap<SS3FieldValue, JLabel>();
	private final HashMap<String, SS3FieldValue> letters = new HashMap<String, SS3FieldValue>();
	private final JTextField lettersTxtfld = new JTextField(20);

	public PaletteUtil(SS3CodingScheme scheme, SelectedPanel client) {
		this.scheme = scheme;
		this.client = client;
		createLetters();
		createLettersTextField();
	}

	/**
	 * A value labelled with one capital letter stands for that letter; a value labelled "A/B"
	 * stands for both letters unless another value is labelled with the letter alone.
	 */
	private void createLetters() {
		SS3Field field = scheme.getField(HANDSHAPE_FIELD_ID);
		if (field == null) {
			return;
		}
		LabelMouseListener listener = new LabelMouseListener(this);
		listener.setLetter(true);

		HashMap<String, SS3FieldValue> shared = new HashMap<String, SS3FieldValue>();
		for (Object obj : field.getValuesAsList()) {
			SS3FieldValue value = (SS3FieldValue) obj;
			String label = value.getLabel() == null ? "" : value.getLabel().strip();
			if (label.matches("^[A-Z]$")) {
				value.setLetter(label);
				letters.put(label, value);
			}
			else if (label.matches("^[A-Z]/[A-Z]$")) {
				value.setLetter(label.substring(0, 1));
				shared.putIfAbsent(label.substring(0, 1), value);
				shared.putIfAbsent(label.substring(2, 3), value);
			}
			else {
				continue;
			}
			handshapes.put(value, createLabel(value, listener));
		}
		for (String letter : shared.keySet()) {
			letters.putIfAbsent(letter, shared.get(letter));
		}
	}

	private JLabel createLabel(SS3FieldValue value, LabelMouseListener listener) {
		Image image = new HandShapeImage(value, scheme).getImage();
		JLabel label = new JLabel(value.getLabel(), image == null ? null : new ImageIcon(image), SwingConstants.CENTER);
		label.setVerticalTextPosition(SwingConstants.BOTTOM);
		label.setHorizontalTextPosition(SwingConstants.CENTER);
		label.setFont(new Font(label.getFont().getName(), Font.PLAIN, 10));
		label.addMouseListener(listener);
		return label;
	}

	private void createLettersTextField() {
		((AbstractDocument) lettersTxtfld.getDocument()).setDocumentFilter(new NonNumericFilter());
		lettersTxtfld.addKeyListener(new LetterTypedListener(this));
	}

	public HashMap<SS3FieldValue, JLabel> getHandshapes() {
		return handshapes;
	}

	public JTextField getLettersTxtfld() {
		return lettersTxtfld;
	}

	/**
	 * The handshape standing for the letter, or null when there is none.
	 */
	public SS3FieldValue getFieldValueForLetter(String letter) {
		return letters.get(letter.toUpperCase());
	}

	public SelectedPanel getHandShapePalletClient() {
		return client;
	}
}
