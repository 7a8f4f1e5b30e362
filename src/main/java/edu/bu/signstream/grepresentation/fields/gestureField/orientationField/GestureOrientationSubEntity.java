package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A run of orientations of one gesture hand, held by its GestureOrientationsManager. The events are
 * points (or one span) on the orientation row; the entity spans from the first to the last.
 */
public class GestureOrientationSubEntity extends EventsEntity {

	private static final long serialVersionUID = 1L;

	/** Half the width of a drawn orientation image: a click this close to an event hits it. */
	protected static final double HIT_DISTANCE = 14;

	private GestureOrientationsManager orientationsManager = new GestureOrientationsManager();

	public GestureOrientationSubEntity(SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
	}

	public GestureOrientationsManager getGestureOrientationsManager() {
		return orientationsManager;
	}

	/**
	 * Wraps the item in an event and appends it.
	 */
	public void addOrientation(SS3Item item) {
		orientationsManager.addEvent(new GestureOrientationEvent(item, segmentPanel));
	}

	public void addOrientation(GestureOrientationEvent event) {
		orientationsManager.addEvent(event);
	}

	/**
	 * Appends a orientation taken from an old-style track value.
	 */
	@Deprecated
	public void addOrientation(TrackValue value) {
		orientationsManager.addEvent(new GestureOrientationEvent(new SS3Item(value), segmentPanel));
	}

	public ArrayList<GestureOrientationEvent> getEvents() {
		return orientationsManager.getEvents();
	}

	@Override
	public Event getFirstEvent() {
		ArrayList<GestureOrientationEvent> events = getEvents();
		return events.isEmpty() ? null : events.get(0);
	}

	@Override
	public Event getLastEvent() {
		ArrayList<GestureOrientationEvent> events = getEvents();
		return events.isEmpty() ? null : events.get(events.size() - 1);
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

	@Deprecated
	public void setStartTime(int startTime) {
		setStartTimeInfo(SS3Singleton.getVideoTimeRange().time(startTime, TimeUnit.TIMESTAMP));
	}

	@Deprecated
	public void setEndTime(int endTime) {
		setEndTimeInfo(SS3Singleton.getVideoTimeRange().time(endTime, TimeUnit.TIMESTAMP));
	}

	@Deprecated
	public double getStartTime() {
		Time time = getStartTimeInfo();
		return (time == null) ? 0 : time.doubleValue();
	}

	@Deprecated
	public double getEndTime() {
		Time time = getEndTimeInfo();
		return (time == null) ? 0 : time.doubleValue();
	}

	/**
	 * True when the given range and the entity's span share at least one coordinate.
	 */
	public boolean isOverlapping(double coordx1, double coordx2) {
		double startCoord = getStartTimeCoordinate();
		double endCoord = getEndTimeCoordinate();
		return coordx1 <= endCoord && coordx2 >= startCoord;
	}

	/**
	 * The event whose image is drawn at x: the nearest one within half an image width of its
	 * start, or one whose span holds x.
	 */
	@Override
	public Event getEventAt(double x) {
		return findEventAt(getEvents(), x);
	}

	static <T extends Event> T findEventAt(ArrayList<T> events, double x) {
		T nearest = null;
		double nearestDistance = HIT_DISTANCE;
		for (T event : events) {
			double start = event.getStartTimeCoordinate();
			double end = event.getEndTimeCoordinate();
			double distance = Math.abs(x - start);
			if (start <= x && x <= end) {
				distance = 0;
			}
			if (distance <= nearestDistance) {
				nearest = event;
				nearestDistance = distance;
			}
		}
		return nearest;
	}

	@Override
	public Event getSelectedEvent() {
		return orientationsManager.getSelectedEvent();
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

	/**
	 * True while the entity as a whole is selected.
	 */
	public boolean isEntitySelected() {
		return selected;
	}

	@Override
	public boolean unselect() {
		selected = false;
		orientationsManager.unselectAll();
		return true;
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		if (orientationsManager.getSelectedEvent() != null) {
			orientationsManager.unselectAll();
			select();
			return true;
		}
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		if (selected) {
			selected = false;
			Event event = getFirstEvent();
			if (event != null) {
				event.select();
			}
			return true;
		}
		return false;
	}

	/**
	 * Orientations follow their gesture and are not resized with the mouse.
	 */
	@Override
	public boolean adjustEntity(int x1, int x2) {
		return false;
	}

	@Override
	public void reset() {
		selected = false;
		highlighted = false;
		orientationsManager.unselectAll();
	}

	@Override
	public boolean delete() {
		orientationsManager.deleteEntity();
		return true;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
	}

	@Override
	public ArrayList<Event> getEventsList() {
		return new ArrayList<Event>(getEvents());
	}

	@Override
	public String getToolTipText(int x) {
		Event event = getEventAt(x);
		return (event == null) ? "" : event.getToolTipText();
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return new ArrayList<String>();
	}

	/**
	 * A fresh entity without items; the orientation entity adds its own items, ID and links.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		return new SS3Entity();
	}
}
