package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEvent;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A row of chains (non-manual signals, hands, free text): one ChainedEventsEntity per stored
 * entity, kept in start order and linked to their neighbours. New chains are made by dragging
 * over empty space (startSelect, select, createNewEntity).
 */
public class NonManualField extends Field {

	private static final long serialVersionUID = 1L;

	private static final Color SELECTION_COLOR = new Color(255, 0, 0, 60);

	protected ArrayList<ChainedEventsEntity> entities = new ArrayList<ChainedEventsEntity>();

	/** Coordinates of the span being dragged out, or -1 when there is none. */
	protected double selectionStart = -1;
	protected double selectionEnd = -1;

	public NonManualField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		this(track, segmentPanel, parentField, true);
	}

	/**
	 * A subclass that builds its own entities passes false, so the track is kept but not read
	 * here.
	 */
	protected NonManualField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField, boolean createEntities) {
		super(segmentPanel, parentField);
		this.ss3Track = track;
		if (track != null && createEntities)
			createTrackEntities(track);
	}

	/**
	 * Builds one entity per stored entity of the track. Runs from the constructor, so it calls
	 * no method a subclass may override.
	 */
	private void createTrackEntities(SS3Track track) {
		for (SS3Entity entity : track.getEntities()) {
			if (entity.getItemsAsList().isEmpty())
				continue;
			insertEntity(createTrackEntity(entity));
		}
	}

	/**
	 * Items 500000, 500001, 500002 and 500003 become the onset, initial hold, final hold and
	 * offset. Any other item is the value; on the hand rows 10501 and 10502 it is the gloss text.
	 */
	private ChainedEventsEntity createTrackEntity(SS3Entity entity) {
		String fieldID = ss3Track.getId();
		ChainedEventsCollection collection = new ChainedEventsCollection();
		for (SS3Item item : entity.getItemsAsList()) {
			String id = item.getId();
			if (ChainedEvent.ONSET_ID.equalsIgnoreCase(id)) {
				collection.setOnsetEvent(new ChainedEvent(item, segmentPanel));
			} else if (ChainedEvent.OFFSET_ID.equalsIgnoreCase(id)) {
				collection.setOffsetEvent(new ChainedEvent(item, segmentPanel));
			} else if (ChainedEvent.INITIAL_HOLD_ID.equalsIgnoreCase(id)) {
				collection.setInitialHoldEvent(new ChainedEvent(item, segmentPanel));
			} else if (ChainedEvent.FINAL_HOLD_ID.equalsIgnoreCase(id)) {
				collection.setFinalHoldEvent(new ChainedEvent(item, segmentPanel));
			} else if ("10501".equals(fieldID) || "10502".equals(fieldID)) {
				collection.setTextValueEvent(new GlossChainedEvent(item, segmentPanel));
			} else {
				collection.setValueEvent(new ChainedEvent(item, segmentPanel));
			}
		}
		ChainedEventsEntity cEntity = new ChainedEventsEntity(collection, segmentPanel, this);
		cEntity.setID(entity.getID());
		cEntity.setRefEntityId(entity.getRefEntityId());
		cEntity.setLockedGlossPhonAlignments(entity.isLockedGlossPhoneAlignments());
		// Stored parent IDs are resolved in the parent field; without them the parents are
		// worked out from the entity's times.
		PresentationField parentField = getParentField();
		if (parentField != null && entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty())
			cEntity.setParentEntities(parentField.getEntities(entity.getParentEntityIDs()));
		else
			cEntity.updateParentEntity();
		return cEntity;
	}

	@Override
	public ArrayList getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		for (ChainedEventsEntity entity : entities) {
			if (entity.getID() != null && entity.getID().equalsIgnoreCase(entityID))
				return entity;
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		if (refEntityID == null)
			return null;
		for (ChainedEventsEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId()))
				return entity;
		}
		return null;
	}

	@Override
	public EventsEntity getEntityAt(double x) {
		for (ChainedEventsEntity entity : entities) {
			if (entity.contains(x))
				return entity;
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		EventsEntity entity = getEntityAt(x);
		return (entity == null) ? null : entity.getEventAt(x);
	}

	@Override
	public Event getSelectedEvent() {
		EventsEntity entity = getSelectedEntity();
		return (entity == null) ? null : entity.getSelectedEvent();
	}

	@Override
	public EventsEntity getSelectedEntity() {
		for (ChainedEventsEntity entity : entities) {
			if (entity.getSelectedEvent() != null)
				return entity;
		}
		return null;
	}

	/**
	 * Inserts the entity in start order and links it to its neighbours.
	 */
	@Override
	public void addEventsEntity(EventsEntity eventsEntity) {
		insertEntity((ChainedEventsEntity) eventsEntity);
	}

	private void insertEntity(ChainedEventsEntity entity) {
		Time start = entity.getStartTimeInfo();
		int index = entities.size();
		if (start != null) {
			for (int i = 0; i < entities.size(); i++) {
				Time other = entities.get(i).getStartTimeInfo();
				if (other != null && other.greaterThan(start)) {
					index = i;
					break;
				}
			}
		}
		entities.add(index, entity);
		relink();
	}

	/**
	 * Sets the previous and next links from the list order.
	 */
	private void relink() {
		for (int i = 0; i < entities.size(); i++) {
			ChainedEventsEntity entity = entities.get(i);
			entity.setPreviousEntity(i > 0 ? entities.get(i - 1) : null);
			entity.setNextEntity(i < entities.size() - 1 ? entities.get(i + 1) : null);
		}
	}

	/**
	 * Joins the neighbours of the entity before removing it.
	 */
	public void deleteEntity(ChainedEventsEntity entity) {
		ChainedEventsEntity previous = entity.getPreviousEntity();
		ChainedEventsEntity next = entity.getNextEntity();
		if (previous != null)
			previous.setNextEntity(next);
		if (next != null)
			next.setPreviousEntity(previous);
		entities.remove(entity);
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		deleteEntity((ChainedEventsEntity) entity);
	}

	/**
	 * Removes entities missing a start or an end time.
	 */
	@Override
	public void deleteEmptyEntities() {
		ArrayList<ChainedEventsEntity> toDelete = new ArrayList<ChainedEventsEntity>();
		for (ChainedEventsEntity entity : entities) {
			if (entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null)
				toDelete.add(entity);
		}
		for (ChainedEventsEntity entity : toDelete)
			deleteEntity(entity);
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		for (ChainedEventsEntity entity : entities) {
			if (entity.overlaps(interval))
				return false;
		}
		return true;
	}

	@Override
	public int getFieldSize() {
		return entities.size();
	}

	@Override
	public double getStartTimeCoordinate() {
		double coord = 0;
		boolean first = true;
		for (ChainedEventsEntity entity : entities) {
			if (entity.getStartTimeInfo() == null)
				continue;
			if (first || entity.getStartTimeCoordinate() < coord)
				coord = entity.getStartTimeCoordinate();
			first = false;
		}
		return coord;
	}

	@Override
	public double getEndTimeCoordinate() {
		double coord = 0;
		for (ChainedEventsEntity entity : entities) {
			if (entity.getEndTimeInfo() != null && entity.getEndTimeCoordinate() > coord)
				coord = entity.getEndTimeCoordinate();
		}
		return coord;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		EventsEntity entity = getEntityWithRefID(refID);
		if (entity != null)
			entity.highlight(highlight);
	}

	@Override
	public void unselect() {
		for (ChainedEventsEntity entity : entities)
			entity.unselect();
	}

	/**
	 * The last entity starting before the time.
	 */
	public ChainedEventsEntity getPreviousEntity(Time time) {
		ChainedEventsEntity previous = null;
		for (ChainedEventsEntity entity : entities) {
			Time start = entity.getStartTimeInfo();
			if (start != null && start.lessThan(time))
				previous = entity;
		}
		return previous;
	}

	/**
	 * The first entity starting at or after the time.
	 */
	public ChainedEventsEntity getNextEntity(Time time) {
		for (ChainedEventsEntity entity : entities) {
			Time start = entity.getStartTimeInfo();
			if (start != null && start.greaterThanOrEq(time))
				return entity;
		}
		return null;
	}

	/**
	 * Starts dragging out a new span at x.
	 */
	public void startSelect(double x) {
		selectionStart = x;
		selectionEnd = x;
	}

	/**
	 * Extends the span being dragged out to x.
	 */
	public void select(double x) {
		if (selectionStart >= 0)
			selectionEnd = x;
	}

	public boolean isSelecting() {
		return selectionStart >= 0;
	}

	public void clearSelection() {
		selectionStart = -1;
		selectionEnd = -1;
	}

	/**
	 * Turns the span dragged out into a new entity with an empty value, unless it is empty or
	 * overlaps an entity. Returns the new entity, or null.
	 */
	public ChainedEventsEntity createNewEntity() {
		if (selectionStart < 0)
			return null;
		double x1 = Math.min(selectionStart, selectionEnd);
		double x2 = Math.max(selectionStart, selectionEnd);
		clearSelection();
		if (x2 - x1 < 1)
			return null;
		Time start = EventsEntity.toTime(x1, null);
		Time end = EventsEntity.toTime(x2, null);
		if (!start.lessThan(end) || !isIntervalEmpty(start.to(end)))
			return null;
		ChainedEvent value = new ChainedEvent(segmentPanel);
		value.setStartTimeInfo(start);
		value.setEndTimeInfo(end);
		value.setColor(getColor());
		ChainedEventsCollection collection = new ChainedEventsCollection();
		collection.setValueEvent(value);
		ChainedEventsEntity entity = new ChainedEventsEntity(collection, segmentPanel, this);
		addEventsEntity(entity);
		entity.updateParentEntity();
		return entity;
	}

	/**
	 * Draws the row, its entities and the span being dragged out.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		for (ChainedEventsEntity entity : entities)
			entity.paint(g2d, Y, font);
		if (selectionStart >= 0) {
			int x1 = (int) Math.round(Math.min(selectionStart, selectionEnd));
			int x2 = (int) Math.round(Math.max(selectionStart, selectionEnd));
			Color old = g2d.getColor();
			g2d.setColor(SELECTION_COLOR);
			g2d.fillRect(x1, (int) Math.round(Y) - 10, x2 - x1, 13);
			g2d.setColor(old);
		}
	}
}
