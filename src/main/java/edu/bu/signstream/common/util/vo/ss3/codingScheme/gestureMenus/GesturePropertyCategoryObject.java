/*
 * Wraps a HashMap from category id to category. A lookup of an unknown id returns null, and the
 * map's iteration order is unspecified.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus;

import java.util.HashMap;

/**
 * The categories of a gesture menu, keyed by category id.
 */
public class GesturePropertyCategoryObject {
	private HashMap<String, GestureCategory> gestureCategories = new HashMap<String, GestureCategory>();

	public HashMap<String, GestureCategory> getGestureCategories() {
		return gestureCategories;
	}

	public void setGestureCategories(HashMap<String, GestureCategory> gestureCategories) {
		this.gestureCategories = gestureCategories;
	}

	public GestureCategory getGestureCategory(String id) {
		return gestureCategories.get(id);
	}
}
