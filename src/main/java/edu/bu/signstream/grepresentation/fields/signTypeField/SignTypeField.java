/*
 * Builds the entities of a sign type row from a stored track and answers the lookups the field
 * base type asks for. Construction reads each stored entity's first item into a SignTypeEvent. It
 * wraps that event in a SignTypeEntity carrying the stored ID, reference ID and parents, and keeps
 * the list in track order. Lookups scan the list in order and return the first match. Selection
 * and highlighting calls do nothing or return null. Painting draws the base field and then each
 * entity in list order.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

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

/**
 * Field of the sign type rows (DSGN, NSGN). It builds one SignTypeEntity per SS3Entity of its
 * track; the entities are created and edited through their glosses, not with the mouse.
 */
@SuppressWarnings("serial")
public class SignTypeField extends Field {

	private ArrayList<SignTypeEntity> entities = new ArrayList<SignTypeEntity>();

	public SignTypeField(SS3Track ss3Track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		// ss3Track is inherited and must be set before createTrackEntity reads the entities.
		this.ss3Track = ss3Track;
		createTrackEntity(ss3Track);
	}

	/**
	 * Each stored entity gives one sign type event from its first item.
	 */
	private void createTrackEntity(SS3Track track) {
		ArrayList<SS3Entity> ent = track.getEntities();
		for (SS3Entity entity : ent) {
			ArrayList<SS3Item> items = entity.getItemsAsList();
			// Entities with no items are skipped and never appear in the row. Only the first item
			// is read; any further items are ignored.
			if (items.isEmpty()) {
				continue;
			}
			SignTypeEvent event = new SignTypeEvent(segmentPanel, items.get(0));
			SignTypeEntity stEntity = new SignTypeEntity(event, segmentPanel, this);
			stEntity.setID(entity.getID());
			stEntity.setRefEntityId(entity.getRefEntityId());
			// Stored parent IDs are resolved against the parent field. With none, the entity works
			// out its parent through updateParentEntity.
			if (entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty()) {
				stEntity.setParentEntities(getParentField().getEntities(entity.getParentEntityIDs()));
			} else {
				stEntity.updateParentEntity();
			}
			entities.add(stEntity);
		}
	}

	@Override
	public ArrayList<SignTypeEntity> getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (SignTypeEntity entity : entities) {
			// A null entityID matches nothing as long as every entity's ID is set, since equals is
			// called on the entity's ID.
			if (entity.getID().equals(entityID)) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		for (SignTypeEntity entity : entities) {
			// A null refEntityID returns null without comparing anything.
			if (refEntityID != null && refEntityID.equals(entity.getRefEntityId())) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public EventsEntity getEntityAt(double x) {
		for (SignTypeEntity entity : entities) {
			if (entity.getEventAt(x) != null) {
				return entity;
			}
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		for (SignTypeEntity entity : entities) {
			Event event = entity.getEventAt(x);
			if (event != null) {
				return event;
			}
		}
		return null;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		// Any entity that is not a SignTypeEntity fails here with a ClassCastException.
		entities.add((SignTypeEntity) entity);
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
	}

	@Override
	public void deleteEmptyEntities() {
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		// Always reports the interval as occupied.
		return false;
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	/**
	 * The start of the first sign type in the list, or 0 when there is none.
	 */
	@Override
	public double getStartTimeCoordinate() {
		if (entities.isEmpty()) {
			return 0;
		}
		// Uses the first entity in list order, which is track order and not necessarily the
		// earliest in time.
		return entities.get(0).getStartTimeCoordinate();
	}

	@Override
	public double getEndTimeCoordinate() {
		if (entities.isEmpty()) {
			return 0;
		}
		// Likewise takes the last entity in the list, giving 0 when the row is empty.
		return entities.get(entities.size() - 1).getEndTimeCoordinate();
	}

	@Override
	public void highlight(boolean highlight, String refID) {
	}

	@Override
	public void unselect() {
	}

	@Override
	public Event getSelectedEvent() {
		return null;
	}

	@Override
	public EventsEntity getSelectedEntity() {
		return null;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// The base field paints first, so the labels and brackets are drawn on top of it.
		super.paint(g2d, Y, font);
		for (SignTypeEntity entity : entities) {
			entity.paint(g2d, Y, font);
		}
	}
}
