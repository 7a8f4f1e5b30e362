/*
 * Holds a text annotation spanning a start and an end Time, with entity and item IDs that are
 * either generated or supplied. Every coordinate-based constructor and accessor fetches the
 * segment panel's zoomer converter at call time, so results follow the current zoom and need the
 * application's segment panel to exist. getSS3Entity packs the current state into a new entity
 * that holds one text-only item.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

public class Text {

	private String entityID = "";

	private String itemID = "";

	private String text = "";

	private Time startTimeInfo = null;

	private Time endTimeInfo = null;

	private boolean visible = true;

	private boolean selected = false;

	/**
	 * Builds a point annotation: start and end refer to the same Time object.
	 */
	public Text(String text, Time movieCoordinate) {
		this.text = text;
		this.startTimeInfo = movieCoordinate;
		this.endTimeInfo = movieCoordinate;
		// Both IDs are fresh values from Util.getLongUniqueNumber turned into strings.
		entityID = "" + Util.getLongUniqueNumber();
		itemID = "" + Util.getLongUniqueNumber();
	}

	public Text(String text, double startMovieCoordinate, double endMovieCoordinate) {
		this.text = text;
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		Time d1 = panel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTimeInfo(startMovieCoordinate);
		Time d2 = panel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTimeInfo(endMovieCoordinate);
		this.startTimeInfo = d1;
		this.endTimeInfo = d2;
		entityID = "" + Util.getLongUniqueNumber();
		itemID = "" + Util.getLongUniqueNumber();
	}

	/**
	 * Both times stay null until one of the start or end setters is called.
	 */
	public Text(String entityID, String itemID, String text) {
		this.entityID = entityID;
		this.itemID = itemID;
		this.text = text;
	}

	public Time getStartTime() {
		return startTimeInfo;
	}

	public void setStartTimeInfo(Time time) {
		startTimeInfo = time;
	}

	public void setStartTime(double time) {
		// Rounds to the nearest long before conversion, e.g. 1234.6 becomes 1235.
		this.startTimeInfo = SS3Singleton.getVideoTimeRange().time(Math.round(time), TimeUnit.TIMESTAMP);
	}

	public Time getEndTime() {
		return endTimeInfo;
	}

	public void setEndTimeInfo(Time time) {
		endTimeInfo  = time;
	}

	public void setEndTime(double time) {
		this.endTimeInfo = SS3Singleton.getVideoTimeRange().time(Math.round(time), TimeUnit.TIMESTAMP);
	}

	public SS3Entity getSS3Entity() {
		// Each call builds new objects carrying this Text's current IDs, times and text.
		SS3Entity entity = new SS3Entity();
		entity.setID(entityID);
		SS3Item item = new SS3Item(itemID, startTimeInfo, endTimeInfo);
		item.setText(text);
		item.setTextOnly(true);
		entity.addItem(item);
		return entity;
	}

	public void setSelected(boolean b) {
		this.selected = b;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setVisible(boolean b) {
		this.visible = b;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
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
		Time d = panel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTimeInfo(startCoord);
		this.startTimeInfo = d;
		// The stored end is converted back to a coordinate for the comparison. For example, with
		// the end at 40 and a new start of 55, the end takes the start's Time, collapsing the span
		// to a point.
		if (getEndCoord() < startCoord) {
			endTimeInfo = d;
		}
	}

	public double getEndCoord() {
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		return panel.getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(endTimeInfo);
	}

	public void setEndCoord(double endCoord) {
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		Time d = panel.getZoomer().getCoordinateTimeConvertor().convertCoordinateToTimeInfo(endCoord);
		// Only the end moves here; the start is left as it is.
		endTimeInfo = d;
	}

	public String getEntityID() {
		return entityID;
	}

	public String getItemID() {
		return itemID;
	}

}
