package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.util.ArrayList;

/**
 * A chain on a non-manual, hand or gloss row: a value with optional onset, initial hold, final
 * hold and offset. Chains of one field are linked to their neighbours in time order.
 */
public class ChainedEventsEntity extends EventsEntity {

	private static final long serialVersionUID = 1L;

	public static final String ONSET = "Onset";
	public static final String INITIAL_HOLD = "Initial Hold";
	public static final String FINAL_HOLD = "Final Hold";
	public static final String OFFSET = "Offset";

	protected static final Color SELECTED_COLOR = Color.RED;
	protected static final Color HIGHLIGHT_COLOR = new Color(0, 0, 200);
	protected static final Color PHASE_COLOR = new Color(110, 110, 110);

	protected ChainedEventsCollection collection;

	private ChainedEventsEntity previousEntity = null;

	private ChainedEventsEntity nextEntity = null;

	private boolean lockedGlossPhonAlignments = false;

	/**
	 * Each entity gets a new unique ID.
	 */
	public ChainedEventsEntity(ChainedEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		setID(Util.getLongUniqueNumber());
		this.collection = collection;
	}

	public ChainedEventsCollection getChainedEventsCollection() {
		return collection;
	}

	public ChainedEvent getOnset() {
		return collection.getOnsetEvent();
	}

	public ChainedEvent getInitialHold() {
		return collection.getInitialHoldEvent();
	}

	public ChainedEvent getValue() {
		return collection.getValueEvent();
	}

	public ChainedEvent getTextValue() {
		return collection.getTextValueEvent();
	}

	public ChainedEvent getFinalHold() {
		return collection.getFinalHoldEvent();
	}

	public ChainedEvent getOffset() {
		return collection.getOffsetEvent();
	}

	public Event getValueOrTextValueEvent() {
		return collection.getValueOrTextValueEvent();
	}

	public void setOnsetEvent(ChainedEvent event) {
		if (event != null)
			event.setID(ChainedEvent.ONSET_ID);
		collection.setOnsetEvent(event);
	}

	public void setInitialHoldEvent(ChainedEvent event) {
		if (event != null)
			event.setID(ChainedEvent.INITIAL_HOLD_ID);
		collection.setInitialHoldEvent(event);
	}

	public void setFinalHoldEvent(ChainedEvent event) {
		if (event != null)
			event.setID(ChainedEvent.FINAL_HOLD_ID);
		collection.setFinalHoldEvent(event);
	}

	public void setOffsetEvent(ChainedEvent event) {
		if (event != null)
			event.setID(ChainedEvent.OFFSET_ID);
		collection.setOffsetEvent(event);
	}

	/**
	 * The text of the value, or of the text value when there is no value.
	 */
	public String getText() {
		ChainedEvent event = collection.getValueOrTextValueEvent();
		return (event == null) ? "" : event.getText();
	}

	public ChainedEventsEntity getPreviousEntity() {
		return previousEntity;
	}

	public void setPreviousEntity(ChainedEventsEntity previousEntity) {
		this.previousEntity = previousEntity;
	}

	public ChainedEventsEntity getNextEntity() {
		return nextEntity;
	}

	public void setNextEntity(ChainedEventsEntity nextEntity) {
		this.nextEntity = nextEntity;
	}

	public boolean isLockedGlossPhonAlignments() {
		return lockedGlossPhonAlignments;
	}

	public void setLockedGlossPhonAlignments(boolean lockedGlossPhonAlignments) {
		this.lockedGlossPhonAlignments = lockedGlossPhonAlignments;
	}

	/**
	 * Checks a new start for the chain without applying it: null when allowed, otherwise the
	 * ErrorMessages code of the refusal. The first part keeps at least one unit, the chain may not
	 * overlap the previous chain, and two one-frame chains may not share a frame.
	 */
	public String canSetSelectedEventStartMovieTime(Time timeInfo) {
		ChainedEvent first = collection.getFirstEvent();
		if (first == null)
			return null;
		Time firstEnd = first.getEndTimeInfo();
		Time maxStart = firstEnd.subtract(new Duration(1l, firstEnd.unit()));
		if (collection.getCollection().size() == 1)
			maxStart = firstEnd;
		if (maxStart.lessThan(timeInfo)) {
			return ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME;
		} else if (previousEntity != null && previousEntity.getEndTimeInfo() != null && previousEntity.getEndTimeInfo().greaterThan(timeInfo)) {
			return ErrorMessages.CHAINS_CANNOT_OVERLAP;
		}
		Time end = getEndTimeInfo();
		if (timeInfo.equals(end) && (isOneFrameAt(nextEntity, timeInfo) || isOneFrameAt(previousEntity, timeInfo))) {
			return ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP;
		}
		return null;
	}

	/**
	 * End counterpart of canSetSelectedEventStartMovieTime, checked against the last part and the
	 * next chain.
	 */
	public String canSetSelectedEventEndMovieTime(Time timeInfo) {
		ChainedEvent last = collection.getLastEvent();
		if (last == null)
			return null;
		Time lastStart = last.getStartTimeInfo();
		Time minEnd = lastStart.add(new Duration(1l, lastStart.unit()));
		if (collection.getCollection().size() == 1)
			minEnd = lastStart;
		if (minEnd.greaterThan(timeInfo)) {
			return ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME;
		} else if (nextEntity != null && nextEntity.getStartTimeInfo() != null && nextEntity.getStartTimeInfo().lessThan(timeInfo)) {
			return ErrorMessages.CHAINS_CANNOT_OVERLAP;
		}
		Time start = getStartTimeInfo();
		if (timeInfo.equals(start) && (isOneFrameAt(nextEntity, timeInfo) || isOneFrameAt(previousEntity, timeInfo))) {
			return ErrorMessages.SET_ONE_FRAMES_CANNOT_OVERLAP;
		}
		return null;
	}

	private static boolean isOneFrameAt(ChainedEventsEntity entity, Time time) {
		return entity != null && time.equals(entity.getStartTimeInfo()) && time.equals(entity.getEndTimeInfo());
	}

	/**
	 * Moves the start of the first part.
	 */
	@Override
	public void setStartTimeInfo(Time startTimeInfo) {
		ChainedEvent event = collection.getFirstEvent();
		if (event != null)
			event.setStartTimeInfo(startTimeInfo);
	}

	/**
	 * Moves the end of the last part.
	 */
	@Override
	public void setEndTimeInfo(Time endTimeInfo) {
		ChainedEvent event = collection.getLastEvent();
		if (event != null)
			event.setEndTimeInfo(endTimeInfo);
	}

	/**
	 * Null when the chain holds no parts.
	 */
	@Override
	public Time getStartTimeInfo() {
		ChainedEvent event = collection.getFirstEvent();
		return (event == null) ? null : event.getStartTimeInfo();
	}

	@Override
	public Time getEndTimeInfo() {
		ChainedEvent event = collection.getLastEvent();
		return (event == null) ? null : event.getEndTimeInfo();
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		if (collection.getSelectedEvent() != null) {
			collection.unselectAll();
			select();
			return true;
		}
		return false;
	}

	/**
	 * Moves the selection from the whole entity to its value.
	 */
	@Override
	public boolean selectEventIfEntitySelected() {
		if (selected) {
			selected = false;
			ChainedEvent value = collection.getValueOrTextValueEvent();
			if (value != null)
				value.select();
			return true;
		}
		return false;
	}

	@Override
	public boolean select() {
		selected = true;
		return selected;
	}

	@Override
	public boolean unselect() {
		selected = false;
		unhighlight();
		collection.unselectAll();
		return true;
	}

	/**
	 * Stretches the chain to the coordinates x1 to x2 by moving the start of its first part and
	 * the end of its last part. Refused when a part would lose its length or the chain would
	 * overlap a neighbour.
	 */
	@Override
	public boolean adjustEntity(int x1, int x2) {
		ChainedEvent first = collection.getFirstEvent();
		ChainedEvent last = collection.getLastEvent();
		if (first == null || x2 < x1)
			return false;
		Time start = toTime(x1, first.getStartTimeInfo());
		Time end = toTime(x2, last.getEndTimeInfo());
		if (first != last && (!start.lessThan(first.getEndTimeInfo()) || !end.greaterThan(last.getStartTimeInfo())))
			return false;
		if (previousEntity != null && previousEntity.getEndTimeInfo() != null && previousEntity.getEndTimeInfo().greaterThan(start))
			return false;
		if (nextEntity != null && nextEntity.getStartTimeInfo() != null && nextEntity.getStartTimeInfo().lessThan(end))
			return false;
		first.setStartTimeInfo(start);
		last.setEndTimeInfo(end);
		updateParentEntity();
		return true;
	}

	/**
	 * While the whole entity is selected, the entity itself counts as the selected event.
	 */
	@Override
	public Event getSelectedEvent() {
		if (selected)
			return this;
		return collection.getSelectedEvent();
	}

	@Override
	public void reset() {
		selected = false;
		highlighted = false;
		collection.unselectAll();
	}

	/**
	 * Deletes the selected phase, giving its time to the neighbouring part; with no phase
	 * selected, deletes the whole entity from its field.
	 */
	@Override
	public boolean delete() {
		ChainedEvent event = collection.getSelectedEvent();
		if (event != null && event.isPhase())
			return deletePhase(event);
		if (getField() instanceof NonManualField) {
			((NonManualField) getField()).deleteEntity(this);
			return true;
		}
		return false;
	}

	/**
	 * Removes one phase. An onset or initial hold gives its span to the part after it, a final
	 * hold or offset to the part before it.
	 */
	public boolean deletePhase(ChainedEvent phase) {
		String id = phase.getID();
		if (ChainedEvent.ONSET_ID.equals(id) || ChainedEvent.INITIAL_HOLD_ID.equals(id)) {
			Event next = collection.getNextEvent(phase);
			if (next != null)
				next.setStartTimeInfo(phase.getStartTimeInfo());
			if (ChainedEvent.ONSET_ID.equals(id))
				collection.setOnsetEvent(null);
			else
				collection.setInitialHoldEvent(null);
			return true;
		} else if (ChainedEvent.FINAL_HOLD_ID.equals(id) || ChainedEvent.OFFSET_ID.equals(id)) {
			Event previous = collection.getPreviousEvent(phase);
			if (previous != null)
				previous.setEndTimeInfo(phase.getEndTimeInfo());
			if (ChainedEvent.OFFSET_ID.equals(id))
				collection.setOffsetEvent(null);
			else
				collection.setFinalHoldEvent(null);
			return true;
		}
		return false;
	}

	/**
	 * Adds the named phase (one of getEventsToAdd). An onset takes the frame before the chain and
	 * an offset the frame after it; a hold is cut from the start or the end of the value. Returns
	 * null on success, otherwise the ErrorMessages code of the refusal.
	 */
	public String addEvent(String phaseName) {
		ChainedEvent value = collection.getValueOrTextValueEvent();
		if (value == null)
			return ErrorMessages.EVENT_NOT_SELECTED;
		ChainedEvent phase = new ChainedEvent(segmentPanel);
		phase.setColor(value.getColor());
		if (ONSET.equals(phaseName)) {
			Time start = getStartTimeInfo();
			Time onsetStart = segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(start);
			if (previousEntity != null && previousEntity.getEndTimeInfo().greaterThan(onsetStart))
				return ErrorMessages.CHAINS_CANNOT_OVERLAP;
			phase.setStartTimeInfo(onsetStart);
			phase.setEndTimeInfo(start);
			setOnsetEvent(phase);
		} else if (OFFSET.equals(phaseName)) {
			Time end = getEndTimeInfo();
			Time offsetEnd = segmentPanel.getMultipleMovieController().getFollowingFrameTimeInfo(end);
			if (nextEntity != null && nextEntity.getStartTimeInfo().lessThan(offsetEnd))
				return ErrorMessages.CHAINS_CANNOT_OVERLAP;
			phase.setStartTimeInfo(end);
			phase.setEndTimeInfo(offsetEnd);
			setOffsetEvent(phase);
		} else if (INITIAL_HOLD.equals(phaseName)) {
			Time valueStart = value.getStartTimeInfo();
			Time holdEnd = segmentPanel.getMultipleMovieController().getFollowingFrameTimeInfo(valueStart);
			if (!holdEnd.lessThan(value.getEndTimeInfo()))
				return ErrorMessages.ADD_INITIAL_HOLD_CANT_ADJUST_ONSET;
			phase.setStartTimeInfo(valueStart);
			phase.setEndTimeInfo(holdEnd);
			value.setStartTimeInfo(holdEnd);
			setInitialHoldEvent(phase);
		} else if (FINAL_HOLD.equals(phaseName)) {
			Time valueEnd = value.getEndTimeInfo();
			Time holdStart = segmentPanel.getMultipleMovieController().getPrecedingFrameTimeInfo(valueEnd);
			if (!holdStart.greaterThan(value.getStartTimeInfo()))
				return ErrorMessages.ADD_FINAL_HOLD_CANT_ADJUST_OFFSET;
			phase.setStartTimeInfo(holdStart);
			phase.setEndTimeInfo(valueEnd);
			value.setEndTimeInfo(holdStart);
			setFinalHoldEvent(phase);
		}
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		return collection.getEventAt(x);
	}

	/**
	 * The phases not yet present, as display labels.
	 */
	@Override
	public ArrayList<String> getEventsToAdd() {
		ArrayList<String> list = new ArrayList<String>();
		if (collection.getOnsetEvent() == null)
			list.add(ONSET);
		if (collection.getInitialHoldEvent() == null)
			list.add(INITIAL_HOLD);
		if (collection.getFinalHoldEvent() == null)
			list.add(FINAL_HOLD);
		if (collection.getOffsetEvent() == null)
			list.add(OFFSET);
		return list;
	}

	@Override
	public ArrayList<Event> getEventsList() {
		return new ArrayList<Event>(collection.getCollection());
	}

	@Override
	public String getToolTipText(int x) {
		ChainedEvent event = collection.getEventAt(x);
		return (event == null) ? null : event.getToolTipText();
	}

	@Override
	public boolean selectEvent(double x) {
		ChainedEvent event = collection.getEventAt(x);
		if (event == null)
			return false;
		collection.unselectAll();
		selected = false;
		return event.select();
	}

	@Override
	public Event getFirstEvent() {
		return collection.getFirstEvent();
	}

	@Override
	public Event getLastEvent() {
		return collection.getLastEvent();
	}

	/**
	 * Draws each part as a line over its span with ticks at its ends: the value thick with its
	 * text above it, the phases thin. The selection is red, a highlight blue.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		if (getStartTimeInfo() == null || getEndTimeInfo() == null)
			return;
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();
		g2d.setFont(font);
		FontMetrics fontMetrics = g2d.getFontMetrics(font);
		int y = (int) Math.round(Y);
		ChainedEvent value = collection.getValueOrTextValueEvent();
		for (ChainedEvent event : collection.getCollection()) {
			int x1 = (int) Math.round(event.getStartTimeCoordinate());
			int x2 = (int) Math.round(event.getEndTimeCoordinate());
			Color color;
			if (selected || event.isSelected())
				color = SELECTED_COLOR;
			else if (highlighted || event.isHighlighted())
				color = HIGHLIGHT_COLOR;
			else if (event.isPhase())
				color = PHASE_COLOR;
			else
				color = (event.getColor() != null) ? event.getColor() : getField().getColor();
			g2d.setColor(color);
			g2d.setStroke(new BasicStroke(event == value ? 2f : 1f));
			g2d.drawLine(x1, y, x2, y);
			g2d.drawLine(x1, y - 3, x1, y + 3);
			g2d.drawLine(x2, y - 3, x2, y + 3);
			if (event == value && event.getText() != null) {
				String label = event.getText();
				int textX = x1 + 2;
				if (fontMetrics.stringWidth(label) < x2 - x1)
					textX = x1 + (x2 - x1 - fontMetrics.stringWidth(label)) / 2;
				g2d.drawString(label, textX, y - 3);
			}
		}
		g2d.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}

	/**
	 * A stored entity with one item per part, the ID, reference, parent utterances and lock flag.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity entity = new SS3Entity();
		String id = getID();
		entity.setID((id != null && id.trim().length() > 0) ? id : Util.getLongUniqueNumber());
		entity.setRefEntityId(getRefEntityId());
		ArrayList<String> parentIDs = new ArrayList<String>();
		for (PresentationEventsEntity parent : getParentEntities())
			parentIDs.add(parent.getID());
		entity.setParentEntityIDs(parentIDs);
		for (ChainedEvent event : collection.getCollection())
			entity.addItem(event.getSS3Item());
		entity.setLockedGlossPhoneAlignments(lockedGlossPhonAlignments);
		return entity;
	}

	/**
	 * A copy over cloned parts on the same field, referring to this entity; it gets its own new ID.
	 */
	public ChainedEventsEntity clone(String fieldID) {
		ChainedEventsEntity ret = new ChainedEventsEntity(collection.cloneChainedEventsCollection(), segmentPanel, getField());
		ret.setRefEntityId(getID());
		ret.setLockedGlossPhonAlignments(lockedGlossPhonAlignments);
		ret.updateParentEntity();
		return ret;
	}
}
