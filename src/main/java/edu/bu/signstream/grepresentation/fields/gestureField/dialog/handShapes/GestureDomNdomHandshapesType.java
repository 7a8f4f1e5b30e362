/*
 * Defines the three ways a gesture's dominant and non-dominant handshapes can relate, each with a
 * display label. toString returns the label. shortName maps each of the three labels back to text
 * that matches the constant's name, and returns null for any other label.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

/**
 *	Relationship between the dominant and non-dominant hand handshapes of a gesture.
 */
public enum GestureDomNdomHandshapesType {
	SAME ("Same Handshapes and Orientations Dom & Ndom"),
	ALTERNATING ("Alt Same Handshapes and/or Orientations Dom & Ndom"),
	DIFFERENT ("Diff't Handshapes and/or Orientations Dom & Ndom");
	
	String val;
	GestureDomNdomHandshapesType (String val) {
		this.val = val;
	}
	
	public String shortName () {
		if (val.equals("Same Handshapes and Orientations Dom & Ndom"))
			return "SAME";
		else if (val.equals("Alt Same Handshapes and/or Orientations Dom & Ndom"))
			return "ALTERNATING";
		else if (val.equals("Diff't Handshapes and/or Orientations Dom & Ndom"))
			return "DIFFERENT";
		else return null;
	}
	
	@Override
	public String toString () {
		return val;
	}
}
