/*
 * Holds one gesture-menu category as a mutable bean whose string fields start empty rather than
 * null. Its properties sit in a LinkedHashMap keyed by property id, so they keep insertion order
 * and can be looked up directly by id.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus;

import java.util.LinkedHashMap;

/**
 * A category of a gesture menu: its parent category (empty at the top level), its order and its
 * properties keyed by id.
 */
public class GestureCategory {
	private String id = "";
	private String name = "";
	private String parentCategoryId = "";
	private String order = "";
	private LinkedHashMap<String, GestureProperty> gestureProperties = new LinkedHashMap<String, GestureProperty>();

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

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * Adding a property whose id is already present replaces the stored one but keeps its first
	 * position, since LinkedHashMap does not reorder an existing key.
	 */
	public void addGestureProperty(GestureProperty property) {
		gestureProperties.put(property.getId(), property);
	}

	public LinkedHashMap<String, GestureProperty> getGestureProperties() {
		return gestureProperties;
	}

	@Override
	public String toString() {
		return name;
	}
}
