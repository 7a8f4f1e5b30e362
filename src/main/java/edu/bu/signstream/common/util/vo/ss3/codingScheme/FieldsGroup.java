package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;

/**
 * A named group of coding-scheme fields (e.g. Head, Face), held by field id in order.
 */
public class FieldsGroup {
	private final String groupName;
	private final int groupID;
	private ArrayList<String> fieldIDs = new ArrayList<String>();

	public FieldsGroup(String groupName, int groupID) {
		this.groupName = groupName;
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * The group name serves as the id of the group.
	 */
	public String getID() {
		return groupName;
	}

	public int getGroupID() {
		return groupID;
	}

	public void addFieldID(String fieldID) {
		fieldIDs.add(fieldID);
	}

	public ArrayList<String> getFieldIDs() {
		return fieldIDs;
	}

	@Override
	public String toString() {
		return groupName;
	}
}
