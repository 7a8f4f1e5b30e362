/*
 * Wraps one gloss window item as an Event for the utterance rows. It copies the item's ID, label
 * and start and end times when built, and registers itself on the item. After that it keeps its
 * own copies: setText writes the label back to the item, but setID and the time setters change
 * only the event. Coordinate getters and setters convert through EventsEntity's static helpers, so
 * a drag on screen changes the event's Time values. Selection and highlight are plain flags that
 * PresentationEventsEntity reads when painting and reporting the selected event.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Color;

/**
 * An utterance of a temporal partition or segment tier. It is the event of one gloss window item:
 * its ID is the item's ID and its text the utterance label.
 */
public class PresentationEvent implements Event {

	private final SS3GlossWindowItem glossWindowItem;
	private final SignStreamSegmentPanel segmentPanel;
	private String id;
	private String text;
	private Time startTimeInfo;
	private Time endTimeInfo;
	private boolean selected = false;
	private boolean highlighted = false;
	private Color color = Color.BLACK;

	/**
	 * Takes the ID, label and times of the item and becomes the item's event.
	 */
	public PresentationEvent(SS3GlossWindowItem glossWindowItem, SignStreamSegmentPanel segmentPanel) {
		this.glossWindowItem = glossWindowItem;
		this.segmentPanel = segmentPanel;
		this.id = glossWindowItem.getId();
		this.text = glossWindowItem.getLabel();
		this.startTimeInfo = glossWindowItem.getStartTimeInfo();
		this.endTimeInfo = glossWindowItem.getEndTimeInfo();
		// Registers this event on the item, so the item and its event refer to each other.
		glossWindowItem.setEvent(this);
	}

	public SS3GlossWindowItem getSS3GlossWindowItem() {
		return glossWindowItem;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public String getText() {
		return text;
	}

	/**
	 * Relabels the utterance, in its gloss window item too.
	 */
	public void setText(String text) {
		this.text = text;
		// Writes through to the item so the new label is kept in the gloss window data, unlike the
		// ID and time setters below, which touch only this event.
		glossWindowItem.setLabel(text);
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		// Changes only this event's ID; the item keeps its own ID, and the owning entity took its
		// ID from the event at construction.
		this.id = id;
	}

	@Override
	public Time getStartTimeInfo() {
		return startTimeInfo;
	}

	@Override
	public Time getEndTimeInfo() {
		return endTimeInfo;
	}

	@Override
	public void setStartTimeInfo(Time time) {
		// Only the event's copy moves; the gloss window item keeps its old start time.
		this.startTimeInfo = time;
	}

	@Override
	public void setEndTimeInfo(Time time) {
		this.endTimeInfo = time;
	}

	@Override
	public Interval interval() {
		return new Interval(startTimeInfo, endTimeInfo);
	}

	@Override
	public double getStartTimeCoordinate() {
		return EventsEntity.toCoordinate(startTimeInfo);
	}

	@Override
	public double getEndTimeCoordinate() {
		return EventsEntity.toCoordinate(endTimeInfo);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// Like setStartTimeInfo, this changes only the event, not its gloss window item.
		this.startTimeInfo = EventsEntity.toTime(coordinate, startTimeInfo);
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		this.endTimeInfo = EventsEntity.toTime(coordinate, endTimeInfo);
	}

	@Override
	public String getToolTipText() {
		// Both ends are shown with the start time's unit suffix, e.g. label U1 with start value
		// 100 and end value 250 gives "U1 [100 - 250 <suffix>]".
		return text + " [" + startTimeInfo.value() + " - " + endTimeInfo.value() + " " + startTimeInfo.unit().suffix() + "]";
	}

	@Override
	public boolean select() {
		// Always succeeds, so PresentationEventsEntity.selectEvent reports true whenever the point
		// lies inside the utterance.
		selected = true;
		return true;
	}

	@Override
	public boolean unselect() {
		selected = false;
		return true;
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
	public boolean isSelected() {
		return selected;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public String toString() {
		return text;
	}
}
