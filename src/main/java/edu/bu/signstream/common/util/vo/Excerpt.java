package edu.bu.signstream.common.util.vo;

/**
 * A macro unit of a collection: its id and its name. It is the user object of the macro unit
 * leaves in the navigation tree and the key of its database in SS3DatabaseCollection.
 */
public class Excerpt {
	private final String id;
	private String excerpt;

	public Excerpt(String id, String excerpt) {
		this.id = id;
		this.excerpt = excerpt;
	}

	public String getID() {
		return id;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	@Override
	public String toString() {
		return excerpt;
	}
}
