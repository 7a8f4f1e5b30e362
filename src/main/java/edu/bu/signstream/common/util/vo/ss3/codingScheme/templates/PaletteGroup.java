package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A group of a palette menu (e.g. handshapes, finger-tip or palm orientations) listing the
 * palettes it offers.
 */
public class PaletteGroup {
	private final String id;
	private final String order;
	private final String name;
	private ArrayList<PaletteReference> paletteReferences = new ArrayList<PaletteReference>();

	public PaletteGroup(String id, String order, String name) {
		this.id = id;
		this.order = order;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getOrder() {
		return order;
	}

	public String getName() {
		return name;
	}

	public ArrayList<PaletteReference> getPaletteReferences() {
		return paletteReferences;
	}

	public void setPaletteReferences(ArrayList<PaletteReference> paletteReferences) {
		this.paletteReferences = paletteReferences;
	}

	/**
	 * A new map keyed by palette id; with two references to one palette the later one wins.
	 */
	public HashMap<String, PaletteReference> getPaletteReferencesAsHashMap() {
		HashMap<String, PaletteReference> map = new HashMap<String, PaletteReference>();
		for (PaletteReference reference : paletteReferences) {
			map.put(reference.getPaletteId(), reference);
		}
		return map;
	}
}
