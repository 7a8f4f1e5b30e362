/*
 * Holds a palette's fixed id and name and a growable list of item groups in the order they were
 * added. Duplicate groups are not checked, and toString gives the name for display.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

import java.util.ArrayList;

/**
 * A handshape (or orientation) palette of a template: its item groups in order.
 */
public class CSHandShapePalette {
	private final String id;
	private final String name;
	private ArrayList<CSPaletteItemGroup> groups = new ArrayList<CSPaletteItemGroup>();

	public CSHandShapePalette(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void addGroup(CSPaletteItemGroup group) {
		groups.add(group);
	}

	public ArrayList<CSPaletteItemGroup> getGroups() {
		return groups;
	}

	@Override
	public String toString() {
		return name;
	}
}
