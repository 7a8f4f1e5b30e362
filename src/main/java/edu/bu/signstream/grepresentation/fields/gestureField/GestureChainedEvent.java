/*
 * Holds one gesture chain event: its ID, text, start and end Time, selection and highlight flags,
 * and colour. Times are stored as Time and turned into screen x coordinates through the segment
 * panel's zoomer on every call, so a zoom change moves the event without changing it. Coordinates
 * set back are rounded and mapped into the video time range. The phase ID constants drive the
 * display name used in tooltips. Collections use contains for hit tests and the clone method for
 * deep copies.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;

/**
 * One phase of a gesture chain (preparation, holds, value, retraction, relaxed) or of a gesture
 * hand chain. The phase slots carry the fixed IDs 700000 to 700004; a value keeps the ID of its
 * coding scheme value.
 */
public class GestureChainedEvent implements Event {

	/**
	 * getPhaseName compares an ID against these with equals, so only an exact string match counts
	 * as a phase.
	 */
	public static final String PREPARATION_ID = "700000";
	public static final String PRESTROKE_HOLD_ID = "700001";
	public static final String POSTSTROKE_HOLD_ID = "700002";
	public static final String RETRACTION_ID = "700003";
	public static final String RELAXED_ID = "700004";

	/**
	 * Text is kept non-null by both constructors and setText; the ID is not, since setID and a
	 * stored item may give null.
	 */
	protected String id = "";
	protected String text = "";
	/**
	 * Both times stay null until set; contains and getToolTipText check for this.
	 */
	protected Time startTimeInfo = null;
	protected Time endTimeInfo = null;
	protected boolean selected = false;
	protected boolean highlighted = false;
	/**
	 * Black is kept when a stored item has no colour.
	 */
	protected Color color = Color.BLACK;
	protected SignStreamSegmentPanel segmentPanel;

	public GestureChainedEvent(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	/**
	 * Takes the ID, text and times of a stored item.
	 */
	public GestureChainedEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		this.id = item.getId();
		// A null item text becomes "", so getText and toString never return null from this path.
		this.text = (item.getText() == null) ? "" : item.getText();
		this.startTimeInfo = item.getStartTimeInfo();
		this.endTimeInfo = item.getEndTimeInfo();
		if (item.getColor() != null) {
			this.color = item.getColor();
		}
	}

	/**
	 * The display name of a phase slot ID, or null for any other ID.
	 */
	public static String getPhaseName(String id) {
		// Calling equals on the constant means a null ID simply yields null instead of throwing.
		if (PREPARATION_ID.equals(id)) {
			return "Preparation";
		} else if (PRESTROKE_HOLD_ID.equals(id)) {
			return "Pre-Stroke Hold";
		} else if (POSTSTROKE_HOLD_ID.equals(id)) {
			return "Post-Stroke Hold";
		} else if (RETRACTION_ID.equals(id)) {
			return "Retraction";
		} else if (RELAXED_ID.equals(id)) {
			return "Relaxed";
		}
		return null;
	}

	public boolean isPhase() {
		return getPhaseName(id) != null;
	}

	/**
	 * Copies ID, text, times and colour; selection and highlight are not copied.
	 */
	public GestureChainedEvent cloneGestureChainedEvent() {
		// A fresh event starts unselected and unhighlighted, and copyTo does not touch those
		// flags.
		GestureChainedEvent ret = new GestureChainedEvent(segmentPanel);
		copyTo(ret);
		return ret;
	}

	/**
	 * The Time references are shared between copy and original; the setters replace the reference
	 * rather than change it.
	 */
	protected void copyTo(GestureChainedEvent event) {
		event.id = id;
		event.text = text;
		event.startTimeInfo = startTimeInfo;
		event.endTimeInfo = endTimeInfo;
		event.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = (text == null) ? "" : text;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

	@Override
	public Time getStartTimeInfo() {
		return startTimeInfo;
	}

	@Override
	public void setStartTimeInfo(Time startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	@Override
	public Time getEndTimeInfo() {
		return endTimeInfo;
	}

	@Override
	public void setEndTimeInfo(Time endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	@Override
	public Interval interval() {
		return new Interval(startTimeInfo, endTimeInfo);
	}

	@Override
	public double getStartTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(startTimeInfo);
	}

	@Override
	public double getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(endTimeInfo);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// The coordinate is rounded to a whole number first, for example 12.5 becomes 13, then
		// read as an absolute coordinate and converted into the video time range.
		this.startTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		this.endTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}

	/**
	 * True when x lies within the event's span, both ends included.
	 */
	public boolean contains(double x) {
		// An event without both times is never hit.
		if (startTimeInfo == null || endTimeInfo == null) {
			return false;
		}
		// Both ends count: with a span from 10 to 20, x = 20 is inside.
		return getStartTimeCoordinate() <= x && x <= getEndTimeCoordinate();
	}

	/**
	 * The phase name or the text, followed by the start and end times in the video range.
	 */
	@Override
	public String getToolTipText() {
		// A phase name takes precedence over the event's text.
		String name = getPhaseName(id);
		String label = (name != null) ? name : text;
		if (startTimeInfo == null || endTimeInfo == null) {
			return label;
		}
		return label + " [" + startTimeInfo + " - " + endTimeInfo + "]";
	}

	@Override
	public boolean select() {
		selected = true;
		return selected;
	}

	/**
	 * Always reports success, even if the event was not selected.
	 */
	@Override
	public boolean unselect() {
		selected = false;
		return true;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void highlight() {
		highlighted = true;
	}

	@Override
	public void unhighlight() {
		highlighted = false;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public String toString() {
		// Returns the text, which is "" for an event created without one.
		return text;
	}
}
