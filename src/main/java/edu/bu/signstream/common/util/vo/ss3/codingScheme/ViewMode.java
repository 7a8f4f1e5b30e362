package edu.bu.signstream.common.util.vo.ss3.codingScheme;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A set of panels shown together in a segment of the utterance view. The coding scheme names its
 * view modes; a mode built from a user's own panel choice is a custom one.
 */
public class ViewMode {
	public static final String CUSTOM_ID = "CUSTOM";
	public static final String CUSTOM_LABEL = "Custom";

	private final String id;
	private final String label;
	private final Set<Panel> panels;

	public ViewMode(String id, String label, Set<Panel> panels) {
		this.id = id;
		this.label = label;
		this.panels = Collections.unmodifiableSet(new LinkedHashSet<Panel>(panels));
	}

	public ViewMode(Set<Panel> panels) {
		this(CUSTOM_ID, CUSTOM_LABEL, panels);
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Read-only.
	 */
	public Set<Panel> getPanels() {
		return panels;
	}

	/**
	 * True when both modes show the same panels, whatever their ids.
	 */
	public boolean matches(ViewMode other) {
		return other != null && panels.equals(other.panels);
	}

	@Override
	public String toString() {
		return label;
	}
}
