package edu.bu.signstream.grepresentation.fields.apexField;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * An apex: the span within a gesture's value where the stroke peaks. Its times are set from the
 * media toolbar and must stay inside the value of the gesture it refers to.
 */
public class ChainedApexEventsEntity extends EventsEntity {

	private static final long serialVersionUID = 1L;

	protected ChainedApexEventsCollection collection;

	private boolean isLockedApexPhonAlignments = false;

	public ChainedApexEventsEntity(ChainedApexEventsCollection collection, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.collection = collection;
		setID(Util.getLongUniqueNumber());
	}

	public ChainedApexEventsCollection getChainedApexEventsCollection() {
		return collection;
	}

	public boolean isLockedApexPhonAlignments() {
		return isLockedApexPhonAlignments;
	}

	public void setLockedApexPhonAlignments(boolean isLockedApexPhonAlignments) {
		this.isLockedApexPhonAlignments = isLockedApexPhonAlignments;
	}

	public ChainedApexEvent getTextValue() {
		return collection.getTextValueEvent();
	}

	public String getText() {
		ChainedApexEvent event = collection.getValueOrTextValueEvent();
		return (event == null) ? "" : event.getText();
	}

	/**
	 * The gesture this apex belongs to, found by its reference ID in the partner gesture row.
	 */
	public GestureEventsEntity getRefGestureEntity() {
		if (getField() instanceof ApexField) {
			return ((ApexField) getField()).getGestureEntity(getRefEntityId());
		}
		return null;
	}

	/**
	 * Checks the new start of the selected event (or of the whole apex) and applies it. Returns
	 * null on success, or the message key of the refusal: the start may not pass the event's end,
	 * may not swallow the event before it, and the apex may not start before its gesture's value.
	 */
	public String setSelectedEventStartMovieTime(Time timeInfo) {
		Event selectedEvent = getSelectedEvent();
		if (selectedEvent == null || selectedEvent == this) {
			selectedEvent = getFirstEvent();
		}
		if (selectedEvent == null) {
			return ErrorMessages.EVENT_NOT_SELECTED;
		}
		if (timeInfo.greaterThan(selectedEvent.getEndTimeInfo())) {
			return ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME;
		}
		Event previous = collection.getPreviousEvent(selectedEvent);
		if (previous != null && !timeInfo.greaterThan(previous.getStartTimeInfo())) {
			return ErrorMessages.EVENT_START_TIME_PRECEDE_END_TIME;
		}
		if (previous == null) {
			Event gestureValue = getGestureValueEvent();
			if (gestureValue != null && timeInfo.lessThan(gestureValue.getStartTimeInfo())) {
				return ErrorMessages.APEX_EXTENDS_PAST_GESTURE;
			}
		}
		selectedEvent.setStartTimeInfo(timeInfo);
		if (previous != null) {
			previous.setEndTimeInfo(timeInfo);
		}
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		updateParentEntity();
		return null;
	}

	/**
	 * The end counterpart of setSelectedEventStartMovieTime: the end may not precede the event's
	 * start, may not swallow the event after it, and the apex may not end after its gesture's
	 * value.
	 */
	public String setSelectedEventEndMovieTime(Time timeInfo) {
		Event selectedEvent = getSelectedEvent();
		if (selectedEvent == null || selectedEvent == this) {
			selectedEvent = getLastEvent();
		}
		if (selectedEvent == null) {
			return ErrorMessages.EVENT_NOT_SELECTED;
		}
		if (timeInfo.lessThan(selectedEvent.getStartTimeInfo())) {
			return ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME;
		}
		Event next = collection.getNextEvent(selectedEvent);
		if (next != null && !timeInfo.lessThan(next.getEndTimeInfo())) {
			return ErrorMessages.EVENT_END_TIME_FOLLOW_START_TIME;
		}
		if (next == null) {
			Event gestureValue = getGestureValueEvent();
			if (gestureValue != null && timeInfo.greaterThan(gestureValue.getEndTimeInfo())) {
				return ErrorMessages.APEX_EXTENDS_PAST_GESTURE;
			}
		}
		selectedEvent.setEndTimeInfo(timeInfo);
		if (next != null) {
			next.setStartTimeInfo(timeInfo);
		}
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		updateParentEntity();
		return null;
	}

	private Event getGestureValueEvent() {
		GestureEventsEntity gesture = getRefGestureEntity();
		return (gesture == null) ? null : gesture.getValueOrTextValueEvent();
	}

	@Override
	public Time getStartTimeInfo() {
		Event event = getFirstEvent();
		return (event == null) ? null : event.getStartTimeInfo();
	}

	@Override
	public Time getEndTimeInfo() {
		Event event = getLastEvent();
		return (event == null) ? null : event.getEndTimeInfo();
	}

	@Override
	public void setStartTimeInfo(Time time) {
		Event event = getFirstEvent();
		if (event != null) {
			event.setStartTimeInfo(time);
		}
	}

	@Override
	public void setEndTimeInfo(Time time) {
		Event event = getLastEvent();
		if (event != null) {
			event.setEndTimeInfo(time);
		}
	}

	@Override
	public Event getFirstEvent() {
		ArrayList<ChainedApexEvent> events = collection.getCollection();
		return events.isEmpty() ? null : events.get(0);
	}

	@Override
	public Event getLastEvent() {
		ArrayList<ChainedApexEvent> events = collection.getCollection();
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	@Override
	public Event getEventAt(double x) {
		return collection.getEventAt(x);
	}

	/**
	 * The entity itself while it is selected as a whole, else its selected event.
	 */
	@Override
	public Event getSelectedEvent() {
		if (selected) {
			return this;
		}
		for (ChainedApexEvent event : collection.getCollection()) {
			if (event.isSelected()) {
				return event;
			}
		}
		return null;
	}

	@Override
	public boolean selectEvent(double x) {
		Event event = getEventAt(x);
		return event != null && event.select();
	}

	@Override
	public boolean select() {
		selected = true;
		return selected;
	}

	@Override
	public boolean unselect() {
		selected = false;
		for (ChainedApexEvent event : collection.getCollection()) {
			event.unselect();
		}
		return true;
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		for (ChainedApexEvent event : collection.getCollection()) {
			if (event.isSelected()) {
				event.unselect();
				select();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		if (selected) {
			selected = false;
			ChainedApexEvent value = collection.getValueOrTextValueEvent();
			if (value != null) {
				value.select();
			}
			return true;
		}
		return false;
	}

	/**
	 * The apex is moved through the media toolbar only.
	 */
	@Override
	public boolean adjustEntity(int x1, int x2) {
		return false;
	}

	@Override
	public void reset() {
		selected = false;
		highlighted = false;
		for (ChainedApexEvent event : collection.getCollection()) {
			event.unselect();
			event.unhighlight();
		}
	}

	@Override
	public boolean delete() {
		collection.setOnsetEvent(null);
		collection.setInitialHoldEvent(null);
		collection.setValueEvent(null);
		collection.setTextValueEvent(null);
		collection.setFinalHoldEvent(null);
		collection.setOffsetEvent(null);
		return true;
	}

	@Override
	public ArrayList<Event> getEventsList() {
		return new ArrayList<Event>(collection.getCollection());
	}

	@Override
	public String getToolTipText(int x) {
		Event event = getEventAt(x);
		return (event == null) ? null : event.getToolTipText();
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return new ArrayList<String>();
	}

	/**
	 * Draws each event as a bar between its start and end with end ticks, and the apex label
	 * centred above the value; selected parts in red.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		g2d.setFont(font);
		FontMetrics fontMetrics = getFontMetrics(font);
		Color oldColor = g2d.getColor();
		int y = (int) Math.round(Y);
		for (ChainedApexEvent event : collection.getCollection()) {
			int x1 = (int) Math.round(event.getStartTimeCoordinate());
			int x2 = (int) Math.round(event.getEndTimeCoordinate());
			boolean red = selected || event.isSelected();
			g2d.setColor(red ? Color.RED : (highlighted ? Color.BLUE : getColor()));
			g2d.drawLine(x1, y, x2, y);
			g2d.drawLine(x1, y - 4, x1, y + 4);
			g2d.drawLine(x2, y - 4, x2, y + 4);
			String text = event.getText();
			if (text != null && !text.isEmpty()) {
				int width = fontMetrics.stringWidth(text);
				g2d.drawString(text, (x1 + x2 - width) / 2, y - 3);
			}
		}
		g2d.setColor(oldColor);
	}

	/**
	 * Items for every event (their IDs, text and times), with the ID, reference, lock flag and
	 * utterances of the apex.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity entity = new SS3Entity();
		entity.setID(getID());
		entity.setRefEntityId(getRefEntityId());
		if (getParentEntities() != null) {
			entity.setParentEntities(getParentEntities());
		}
		for (ChainedApexEvent event : collection.getCollection()) {
			SS3Item item = new SS3Item();
			item.setId(event.getID());
			item.setText(event.getText());
			item.setStartTimeInfo(event.getStartTimeInfo());
			item.setEndTimeInfo(event.getEndTimeInfo());
			entity.addItem(item);
		}
		entity.setLockedGesturePhoneAlignments(isLockedApexPhonAlignments);
		return entity;
	}
}
