/*
 * A body region that a gloss location can point at, identified by its id alone: equals and
 * hashCode use only the id, so two Region objects with the same id match as map keys and in list
 * lookups even if their names differ. A parent region keeps its subregions sorted by a
 * per-subregion order number and stores, for each one, the polygons drawn on its own image.
 * addSubregion maintains both, and the child is linked back only by a separate setParent call.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A body region a gloss can be located at. A parent region has an image on which its subregions
 * are drawn as polygons.
 */
public class Region {

	/**
	 * Because equality is by id, any region built with id "-1" equals NONE.
	 */
	public static final Region NONE = new Region("-1", "None Selected", "None");

	private final String id;
	private final String name;
	private final String abbreviation;
	private boolean selectable = true;
	private String imageID;
	private Region parent;

	/**
	 * Keyed by subregion, so getPolygons returns null for a region that was never added.
	 */
	private final HashMap<Region, ArrayList<Polygon>> polygonMap = new HashMap<Region, ArrayList<Polygon>>();
	private final HashMap<Region, Integer> subregionOrders = new HashMap<Region, Integer>();
	private final ArrayList<Region> subregions = new ArrayList<Region>();

	public Region(String id, String name, String abbreviation) {
		this.id = id;
		this.name = name;
		this.abbreviation = abbreviation;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * True only after at least one addSubregion call, whatever imageID is set.
	 */
	public boolean isParent() {
		return !subregions.isEmpty();
	}

	public String getImageID() {
		return imageID;
	}

	public void setImageID(String imageID) {
		this.imageID = imageID;
	}

	public Region getParent() {
		return parent;
	}

	public void setParent(Region parent) {
		this.parent = parent;
	}

	public ArrayList<Polygon> getPolygons(Region subregion) {
		return polygonMap.get(subregion);
	}

	/**
	 * A copy, in ascending subregion order.
	 */
	public ArrayList<Region> getSubregions() {
		return new ArrayList<Region>(subregions);
	}

	/**
	 * Does not set the subregion's parent; setParent is called separately.
	 */
	public void addSubregion(Region subregion, int order, ArrayList<Polygon> polygons) {
		// contains uses id equality, so adding a region with an id already present updates its
		// order and polygons without listing it twice.
		if (!subregions.contains(subregion)) {
			subregions.add(subregion);
		}
		subregionOrders.put(subregion, order);
		Collections.sort(subregions, new Comparator<Region>() {
			public int compare(Region o1, Region o2) {
				// Orders come from subregionOrders, which holds an entry for every listed
				// subregion; for example, with a at order 2 and b at order 1 the list becomes [b,
				// a].
				return subregionOrders.get(o1) - subregionOrders.get(o2);
			}
		});
		polygonMap.put(subregion, polygons);
	}

	@Override
	public String toString() {
		return abbreviation + " (" + name + ")";
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Region && ((Region) obj).id.equals(this.id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
