package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations;

/**
 * A configured kind of gloss location (read from the coding scheme). Two types are equal when
 * their IDs are equal, so a type can key a map across copies.
 */
public class LocationType {

	private final String name;
	private final int id;
	private final int order;

	public LocationType(String name, int id, int order) {
		this.name = name;
		this.id = id;
		this.order = order;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public int getOrder() {
		return order;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof LocationType && ((LocationType) obj).getId() == this.id;
	}

	@Override
	public int hashCode() {
		return Integer.hashCode(id);
	}

	@Override
	public String toString() {
		return name;
	}
}
