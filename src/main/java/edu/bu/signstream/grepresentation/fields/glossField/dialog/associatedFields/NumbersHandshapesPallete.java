/*
 * Selects the number handshapes from the given values and hands them to the shared palette code,
 * with the coding scheme and client, to build the buttons.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;

import java.util.ArrayList;

/**
 * Palette of the number handshapes: the given values whose label starts with a digit.
 */
public class NumbersHandshapesPallete extends PalettePanel {

	private static final long serialVersionUID = 1L;

	public NumbersHandshapesPallete(ArrayList<SS3FieldValue> values, SS3CodingScheme scheme, HandShapePalletClient client) {
		ArrayList<SS3FieldValue> numbers = new ArrayList<SS3FieldValue>();
		for (SS3FieldValue value : values) {
			String label = value.getLabel();
			// Null or empty labels are skipped, and only the first character is tested: "5" and
			// "10" are kept, while "B" is dropped.
			if (label != null && !label.isEmpty() && Character.isDigit(label.charAt(0))) {
				numbers.add(value);
			}
		}
		// The input order is kept; nothing here sorts the values.
		addHandshapes(numbers, scheme, client);
	}
}
