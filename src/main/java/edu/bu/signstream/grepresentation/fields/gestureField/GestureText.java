package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

/**
 * A gesture label typed on a gesture tier and not yet anchored in time. It is drawn at its
 * coordinates until Set Start/End turns the selected labels into a gesture.
 */
public class GestureText {

	private String itemID = "";

	private String text = "";

	private Time startTimeInfo = null;

	private Time endTimeInfo = null;

	private boolean selected = false;

	/**
	 * A label that starts and ends at the given time.
	 */
	public GestureText(String text, Time timeInfo) {
		this.text = text;
		this.startTimeInfo = timeInfo;
		this.endTimeInfo = timeInfo;
		itemID = "" + Util.getLongUniqueNumber();
	}

	public String getItemID() {
		return itemID;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Time getStartTime() {
		return startTimeInfo;
	}

	public void setStartTimeInfo(Time time) {
		startTimeInfo = time;
	}

	public Time getEndTime() {
		return endTimeInfo;
	}

	public void setEndTimeInfo(Time time) {
		endTimeInfo = time;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public double getStartCoord() {
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		return panel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(startTimeInfo);
	}

	/**
	 * Moves the start; if the end would fall before it, the end is moved too.
	 */
	public void setStartCoord(double startCoord) {
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		Time time = panel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTimeInfo(startCoord);
		this.startTimeInfo = time;
		if (getEndCoord() < startCoord) {
			endTimeInfo = time;
		}
	}

	public double getEndCoord() {
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		return panel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(endTimeInfo);
	}

	public void setEndCoord(double endCoord) {
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		endTimeInfo = panel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTimeInfo(endCoord);
	}

	/**
	 * True when x lies between the label's start and the end of its drawn text.
	 */
	public boolean contains(double x, double textWidth) {
		double start = getStartCoord();
		double end = Math.max(getEndCoord(), start + textWidth);
		return start <= x && x <= end;
	}

	@Override
	public String toString() {
		return text;
	}
}
