package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.time.Time;

/**
 * One row of a graph file: the time of the sample, its value and the field it belongs to.
 */
public class GraphFileRow {

	public final Time time;
	public final double value;
	public final String fieldID;
	public final String fieldName;

	public GraphFileRow(Time time, double value, String fieldID, String fieldName) {
		this.time = time;
		this.value = value;
		this.fieldID = fieldID;
		this.fieldName = fieldName;
	}

	public Time getTime() {
		return time;
	}

	public double getValue() {
		return value;
	}

	public String getFieldID() {
		return fieldID;
	}

	public String getFieldName() {
		return fieldName;
	}
}
