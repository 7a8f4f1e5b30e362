package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A handshape template: a named set of palettes, keyed by palette id.
 */
public class CSHandShapeTemplate {
	private final String id;
	private final String name;
	private final String label;
	private final int order;
	private ArrayList<CSHandShapePalette> palettes = new ArrayList<CSHandShapePalette>();
	private HashMap<String, CSHandShapePalette> palettesMap = new HashMap<String, CSHandShapePalette>();

	public CSHandShapeTemplate(String id, String name, String label, int order) {
		this.id = id;
		this.name = name;
		this.label = label;
		this.order = order;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public int getOrder() {
		return order;
	}

	/**
	 * A palette with the same id replaces the earlier one.
	 */
	public void addPalette(CSHandShapePalette palette) {
		CSHandShapePalette old = palettesMap.put(palette.getId(), palette);
		if (old != null) {
			palettes.remove(old);
		}
		palettes.add(palette);
	}

	/**
	 * The live list, in the order the palettes were added.
	 */
	public ArrayList<CSHandShapePalette> getPalettes() {
		return palettes;
	}

	public HashMap<String, CSHandShapePalette> getPalettesAsHashMap() {
		return palettesMap;
	}

	public CSHandShapePalette getPalette(String id) {
		return palettesMap.get(id);
	}

	@Override
	public String toString() {
		return name;
	}
}
