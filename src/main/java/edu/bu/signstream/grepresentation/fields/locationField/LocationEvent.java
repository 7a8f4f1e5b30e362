/*
 * Holds one location of a gloss as a point in time: setStartTimeInfo and setEndTimeInfo keep start
 * and end equal. Both coordinates are computed from the times through the segment panel's zoomer.
 * The type and region come either from the caller or, for a stored item, from the location
 * configuration, looked up by their ids. Selection, highlighting and colour are inert: the setters
 * do nothing and the queries return false or null.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.Region;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;

/**
 * The location of one location type of a gloss, at a single point in time.
 */
public class LocationEvent implements Event {

	/**
	 * Empty until it is set from a stored item or through setID.
	 */
	private String id = "";

	private SignStreamSegmentPanel segmentPanel;

	private LocationType locationType;

	private Region location;

	/**
	 * Null for events built by the three-argument constructor until a time is set. The coordinate
	 * getters pass it to the convertor as is.
	 */
	private Time startTimeInfo;

	private Time endTimeInfo;

	public LocationEvent(SignStreamSegmentPanel segmentPanel, LocationType locationType, Region location) {
		this.segmentPanel = segmentPanel;
		this.locationType = locationType;
		this.location = location;
	}

	/**
	 * Takes the ID, time, type and region of a stored item; the type and region are looked up in
	 * the location configuration of the coding scheme.
	 */
	public LocationEvent(SignStreamSegmentPanel segmentPanel, SS3Item item) {
		this.segmentPanel = segmentPanel;
		this.id = item.getId();
		this.startTimeInfo = item.getStartTimeInfo();
		this.endTimeInfo = item.getEndTimeInfo();
		this.locationType = SS3Singleton.getLocationConfig().getLocationType(item.getLocationTypeID());
		this.location = SS3Singleton.getLocationConfig().getRegion(item.getLocationRegionID());
	}

	public boolean isNoneLocation() {
		// A missing region counts the same as Region.NONE.
		return location == null || location.equals(Region.NONE);
	}

	public Region getLocation() {
		return location;
	}

	public LocationType getLocationType() {
		return locationType;
	}

	public String getText() {
		// LocationEntity.paint calls this only after isNoneLocation is false, because a null
		// region is not handled here.
		return location.getAbbreviation();
	}

	@Override
	public Time getStartTimeInfo() {
		return startTimeInfo;
	}

	@Override
	public Time getEndTimeInfo() {
		return endTimeInfo;
	}

	/**
	 * A location event is a point: setting either end sets both.
	 */
	@Override
	public void setStartTimeInfo(Time time) {
		this.startTimeInfo = time;
		this.endTimeInfo = time;
	}

	@Override
	public void setEndTimeInfo(Time time) {
		this.endTimeInfo = time;
		this.startTimeInfo = time;
	}

	@Override
	public Interval interval() {
		return new Interval(startTimeInfo, endTimeInfo);
	}

	@Override
	public double getStartTimeCoordinate() {
		// Converts the time to a panel x at the current zoom, so the result changes when the zoom
		// does.
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(startTimeInfo);
	}

	@Override
	public double getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(endTimeInfo);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// The coordinate is rounded to a whole number and read as an absolute time in coordinate
		// units, then expressed in the video's time range. For example, 120.6 is read as 121. Only
		// the start changes, unlike setStartTimeInfo.
		this.startTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		this.endTimeInfo = TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange());
	}

	/**
	 * The location type followed by the full region name.
	 */
	@Override
	public String getToolTipText() {
		// A null region shows as the name of Region.NONE.
		return locationType.getName() + ": " + (location == null ? Region.NONE : location).getName();
	}

	@Override
	public boolean select() {
		// Always false, so a location event is never selected on its own.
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
