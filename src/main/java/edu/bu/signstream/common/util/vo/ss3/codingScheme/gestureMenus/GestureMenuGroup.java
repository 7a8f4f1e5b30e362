package edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus;

import java.util.LinkedHashMap;

/**
 * A group of gesture menus offered together: each menu id maps to its order in the group, and one
 * menu is the default.
 */
public class GestureMenuGroup {
	private String id = "";
	private String name = "";
	private String defaultGestureMenuReference = null;
	private LinkedHashMap<String, String> gestureMenuReferences = new LinkedHashMap<String, String>();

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

	public String getDefaultGestureMenuReference() {
		return defaultGestureMenuReference;
	}

	public void setDefaultGestureMenuReference(String menuID) {
		this.defaultGestureMenuReference = menuID;
	}

	/**
	 * The live map of menu id to order.
	 */
	public LinkedHashMap<String, String> getGestureMenuReferences() {
		return gestureMenuReferences;
	}
}
