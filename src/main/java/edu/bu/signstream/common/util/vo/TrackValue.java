/*
 * Mutable holder for one track value. The string id mirrors the numeric valueId only when the
 * four-argument constructor is used; setValueId and setId each change one without the other.
 */
package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.time.Time;

/**
 * One value of a legacy Track: a coding-scheme value id, its image id and text, and its times.
 */
public class TrackValue {
	private int valueId;
	/**
	 * The string fields start empty rather than null, so an instance made with the no-argument
	 * constructor returns "" for its id, image id and text.
	 */
	private String id = "";
	private String iid = "";
	private String textValue = "";
	/**
	 * Both times stay null until the constructor or a setter supplies them.
	 */
	private Time startTimeInfo;
	private Time endTimeInfo;

	public TrackValue() {
	}

	public TrackValue(int valueId, String textValue, Time startTimeInfo, Time endTimeInfo) {
		this.valueId = valueId;
		// For example, valueId 42 gives id "42".
		this.id = "" + valueId;
		this.textValue = textValue;
		this.startTimeInfo = startTimeInfo;
		this.endTimeInfo = endTimeInfo;
	}

	public int getValueId() {
		return valueId;
	}

	public void setValueId(int valueId) {
		this.valueId = valueId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public Time getStartTimeInfo() {
		return startTimeInfo;
	}

	public void setStartTimeInfo(Time startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	public Time getEndTimeInfo() {
		return endTimeInfo;
	}

	public void setEndTimeInfo(Time endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}
}
