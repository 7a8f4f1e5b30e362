package edu.bu.signstream.grepresentation.fields.gestureField.locationField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureRegion;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;

/**
 * This class is event of Gesture Location.
 */
public class GestureLocationEvent implements Event {

	/**
	 * The id.
	 */
	private String id;
	
	/**
	 * The segment panel.
	 */
	private SignStreamSegmentPanel segmentPanel;

	
	/**
	 * Null when the event is created with the NONE location.
	 */
	private GestureLocationType locationType;
	
	/**
	 * The location.
	 */
	private GestureRegion location;
	
	/**
	 * The is contralateral.
	 * null means not applicable, false means ipsilateral, true means contralateral
	 */
	private Boolean isContralateral;

	/**
	 * The start time information.
	 */
	private Time startTimeInfo;
	
	/**
	 * The end time information.
	 */
	private Time endTimeInfo;
	
	
	/**
	 * Creates an event with the NONE location.
	 *
	 * @param segmentPanel the segment panel
	 */
	public GestureLocationEvent(SignStreamSegmentPanel segmentPanel) {
		// The location starts as NONE. setSS3Item replaces it when the event is loaded from a
		// track.
		this(segmentPanel, null, GestureRegion.NONE, null);
	}
	
	
	/**
	 * Creates an event with the given location.
	 *
	 * @param segmentPanel the segment panel
	 * @param locationType the location type
	 * @param location the location
	 * @param isContralateral the contralateral flag
	 */
	public GestureLocationEvent(SignStreamSegmentPanel segmentPanel, GestureLocationType locationType, GestureRegion location, Boolean isContralateral){
		this.segmentPanel = segmentPanel;
		this.locationType = locationType;
		this.location = location;
		this.isContralateral = isContralateral;
	}
	
	/**
	 * Returns whether this event's location is NONE.
	 * 
	 * @return true if the location is NONE
	 */
	public boolean isNoneLocation(){
		// Requires a non-null location.
		return location.equals(GestureRegion.NONE);
	}
	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#getStartTimeInfo()
	 */
	@Override
	public Time getStartTimeInfo() {
		return this.startTimeInfo;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#getEndTimeInfo()
	 */
	@Override
	public Time getEndTimeInfo() {
		return this.endTimeInfo;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#interval()
	 */
	@Override
	public Interval interval() {
		return new Interval(this.startTimeInfo, this.endTimeInfo);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#setStartTimeInfo(edu.bu.signstream.time.Time)
	 */
	@Override
	public void setStartTimeInfo(Time time) {
		// Start and end are always set together, so an event set this way is a single point in
		// time.
		this.startTimeInfo = time;
		this.endTimeInfo = time;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#setEndTimeInfo(edu.bu.signstream.time.Time)
	 */
	@Override
	public void setEndTimeInfo(Time time) {
		// Setting the end also moves the start to the same time.
		this.endTimeInfo = time;
		this.startTimeInfo = time;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#getStartTimeCoordinate()
	 */
	@Override
	public double getStartTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(this.startTimeInfo);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#getEndTimeCoordinate()
	 */
	@Override
	public double getEndTimeCoordinate() {
		return segmentPanel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(this.endTimeInfo);
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#setStartTimeCoordinate(double)
	 */
	@Override
	public void setStartTimeCoordinate(double coordinate) {
		// The coordinate is rounded to a whole unit, for example 12.6 becomes 13. Unlike
		// setStartTimeInfo, this changes only the start time.
		this.startTimeInfo =
			TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
			.in(SS3Singleton.getVideoTimeRange());
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.grepresentation.fields.Event#setEndTimeCoordinate(double)
	 */
	@Override
	public void setEndTimeCoordinate(double coordinate) {
		this.endTimeInfo =
		TimeRange.ABSOLUTE.time(Math.round(coordinate), TimeUnit.COORDINATE)
		.in(SS3Singleton.getVideoTimeRange());
	}

	public String getText(){
		// Only the abbreviation is returned. The entity's paint adds the contralateral suffix
		// itself.
		return this.location.getAbbreviation();
	}
	
	@Override
	public String getToolTipText(){
		// The full name is used, with "-C" or "-I" appended unless the flag is null.
		return this.location.getName() + (isContralateral != null ? (isContralateral ? "-C" : "-I") : "");
	}
	
	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.select.Selectable#select()
	 */
	@Override
	public boolean select() {
		// Events never take selection or highlighting. These methods return false or do nothing.
		return false;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.select.Selectable#unselect()
	 */
	@Override
	public boolean unselect() {
		return false;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.highlights.Highlightable#highlight()
	 */
	@Override
	public void highlight() {}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.highlights.Highlightable#unhighlight()
	 */
	@Override
	public void unhighlight() {}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.highlights.Highlightable#isSelected()
	 */
	@Override
	public boolean isSelected() {
		return false;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.highlights.Highlightable#isHighlighted()
	 */
	@Override
	public boolean isHighlighted() {
		return false;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.highlights.Highlightable#setColor(java.awt.Color)
	 */
	@Override
	public void setColor(Color color) {}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.highlights.Highlightable#getColor()
	 */
	@Override
	public Color getColor() {
		return null;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.signstream.Identifiable#getID()
	 */
	@Override
	public String getID() {
		return id;
	}

	/* (non-Javadoc)
	 * @see edu.bu.signstream.common.util.ui.signstream.Identifiable#setID(java.lang.String)
	 */
	@Override
	public void setID(String id) {
		this.id = id;
	}

	
	public void setSS3Item(SS3Item item){
		// Each setter overwrites both times, so after these two calls start and end both hold the
		// item's end time.
		this.setStartTimeInfo(item.getStartTimeInfo());
		this.setEndTimeInfo(item.getEndTimeInfo());
		// The type and region are looked up by ID in the shared location configuration.
		this.locationType  = new GestureLocationType(SS3Singleton.getGestureLocationConfig().getLocationType(item.getLocationTypeID()));
		this.location  = SS3Singleton.getGestureLocationConfig().getRegion(item.getLocationRegionID());
		this.isContralateral = item.getLocationIsContralateral();
	}

	/**
	 * Gets the location type.
	 *
	 * @return the location type
	 */
	public GestureLocationType getLocationType() {
		return locationType;
	}

	/**
	 * Gets the gesture location.
	 *
	 * @return the gesture location
	 */
	public GestureRegion getGestureLocation() {
		return location;
	}

	/**
	 * Gets the isContralateral
	 * 
	 * @return the isContralateral
	 */
	public Boolean getIsContralateral() {
		return this.isContralateral;
	}
}
