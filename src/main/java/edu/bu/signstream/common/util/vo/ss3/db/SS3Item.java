/*
 * Holds one timed annotation item: its id, optional image id, text, location region, location type
 * and contralateral flag, start and end times, finality flags for each end, compound-entity ids at
 * each end, a color and a public order number. Each constructor fills part of these fields, either
 * from plain arguments or by copying from a location, gesture-location, sign-type,
 * gesture-property event or a TrackValue. Fields a constructor does not set keep their defaults
 * (empty strings, null times, false flags, zero type). getId assigns a generated unique id the
 * first time it is called while the id is empty, and interval() joins the start and end times.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.TrackValue;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEvent;
import edu.bu.signstream.grepresentation.fields.gestureField.locationField.GestureLocationEvent;
import edu.bu.signstream.grepresentation.fields.locationField.LocationEvent;
import edu.bu.signstream.grepresentation.fields.signTypeField.SignTypeEvent;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Color;

public class SS3Item {
	private String id = "";
	private String imageID  = "";
	
	private String text = "";
	
	private String locationRegionID = "";
	/**
	 * Stays 0 unless a location-event constructor or setLocationTypeID sets it.
	 */
	private int locationTypeID;
	/**
	 * A Boolean, not a boolean, so null can mean the side was never set; only the
	 * GestureLocationEvent constructor and the setter assign it.
	 */
	private Boolean locationIsContralateral; 
	
	private Time startTimeInfo;
	private Time endTimeInfo;
	
	/**
	 * No constructor sets the two finality flags; only their setters change them.
	 */
	private boolean startTimeFinal = false;
	private boolean endTimeFinal = false;
	
	private boolean textOnly = false;
	
	private String startCompoundEntityID = "";
	private String endCompoundEntityID = "";
	
	private Color color;
	
	/**
	 * Public field with no accessor; it starts at 0 unless a caller assigns it.
	 */
	public int order;

	public SS3Item() {
	}
	
	/**
	 * The id is generated at once and the end time is left null, so set an end time before calling
	 * interval().
	 */
	public SS3Item(String text, Time startTimeInfo) {
		this.text = text;
		setStartTimeInfo(startTimeInfo);
		this.id = "" + Util.getLongUniqueNumber();
	}
	
	/**
	 * The id is kept as given; if it is empty or null, getId will replace it later.
	 */
	public SS3Item(String id, Time startTimeInfo, Time endTimeInfo) {
		this.id = id;
		setStartTimeInfo(startTimeInfo);
		setEndTimeInfo(endTimeInfo);
	}
	
	public SS3Item(String id, String imageID, Time startTimeInfo, Time endTimeInfo) {
		this.id = id;
		this.imageID = imageID;
		setStartTimeInfo(startTimeInfo);
		setEndTimeInfo(endTimeInfo);
	}
	
	/**
	 * locationIsContralateral stays null for this event type.
	 */
	public SS3Item(LocationEvent event) {
		this.id = event.getID();
		this.locationRegionID = event.getLocation().getId();
		this.locationTypeID = event.getLocationType().getId();
		setStartTimeInfo(event.getStartTimeInfo());
		setEndTimeInfo(event.getEndTimeInfo());
	}
	
	public SS3Item(GestureLocationEvent event) {
		this.id = event.getID();
		this.locationRegionID = event.getGestureLocation().getId();
		this.locationTypeID = event.getLocationType().getId();
		this.locationIsContralateral = event.getIsContralateral();
		// Assigns the times directly rather than through the setters; since the setters only
		// assign, the result is the same.
		this.startTimeInfo = event.getStartTimeInfo();
		this.endTimeInfo = event.getEndTimeInfo();
	}
	
	/**
	 * Construct a new SS3Item from the given SignTypeEvent object. Note, the id is 
	 * copied over from the event.
	 * @param event
	 */
	public SS3Item(SignTypeEvent event)
	{
		this.id = event.getID();
		setStartTimeInfo(event.getStartTimeInfo());
		setEndTimeInfo(event.getEndTimeInfo());
	}
	
	public void setTextOnly(boolean flag) {
		this.textOnly = flag;
	}

	public boolean isTextOnly() {
		return this.textOnly;
	}

	/**
	 * Construct a new SS3Item from the given TrackValue object.
	 */
	public SS3Item(TrackValue value)
	{
		// Concatenating with "" turns the value id into a string, so a value id of 42 becomes the
		// id "42".
		setId("" + value.getValueId());
		setText(value.getTextValue());
		setStartTimeInfo(value.getStartTimeInfo());
		setEndTimeInfo(value.getEndTimeInfo());
	}
	
	public SS3Item(GesturePropertyEvent event) {
		this.id = event.getID();
		this.setStartTimeInfo(event.getStartTimeInfo());
		this.setEndTimeInfo(event.getEndTimeInfo());
	}
	
	public String getStartCompoundEntityID() {
		return this.startCompoundEntityID;
	}

	public void setStartCompoundEntityID(String id) {
		this.startCompoundEntityID = id;
	}
	
	public String getEndCompoundEntityID() {
		return this.endCompoundEntityID;
	}
	
	public void setEndCompoundEntityID(String id) {
		this.endCompoundEntityID = id;	
	}

	public void setImageID(String string) {
		this.imageID = string;
	}
	
	public String getImageID() {
		return this.imageID;
	}
	
	public String getId() {
		// The first call on an item with an empty or null id stores a new unique number, and later
		// calls return that same id. toString reads the field directly, so it can print an empty
		// id before getId has been called.
		if (this.id==null || this.id.length()==0) this.id = "" + Util.getLongUniqueNumber();
		return this.id;
	}
	
	public String getText() {
		return this.text;
	}
	
	public void setId(String string) {
		this.id = string;
	}
	
	public void setText(String string) {
		this.text = string;
	}
	
	public void setLocationRegionID(String locationRegionID) {
		this.locationRegionID = locationRegionID;
	}
	
	public String getLocationRegionID() {
		return this.locationRegionID;
	}
	
	public int getLocationTypeID() {
		return this.locationTypeID;
	}
	
	public void setLocationTypeID(int locationTypeID) {
		this.locationTypeID = locationTypeID;
	}
	
	public Boolean getLocationIsContralateral() {
		return this.locationIsContralateral;
	}
	
	public void setLocationIsContralteral(Boolean isContralateral) {
		this.locationIsContralateral = isContralateral;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SS3Item: \n");
		sb.append("id = ").append(id);
		sb.append(", text = ").append(text);
		// Each missing time is printed as "null"; otherwise its double value is printed, then a
		// space, then its unit.
		sb.append(", startTime = ").append(startTimeInfo == null ? "null" : startTimeInfo.doubleValue() + " " + startTimeInfo.unit());
		sb.append(", endTime = ").append(endTimeInfo == null ? "null" : endTimeInfo.doubleValue() + " " + endTimeInfo.unit());
		sb.append(", locationRegionID = ").append(locationRegionID);
		sb.append(", locationTypeID = ").append(locationTypeID);
		sb.append(", locationIsContralateral = ").append(locationIsContralateral);
		
		return sb.toString();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Time getStartTimeInfo() {
		return this.startTimeInfo;
	}
	
	public Time getEndTimeInfo() {
		return this.endTimeInfo;
	}
	
	public Interval interval()
	{
		// Needs a non-null start time, or this call throws a NullPointerException.
		return startTimeInfo.to(endTimeInfo);
	}
	
	public void setEndTimeInfo(Time info) {
		this.endTimeInfo = info;
	}
	
	public void setStartTimeInfo(Time info) {
		this.startTimeInfo = info;
	}

	public boolean isEndTimeFinal() {
		return this.endTimeFinal;
	}

	public boolean isStartTimeFinal() {
		return this.startTimeFinal;
	}

	public void setEndTimeFinal(boolean b) {
		this.endTimeFinal = b;
	}

	public void setStartTimeFinal(boolean b) {
		this.startTimeFinal = b;
	}

}
