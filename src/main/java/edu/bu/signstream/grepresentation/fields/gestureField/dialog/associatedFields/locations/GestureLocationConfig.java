/*
 * Holds gesture location data: images and regions indexed by string id, plus a list of location
 * types kept sorted by order. Other classes fill it through the add methods and read it through
 * the getters. GestureLocationImage reads IMAGE_BASE_PATH while it is being constructed, so that
 * path has to be set before any image is built.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class GestureLocationConfig {

    /**
     * Static and mutable; it is prefixed to every image's relative path when the image is loaded.
     */
    public static String IMAGE_BASE_PATH;

    public static final String REGION_FULL_BODY = "0";
    public static final String REGION_HEAD = "1";
    public static final String REGION_BODY = "2";
    public static final String REGION_ARM = "3";
    public static final String REGION_HAND = "4";

    private final HashMap<String, GestureLocationImage> images = new HashMap<String, GestureLocationImage>();
    private final HashMap<String, GestureRegion> regions = new HashMap<String, GestureRegion>();
    private final ArrayList<GestureLocationType> locationTypes = new ArrayList<GestureLocationType>();


    public GestureLocationImage getImage( String id ) {
        return this.images.get(id);
    }

    public void addImage( GestureLocationImage image ) {
        // Keyed by the image's own id; adding a second image with the same id replaces the first.
        this.images.put(image.getId(), image);
    }

    public GestureRegion getRegion( String id ) {
        // The id "-1" always maps to the shared NONE region, even though NONE is never stored in
        // the map; any other unknown id gives null.
        if (id.equals("-1")) {
            return GestureRegion.NONE;
        }

        return this.regions.get(id);
    }

    public HashMap<String, GestureRegion> getRegions() {
        return this.regions;
    }

    public void addRegion( GestureRegion region ) {
        this.regions.put(region.getId(), region);
    }

    public void addLocationType( GestureLocationType locType ) {
        // Types already present by equals are skipped, and the whole list is re-sorted by
        // ascending order after every call, so types can be added in any sequence.
        if (!this.locationTypes.contains(locType)) {
            this.locationTypes.add(locType);
        }
        Collections.sort(this.locationTypes, new Comparator<GestureLocationType>() {
            public int compare( GestureLocationType o1, GestureLocationType o2 ) {
                return o1.getOrder() - o2.getOrder();
            }
        });
    }

    public ArrayList<GestureLocationType> getLocationTypes() {
        // Returns the live list, so changes made through it bypass the duplicate check and the
        // sorting.
        return this.locationTypes;
    }

    /**
     * Linear search by numeric id; returns null when no type matches.
     */
    public GestureLocationType getLocationType( int id ) {
        for (GestureLocationType locationType : this.locationTypes) {
            if (locationType.getId() == id) {
                return locationType;
            }
        }
        return null;
    }


}
