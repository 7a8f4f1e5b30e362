/*
 * Builds a palette panel of basic gesture handshapes. The constructor passes the caller's values,
 * coding scheme and client straight to the inherited addHandshapes, so what is listed and what a
 * pick reports back to the client both rest on PalettePanel.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.PalettePanel;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapePalletClient;

import java.util.ArrayList;

/**
 * Palette of the basic gesture handshapes, in the order the caller lists them.
 */
public class GestureHandshapesPalette extends PalettePanel {

	private static final long serialVersionUID = 1L;

	public GestureHandshapesPalette(ArrayList<SS3FieldValue> values, SS3CodingScheme scheme, HandShapePalletClient client) {
		addHandshapes(values, scheme, client);
	}
}
