package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The gloss location configuration of the coding scheme: body images, regions and location types.
 */
public class LocationConfig {

	/**
	 * Set by the coding scheme reader before any LocationImage is built.
	 */
	public static String IMAGE_BASE_PATH;

	private final HashMap<String, LocationImage> images = new HashMap<String, LocationImage>();
	private final HashMap<String, Region> regions = new HashMap<String, Region>();
	private final ArrayList<LocationType> locationTypes = new ArrayList<LocationType>();

	public LocationImage getImage(String id) {
		return images.get(id);
	}

	public void addImage(LocationImage image) {
		images.put(image.getId(), image);
	}

	/**
	 * "-1" gives Region.NONE, which is never stored.
	 */
	public Region getRegion(String id) {
		if (id.equals(Region.NONE.getId())) {
			return Region.NONE;
		}
		return regions.get(id);
	}

	public HashMap<String, Region> getRegions() {
		return regions;
	}

	public void addRegion(Region region) {
		regions.put(region.getId(), region);
	}

	/**
	 * Keeps the types unique by id and sorted by order.
	 */
	public void addLocationType(LocationType locationType) {
		if (!locationTypes.contains(locationType)) {
			locationTypes.add(locationType);
		}
		Collections.sort(locationTypes, new Comparator<LocationType>() {
			public int compare(LocationType o1, LocationType o2) {
				return o1.getOrder() - o2.getOrder();
			}
		});
	}

	public ArrayList<LocationType> getLocationTypes() {
		return locationTypes;
	}

	/**
	 * Null when no type has that id.
	 */
	public LocationType getLocationType(int id) {
		for (LocationType locationType : locationTypes) {
			if (locationType.getId() == id) {
				return locationType;
			}
		}
		return null;
	}
}
