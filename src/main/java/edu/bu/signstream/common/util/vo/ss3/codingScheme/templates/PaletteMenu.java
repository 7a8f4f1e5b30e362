/*
 * Holds a palette menu's fixed name, id and label with a replaceable list of palette groups, and
 * finds a group by a linear scan of that list.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

import java.util.ArrayList;

/**
 * A palette menu of the coding scheme (one for glosses, one for gestures) and its groups.
 */
public class PaletteMenu {
	private final String name;
	private final String id;
	private final String label;
	private ArrayList<PaletteGroup> paletteGroups = new ArrayList<PaletteGroup>();

	public PaletteMenu(String name, String id, String label) {
		this.name = name;
		this.id = id;
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public ArrayList<PaletteGroup> getPaletteGroups() {
		return paletteGroups;
	}

	public void setPaletteGroups(ArrayList<PaletteGroup> paletteGroups) {
		this.paletteGroups = paletteGroups;
	}

	/**
	 * Returns the first group in list order whose id equals the argument, so with duplicate ids
	 * the earlier group wins; returns null when none matches.
	 */
	public PaletteGroup getPaletteGroup(String id) {
		for (PaletteGroup group : paletteGroups) {
			if (group.getId().equals(id)) {
				return group;
			}
		}
		return null;
	}
}
