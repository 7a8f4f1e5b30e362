/*
 * Holds the id, name and category container of one gesture menu. All three start non-null, and
 * setGesturePropertyCategoryObject replaces the container whole instead of merging into it.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus;

/**
 * A gesture menu: a named tree of gesture categories and properties.
 */
public class GestureMenu {
	private String id = "";
	private String name = "";
	private GesturePropertyCategoryObject gesturePropertyCategoryObject = new GesturePropertyCategoryObject();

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

	/**
	 * Returns the held container itself, so categories added through it belong to this menu.
	 */
	public GesturePropertyCategoryObject getGesturePropertyCategoryObject() {
		return gesturePropertyCategoryObject;
	}

	public void setGesturePropertyCategoryObject(GesturePropertyCategoryObject object) {
		this.gesturePropertyCategoryObject = object;
	}

	@Override
	public String toString() {
		return name;
	}
}
