/*
 * Holds one stored hand shape item as a selectable event. The constructor copies the value ID,
 * image ID, text and times from an SS3Item, and getSS3Item builds a new item back from those
 * fields. Times are kept as Time objects: the coordinate getters convert them through the segment
 * panel's zoomer, and the coordinate setters convert back through the absolute range into the
 * video time range. Selection, highlight and colour are plain flags that the owning entity and
 * painter read.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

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
 * One hand shape of a hand shape entity. Its ID is the ID of the coding-scheme value, and its
 * image ID the ID of that value's image.
 */
public class HandShapeEvent implements Event {

	/**
	 * Overwritten by the constructor. setID changes this value ID, and getSS3Item writes the
	 * changed ID back.
	 */
	private String id = "";

	private String imageID = "";

	private String text = "";

	private Time startTimeInfo;

	private Time endTimeInfo;

	private boolean selected = false;

	private boolean highlighted = false;

	private Color color = Color.BLACK;

	/**
	 * Used only for its zoomer when times are converted to pixel coordinates.
	 */
	private SignStreamSegmentPanel segmentPanel;

	/**
	 * Takes the value ID, image ID, text and times of a stored item.
	 */
	public HandShapeEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		this.id = item.getId();
		this.imageID = item.getImageID();
		this.text = item.getText();
		this.startTimeInfo = item.getStartTimeInfo();
		this.endTimeInfo = item.getEndTimeInfo();
	}

	public SS3Item getSS3Item() {
		SS3Item item = new SS3Item(id, imageID, startTimeInfo, endTimeInfo);
		// The text goes in through setText after the item is built, so saving keeps the tooltip
		// text.
		item.setText(text);
		return item;
	}

	public String getImageID() {
		return imageID;
	}

	public String getText() {
		return text;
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
	public Time getEndTimeInfo() {
		return endTimeInfo;
	}

	@Override
	public void setStartTimeInfo(Time time) {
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
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(startTimeInfo);
	}

	@Override
	public double getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(endTimeInfo);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// The coordinate is rounded to a whole pixel, read as an absolute coordinate time and
		// expressed in the video time range. So 120.6 is stored as the time at coordinate 121.
		this.startTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		this.endTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}

	@Override
	public String getToolTipText() {
		return text;
	}

	@Override
	public boolean select() {
		selected = true;
		return selected;
	}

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
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public Color getColor() {
		return color;
	}
}
