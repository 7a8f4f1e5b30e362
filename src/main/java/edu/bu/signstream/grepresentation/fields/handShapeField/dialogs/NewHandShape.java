package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import java.util.ArrayList;

/**
 * The hand shapes saved from a GeneralHandShapeDialog, with the dialog's title and type.
 */
public class NewHandShape {

	private SelectedHandshapesPanel panel;

	private String title = "";

	private int type;

	public SelectedHandshapesPanel getPanel() {
		return panel;
	}

	public void setPanel(SelectedHandshapesPanel panel) {
		this.panel = panel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * The hand shapes chosen in the dialog, in the order they were picked.
	 */
	public ArrayList<HandShapeImage> getHandShapes() {
		return panel.getHandshapes();
	}
}
