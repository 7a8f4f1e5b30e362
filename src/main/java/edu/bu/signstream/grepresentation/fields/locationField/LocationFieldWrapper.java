/*
 * Wraps a LocationField so the segment panel can treat it like other rows. The only call with an
 * effect is addEventsEntity, which passes the entity to the wrapped field. contains always answers
 * false, so no row position ever matches this wrapper. highlight and every mouse and selection
 * handler are empty.
 */
package edu.bu.signstream.grepresentation.fields.locationField;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Wrapper of a gloss location field. Locations are set in the morphological/phonological dialog, so
 * the mouse handlers do nothing.
 */
public class LocationFieldWrapper extends FieldWrapper {

	public LocationFieldWrapper(LocationField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}

	@Override
	public void highlight(boolean highlight, String refID) {
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		// Reaches the LocationField given to the constructor, whose addEventsEntity accepts only
		// LocationEntity objects.
		field.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int Y) {
		return false;
	}

	@Override
	public void mouseClicked(Point point, JPanel panel) {
	}

	@Override
	public void mouseClickedAlt(Point point) {
	}

	@Override
	public void mousePressedAlt(Point point, JPanel panel) {
	}

	@Override
	public void mouseRightClicked(Point point) {
	}

	@Override
	public void mouseLeftClicked(Point point) {
	}

	@Override
	public void mouseReleased(Point point, JPanel panel) {
	}

	@Override
	public void mouseHoldReleased(Point point, JPanel panel) {
	}

	@Override
	public void mouseDblLeftClicked(Point point, JPanel panel) {
	}

	@Override
	public void mouseDblRightClicked(Point point, JPanel panel) {
	}

	@Override
	public void mouseMoved(Point point, JPanel panel) {
	}

	@Override
	public void mouseDragged(Point point, JPanel panel) {
	}

	@Override
	public void unselectAll() {
	}
}
