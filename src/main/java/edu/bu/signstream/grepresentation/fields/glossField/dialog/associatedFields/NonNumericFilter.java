package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Upper-cases inserted text and drops digits. replace accepts only text made wholly of ASCII
 * letters, including the empty string that deletions pass, so every setText of bracketed text
 * must take the filter off first.
 */
class NonNumericFilter extends DocumentFilter {

	@Override
	public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException {
		fb.insertString(offset, text.toUpperCase(Locale.ROOT).replaceAll("\\d", ""), attr);
	}

	@Override
	public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException {
		if (text.matches("^[a-zA-Z]*$")) {
			fb.replace(offset, length, text.toUpperCase(Locale.ROOT).replaceAll("\\d", ""), attr);
		}
	}
}
