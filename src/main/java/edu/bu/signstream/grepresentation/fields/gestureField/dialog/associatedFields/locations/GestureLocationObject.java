package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

public class GestureLocationObject {

    /**
     * The {@link GestureRegion} for this object
     */
    private GestureRegion region;


    /**
     * Whether this location is contralateral; {@code null} when not set
     */
    private Boolean isContralateral;


    /**
     * GestureLocationInfo uses NONE with a null flag as its default entry.
     */
    public GestureLocationObject( GestureRegion region, Boolean isContralateral ) {
        this.region = region;
        this.isContralateral = isContralateral;
    }

    public GestureRegion getRegion() {
        return this.region;
    }

    public void setRegion( GestureRegion region ) {
        this.region = region;
    }

    public Boolean isContralateral() {
        return this.isContralateral;
    }

    public boolean isEmpty() {
        // Only the contralateral flag is checked. A region other than NONE with a null flag still
        // counts as empty.
        return this.isContralateral == null;
    }

}
