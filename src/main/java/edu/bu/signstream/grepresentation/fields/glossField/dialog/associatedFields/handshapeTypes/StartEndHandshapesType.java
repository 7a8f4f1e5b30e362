package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;

/**
 * Whether a gloss keeps the same handshape from start to end.
 */
public enum StartEndHandshapesType implements GenericStartEndHandShapeTypes {
	SAME("Same START/END"), DIFFERENT("Diff't START/END");

	String val = null;

	StartEndHandshapesType(String val) {
		this.val = val;
	}

	@Override
	public String toString() {
		return val;
	}

}
