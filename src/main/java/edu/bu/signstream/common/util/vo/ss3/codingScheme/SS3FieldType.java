package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;

/**
 * A field type code of the coding scheme (e.g. DGLS), with its dependency kind ("D" dependent root,
 * "I" independent), the type it refers to, and the types that depend on it.
 */
public class SS3FieldType {
	private String type = "";
	private String label = "";
	private String description = "";
	private String refType = "";
	private String depType = "";
	private ArrayList<SS3FieldType> dependentFields = new ArrayList<SS3FieldType>();

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDecsription(String description) {
		this.description = description;
	}

	public String getRefType() {
		return refType;
	}

	public void setRefType(String refType) {
		this.refType = refType;
	}

	public String getDepType() {
		return depType;
	}

	public void setDepType(String depType) {
		this.depType = depType;
	}

	public void addDependentField(SS3FieldType fieldType) {
		dependentFields.add(fieldType);
	}

	/**
	 * The types that refer to this one.
	 */
	public ArrayList<SS3FieldType> containsFields() {
		return dependentFields;
	}

	@Override
	public String toString() {
		return label;
	}
}
