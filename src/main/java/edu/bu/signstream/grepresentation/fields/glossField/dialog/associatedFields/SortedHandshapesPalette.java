/*
 * Shows the given handshapes in a six-column palette grid, ordered by label. Pressing a handshape
 * passes it to the client through PalettePanel.addHandshapes.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Palette of all the given handshapes, sorted by label.
 */
public class SortedHandshapesPalette extends PalettePanel {

	private static final long serialVersionUID = 1L;

	public SortedHandshapesPalette(ArrayList<SS3FieldValue> values, SS3CodingScheme scheme, HandShapePalletClient client) {
		// Sorting a copy leaves the caller's list in its own order.
		ArrayList<SS3FieldValue> sorted = new ArrayList<SS3FieldValue>(values);
		// Every value needs a non-null label, since Comparator.comparing throws
		// NullPointerException on a null key.
		sorted.sort(Comparator.comparing(SS3FieldValue::getLabel));
		addHandshapes(sorted, scheme, client);
	}
}
