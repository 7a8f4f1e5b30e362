package edu.bu.signstream.grepresentation.view;

/**
 * A tree leaf with a text and a checked state, drawn and edited as a check box.
 */
public class CheckBoxNode {

	private String text;

	private boolean selected;

	public CheckBoxNode(String text, boolean selected) {
		this.text = text;
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
