/*
 * Presents one orientation as a timeline event by reading and writing its ID, image ID and times
 * straight through to its item, so the event and the item never disagree. Selection, highlight,
 * magnification and colour live only in this object. Screen coordinates are worked out on each
 * call from the panel's zoomer, so they follow zoom changes without being stored.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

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
 * One orientation of a gesture orientation entity. It is backed by its stored item: the ID is the
 * coding scheme value ID, the image ID names the picture, and the times are the item's times.
 */
public class GestureOrientationEvent implements Event {

	/**
	 * Assigned only in the constructor, so every getter and setter below works on the same item.
	 */
	private SS3Item item;
	private SignStreamSegmentPanel segmentPanel;
	private boolean selected = false;
	private boolean highlighted = false;
	private boolean magnifiedImage = false;
	/**
	 * Starts black until setColor replaces it.
	 */
	private Color color = Color.BLACK;

	public GestureOrientationEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		this.item = item;
		this.segmentPanel = segmentPanel;
	}

	/**
	 * The backing item itself; changes to it change this event.
	 */
	public SS3Item getSS3Item() {
		return item;
	}

	@Override
	public String getID() {
		return item.getId();
	}

	@Override
	public void setID(String id) {
		item.setId(id);
	}

	public String getImageID() {
		return item.getImageID();
	}

	public void setImageID(String imageID) {
		item.setImageID(imageID);
	}

	/**
	 * The item's text, or an empty string when it has none.
	 */
	public String getText() {
		return (item.getText() == null) ? "" : item.getText();
	}

	public boolean isMagnifiedImage() {
		return magnifiedImage;
	}

	public void setMagnifiedImage(boolean magnifiedImage) {
		this.magnifiedImage = magnifiedImage;
	}

	@Override
	public Time getStartTimeInfo() {
		return item.getStartTimeInfo();
	}

	@Override
	public Time getEndTimeInfo() {
		return item.getEndTimeInfo();
	}

	@Override
	public void setStartTimeInfo(Time time) {
		item.setStartTimeInfo(time);
	}

	@Override
	public void setEndTimeInfo(Time time) {
		item.setEndTimeInfo(time);
	}

	@Override
	public Interval interval() {
		// A new Interval on each call, built from the item's current start and end.
		return new Interval(getStartTimeInfo(), getEndTimeInfo());
	}

	@Override
	public double getStartTimeCoordinate() {
		// Converted on every call through the panel's current zoomer, so no coordinate is cached
		// and the value changes with zoom.
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(getStartTimeInfo());
	}

	@Override
	public double getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(getEndTimeInfo());
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// The coordinate is rounded to a whole number, read as an absolute coordinate time and
		// converted into the video's time range before it is stored. For example, 120.6 is stored
		// as the video time of coordinate 121.
		setStartTimeInfo(TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE).in(SS3Singleton.getVideoTimeRange()));
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		setEndTimeInfo(TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE).in(SS3Singleton.getVideoTimeRange()));
	}

	@Override
	public String getToolTipText() {
		return getText();
	}

	@Override
	public boolean select() {
		selected = true;
		return selected;
	}

	@Override
	public boolean unselect() {
		// Always reports success, even when the event was not selected.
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
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public Color getColor() {
		return color;
	}
}
