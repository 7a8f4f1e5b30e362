package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The utterance row of a temporal partition, or of one of its segment tiers. A tier field's
 * parent is its partition field; each tier utterance is a dependent of the partition utterances
 * it lies in.
 */
public class PresentationField extends Field {

	private static final long serialVersionUID = 1L;

	private final SS3TemporalPartition temporalPartition;

	private final SS3GlossWindowSegment glossWindowSegment;

	private final ArrayList<PresentationEventsEntity> entities = new ArrayList<PresentationEventsEntity>();

	/**
	 * Builds one utterance per item of the gloss window segment. For a partition field the segment
	 * is the partition's own and the parent field is null.
	 */
	public PresentationField(SS3TemporalPartition temporalPartition, SS3GlossWindowSegment glossWindowSegment,
			SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.temporalPartition = temporalPartition;
		this.glossWindowSegment = glossWindowSegment;
		for (SS3GlossWindowItem item : glossWindowSegment.getSS3GlossWindowItems()) {
			PresentationEvent event = new PresentationEvent(item, segmentPanel);
			entities.add(new PresentationEventsEntity(event, segmentPanel, this));
		}
		if (parentField != null) {
			for (PresentationEventsEntity entity : entities) {
				entity.updateParentEntity();
				for (PresentationEventsEntity parent : entity.getParentEntities())
					parent.addDependentEntity(entity);
			}
		}
	}

	public SS3TemporalPartition getTemporalPartition() {
		return temporalPartition;
	}

	public SS3GlossWindowSegment getSS3GlossWindowSegment() {
		return glossWindowSegment;
	}

	/**
	 * The partition's label for a partition field, the tier's label for a tier field.
	 */
	@Override
	public String getName() {
		if (getParentField() == null)
			return temporalPartition.getLabel();
		return glossWindowSegment.getLabel();
	}

	@Override
	public String getFieldID() {
		return glossWindowSegment.getID();
	}

	@Override
	public ArrayList<PresentationEventsEntity> getEntities() {
		return entities;
	}

	/**
	 * The utterances with these IDs, in field order.
	 */
	public ArrayList<PresentationEventsEntity> getEntities(ArrayList<String> ids) {
		ArrayList<PresentationEventsEntity> list = new ArrayList<PresentationEventsEntity>();
		for (PresentationEventsEntity entity : entities) {
			if (ids.contains(entity.getID()))
				list.add(entity);
		}
		return list;
	}

	@Override
	public PresentationEventsEntity getEntity(String entityID) {
		for (PresentationEventsEntity entity : entities) {
			if (entity.getID().equalsIgnoreCase(entityID))
				return entity;
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		if (refEntityID == null)
			return null;
		for (PresentationEventsEntity entity : entities) {
			if (refEntityID.equalsIgnoreCase(entity.getRefEntityId()))
				return entity;
		}
		return null;
	}

	@Override
	public PresentationEventsEntity getEntityAt(double x) {
		for (PresentationEventsEntity entity : entities) {
			if (entity.contains(x))
				return entity;
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		PresentationEventsEntity entity = getEntityAt(x);
		return (entity == null) ? null : entity.getEvent();
	}

	/**
	 * The last utterance starting before the time.
	 */
	public PresentationEventsEntity getPreviousEntity(Time time) {
		PresentationEventsEntity previous = null;
		for (PresentationEventsEntity entity : entities) {
			if (entity.getStartTimeInfo().lessThan(time))
				previous = entity;
		}
		return previous;
	}

	/**
	 * The first utterance starting at or after the time.
	 */
	public PresentationEventsEntity getNextEntity(Time time) {
		for (PresentationEventsEntity entity : entities) {
			if (entity.getStartTimeInfo().greaterThanOrEq(time))
				return entity;
		}
		return null;
	}

	@Override
	public Event getSelectedEvent() {
		for (PresentationEventsEntity entity : entities) {
			Event event = entity.getSelectedEvent();
			if (event != null)
				return event;
		}
		return null;
	}

	@Override
	public EventsEntity getSelectedEntity() {
		for (PresentationEventsEntity entity : entities) {
			if (entity.getSelectedEvent() != null)
				return entity;
		}
		return null;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		PresentationEventsEntity utterance = (PresentationEventsEntity) entity;
		int index = entities.size();
		for (int i = 0; i < entities.size(); i++) {
			if (entities.get(i).getStartTimeInfo().greaterThan(utterance.getStartTimeInfo())) {
				index = i;
				break;
			}
		}
		entities.add(index, utterance);
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
		entities.remove(entity);
		for (PresentationEventsEntity utterance : entities)
			utterance.getDependentEntities().remove(entity);
	}

	@Override
	public void deleteEmptyEntities() {
		entities.removeIf(e -> e.getStartTimeInfo() == null || e.getEndTimeInfo() == null);
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		for (PresentationEventsEntity entity : entities) {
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
		return entities.isEmpty() ? 0 : entities.get(0).getStartTimeCoordinate();
	}

	@Override
	public double getEndTimeCoordinate() {
		double coord = 0;
		for (PresentationEventsEntity entity : entities)
			coord = Math.max(coord, entity.getEndTimeCoordinate());
		return coord;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		EventsEntity entity = getEntity(refID);
		if (entity != null)
			entity.highlight(highlight);
	}

	@Override
	public void unselect() {
		for (PresentationEventsEntity entity : entities)
			entity.unselect();
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		for (PresentationEventsEntity entity : entities)
			entity.paint(g2d, Y, font);
	}
}
