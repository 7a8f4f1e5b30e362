package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

/**
 * Receives the hand shapes picked in a pallet.
 */
public interface HandShapePalletClient {

	public void setItem(Object obj);

	/**
	 * @param bothHands true when the pick is meant for both hands
	 */
	public void setItem(Object obj, boolean bothHands);

	public void removeAll();
}
