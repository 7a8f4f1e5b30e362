package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A named list of values that fields can share, keyed by value id.
 */
public class ValueCollection {
	private final String id;
	private LinkedHashMap<String, SS3FieldValue> values = new LinkedHashMap<String, SS3FieldValue>();

	public ValueCollection(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void addValue(SS3FieldValue value) {
		values.put(value.getId(), value);
	}

	public SS3FieldValue getValue(String id) {
		return values.get(id);
	}

	public ArrayList<SS3FieldValue> getValues() {
		return new ArrayList<SS3FieldValue>(values.values());
	}
}
