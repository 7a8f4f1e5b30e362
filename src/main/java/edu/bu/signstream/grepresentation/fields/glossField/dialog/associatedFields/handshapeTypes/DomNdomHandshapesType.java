package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes;

/**
 *	Relationship between the dominant and non-dominant hand handshapes of a gloss.
 */
public enum DomNdomHandshapesType {
	/**
	 * Display labels shown to users. The order is the combo box index order.
	 */
	SAME ("Same Handshapes Dom & Ndom"),
	ALTERNATING ("Alt Same Handshapes Dom & Ndom"),
	DIFFERENT ("Diff't Handshapes Dom & Ndom");
	
	String val;
	DomNdomHandshapesType (String val) {
		this.val = val;
	}
	
	/**
	 * The constant name, as written to the sign bank and read back with valueOf.
	 */
	public String shortName () {
		return name();
	}
	
	@Override
	public String toString () {
		return val;
	}
}
