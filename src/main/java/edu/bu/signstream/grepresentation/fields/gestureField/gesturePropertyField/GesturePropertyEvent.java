/*
 * Holds the start and end Time of a gesture property event and converts them to and from x
 * coordinates on the segment panel through the panel's zoomer. The time setters store values as
 * given, while the coordinate setters round the coordinate and map it into the video time range.
 * Selection, highlighting and color have no effect: the getters return false or null and the
 * setters do nothing.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;

public class GesturePropertyEvent implements Event {
	private String id;
	private Time startTimeInfo;
	private Time endTimeInfo;
	private boolean nameSign;
	private SignStreamSegmentPanel segmentPanel;
	
	/**
	 * The id is not set here and stays null until setID; nameSign starts false.
	 */
	public GesturePropertyEvent(SignStreamSegmentPanel segmentPanel, Time startTime, Time endTime) {
		this.segmentPanel = segmentPanel;
		this.setStartTimeInfo(startTime);
		this.setEndTimeInfo(endTime);
	}
	
	/**
	 * Takes only the item's start and end times; the item's id is not copied into this event.
	 */
	public GesturePropertyEvent(SignStreamSegmentPanel segmentPanel, SS3Item gestureProperty) {
		this(segmentPanel, gestureProperty.getStartTimeInfo(), gestureProperty.getEndTimeInfo());
	}
	
	public boolean isNameSign() {
		return nameSign;
	}
	
	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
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
	public Interval interval() {
		// Builds a new Interval from the current times on each call.
		return new Interval(startTimeInfo, endTimeInfo);
	}
	
	public void setStartTimeInfo(Time startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}
	
	public void setEndTimeInfo(Time endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}
	
	@Override
	public double getStartTimeCoordinate() {
		// Converts through the panel's current zoomer, so the result changes when the zoom
		// changes.
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(startTimeInfo);
	}
	
	@Override
	public double getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(endTimeInfo);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// The coordinate is rounded first, so 120.6 becomes 121. It is then read as an absolute
		// coordinate and expressed in the video's time range.
		startTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		endTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}
	
	@Override
	public String getToolTipText() {
		// String concatenation shows "null" when setID has not been called.
		return "Gesture Property: " + id;
	}
	
	@Override
	public boolean select() {
		return false;
	}

	@Override
	public boolean unselect() {
		return false;
	}
	
	@Override
	public void highlight() {
	}

	@Override
	public void unhighlight() {
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public boolean isHighlighted() {
		return false;
	}

	@Override
	public void setColor(Color color) {
	}

	@Override
	public Color getColor() {
		return null;
	}

	public String getID()
	{
		return id;
	}
	
	public void setID(String id)
	{
		this.id=id;
	}

}
