package edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus;

/**
 * A gesture property of the coding scheme. The master list holds one per id; each category of a
 * gesture menu holds its own copies, which point back to their category. Properties are equal
 * when their ids are.
 */
public class GestureProperty {
	private String id = "";
	private String name = "";
	private String order = "";
	private GestureCategory parentCategory = null;

	public GestureProperty() {
	}

	public GestureProperty(String id, String name, String order, GestureCategory parentCategory) {
		this.id = id;
		this.name = name;
		this.order = order;
		this.parentCategory = parentCategory;
	}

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

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * Null for the master properties.
	 */
	public GestureCategory getParentCategory() {
		return parentCategory;
	}

	public void setParentCategory(GestureCategory parentCategory) {
		this.parentCategory = parentCategory;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof GestureProperty && ((GestureProperty)obj).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
