package edu.bu.signstream.grepresentation.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JSplitPane;

/**
 * Keeps the dividers of a group of split panes at the same location: moving one divider moves
 * the others.
 */
public class SplitPaneListener implements PropertyChangeListener {

	private final ArrayList<JSplitPane> splitPanes = new ArrayList<JSplitPane>();

	/** Set while the other panes are being moved, so their own events are ignored. */
	private boolean adjusting = false;

	public void addSplitPane(JSplitPane splitPane) {
		if (splitPane == null || splitPanes.contains(splitPane)) {
			return;
		}
		// A new pane takes the location the group already has.
		if (!splitPanes.isEmpty()) {
			int location = splitPanes.get(0).getDividerLocation();
			if (location > 0) {
				adjusting = true;
				splitPane.setDividerLocation(location);
				adjusting = false;
			}
		}
		splitPanes.add(splitPane);
		splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if (adjusting) {
			return;
		}
		adjusting = true;
		try {
			JSplitPane source = (JSplitPane) event.getSource();
			int location = source.getDividerLocation();
			for (JSplitPane splitPane : splitPanes) {
				if (splitPane != source && splitPane.getDividerLocation() != location) {
					splitPane.setDividerLocation(location);
				}
			}
		} finally {
			adjusting = false;
		}
	}
}
