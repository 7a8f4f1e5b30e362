package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

import java.util.ArrayList;

/**
 * A group of items of a handshape palette; the first item stands for the group.
 */
public class CSPaletteItemGroup {
	private final String id;
	private final int order;
	private ArrayList<CSHandShapeItem> items = new ArrayList<CSHandShapeItem>();

	/**
	 * A blank or non-numeric order gives 0.
	 */
	public CSPaletteItemGroup(String id, String order) {
		this.id = id;
		int o = 0;
		try {
			o = Integer.parseInt(order.trim());
		} catch (NumberFormatException | NullPointerException e) {
			o = 0;
		}
		this.order = o;
	}

	public String getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	public void addItem(CSHandShapeItem item) {
		items.add(item);
	}

	/**
	 * The live list, in the order the items were added.
	 */
	public ArrayList<CSHandShapeItem> getItems() {
		return items;
	}
}
