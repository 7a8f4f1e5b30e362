package edu.bu.signstream.common.util.vo.ss3.codingScheme.templates;

/**
 * An item of a handshape palette group: the field value id, its image id and description, whether
 * it is an unmarked handshape, and its order in the group.
 */
public class CSHandShapeItem {
	private final String id;
	private final String imageID;
	private final String description;
	private final String unmarked;
	private final int order;

	/**
	 * A blank or non-numeric order gives 0.
	 */
	public CSHandShapeItem(String id, String imageID, String description, String unmarked, String order) {
		this.id = id;
		this.imageID = imageID;
		this.description = description;
		this.unmarked = unmarked;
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

	public String getImageID() {
		return imageID;
	}

	public String getDescription() {
		return description;
	}

	public String getUnmarked() {
		return unmarked;
	}

	/**
	 * Any non-empty UNMARKED value other than "0", "F" or "false" marks the item unmarked.
	 */
	public boolean isUnmarked() {
		return unmarked != null && !unmarked.trim().isEmpty() && !unmarked.trim().equals("0")
				&& !unmarked.trim().equalsIgnoreCase("F") && !unmarked.trim().equalsIgnoreCase("false");
	}

	public int getOrder() {
		return order;
	}

	@Override
	public String toString() {
		return description;
	}
}
