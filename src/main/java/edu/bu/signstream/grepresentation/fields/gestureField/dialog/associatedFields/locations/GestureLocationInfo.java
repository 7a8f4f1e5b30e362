/*
 * Maps each location type to the region chosen for it, plus a contralateral flag. A fresh instance
 * seeds one NONE entry with an unset flag for every type the singleton config knows, so it starts
 * out empty by isEmpty's rule. Equality compares only those configured types, by region and flag.
 * cloneInfo builds a new map that still shares the value objects.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * Not only tracks the {@link GestureLocationType locations} themselves, but also whether they are contralateral or not for later use
 */
public class GestureLocationInfo {

    private HashMap<GestureLocationType, GestureLocationObject> locations;


    public GestureLocationInfo() {
        this.locations = new HashMap<GestureLocationType, GestureLocationObject>();

        // add default objects for all location types
        for (GestureLocationType locationType : SS3Singleton.getGestureLocationConfig().getLocationTypes()) {
            this.locations.put(locationType, new GestureLocationObject(GestureRegion.NONE, null));
        }
    }

    /**
     * Stores the given map itself, not a copy, so later changes to that map show up here.
     */
    public GestureLocationInfo( HashMap<GestureLocationType, GestureLocationObject> locations ) {
        this.locations = locations;
    }

    /**
     * Returns the {@link GestureLocationObject} corresponding to the given {@link GestureLocationType}
     */
    public GestureLocationObject getLocationObj( GestureLocationType type ) {
        // Returns null when the type has no entry, for example after clear or for a type added to
        // the config after this instance was made.
        return this.locations.get(type);
    }

    public void clear() {
        this.locations.clear();
    }

    public boolean isEmpty() {
        // An info counts as empty when it has no entries or every entry's region is NONE; the
        // contralateral flags are not consulted.
        if (this.locations.isEmpty()) {
            return true;
        }
        Collection<GestureLocationObject> values = this.locations.values();
        for (GestureLocationObject value : values) {
            if (!value.getRegion().equals(GestureRegion.NONE)) {
                return false;
            }
        }
        return true;
    }

    public int size() {
        return this.locations.size();
    }

    public GestureLocationInfo cloneInfo() {
        // The HashMap copy constructor gives a separate map, so adding or removing entries in the
        // clone leaves this one alone, but both point to the same GestureLocationObject values.
        return new GestureLocationInfo(new HashMap<GestureLocationType, GestureLocationObject>(this.locations));
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("[");
        Iterator<Map.Entry<GestureLocationType, GestureLocationObject>> iterator = this.locations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<GestureLocationType, GestureLocationObject> entry = iterator.next();
            // Each entry prints as type name, region name and flag; for example, two unset entries
            // for types A and B give "[A:None Selected,null ->B:None Selected,null]". HashMap
            // iteration decides the order.
            str.append(entry.getKey().getName()).append(":").append(entry.getValue().getRegion().getName()).append(",").append(entry.getValue().isContralateral());
            if (iterator.hasNext()) {
                str.append(" ->");
            }
        }
        str.append("]");

        return str.toString();
    }

    @Override
    public boolean equals( Object obj ) {
        if (!(obj instanceof GestureLocationInfo)) {
            return false;
        }
        GestureLocationInfo other = (GestureLocationInfo) obj;
        // Only the types in the current config are compared, so entries for any other types are
        // ignored.
        for (GestureLocationType locationType : SS3Singleton.getGestureLocationConfig().getLocationTypes()) {
            if (!sameLocation(other.getLocationObj(locationType), this.getLocationObj(locationType))) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameLocation( GestureLocationObject a, GestureLocationObject b ) {
        // Region and flag are compared with Objects.equals, so two unset flags match; the result
        // is false when this info has no entry for the type.
        return b != null && Objects.equals(a.getRegion(), b.getRegion())
                && Objects.equals(a.isContralateral(), b.isContralateral());
    }
}
