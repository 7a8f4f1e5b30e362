package edu.bu.signstream.grepresentation.view;

import java.util.Vector;

/**
 * Vector with a name, shown as the label of its tree node when a JTree is built from vectors.
 */
public class NamedVector extends Vector<Object> {

	private static final long serialVersionUID = 1L;

	private final String name;

	public NamedVector(String name, Object[] elements) {
		this.name = name;
		for (Object element : elements) {
			add(element);
		}
	}

	@Override
	public String toString() {
		return name;
	}
}
