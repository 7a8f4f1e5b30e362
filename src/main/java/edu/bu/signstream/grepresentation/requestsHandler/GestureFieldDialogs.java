package edu.bu.signstream.grepresentation.requestsHandler;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureInfoDialog;

/**
 * Holds the one gesture info dialog of the application, created on first use by the gesture
 * field wrapper.
 */
public class GestureFieldDialogs {

	private GestureInfoDialog gestureInfoDialog = null;

	public GestureInfoDialog getGestureInfoDialog() {
		return gestureInfoDialog;
	}

	public void setGestureInfoDialog(GestureInfoDialog gestureInfoDialog) {
		this.gestureInfoDialog = gestureInfoDialog;
	}
}
