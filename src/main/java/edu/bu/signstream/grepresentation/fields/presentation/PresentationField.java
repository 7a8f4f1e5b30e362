/*
 * Holds the utterance entities of one gloss window segment, one per item, made when the field is
 * built. For a tier field, each new entity finds its parent entities in the parent field and
 * registers itself as their dependent; deleteUtterance later walks those links. New utterances are
 * made by startSelect, then select as the pointer moves, then createUtterance. createUtterance
 * writes new gloss window items into this field's segment and each of the partition's tier
 * segments, but adds no entity here. Lookups by x ask each entity's contains and return the first
 * match in list order.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;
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

	/**
	 * addEventsEntity inserts by start time; getNextEntity and getStartTimeCoordinate give the
	 * earliest entity only while this list stays sorted by start.
	 */
	private final ArrayList<PresentationEventsEntity> entities = new ArrayList<PresentationEventsEntity>();

	/** The span being dragged out for a new utterance, in coordinates; null while none. */
	private double[] selection = null;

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
		// Only tier fields link to parents; a partition field is built with a null parent.
		if (parentField != null) {
			for (PresentationEventsEntity entity : entities) {
				// The parent entities are resolved first so getParentEntities has them for the
				// loop below.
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
		// A null parent marks a partition field, which is named after the partition rather than
		// its segment.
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
			// IDs are compared ignoring case; the first match in list order wins, and null means
			// no such utterance.
			if (entity.getID().equalsIgnoreCase(entityID))
				return entity;
		}
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		// A null reference ID matches nothing instead of being compared.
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
			// The whole list is scanned and the last hit kept, so with starts 0, 100 and 200 and
			// time 150 the utterance starting at 100 is returned; null when none starts earlier.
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
			// An utterance starting exactly at the time counts as next: with starts 0, 100 and
			// 200, time 100 gives the one at 100.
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
			// An utterance counts as selected when either its own flag or its event's flag is set.
			if (entity.getSelectedEvent() != null)
				return entity;
		}
		return null;
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		PresentationEventsEntity utterance = (PresentationEventsEntity) entity;
		int index = entities.size();
		// Inserts before the first utterance starting strictly later, so equal starts keep arrival
		// order; e.g. starts 0, 100, 200 and a new start of 100 give index 2. With no later start
		// the utterance is appended.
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
		// The deleted entity is also removed from each remaining utterance's dependents, so no
		// partition utterance still points to it.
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
			// One overlapping utterance is enough to make the interval not empty; a field with no
			// utterances treats every interval as empty.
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
		// The first utterance's start; 0 for an empty field.
		return entities.isEmpty() ? 0 : entities.get(0).getStartTimeCoordinate();
	}

	@Override
	public double getEndTimeCoordinate() {
		// The largest end over all utterances, starting from 0, so an empty field also gives 0.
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
		// The field's base is drawn first so the utterance boxes and the drag rectangle appear
		// over it.
		super.paint(g2d, Y, font);
		for (PresentationEventsEntity entity : entities)
			entity.paint(g2d, Y, font);
		if (selection != null) {
			// The drag may run leftward, so its ends are ordered before drawing; the rectangle has
			// the same 14-above, 17-high shape as the utterance boxes.
			int x1 = (int) Math.round(Math.min(selection[0], selection[1]));
			int x2 = (int) Math.round(Math.max(selection[0], selection[1]));
			Color old = g2d.getColor();
			g2d.setColor(Color.RED);
			g2d.drawRect(x1, (int) Math.round(Y) - 14, Math.max(1, x2 - x1), 17);
			g2d.setColor(old);
		}
	}

	/**
	 * Starts dragging out a new utterance at x.
	 */
	public void startSelect(double x) {
		selection = new double[] { x, x };
	}

	public void select(double x) {
		if (selection != null)
			selection[1] = x;
	}

	public boolean isSelecting() {
		return selection != null;
	}

	/**
	 * Makes the dragged span a new utterance of the partition and of each of its tiers, labelled
	 * with the first free "U<n>". A span of no length does nothing; one beyond the media or over
	 * another utterance is refused with the program's message. Returns whether it was made.
	 */
	public boolean createUtterance() {
		if (selection == null)
			return false;
		TimeRange range = SS3Singleton.getVideoTimeRange();
		// Negative coordinates are clamped to 0, rounded to whole coordinates and converted into
		// the video time range with nearest rounding.
		Time start = TimeRange.ABSOLUTE.time(Math.round(Math.max(0, Math.min(selection[0], selection[1]))), TimeUnit.COORDINATE)
				.in(range, Rounding.NEAREST);
		Time end = TimeRange.ABSOLUTE.time(Math.round(Math.max(0, Math.max(selection[0], selection[1]))), TimeUnit.COORDINATE)
				.in(range, Rounding.NEAREST);
		// The drag ends here whatever the outcome, so a refused span does not stay on screen.
		selection = null;
		// A plain click, or a drag whose ends round to the same time, gives an empty span and is
		// dropped without a message.
		if (!start.lessThan(end))
			return false;
		if (end.greaterThan(SS3Singleton.getMediaPlayer().end())) {
			SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.UTTERANCE_END_AFTER_MOVIE_END);
			return false;
		}
		if (!isIntervalEmpty(start.to(end))) {
			SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CHAINS_CANNOT_OVERLAP);
			return false;
		}
		// The label search starts at the utterance count plus one and climbs past taken labels;
		// with three utterances labelled U1, U2 and U4 it tries U4, finds it taken and picks U5.
		int n = entities.size() + 1;
		while (hasUtteranceLabel("U" + n))
			n++;
		// Each segment gets its own item with a new ID but the same label and times; no entity is
		// added to this field, so the utterance appears only when the view is rebuilt from the
		// database.
		glossWindowSegment.addSS3GlossWindowItem(newItem("U" + n, start, end));
		for (SS3GlossWindowSegment tier : temporalPartition.getTemporalPartitionSegments())
			tier.addSS3GlossWindowItem(newItem("U" + n, start, end));
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		return true;
	}

	private boolean hasUtteranceLabel(String label) {
		for (PresentationEventsEntity entity : entities) {
			if (label.equals(entity.getEvent().getText()))
				return true;
		}
		return false;
	}

	/**
	 * The item's times are the converted start and end, and its ID is freshly generated for each
	 * call.
	 */
	private SS3GlossWindowItem newItem(String label, Time start, Time end) {
		SS3GlossWindowItem item = new SS3GlossWindowItem(temporalPartition.getLabel(), "");
		item.setId(Util.getLongUniqueNumber());
		item.setLabel(label);
		item.setStartTimeInfo(start);
		item.setEndTimeInfo(end);
		return item;
	}

	/**
	 * Deletes the utterance of the partition with its utterances in the tiers and their
	 * annotations.
	 */
	public void deleteUtterance(PresentationEventsEntity utterance) {
		SS3Database db = segmentPanel.getSS3Database();
		// Tier utterances are found only through the dependents list, which was filled when the
		// tier fields were built.
		for (PresentationEventsEntity tierUtterance : utterance.getDependentEntities()) {
			String id = tierUtterance.getID();
			SS3GlossWindowSegment tier = ((PresentationField) tierUtterance.getField()).getSS3GlossWindowSegment();
			// Every track entity listing the tier utterance's ID among its parent IDs is removed
			// from the database.
			for (SS3Track track : db.getTracks()) {
				for (SS3Entity entity : track.getEntities()) {
					if (entity.getParentEntityIDs().contains(id))
						track.removeSS3Entity(entity.getID());
				}
			}
			// Annotations held in the tier's statement fields go by the same parent-ID rule.
			for (SS3StatementField field : tier.getStatementFields())
				field.getSS3Entities().removeIf(e -> e.getParentEntityIDs().contains(id));
			tier.getSS3GlossWindowItems().remove(tierUtterance.getSS3GlossWindowItem());
		}
		// The partition's own item is removed last; this field's entities are left untouched, so
		// the caller reloads the view afterwards.
		glossWindowSegment.getSS3GlossWindowItems().remove(utterance.getSS3GlossWindowItem());
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
	}
}
