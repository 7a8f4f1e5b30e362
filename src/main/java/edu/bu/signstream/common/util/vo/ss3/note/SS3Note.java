/*
 * Plain holder of a note's fields, all strings that start empty. The creation and update times are
 * kept as text and never parsed or checked, so their format is whatever the caller stores.
 */
package edu.bu.signstream.common.util.vo.ss3.note;

/**
 * A note of a database: its author (coder), creation and update times, subject and body.
 */
public class SS3Note {
	private String id = "";
	private String coderID = "";
	/**
	 * Setting the other fields does not touch either time, so the caller must keep both current.
	 */
	private String timeCreated = "";
	private String timeUpdated = "";
	private String subject = "";
	private String body = "";

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getCoderID() {
		return coderID;
	}

	public void setCoderID(String coderID) {
		this.coderID = coderID;
	}

	public String getTimeCreated() {
		return timeCreated;
	}

	public void setTimeCreated(String timeCreated) {
		this.timeCreated = timeCreated;
	}

	public String getTimeUpdated() {
		return timeUpdated;
	}

	public void setTimeUpdated(String timeUpdated) {
		this.timeUpdated = timeUpdated;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
