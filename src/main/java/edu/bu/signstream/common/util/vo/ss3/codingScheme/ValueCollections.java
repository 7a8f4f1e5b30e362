/*
 * Registry of a coding scheme's ValueCollection objects, kept in the order they were first added.
 */
package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The value collections of a coding scheme, keyed by id.
 */
public class ValueCollections {
	private LinkedHashMap<String, ValueCollection> collections = new LinkedHashMap<String, ValueCollection>();

	public void addCollection(ValueCollection collection) {
		// A collection with an id already present replaces the earlier one but keeps its original
		// place in the order.
		collections.put(collection.getId(), collection);
	}

	public ValueCollection getValueCollection(String id) {
		// Null for an unknown id.
		return collections.get(id);
	}

	public ArrayList<ValueCollection> getCollections() {
		// A new list on each call, so changing the list leaves the registry unchanged; the
		// collections themselves are shared.
		return new ArrayList<ValueCollection>(collections.values());
	}
}
