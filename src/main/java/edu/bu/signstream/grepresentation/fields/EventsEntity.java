package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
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

import javax.swing.JComponent;

/**
 * A group of events on one field row that belong together (a gloss chain, a hand, a location with
 * its points). An entity is itself an Event spanning its first to its last event, and it knows
 * the utterances (parent entities) it lies in.
 */
public abstract class EventsEntity extends JComponent implements Event {

	private static final long serialVersionUID = 1L;

	protected SignStreamSegmentPanel segmentPanel;

	protected boolean selected = false;

	protected boolean highlighted = false;

	private Field field;

	private String ID = "";

	private String refEntityId = null;

	private Color color = Color.BLACK;

	private ArrayList<PresentationEventsEntity> parentEntities = new ArrayList<PresentationEventsEntity>();

	public EventsEntity(SignStreamSegmentPanel segmentPanel, Field field) {
		this.segmentPanel = segmentPanel;
		this.field = field;
	}

	public abstract boolean selectEntityIfEventSelected();

	public abstract boolean selectEventIfEntitySelected();

	public abstract boolean adjustEntity(int x1, int x2);

	public abstract void reset();

	public abstract boolean delete();

	public abstract void paint(Graphics2D g2d, double Y, Font font);

	public abstract ArrayList<Event> getEventsList();

	public abstract String getToolTipText(int x);

	public abstract boolean selectEvent(double x);

	public abstract Event getFirstEvent();

	public abstract Event getLastEvent();

	public abstract Event getEventAt(double x);

	public abstract ArrayList<String> getEventsToAdd();

	public abstract Event getSelectedEvent();

	public abstract SS3Entity getSS3Entity();

	public String getID() {
		return ID;
	}

	public void setID(String id) {
		this.ID = id;
	}

	public String getRefEntityId() {
		return refEntityId;
	}

	public void setRefEntityId(String refEntityId) {
		this.refEntityId = refEntityId;
	}

	public Field getField() {
		return field;
	}

	public void setField(Field field) {
		this.field = field;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public ArrayList<PresentationEventsEntity> getParentEntities() {
		return parentEntities;
	}

	public void setParentEntities(ArrayList<PresentationEventsEntity> parentEntities) {
		this.parentEntities = (parentEntities == null) ? new ArrayList<PresentationEventsEntity>() : parentEntities;
	}

	/**
	 * Recomputes the parent entities: the utterances of the parent field that this entity's span
	 * overlaps. A point entity takes the utterances that contain it.
	 */
	public void updateParentEntity() {
		ArrayList<PresentationEventsEntity> parents = new ArrayList<PresentationEventsEntity>();
		PresentationField parentField = (field == null) ? null : field.getParentField();
		Time start = getStartTimeInfo();
		Time end = getEndTimeInfo();
		if (parentField != null && start != null && end != null) {
			for (PresentationEventsEntity utterance : parentField.getEntities()) {
				if (utterance != this && utterance.overlaps(start.to(end)))
					parents.add(utterance);
			}
		}
		this.parentEntities = parents;
	}

	/**
	 * Overlap of two spans with both ends exclusive, so entities that only touch do not overlap.
	 * When either span is a single point, touching counts.
	 */
	public boolean overlaps(Interval interval) {
		Time start = getStartTimeInfo();
		Time end = getEndTimeInfo();
		if (start == null || end == null || interval == null)
			return false;
		if (start.equals(end) || interval.t0.equals(interval.t1))
			return start.lessThanOrEq(interval.t1) && interval.t0.lessThanOrEq(end);
		return start.lessThan(interval.t1) && interval.t0.lessThan(end);
	}

	/**
	 * True when x lies between the start and end coordinates, both included.
	 */
	public boolean contains(double x) {
		if (getStartTimeInfo() == null || getEndTimeInfo() == null)
			return false;
		return getStartTimeCoordinate() <= x && x <= getEndTimeCoordinate();
	}

	@Override
	public Interval interval() {
		return new Interval(getStartTimeInfo(), getEndTimeInfo());
	}

	/**
	 * The coordinate of the start of the entity, or 0 while it has no start time.
	 */
	@Override
	public double getStartTimeCoordinate() {
		Time time = getStartTimeInfo();
		if (time == null)
			return 0;
		return toCoordinate(time);
	}

	@Override
	public double getEndTimeCoordinate() {
		Time time = getEndTimeInfo();
		if (time == null)
			return 0;
		return toCoordinate(time);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		setStartTimeInfo(toTime(coordinate, getStartTimeInfo()));
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		setEndTimeInfo(toTime(coordinate, getEndTimeInfo()));
	}

	public void highlight(boolean highlight) {
		this.highlighted = highlight;
	}

	@Override
	public void highlight() {
		this.highlighted = true;
	}

	@Override
	public void unhighlight() {
		this.highlighted = false;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Pixel position of a time on the timeline at the current zoom.
	 */
	public static double toCoordinate(Time time) {
		return time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
	}

	/**
	 * The time at a pixel position, in the range of the time it replaces, or in the video range
	 * when there is none.
	 */
	public static Time toTime(double coordinate, Time replaced) {
		TimeRange range = (replaced != null) ? replaced.range() : SS3Singleton.getVideoTimeRange();
		return TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE).in(range);
	}
}
