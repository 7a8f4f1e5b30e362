package edu.bu.signstream.ui;

/**
 * A dialog holding edits that can be kept or thrown away when it closes.
 */
public interface SignStreamDialogInterface {

	/**
	 * Applies the pending edits. Returns false when they could not be applied.
	 */
	boolean saveChanges();

	/**
	 * Drops the pending edits and closes the dialog.
	 */
	void discardChanges();
}
