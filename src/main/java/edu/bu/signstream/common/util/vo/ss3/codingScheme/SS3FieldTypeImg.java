package edu.bu.signstream.common.util.vo.ss3.codingScheme;

/**
 * An image of the coding scheme (handshape, orientation), with the path of its file and a label.
 */
public class SS3FieldTypeImg {
	private String id = "";
	private String path = "";
	private String label = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
