/*
 * Holds one sign type event: an ID, a start and end Time, a sign type, a name-sign flag, and the
 * segment panel used to turn times into x coordinates. Coordinates are computed from the panel's
 * zoomer on every call, so they follow zoom changes. Setting a coordinate converts it back to a
 * Time in the video's time range. The event takes no part in selecting, highlighting or colouring:
 * those calls do nothing or return false or null. getText and getToolTipText build the shown label
 * from the type and the flag.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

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
 * The sign type of one gloss over the gloss's span. The sign type and the name sign flag are not
 * stored with the item; they are taken from the gloss when the collection is loaded.
 */
public class SignTypeEvent implements Event {

	/**
	 * Empty until it is copied from a stored item or set through setID.
	 */
	private String id = "";

	private Time startTimeInfo;

	private Time endTimeInfo;

	/**
	 * Starts as NONE, which SignTypeEntity.paint skips, until setSignType is called.
	 */
	private SignType signType = SignType.NONE;

	private boolean nameSign = false;

	private SignStreamSegmentPanel segmentPanel;

	public SignTypeEvent(SignStreamSegmentPanel segmentPanel, Time startTime, Time endTime) {
		this.segmentPanel = segmentPanel;
		this.startTimeInfo = startTime;
		this.endTimeInfo = endTime;
	}

	/**
	 * Takes the ID and times of a stored item.
	 */
	public SignTypeEvent(SignStreamSegmentPanel segmentPanel, SS3Item item) {
		this(segmentPanel, item.getStartTimeInfo(), item.getEndTimeInfo());
		this.id = item.getId();
	}

	public SignType getSignType() {
		return signType;
	}

	public void setSignType(SignType signType) {
		this.signType = signType;
	}

	public boolean isNameSign() {
		return nameSign;
	}

	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
	}

	/**
	 * The sign type label, followed by "(ns)" for a name sign.
	 */
	public String getText() {
		// NONE's label is empty, so a name sign with no type gives " (ns)" with its leading space,
		// while LEXICAL with the flag gives "lexical (ns)".
		return signType.toString() + (nameSign ? " (ns)" : "");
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
	public void setStartTimeInfo(Time startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	@Override
	public void setEndTimeInfo(Time endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	@Override
	public Interval interval() {
		// Builds a new Interval from the current times on each call.
		return new Interval(startTimeInfo, endTimeInfo);
	}

	@Override
	public double getStartTimeCoordinate() {
		// Reads the zoomer at call time, so the same Time maps to a different x after zooming.
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(startTimeInfo);
	}

	@Override
	public double getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(endTimeInfo);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// Rounds to whole coordinate units first (120.6 becomes 121), then re-expresses the value
		// in the video's time range.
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
		return "Sign Type: " + getText();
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

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}
}
