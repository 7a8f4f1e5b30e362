package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import edu.bu.signstream.common.util.Util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

/**
 * A field of the coding scheme: one track kind (e.g. the dominant-hand gloss), with its type code,
 * group, display order, colour and values. Fields sort by their order.
 */
public class SS3Field implements Comparable<SS3Field> {
	public static enum Alignment {
		RIGHT,
		LEFT,
		RIGHT_LEFT,
		CENTER
	}

	private String id = "";
	private String name = "";
	private String label = "";
	private String prefix = "";
	private String color = "";
	private String type = "";
	private String group = "";
	private int groupID = -1;
	private int order = 0;
	private Alignment alignment = null;
	private boolean deleted = false;

	/**
	 * Keyed by value id, in the order the values were added.
	 */
	private LinkedHashMap<String, SS3FieldValue> values = new LinkedHashMap<String, SS3FieldValue>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The label, or the name when the label is empty.
	 */
	public String getLabelOrName() {
		return (label != null && !label.isEmpty()) ? label : name;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * The colour as written in the coding scheme.
	 */
	public String getColorString() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	/**
	 * Gray when the field has no colour.
	 */
	public Color getColor() {
		if (color == null || color.trim().isEmpty()) {
			return Color.GRAY;
		}
		return Util.hexString2Color(color);
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * A blank or non-numeric order gives 0.
	 */
	public void setOrder(String order) {
		try {
			this.order = Integer.parseInt(order.trim());
		} catch (NumberFormatException | NullPointerException e) {
			this.order = 0;
		}
	}

	public Alignment getAlignment() {
		return alignment;
	}

	public void setAlignment(Alignment alignment) {
		this.alignment = alignment;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * A value with the same id replaces the earlier one.
	 */
	public void addValue(SS3FieldValue value) {
		values.put(value.getId(), value);
	}

	/**
	 * Removes the value with the same id.
	 */
	public void remove(SS3FieldValue value) {
		values.remove(value.getId());
	}

	public SS3FieldValue getFieldValue(String id) {
		return values.get(id);
	}

	/**
	 * The live map, keyed by value id.
	 */
	public HashMap<String, SS3FieldValue> getValues() {
		return values;
	}

	/**
	 * A new list of the values in the order they were added.
	 */
	public ArrayList<SS3FieldValue> getValuesAsList() {
		return new ArrayList<SS3FieldValue>(values.values());
	}

	/**
	 * A copy with every value cloned.
	 */
	public SS3Field cloneField() {
		SS3Field field = new SS3Field();
		field.setId(id);
		field.setName(name);
		field.setLabel(label);
		field.setPrefix(prefix);
		field.setColor(color);
		field.setType(type);
		field.setGroup(group);
		field.setGroupID(groupID);
		field.setOrder(order);
		field.setAlignment(alignment);
		field.setDeleted(deleted);
		for (SS3FieldValue value : values.values()) {
			field.addValue(value.cloneFieldValue());
		}
		return field;
	}

	/**
	 * True when the attributes (not the values) are the same.
	 */
	public boolean sameAttributes(SS3Field other) {
		return Objects.equals(name, other.name) && Objects.equals(label, other.label)
				&& Objects.equals(prefix, other.prefix) && Objects.equals(color, other.color)
				&& Objects.equals(type, other.type) && Objects.equals(group, other.group)
				&& order == other.order && alignment == other.alignment;
	}

	@Override
	public int compareTo(SS3Field other) {
		return Integer.compare(order, other.order);
	}

	@Override
	public String toString() {
		return getLabelOrName();
	}
}
