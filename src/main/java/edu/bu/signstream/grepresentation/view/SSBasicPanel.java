package edu.bu.signstream.grepresentation.view;

/**
 * A panel of a segment template; its ID is the panel ID of the coding scheme's view modes
 * ("0" non-manual, "1" custom, "2" gloss, "3" gesture).
 */
public interface SSBasicPanel {

	public String getID();
}
