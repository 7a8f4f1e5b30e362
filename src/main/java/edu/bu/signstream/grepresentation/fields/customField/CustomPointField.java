/*
 * Defines a custom point row on top of the non-manual row. The only override is entity creation: a
 * single press makes one zero-length value event, which is wrapped in a chained events entity and
 * added to the field. The call consumes the pending press, so it cannot be repeated on the same
 * selection.
 */
package edu.bu.signstream.grepresentation.fields.customField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

/**
 * A custom row of labelled points in time: each entity starts and ends at the same time.
 */
public class CustomPointField extends NonManualField {

	private static final long serialVersionUID = 1L;

	public CustomPointField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(track, segmentPanel, parentField);
	}

	/**
	 * Sets a point where the pointer was pressed, unless a point is already there.
	 */
	@Override
	public ChainedEventsEntity createNewEntity() {
		// A negative selectionStart is treated as no pending press, and nothing is created.
		if (selectionStart < 0)
			return null;
		Time time = EventsEntity.toTime(selectionStart, null);
		// The selection is cleared before the emptiness check, so a refused point still consumes
		// the press.
		clearSelection();
		// time.to(time) is a zero-length span; the point is made only when isIntervalEmpty reports
		// that span free.
		if (!isIntervalEmpty(time.to(time)))
			return null;
		ChainedEvent value = new ChainedEvent(segmentPanel);
		// Start and end get the same Time, which is what makes the entity a point.
		value.setStartTimeInfo(time);
		value.setEndTimeInfo(time);
		value.setColor(getColor());
		ChainedEventsCollection collection = new ChainedEventsCollection();
		collection.setValueEvent(value);
		ChainedEventsEntity entity = new ChainedEventsEntity(collection, segmentPanel, this);
		// The entity is added to the field before updateParentEntity runs.
		addEventsEntity(entity);
		entity.updateParentEntity();
		return entity;
	}
}
