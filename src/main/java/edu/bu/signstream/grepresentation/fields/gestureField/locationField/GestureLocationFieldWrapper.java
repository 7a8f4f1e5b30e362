/*
 * Forwards highlighting, entity adding, row hit-testing and unselecting to the wrapped location
 * field. It keeps the field under its concrete type, so these calls need no cast.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.locationField;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * A gesture location row. Locations are set in the gesture info dialog and follow their
 * gesture's times, so the row only shows them, with the locations as tooltip.
 */
public class GestureLocationFieldWrapper extends FieldWrapper {

	private GestureLocationField locationField;

	public GestureLocationFieldWrapper(GestureLocationField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.locationField = field;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		locationField.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		locationField.addEventsEntity(entity);
	}

	/**
	 * An overload for the concrete type; both overloads end in the same field call.
	 */
	public void addEventsEntity(GestureLocationEntity entity) {
		locationField.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return locationField.contains(y);
	}

	/**
	 * Clicks, presses and releases are ignored, so no location is selected or moved from this row.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
	}

	@Override
	public void mouseClickedAlt(Point p) {
	}

	@Override
	public void mousePressedAlt(Point p, JPanel panel) {
	}

	@Override
	public void mouseRightClicked(Point p) {
	}

	@Override
	public void mouseLeftClicked(Point p) {
	}

	@Override
	public void mouseReleased(Point p, JPanel panel) {
	}

	@Override
	public void mouseHoldReleased(Point p, JPanel panel) {
	}

	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
	}

	@Override
	public void mouseDblRightClicked(Point p, JPanel panel) {
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		EventsEntity entity = locationField.getEntityAt(p.x);
		// Every move replaces the tooltip, and with no entity under x it becomes an empty string,
		// so text from the last position does not linger.
		panel.setToolTipText(entity == null ? "" : entity.getToolTipText(p.x));
	}

	@Override
	public void unselectAll() {
		locationField.unselect();
	}
}
