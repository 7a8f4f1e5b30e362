package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * The locations of a gloss: one point event per location type, spread evenly over the gloss.
 */
@SuppressWarnings("serial")
public class LocationEntity extends EventsEntity {

	private LocationEventsCollection events;

	/**
	 * The gloss whose times this entity follows.
	 */
	private GlossChainedEventsEntity refGlossEntity;

	public LocationEntity(String id, LocationEventsCollection events, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.events = events;
		setID(id);
	}

	public ArrayList<LocationEvent> getEvents() {
		return events.getEvents();
	}

	/**
	 * Refills the entity's own collection with the given events.
	 */
	public void setEvents(ArrayList<LocationEvent> newEvents) {
		ArrayList<LocationEvent> copy = new ArrayList<LocationEvent>(newEvents);
		events.deleteAll();
		for (LocationEvent event : copy) {
			events.addEvent(event);
		}
	}

	/**
	 * True when every event has no location, and also when there are no events.
	 */
	public boolean isEmptyLocationEntity() {
		for (LocationEvent event : events.getEvents()) {
			if (!event.isNoneLocation()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Also keeps the gloss's ID as this entity's reference ID.
	 */
	public void setRefGlossEntity(GlossChainedEventsEntity refGlossEntity) {
		this.refGlossEntity = refGlossEntity;
		setRefEntityId(refGlossEntity.getID());
	}

	/**
	 * Takes the start and end of the reference gloss, then spreads the events evenly between them.
	 * For example, start 0, end 300 and 4 events give 0, 100, 200 and 300.
	 */
	public void updateTimes() {
		if (refGlossEntity != null) {
			setStartTimeInfo(refGlossEntity.getStartTimeInfo());
			setEndTimeInfo(refGlossEntity.getEndTimeInfo());
		}
		int size = events.size();
		if (size < 2) {
			return;
		}
		Time start = getStartTimeInfo();
		Time end = getEndTimeInfo();
		Duration dur = end.distance(start).divide(size - 1);
		for (int i = 0; i < size; i++) {
			Time eventTime;
			if (i == 0) {
				eventTime = start;
			} else if (i == size - 1) {
				eventTime = end;
			} else {
				eventTime = start.add(dur.multiply(i));
			}
			events.getEvent(i).setStartTimeInfo(eventTime);
		}
	}

	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity ss3Entity = new SS3Entity();
		for (LocationEvent event : events.getEvents()) {
			ss3Entity.addItem(new SS3Item(event));
		}
		ss3Entity.setID(getID());
		ss3Entity.setRefEntityId(getRefEntityId());
		if (getParentEntities() != null) {
			ss3Entity.setParentEntities(getParentEntities());
		}
		return ss3Entity;
	}

	@Override
	public Time getStartTimeInfo() {
		LocationEvent firstEvent = events.getFirstEvent();
		if (firstEvent == null) {
			return null;
		}
		return firstEvent.getStartTimeInfo();
	}

	@Override
	public Time getEndTimeInfo() {
		LocationEvent lastEvent = events.getLastEvent();
		if (lastEvent == null) {
			return null;
		}
		return lastEvent.getEndTimeInfo();
	}

	@Override
	public void setStartTimeInfo(Time time) {
		LocationEvent firstEvent = events.getFirstEvent();
		if (firstEvent != null) {
			firstEvent.setStartTimeInfo(time);
		}
	}

	@Override
	public void setEndTimeInfo(Time time) {
		LocationEvent lastEvent = events.getLastEvent();
		if (lastEvent != null) {
			lastEvent.setEndTimeInfo(time);
		}
	}

	@Override
	public double getStartTimeCoordinate() {
		return getFirstEvent().getStartTimeCoordinate();
	}

	@Override
	public double getEndTimeCoordinate() {
		return getLastEvent().getEndTimeCoordinate();
	}

	@Override
	public Event getFirstEvent() {
		return events.getFirstEvent();
	}

	@Override
	public Event getLastEvent() {
		return events.getLastEvent();
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		return true;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		return true;
	}

	@Override
	public boolean select() {
		return true;
	}

	@Override
	public boolean unselect() {
		return true;
	}

	/**
	 * The times follow the gloss, so they are not adjusted here.
	 */
	@Override
	public boolean adjustEntity(int start, int end) {
		return false;
	}

	@Override
	public Event getSelectedEvent() {
		return null;
	}

	@Override
	public void reset() {
		selected = false;
	}

	@Override
	public boolean delete() {
		events.deleteAll();
		return true;
	}

	@Override
	public Event getEventAt(double x) {
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return null;
	}

	/**
	 * Joins the events' tool tips with arrows, for example "[A -> B -> C]".
	 */
	@Override
	public String getToolTipText(int x) {
		StringBuilder str = new StringBuilder("[");
		for (int i = 0; i < events.size(); i++) {
			if (i > 0) {
				str.append(" -> ");
			}
			str.append(events.getEvent(i).getToolTipText());
		}
		str.append("]");
		return str.toString();
	}

	@Override
	public boolean selectEvent(double x) {
		return true;
	}

	@Override
	public ArrayList<Event> getEventsList() {
		return new ArrayList<Event>(events.getEvents());
	}

	/**
	 * Draws the abbreviations of the set locations, the first left-aligned at the start, the last
	 * right-aligned at the end and the others centred on their times, over a double line spanning
	 * the entity.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		if (isEmptyLocationEntity()) {
			return;
		}
		g2d.setFont(font);
		double x1 = getStartTimeCoordinate();
		double x2 = getEndTimeCoordinate();
		int y = (int) Y;
		ArrayList<LocationEvent> eventsList = events.getEvents();
		g2d.setColor(Color.BLACK);
		for (int i = 0; i < eventsList.size(); i++) {
			LocationEvent locationEvent = eventsList.get(i);
			if (!locationEvent.isNoneLocation()) {
				String locationText = locationEvent.getText();
				double x;
				if (i == 0) {
					x = x1;
				} else if (i == eventsList.size() - 1) {
					x = x2 - g2d.getFontMetrics().stringWidth(locationText);
				} else {
					x = locationEvent.getStartTimeCoordinate() - g2d.getFontMetrics().stringWidth(locationText) / 2;
				}
				g2d.drawString(locationText, (int) x, y);
			}
		}
		g2d.drawLine((int) x1, y + 1, (int) x2, y + 1);
		g2d.drawLine((int) x1, y + 2, (int) x2, y + 2);
	}
}
