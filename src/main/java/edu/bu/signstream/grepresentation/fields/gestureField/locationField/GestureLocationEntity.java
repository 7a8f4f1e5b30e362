package edu.bu.signstream.grepresentation.fields.gestureField.locationField;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * This class is extended from EventsEntity.
 */
public class GestureLocationEntity extends EventsEntity {

	/**
	 * Contains the Location events stored in a collection.
	 */
	private GestureLocationEventsCollection events;
	
	/**
	 * Reference Gesture Entity (if it exists).
	 */
	private GestureEventsEntity refGestureEntity;

	/**
	 * Creates a GestureLocationEntity object with an entity ID.
	 *
	 * @param id the entity ID.
	 * @param events the Location events.
	 * @param segmentPanel the segment panel.
	 * @param field the field.
	 */
	public GestureLocationEntity(String id, GestureLocationEventsCollection events, SignStreamSegmentPanel segmentPanel, Field field) {
		// The entity ID is set only after the other constructor has finished initialising the base
		// class.
		this(events, segmentPanel, field);
		setID(id);
	}

	/**
	 * Creates a GestureLocationEntity object.
	 *
	 * @param events the Location events.
	 * @param segmentPanel the segment panel.
	 * @param field the field.
	 */
	public GestureLocationEntity(GestureLocationEventsCollection events, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.events = events;
	}

	/**
	 * Sets the Location events with given list of Location events.
	 *
	 * @param events the new events.
	 */
	public void setEvents(ArrayList<GestureLocationEvent> events) {
		ArrayList<GestureLocationEvent> copy = new ArrayList<GestureLocationEvent>(events);
		// The same collection object is emptied and refilled, so a reference obtained from
		// getGestureLocationEventsCollection still sees the new events.
		this.events.deleteAll();
		for (GestureLocationEvent event : copy) {
			this.events.addEvent(event);
		}
	}

	/**
	 * True when every event has the NONE location. It is also true when there are no events at
	 * all.
	 */
	public boolean isEmptyGestureLocationEntity(){
		for (GestureLocationEvent event: events.getEvents()){
			if (!event.isNoneLocation()){
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the Location event collection of the Location entity.
	 *
	 * @return the Location event collection
	 */
	public GestureLocationEventsCollection getGestureLocationEventsCollection() {
		return events;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getSS3Entity()
	 */
	@Override
	public SS3Entity getSS3Entity() {
		// Each event becomes one item, in collection order.
		SS3Entity ss3Entity = new SS3Entity();
		for (GestureLocationEvent event : events.getEvents()) {
			ss3Entity.addItem(new SS3Item(event));
		}
		ss3Entity.setID(getID());
		// The ref ID is set by setRefGestureEntity and, when loading from a track, from the stored
		// entity.
		ss3Entity.setRefEntityId(getRefEntityId());
		// Parent entities are copied only when present, so a null list is never written to the
		// SS3Entity.
		if (getParentEntities() != null) {
			ss3Entity.setParentEntities(getParentEntities());
		}
		return ss3Entity;
	}

	/**
	 * Sets the first event start time from a timestamp.
	 *
	 * @param time the new start time
	 */
	@Deprecated
	public void setStartTime(int time) {
		// The timestamp is interpreted against the current video time range.
		Time t = SS3Singleton.getVideoTimeRange().time(time, TimeUnit.TIMESTAMP);
		getFirstEvent().setStartTimeInfo(t);
	}

	/**
	 * Sets the last event end time from a timestamp.
	 *
	 * @param time the new end time
	 */
	@Deprecated
	public void setEndTime(int time) {
		Time t = SS3Singleton.getVideoTimeRange().time(time, TimeUnit.TIMESTAMP);
		getLastEvent().setEndTimeInfo(t);
	}

	/**
	 * Gets the first event start time in coordinate.
	 *
	 * @return the start time
	 */
	@Override
	public double getStartTimeCoordinate() {
		// The first event's coordinate is where the entity starts on screen.
		return getFirstEvent().getStartTimeCoordinate();
	}

	/**
	 * Gets the last event end time in coordinate.
	 *
	 * @return the end time
	 */
	@Override
	public double getEndTimeCoordinate() {
		// The last event's start coordinate is used as the end. setStartTimeInfo and
		// setEndTimeInfo always give an event the same start and end, so the two match for events
		// timed that way.
		return getLastEvent().getStartTimeCoordinate();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getFirstEvent()
	 */
	@Override
	public Event getFirstEvent() {
		return events.getFirstEvent();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getLastEvent()
	 */
	@Override
	public Event getLastEvent() {
		return events.getLastEvent();
	}

	/**
	 * Gets the start time of the first event.
	 *
	 * @return the start time
	 */
	@Deprecated
	public double getStartTime() {
		GestureLocationEvent firstEvent = events.getFirstEvent();
		// Returns 0 when there are no events, instead of failing.
		if (firstEvent == null) return 0;
		return firstEvent.getStartTimeInfo().doubleValue();
	}

	/**
	 * Gets the end time of the last event.
	 *
	 * @return the end time
	 */
	@Deprecated
	public double getEndTime() {
		GestureLocationEvent lastEvent = events.getLastEvent();
		if (lastEvent == null) return 0;
		return lastEvent.getEndTimeInfo().doubleValue();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#selectEntityIfEventSelected()
	 */
	@Override
	public boolean selectEntityIfEventSelected() {
		// These flags always return true, so selecting an event or the entity also selects the
		// other.
		return true;
	}

	/**
	 * Gets the events.
	 *
	 * @return the Location events
	 */
	public ArrayList<GestureLocationEvent> getEvents() {
		return events.getEvents();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#selectEventIfEntitySelected()
	 */
	@Override
	public boolean selectEventIfEntitySelected() {
		return true;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Entity#select()
	 */
	@Override
	public boolean select() {
		return true;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Entity#unselect()
	 */
	@Override
	public boolean unselect() {
		return true;
	}

	/**
	 * Adjusts the entity to the given start and end coordinates.
	 */
	@Override
	public boolean adjustEntity(int start, int end) {
		// The pixel coordinates are converted with the panel's current zoom, so the same pixels
		// give different times at different zoom levels.
		CoordinateTimeConverter convertor =
				segmentPanel.getZoomer().getCoordinateTimeConvertor();
		Time startTime = convertor.convertCoordinateToTimeInfo(start);
		Time endTime = convertor.convertCoordinateToTimeInfo(end);

		return events.adjustEntity(startTime, endTime);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getSelectedEvent()
	 */
	@Override
	public Event getSelectedEvent() {
		// No single event is ever reported as selected.
		return null;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Entity#reset()
	 */
	@Override
	public void reset() {
		// Clears this entity's selection flag before resetting every event.
		selected = false;
		events.resetAll();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Entity#delete()
	 */
	@Override
	public boolean delete() {
		return events.deleteAll();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getEventAt(double)
	 */
	@Override
	public Event getEventAt(double x) {
		// Hit-testing of single events is not supported; this always returns null.
		return null;
	}

	/**
	 * Gets the Location events to add.
	 *
	 * @return the Location events to add
	 */
	@Override
	public ArrayList<String> getEventsToAdd() {
		return null;
	}

	/**
	 * Builds the tool tip from the tool tips of all Location events.
	 */
	@Override
	public String getToolTipText(int x) {
		// Joins every event's tooltip with arrows, for example "[A -> B -> C]". The last event is
		// appended outside the loop so no arrow trails it.
		StringBuilder str = new StringBuilder("[");
		for (int i = 0; i < events.size()-1; i++) {
			str.append(events.getEvent(i).getToolTipText()).append(" -> ");
		}
		str.append(events.getEvent(events.size()-1).getToolTipText()).append("]");
		return str.toString();
	}

	/**
	 * Selects a Location event at given coordinate.
	 *
	 * @param x the coordinate
	 * @return true, if successful
	 */
	@Override
	public boolean selectEvent(double x) {
		return true;
	}

	/**
	 * Paints the non-NONE location labels and a double line under them.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// An entity whose events are all NONE draws nothing, not even the underline.
		if (isEmptyGestureLocationEntity()){
			return;
		}
		g2d.setFont(font);

		// The label positions and underline span come from the first and last events' coordinates.
		double X1 = this.getStartTimeCoordinate();
		double X2 = this.getEndTimeCoordinate();
		int y = (int) Y;
		ArrayList<GestureLocationEvent> eventsList = this.getGestureLocationEventsCollection().getEvents();
		g2d.setColor(Color.BLACK);
		for (int i = 0; i < eventsList.size(); i++) {
			GestureLocationEvent locationEvent = eventsList.get(i);
			if (!locationEvent.isNoneLocation()) {
				String locationText = locationEvent.getText();

				Boolean locationIsContralateral = locationEvent.getIsContralateral();
				if (locationIsContralateral != null){
					// Adds the side suffix: "-C" for true, "-I" for false, and nothing when the
					// flag is null.
					String locationIsContralateralStr = locationIsContralateral ? "C" : "I";
					locationText = locationText + "-" + locationIsContralateralStr;
				} 

				double x;
				// The first label is left-aligned at the start. When there is only one event, this
				// branch wins.
				if (i == 0) {
					x = X1;
				} else if (i == eventsList.size() -1) {
					// The last label is right-aligned, so it ends exactly at X2.
					x = X2 - g2d.getFontMetrics().stringWidth(locationText);
				} else {
					// Middle labels are centred on their event. For example, a 20-pixel label at
					// coordinate 100 is drawn from 90.
					x = locationEvent.getStartTimeCoordinate()-g2d.getFontMetrics().stringWidth(locationText)/2;
				}
				g2d.drawString(locationText, (int)x, y);
			}
		}

		// A double line one and two pixels below the baseline spans the whole entity.
		g2d.drawLine((int)X1, y+1, (int)X2, y+1);
		g2d.drawLine((int)X1, y+2, (int)X2, y+2);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "GestureLocationEntity: " + super.toString();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getStartTimeInfo()
	 */
	@Override
	public Time getStartTimeInfo() {
		GestureLocationEvent firstEvent = events.getFirstEvent();
		// Returns null when there are no events; the deprecated getStartTime returns 0 in that
		// case.
		if (firstEvent == null){
			return null;
		}
		return firstEvent.getStartTimeInfo();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getEndTimeInfo()
	 */
	@Override
	public Time getEndTimeInfo() {
		GestureLocationEvent lastEvent = events.getLastEvent();
		if (lastEvent == null){
			return null;
		}
		return lastEvent.getEndTimeInfo();
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#setStartTimeInfo(edu.bu.signstream.time.Time)
	 */
	@Override
	public void setStartTimeInfo(Time time) {
		// With no events this does nothing.
		GestureLocationEvent firstEvent = events.getFirstEvent();
		if (firstEvent != null){
			firstEvent.setStartTimeInfo(time);
		}
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#setEndTimeInfo(edu.bu.signstream.time.Time)
	 */
	@Override
	public void setEndTimeInfo(Time time) {
		GestureLocationEvent lastEvent = events.getLastEvent();
		if (lastEvent != null){
			lastEvent.setEndTimeInfo(time);
		}
	}

	
	/**
	 * Places the events at evenly spaced points between the entity's start and end. When a
	 * reference gesture is set, those two times come from the gesture.
	 */
	public void updateTimes(){
		// Gesture ref checking and update its times 
		if (this.refGestureEntity != null){
			this.setStartTimeInfo(this.refGestureEntity.getStartTimeInfo());
			this.setEndTimeInfo(this.refGestureEntity.getEndTimeInfo());	
		}
		Time start = this.getStartTimeInfo();
		Time end = this.getEndTimeInfo();
		int size = this.events.size();
		if (size == 0) {
			return;
		}
		// For example, start 0, end 300 and 4 events give a step of 100, so the events fall at 0,
		// 100, 200 and 300.
		Duration dur = end.distance(start).divide(size - 1);
		for (int i = 0; i < size; i++) {
			Time eventTime = null;
			GestureLocationEvent locationEvent = this.events.getEvent(i);
			// The first and last events are pinned to the exact ends instead of being computed as
			// start plus a multiple of the step.
			if (i == 0) {
				eventTime = start;
			} else if (i == this.events.size()-1) {
				eventTime = end;
			} else {
				eventTime = start.add(dur.multiply(i));
			}
			// Both setters store the same time in start and end, so each event becomes a single
			// point in time.
			locationEvent.setStartTimeInfo(eventTime);
			locationEvent.setEndTimeInfo(eventTime);
		}

	}
	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#contains(double)
	 */
	@Override
	public boolean contains(double x) {
		return super.contains(x);
	}

	
	/**
	 * Sets the reference gesture entity
	 */
	public void setRefGestureEntity(GestureEventsEntity refDomGestureEntity) {
		// Keeps the object for updateTimes and getSS3Entity, and stores its ID as this entity's
		// ref ID.
		this.refGestureEntity = refDomGestureEntity;
		this.setRefEntityId(refDomGestureEntity.getID());
	}

	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.EventsEntity#getEventsList()
	 */
	@Override
	public ArrayList<Event> getEventsList() {
		// Returns a new list, so adding to or removing from it leaves the collection unchanged.
		return new ArrayList<Event>(events.getEvents());
	}

}
