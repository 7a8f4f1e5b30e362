/*
 * Keeps the orientation field under its concrete type and sends the row's mouse input to it. Every
 * click first clears the whole row, so at most one entity or orientation in the row is selected
 * afterwards, and the media toolbar is told of each new selection. Moving the mouse updates the
 * tooltip, and presses, releases and the other clicks are ignored.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.orientationField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Mouse handling of a gesture orientation row: a click selects a orientation (or the whole entity in
 * entity mode), a right double click offers to delete the entity.
 */
public class GestureOrientationFieldWrapper extends FieldWrapper {

	private GestureOrientationField orientationField;

	public GestureOrientationFieldWrapper(GestureOrientationField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.orientationField = field;
	}

	public GestureOrientationField getGestureOrientationField() {
		return orientationField;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		orientationField.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		// Casts, so any other entity type throws ClassCastException.
		orientationField.addGestureOrientationEntity((GestureOrientationEntity) entity);
	}

	public void addEventsEntity(GestureOrientationEntity entity) {
		orientationField.addGestureOrientationEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return orientationField.contains(y);
	}

	/**
	 * Selects the orientation at the point, or its entity in entity mode, and shows it on the media
	 * toolbar.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
		// Clearing first means that a click on empty space leaves nothing selected in the row.
		orientationField.unselect();
		EventsEntity entity = orientationField.getEntityAt(p.x);
		if (entity == null) {
			return;
		}
		if (isEntitySelected()) {
			entity.select();
			// In entity mode the toolbar gets the entity both as the selection and as its owner.
			SS3Singleton.getMediaToolBar().select(entity, entity);
		} else {
			// The orientation is looked up again in the entity. If the entity was hit only by its
			// span and no orientation lies at x, nothing is selected, but the panel still
			// repaints.
			Event event = entity.getEventAt(p.x);
			if (event != null) {
				event.select();
				SS3Singleton.getMediaToolBar().select(event, entity);
			}
		}
		panel.repaint();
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
		orientationField.showEntityPopup(p, panel);
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		EventsEntity entity = orientationField.getEntityAt(p.x);
		// Empty text is set when no entity is under x, replacing the previous tooltip.
		panel.setToolTipText(entity == null ? "" : entity.getToolTipText(p.x));
	}

	@Override
	public void unselectAll() {
		orientationField.unselect();
	}
}
