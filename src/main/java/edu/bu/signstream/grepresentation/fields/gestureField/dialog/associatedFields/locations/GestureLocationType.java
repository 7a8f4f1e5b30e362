package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

/**
 * A configured kind of gesture location (read from the coding scheme). Two types are equal when
 * their IDs are equal, so a copy matches the configured instance.
 */
public class GestureLocationType {

    private String name = "";
    private int id = -1;
    private int order = 0;

    public GestureLocationType( String name, int id, int order ) {
        this.name = name;
        this.id = id;
        this.order = order;
    }

    /**
     * Copies the given type. A null type (an ID the configuration does not know) gives a type
     * with ID -1 and an empty name.
     */
    public GestureLocationType( GestureLocationType type ) {
        if (type != null) {
            this.name = type.getName();
            this.id = type.getId();
            this.order = type.getOrder();
        }
    }

    public String getName() {
        return this.name;
    }

    public int getId() {
        return this.id;
    }

    public int getOrder() {
        return this.order;
    }

    @Override
    public boolean equals( Object obj ) {
        if (!(obj instanceof GestureLocationType)) {
            return false;
        }
        return ((GestureLocationType) obj).getId() == this.id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
