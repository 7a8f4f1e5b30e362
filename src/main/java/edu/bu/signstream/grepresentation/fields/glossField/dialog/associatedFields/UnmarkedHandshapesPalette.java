/*
 * Shows the given handshapes in a six-column palette grid, in list order. Pressing a handshape
 * passes it to the client.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;

import java.util.ArrayList;

/**
 * Palette of the unmarked handshapes, given in the order the caller lists them.
 */
public class UnmarkedHandshapesPalette extends PalettePanel {

	private static final long serialVersionUID = 1L;

	public UnmarkedHandshapesPalette(ArrayList<SS3FieldValue> values, SS3CodingScheme scheme, HandShapePalletClient client) {
		// addHandshapes sets the grid layout and adds every label itself.
		addHandshapes(values, scheme, client);
	}
}
