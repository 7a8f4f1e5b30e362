/*
 * Lists the two start/end handshape choices for a gesture, each returning its display label from
 * toString.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

public enum GestureStartEndHandshapesType implements GenericStartEndHandShapeTypes {
	SAME("Same START/END"), DIFFERENT("Diff't START/END");

	String val = null;

	GestureStartEndHandshapesType(String val) {
		this.val = val;
	}

	public String toString() {
		return val;
	}

}
