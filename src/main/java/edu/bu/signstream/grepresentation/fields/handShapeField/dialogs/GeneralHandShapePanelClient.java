package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

/**
 * Owner of a GeneralHandShapeDialog. It receives the hand shapes saved in the dialog, or the
 * cancellation.
 */
public interface GeneralHandShapePanelClient {

	public void addHandShape(NewHandShape handShape);

	public void cancelNewHandShape();
}
