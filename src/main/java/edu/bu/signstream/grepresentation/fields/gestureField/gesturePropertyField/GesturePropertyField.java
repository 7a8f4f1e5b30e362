/*
 * Builds the display field for a gesture-property track. When constructed, it turns each entity of
 * the given SS3Track into a GesturePropertyEntity, with an event made from that entity's first
 * item, and links it to its parent entities. The field keeps those entities in one list. Lookups,
 * painting, the time span and deletion all read that list. Deleting an entity also deletes the
 * entities that depend on it, which may be in other fields. Hit testing, selection and
 * highlighting do nothing here: they return null or false, or have empty bodies.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GesturePropertyField extends Field {
    private ArrayList<GesturePropertyEntity> entities = new ArrayList<>();

    public GesturePropertyField(SS3Track ss3Track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
        super(segmentPanel, parentField);
        this.ss3Track = ss3Track;
        createTrackEntity(ss3Track);
    }

    /**
     * The entities are gathered in a local list and assigned at the end, so the field's list
     * changes only once every track entity has been converted.
     */
    private void createTrackEntity(SS3Track track) {
        ArrayList<GesturePropertyEntity> stEntities = new ArrayList<>();
        ArrayList<SS3Entity> ent = track.getEntities();
        for (int j = 0; j < ent.size(); j++) {
            SS3Entity entity = ent.get(j);

            // Only the first item of each stored entity becomes the event; any later items are not
            // read here.
            SS3Item item = (SS3Item) entity.getItemsAsList().get(0);

            GesturePropertyEvent event = new GesturePropertyEvent(segmentPanel, item);
            GesturePropertyEntity stEntity = new GesturePropertyEntity(event, segmentPanel,
                    this);

            stEntity.setSS3Entity(entity);
            stEntity.setID(entity.getID());
            stEntity.setRefEntityId(entity.getRefEntityId());


            // Parent IDs stored on the entity are resolved through the parent field; with none
            // stored, the entity works out its parent itself.
            if (entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty())
                stEntity.setParentEntities(getParentField().getEntities(entity.getParentEntityIDs()));
            else
                stEntity.updateParentEntity();

            stEntities.add(stEntity);
        }
        this.entities = stEntities;
    }

    @Override
    public ArrayList<GesturePropertyEntity> getEntities() {
        return entities;
    }

    @Override
    public EventsEntity getEntityWithRefID(String refEntityID) {
        // Linear scan in list order; the first matching reference ID wins, and null means no
        // match.
        for (GesturePropertyEntity entity : entities) {
            if (entity.getRefEntityId().equals(refEntityID))
                return entity;
        }
        return null;
    }

    @Override
    public EventsEntity getEntity(String entityID) {
        // Linear scan by entity ID; returns the first match, or null.
        for (GesturePropertyEntity entity : entities) {
            if (entity.getID().equals(entityID))
                return entity;
        }
        return null;
    }

    @Override
    public void highlight(boolean highlight, String refID) {

    }

    @Override
    public Event getEventAt(double x) {
        return null;
    }

    @Override
    public EventsEntity getEntityAt(double x) {
        return null;
    }

    @Override
    public void deleteEntity(EventsEntity entity) {
        // The entity is removed before the cascade runs. A null argument leaves the list as it is
        // and skips the cascade.
        this.entities.remove(entity);
        if (entity != null) {
            GesturePropertyEntity gesturePropertyEntity = (GesturePropertyEntity) entity;
            // Each dependent has its selected property cleared and is deleted through its own
            // field, which may cascade further in turn.
            for (GesturePropertyEntity depEntity : gesturePropertyEntity.getDependentGesturePropertyEntities()) {
                depEntity.setSelectedProperty(null);
                depEntity.getField().deleteEntity(depEntity);
            }
        }
    }

    @Override
    public int getFieldSize() {
        return this.entities.size();
    }

    @Override
    public void deleteEmptyEntities() {

    }

    @Override
    public boolean isIntervalEmpty(Interval interval) {
        return false;
    }

    @Override
    public void addEventsEntity(EventsEntity entity) {
        // Only GesturePropertyEntity instances fit; any other EventsEntity throws
        // ClassCastException.
        this.entities.add((GesturePropertyEntity) entity);
    }

    @Override
    public double getStartTimeCoordinate() {
        // Uses the first entity's start, and the end method below uses the last entity's end, so
        // the span is only right when the list is in time order; an empty field throws
        // IndexOutOfBoundsException.
        return entities.get(0).getStartTimeCoordinate();
    }

    @Override
    public double getEndTimeCoordinate() {
        return entities.get(entities.size() - 1).getEndTimeCoordinate();
    }

    @Override
    public void unselect() {

    }

    @Override
    public void paint(Graphics2D g2d, double Y, Font font) {
        // The base field is painted first, so the entities are drawn over it in list order.
        super.paint(g2d, Y, font);
        for (GesturePropertyEntity entity : entities) {
            entity.paint(g2d, Y, font);
        }
    }

    @Override
    public Event getSelectedEvent() {
        return null;
    }

    @Override
    public EventsEntity getSelectedEntity() {
        return null;
    }
}
