package edu.bu.signstream.common.util.vo.ss3.codingScheme;

/**
 * A reference to a handshape image of the coding scheme by its image id.
 */
public class HandShapeImgItem {
	private String id;

	public HandShapeImgItem(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
