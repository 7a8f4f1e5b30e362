package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeItem;

import java.util.Objects;

/**
 * A value of a coding-scheme field: its id, image id, label, name and type. Handshape values may
 * also carry the letter they spell and the palette item they were chosen from.
 */
public class SS3FieldValue {
	private String id = "";
	private String iid = "";
	private String label = "";
	private String name = "";
	private String type = "";
	private String letter = null;
	private CSHandShapeItem csHandShapeItem = null;

	public SS3FieldValue() {
	}

	public SS3FieldValue(String id, String iid, String label, String name, String type) {
		this.id = id;
		this.iid = iid;
		this.label = label;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

	public CSHandShapeItem getCSHandShapeItem() {
		return csHandShapeItem;
	}

	public void setCSHandShapeItem(CSHandShapeItem item) {
		this.csHandShapeItem = item;
	}

	/**
	 * A copy of every attribute; the palette item is shared.
	 */
	public SS3FieldValue cloneFieldValue() {
		SS3FieldValue value = new SS3FieldValue(id, iid, label, name, type);
		value.setLetter(letter);
		value.setCSHandShapeItem(csHandShapeItem);
		return value;
	}

	/**
	 * True when id, image id, label, name and type are all the same.
	 */
	public boolean sameAttributes(SS3FieldValue other) {
		return Objects.equals(id, other.id) && Objects.equals(iid, other.iid) && Objects.equals(label, other.label)
				&& Objects.equals(name, other.name) && Objects.equals(type, other.type);
	}

	@Override
	public String toString() {
		return label;
	}
}
