/*
 * Keeps a labelled list of statement ids in the order they were added.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import java.util.ArrayList;

/**
 * A named selection of statements, kept by statement id.
 */
public class SS3Selection {
	private String id = "";
	private String label = "";
	private ArrayList<String> statementIDs = new ArrayList<String>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Duplicates are not checked, so the same id can appear twice.
	 */
	public void addStatementID(String id) {
		statementIDs.add(id);
	}

	/**
	 * Returns the live list, so changes made through it change the selection.
	 */
	public ArrayList<String> getStatementIDs() {
		return statementIDs;
	}
}
