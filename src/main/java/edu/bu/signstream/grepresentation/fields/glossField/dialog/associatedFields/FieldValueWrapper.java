/*
 * Wraps an SS3FieldValue with tree display state: an expanded flag, a folder flag and a background
 * colour. Although it extends SS3FieldValue, it keeps the wrapped value in its own field and
 * returns that inner value from getSS3FieldValue.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Color;

public class FieldValueWrapper extends SS3FieldValue {

	private static final long serialVersionUID = 1L;

	private SS3FieldValue value = null;

	private boolean isExpended = false;

	private boolean isFolder = false;

	private Color backgroundColor = null;

	public FieldValueWrapper(SS3FieldValue value, boolean isExpended, boolean isFolder) {
		this.value = value;
		this.isExpended = isExpended;
		this.isFolder = isFolder;
	}

	public void setBackgroundColor(Color color) {
		this.backgroundColor = color;
	}

	/**
	 * Returns null until setBackgroundColor is called.
	 */
	public Color getBackground() {
		return backgroundColor;
	}

	public void setExpanded(boolean b) {
		isExpended = b;
	}

	public boolean isExpanded() {
		return isExpended;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public SS3FieldValue getSS3FieldValue() {
		return value;
	}

}
