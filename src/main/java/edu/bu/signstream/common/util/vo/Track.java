package edu.bu.signstream.common.util.vo;

import java.util.ArrayList;

/**
 * A legacy track of one segment: its field id and its values in time order.
 */
public class Track {
	private String fieldId;
	private ArrayList<TrackValue> values = new ArrayList<TrackValue>();

	public Track() {
	}

	public Track(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getId() {
		return fieldId;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public ArrayList<TrackValue> getValues() {
		return values;
	}

	public void addValue(TrackValue value) {
		values.add(value);
	}

	public void setValues(ArrayList<TrackValue> values) {
		this.values = values;
	}
}
