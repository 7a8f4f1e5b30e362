package edu.bu.signstream.common.graph;

import edu.bu.signstream.time.TimeRange;

import java.net.URI;

/**
 * A graph file of a macro unit: rows of timed field values (CSV), shown in the graph fields of the
 * participant that names it. Its id is its file name, which is what the collection file stores.
 */
public class Graph {
	private final String name;
	private final URI uri;
	private final TimeRange range;

	public Graph(String name, URI uri, TimeRange range) {
		this.name = name;
		this.uri = uri;
		this.range = range;
	}

	public String id() {
		return name;
	}

	public String name() {
		return name;
	}

	public URI uri() {
		return uri;
	}

	/**
	 * The nanosecond range of the graph's rows; its duration grows to the latest row when the
	 * file is read.
	 */
	public TimeRange range() {
		return range;
	}

	@Override
	public String toString() {
		return name;
	}
}
