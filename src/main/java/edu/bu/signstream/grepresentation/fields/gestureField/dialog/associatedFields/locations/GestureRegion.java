/*
 * Models a body region that may own ordered subregions, each with a list of polygons held by this
 * parent region. Identity rests on the id string: equals compares ids and hashCode parses the id
 * as an integer, which is what lets regions serve as keys in the subregion and polygon maps.
 * addSubregion does not link the child back to its parent; that link is made with setParent, and
 * ImageDisplayPanel reads the polygons back through getParent().getPolygons(subregion).
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import java.awt.Polygon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GestureRegion {

    /**
     * Sentinel for no selection; its id "-1" matches the special case in
     * GestureLocationConfig.getRegion.
     */
    public static final GestureRegion NONE = new GestureRegion("-1", "None Selected", "None");

    private String id;

    private String name;

    private String abbreviation;

    /**
     * Defaults to true; only setSelectable changes it.
     */
    private boolean selectable = true;

    private String imageID;

    private GestureRegion parent;

    private HashMap<GestureRegion, ArrayList<Polygon>> polygonMap = new HashMap<GestureRegion, ArrayList<Polygon>>();

    private HashMap<GestureRegion, Integer> subregionOrders = new HashMap<GestureRegion, Integer>();
    private ArrayList<GestureRegion> subregions = new ArrayList<GestureRegion>();


    public GestureRegion( String id, String name, String abbreviation ) {
        this.id = id;
        this.name = name;
        this.abbreviation = abbreviation;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getAbbreviation() {
        return this.abbreviation;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable( boolean selectable ) {
        this.selectable = selectable;
    }

    public boolean isParent() {
        // A region counts as a parent as soon as one subregion has been added.
        return !this.subregions.isEmpty();
    }

    public String getImageID() {
        return this.imageID;
    }

    public void setImageID( String imageID ) {
        this.imageID = imageID;
    }

    public ArrayList<Polygon> getPolygons( GestureRegion subregion ) {
        // Returns null for a region that was never added as a subregion here.
        return this.polygonMap.get(subregion);
    }

    public GestureRegion getParent() {
        return this.parent;
    }

    public void setParent( GestureRegion parent ) {
        this.parent = parent;
    }

    public ArrayList<GestureRegion> getSubregions() {
        // Returns a copy, so callers cannot reorder or change the sorted list.
        return new ArrayList<GestureRegion>(this.subregions);
    }

    public void addSubregion( GestureRegion subregion, int order, ArrayList<Polygon> polygons ) {
        this.subregions.add(subregion);
        // Adding the same subregion twice lists it twice, while its order and polygons take the
        // last values given. Sorting after every add keeps the list ascending by order; for
        // example, orders 3, 1, 2 end up as 1, 2, 3.
        this.subregionOrders.put(subregion, order);
        Collections.sort(this.subregions, new Comparator<GestureRegion>() {
            public int compare( GestureRegion o1, GestureRegion o2 ) {
                return subregionOrders.get(o1) - subregionOrders.get(o2);
            }
        });
        this.polygonMap.put(subregion, polygons);
    }

    @Override
    public String toString() {
        return this.abbreviation + " (" + this.name + ")";
    }

    @Override
    public boolean equals( Object obj ) {
        return obj instanceof GestureRegion && ((GestureRegion) obj).id.equals(this.id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals because equal ids parse to the same number; for example, id "12"
        // hashes to 12 and NONE hashes to -1.
        return Integer.parseInt(this.id);
    }

}
