/*
 * Builds a part-of-speech row from a track, turning stored entities into either values or
 * syntactic groups. Values sit in the inherited entity list in start order; groups sit in a
 * separate list that is only painted and written back when the track is rebuilt. A span dragged
 * out with the inherited startSelect and select is turned by createNewSyntacticGroup into a new
 * value or a group.
 */
package edu.bu.signstream.grepresentation.fields.partOfSpeechField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEvent;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsCollection;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A part-of-speech row: one value per sign, and syntactic groups spanning several values. A span
 * dragged over empty space makes a new value; a span over values groups them.
 */
public class PartOfSpeechField extends NonManualField {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from the inherited entities, so lookups, overlap tests and deletion in the
	 * superclass never see groups.
	 */
	private final ArrayList<SyntacticGroup> syntacticGroups = new ArrayList<SyntacticGroup>();

	public PartOfSpeechField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		// False stops the superclass from building chained entities, since this constructor reads
		// the track itself; the track must therefore not be null.
		super(track, segmentPanel, parentField, false);
		for (SS3Entity entity : track.getEntities()) {
			ArrayList<SS3Item> items = entity.getItemsAsList();
			if (items.isEmpty())
				continue;
			// Only the first item decides: if its ID matches the group item ID, the whole entity
			// becomes a group.
			if (SyntacticGroup.ITEM_ID.equals(items.get(0).getId())) {
				syntacticGroups.add(new SyntacticGroup(entity));
				continue;
			}
			ChainedEventsCollection collection = new ChainedEventsCollection();
			// This row has no phases, so every item goes to setValueEvent in turn.
			for (SS3Item item : items)
				collection.setValueEvent(new ChainedEvent(item, segmentPanel));
			PartOfSpeechEntity posEntity = new PartOfSpeechEntity(collection, segmentPanel, this);
			posEntity.setID(entity.getID());
			posEntity.setRefEntityId(entity.getRefEntityId());
			if (parentField != null && entity.getParentEntityIDs() != null && !entity.getParentEntityIDs().isEmpty())
				posEntity.setParentEntities(parentField.getEntities(entity.getParentEntityIDs()));
			else
				posEntity.updateParentEntity();
			// Inserts in start order and relinks the neighbours.
			addChainedEventEntity(posEntity);
		}
	}

	public void addChainedEventEntity(PartOfSpeechEntity entity) {
		addEventsEntity(entity);
	}

	public SyntacticGroup getSyntacticGroupAt(double x) {
		for (SyntacticGroup group : syntacticGroups) {
			if (group.contains(x))
				return group;
		}
		return null;
	}

	/**
	 * Turns the span dragged out into a new value when it covers no value, or into a syntactic
	 * group over the values it touches.
	 */
	public void createNewSyntacticGroup() {
		if (selectionStart < 0)
			return;
		double x1 = Math.min(selectionStart, selectionEnd);
		double x2 = Math.max(selectionStart, selectionEnd);
		if (x2 - x1 < 1) {
			clearSelection();
			return;
		}
		Time start = null;
		Time end = null;
		for (Object o : getEntities()) {
			EventsEntity entity = (EventsEntity) o;
			// The test is inclusive and uses coordinates: for a span 100 to 150, values at 80 to
			// 120 and 140 to 200 both touch it, and the group runs from 80's start time to 200's
			// end time.
			if (entity.getStartTimeCoordinate() <= x2 && entity.getEndTimeCoordinate() >= x1) {
				if (start == null || entity.getStartTimeInfo().lessThan(start))
					start = entity.getStartTimeInfo();
				if (end == null || entity.getEndTimeInfo().greaterThan(end))
					end = entity.getEndTimeInfo();
			}
		}
		// Nothing was touched, so the span itself becomes a value with an empty event.
		if (start == null) {
			ChainedEventsCollection collection = new ChainedEventsCollection();
			ChainedEvent value = new ChainedEvent(segmentPanel);
			value.setStartTimeInfo(EventsEntity.toTime(x1, null));
			value.setEndTimeInfo(EventsEntity.toTime(x2, null));
			collection.setValueEvent(value);
			PartOfSpeechEntity entity = new PartOfSpeechEntity(collection, segmentPanel, this);
			addChainedEventEntity(entity);
			entity.updateParentEntity();
		} else {
			syntacticGroups.add(new SyntacticGroup(start, end));
		}
		// The selection is cleared on every path that gets past the empty-span check.
		clearSelection();
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		repaint();
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		// Groups are drawn 5 pixels below the row's baseline and after the values, so they lie
		// over them.
		int y = (int) Math.round(Y) + 5;
		for (SyntacticGroup group : syntacticGroups)
			group.paint(g2d, y);
	}

	/**
	 * The track rebuilt from the values and the syntactic groups.
	 */
	@Override
	public SS3Track getSS3Track() {
		// Groups are appended to the track built by the superclass; when that is null no groups
		// are written.
		SS3Track track = super.getSS3Track();
		if (track != null) {
			for (SyntacticGroup group : syntacticGroups)
				track.addEntity(group.getSS3Entity());
		}
		return track;
	}
}
