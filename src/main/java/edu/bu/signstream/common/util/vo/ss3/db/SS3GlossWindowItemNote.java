/*
 * Holds the text of one note and reports whether it is blank.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

/**
 * The note attached to a segment tier.
 */
public class SS3GlossWindowItemNote {
	private String note = "";

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Null, which setNote accepts, also counts as empty.
	 */
	public boolean isEmpty() {
		return note == null || note.isEmpty();
	}

	@Override
	public String toString() {
		return note;
	}
}
