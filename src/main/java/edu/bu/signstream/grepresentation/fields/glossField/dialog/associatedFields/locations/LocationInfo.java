package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.util.HashMap;

/**
 * The region chosen for each location type of a gloss. A type without a region counts as NONE.
 */
public class LocationInfo {

	private final HashMap<LocationType, Region> locations;

	/**
	 * Every configured location type set to NONE.
	 */
	public LocationInfo() {
		locations = new HashMap<LocationType, Region>();
		for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {
			locations.put(locationType, Region.NONE);
		}
	}

	public LocationInfo(HashMap<LocationType, Region> locations) {
		this.locations = locations;
	}

	public Region getLocation(LocationType type) {
		Region region = locations.get(type);
		return region == null ? Region.NONE : region;
	}

	/**
	 * True when every region is NONE.
	 */
	public boolean isEmpty() {
		for (Region region : locations.values()) {
			if (region != null && !region.equals(Region.NONE)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A copy with its own map, so changes to the copy leave this info unchanged.
	 */
	public LocationInfo cloneInfo() {
		return new LocationInfo(new HashMap<LocationType, Region>(locations));
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof LocationInfo)) {
			return false;
		}
		LocationInfo other = (LocationInfo) obj;
		for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {
			if (!other.getLocation(locationType).equals(getLocation(locationType))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {
			hash = 31 * hash + getLocation(locationType).hashCode();
		}
		return hash;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder("[");
		for (LocationType locationType : SS3Singleton.getLocationConfig().getLocationTypes()) {
			if (str.length() > 1) {
				str.append(" ->");
			}
			str.append(locationType.getName()).append(":").append(getLocation(locationType).getName());
		}
		return str.append("]").toString();
	}
}
