/*
 * Builds and manages the gesture location row of a segment. On construction, each entity of the
 * given track becomes a GestureLocationEntity whose events are rebuilt from the stored items, and
 * all of them go into one GestureLocationEntityCollection. Most methods then delegate to that
 * collection for lookup, deletion, selection and painting. Hit-testing by x uses each entity's
 * first and last event coordinates, and hit-testing by y uses a fixed band around the row's Y.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.locationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureRegion;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * This class has all the locations field for Gesture. It is extended from
 * Field.
 */
public class GestureLocationField extends Field {
	
	/** entities. */
	private GestureLocationEntityCollection entities;
	
	/**
	 * Creates a GestureLocationField object.
	 *
	 * @param track the track.
	 * @param segmentPanel the segment panel.
	 * @param parentField the parent field.
	 */
	public GestureLocationField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// The collection stays null until createTrackEntity assigns it, so that call must finish
		// before any method that delegates to entities is used.
		super(segmentPanel, parentField);
		this.entities = null;
		ss3Track = track;
		createTrackEntity(track);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Field#deleteEmptyEntities()
	 */
	@Override
	public void deleteEmptyEntities() {};

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Field#isIntervalEmpty(edu.bu.signstream.time.Interval)
	 */
	@Override
	public boolean isIntervalEmpty(Interval interval) {
		return true;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Field#addEventsEntity(edu.bu.signstream.grepresentation.fields.EventsEntity)
	 */
	@Override
	public void addEventsEntity(EventsEntity entity){
		// Only GestureLocationEntity instances may be added; any other EventsEntity makes this
		// cast throw a ClassCastException.
		GestureLocationEntity lEntity = (GestureLocationEntity) entity;
		entities.addEntity(lEntity);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Field#getEntity(java.lang.String)
	 */
	@Override
	public EventsEntity getEntity(String entityID) {
		return entities.getEntity(entityID);
	}

	/**
	 * Gets the entities.
	 *
	 * @return the entities
	 */
	@Override
	public ArrayList<GestureLocationEntity> getEntities() {
		return entities.getEntities();
	}
	
	
	/**
	 * Gets the entities that have Region==None
	 *
	 * @return the entities
	 */
	public ArrayList<EventsEntity> getRegionNoneEntities() {
		// An entity counts when none of its events has a region other than NONE, so an entity with
		// no events is included too, because the flag is never cleared.
		ArrayList<EventsEntity> onlyNoneEntities = new ArrayList<EventsEntity>();
		for(GestureLocationEntity entity : this.getEntities()){
			boolean entityOnlyNone = true;
			for(GestureLocationEvent event : entity.getGestureLocationEventsCollection().getEvents()){
				if(!event.getGestureLocation().equals(GestureRegion.NONE)){
					entityOnlyNone = false;
					// One non-NONE event is enough to exclude the entity, so the rest of its
					// events need not be checked.
					break;
				}
			}
			if(entityOnlyNone){
				onlyNoneEntities.add(entity);
			}
		}
		return onlyNoneEntities;
	}
	

	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Field#getEntityWithRefID(java.lang.String)
	 */
	@Override
	public EventsEntity getEntityWithRefID(String refEntityId) {
		return entities.getEntityWithRefID(refEntityId);
	}

	
	@Override
	public void highlight(boolean value, String refID) {
		// Turning highlighting off clears it on every entity; turning it on marks only the entity
		// whose ref ID matches refID and leaves the others as they are.
		if(!value) {
			ArrayList<GestureLocationEntity> ents = entities.getEntities();
			for(int i = 0; i < ents.size(); i++) {
				EventsEntity entity = ents.get(i);
				entity.highlight(false);
			}
		} else {
			EventsEntity ent = entities.getEntityWithRefID(refID);
			// No entity refers to refID, so nothing is highlighted.
			if(ent != null) {
				ent.highlight(true);
			}
		}
	}

	/**
	 * Creates the track entity with given track.
	 *
	 * @param track the track
	 */
	private void createTrackEntity(SS3Track track) {
		ArrayList<GestureLocationEntity> lEntities = new ArrayList<GestureLocationEntity>();
		ArrayList<SS3Entity> ent = track.getEntities();

		for (int j = 0; j < ent.size(); j++) {
			SS3Entity entity = ent.get(j);
			GestureLocationEventsCollection collection = new GestureLocationEventsCollection();

			ArrayList<SS3Item> items = entity.getItemsAsList();

			for (int i = 0; i < items.size(); i++) {
				SS3Item item = items.get(i);
				// Each event starts with the NONE region and is then overwritten by setSS3Item,
				// which takes its times, location type, region and contralateral flag from the
				// stored item and the location config.
				GestureLocationEvent event =new GestureLocationEvent(this.segmentPanel);
				event.setSS3Item(item);
				collection.addEvent(event);
			}

			GestureLocationEntity lEntity = new GestureLocationEntity(collection, this.segmentPanel, this);
			lEntity.setID(entity.getID());
			// Copying the stored ref ID keeps it when getSS3Entity writes the entity back, even if
			// setRefGestureEntity is never called.
			lEntity.setRefEntityId(entity.getRefEntityId());
			// Parents are looked up in the parent field only when the stored entity lists their
			// IDs; a null or empty list falls through to updateParentEntity.
			if(entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty()){
				lEntity.setParentEntities(this.getParentField().getEntities(entity.getParentEntityIDs()));
			} else {
				lEntity.updateParentEntity();
			}
			lEntities.add(lEntity);
		}
		// The collection is built once, after every stored entity has been converted, keeping the
		// track's entity order.
		entities = new GestureLocationEntityCollection(lEntities);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Field#getEntityAt(double)
	 */
	@Override
	public EventsEntity getEntityAt(double entityAt) {
		ArrayList<GestureLocationEntity> list = entities.getEntities();
		for (int i = 0; i < list.size(); i++) {
			GestureLocationEntity entity = list.get(i);
			double startTimeCoord = entity.getFirstEvent().getStartTimeCoordinate();
			// The end also uses a start coordinate, which equals the end here because a location
			// event's time setters always give both the same value.
			double endTimeCoord = entity.getLastEvent().getStartTimeCoordinate();
			// Both ends are inclusive and the first match in list order wins; for an entity
			// spanning 100 to 180, both x = 100 and x = 180 return it.
			if (startTimeCoord <= entityAt && endTimeCoord >= entityAt) {
				return entity;
			}
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getEventAt(double)
	 */
	@Override
	public Event getEventAt(double x) {
		return entities.getEventAt(x);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#deleteEntity(edu.bu.signstream.grepresentation.fields.EventsEntity)
	 */
	@Override
	public void deleteEntity(EventsEntity entity) {
		entities.deleteEntity((GestureLocationEntity)entity);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getFieldSize()
	 */
	@Override
	public int getFieldSize() {
		return entities.size();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#selectEvent(double)
	 */
	@Override
	public Event selectEvent(double x) {
		Event event = getEventAt(x);
		// No event lies at x, so null is returned without selecting anything.
		if (event != null) {
			event.select();
		}
		return event;
	}

	/**
	 * Checks whether the y coordinate lies within this field's row.
	 */
	@Override
	public boolean contains(double y) {
		// The band is open at both ends, so for Y = 100 only values strictly between 86 and 105
		// match; this covers label text above the baseline and the two lines drawn just below it.
		return y > this.Y-14 && y < this.Y + 5;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getStartTime()
	 */
	@Override
	public double getStartTime() {
		// Field times are read from the track given to the constructor, not from the entities.
		return ss3Track.getStartTime();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getEndTime()
	 */
	@Override
	public double getEndTime() {
		return ss3Track.getEndTime();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getStartTimeCoordinate()
	 */
	@Override
	public double getStartTimeCoordinate() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getEndTimeCoordinate()
	 */
	@Override
	public double getEndTimeCoordinate() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#unselect()
	 */
	@Override
	public void unselect() {
		entities.unselect();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getSelectedEvent()
	 */
	@Override
	public Event getSelectedEvent() {
		return null;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.PresentationField#getSelectedEntity()
	 */
	@Override
	public EventsEntity getSelectedEntity() {
		return entities.getSelectedEntity();
	}

	/**
	 * Paints the field and then its entities.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The field is painted before its entities, so entity labels and lines are drawn on top of
		// it.
		super.paint(g2d, Y, font);
		entities.paintEntities(g2d, Y, font);
	}

}
