/*
 * Connects mouse input on a gesture handshape row to its GestureHandShapeField. Highlighting,
 * entity adds, hit tests and popups are forwarded to the field. A click clears the row's
 * selection, then selects the whole entity in entity mode or the handshape at the point, and
 * passes it to the media toolbar. Unlike the hand row wrapper, the handshape is looked up only
 * inside the entity found under the point.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Mouse handling of a gesture handshape row: a click selects a handshape (or the whole entity in
 * entity mode), a right double click offers to delete the entity.
 */
public class GestureHandShapeFieldWrapper extends FieldWrapper {

	private GestureHandShapeField handShapeField;

	public GestureHandShapeFieldWrapper(GestureHandShapeField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.handShapeField = field;
	}

	public GestureHandShapeField getGestureHandShapeField() {
		return handShapeField;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		handShapeField.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		// Any entity that is not a GestureHandShapeEntity throws ClassCastException here.
		handShapeField.addGestureHandShapeEntity((GestureHandShapeEntity) entity);
	}

	public void addEventsEntity(GestureHandShapeEntity entity) {
		handShapeField.addGestureHandShapeEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return handShapeField.contains(y);
	}

	/**
	 * Selects the handshape at the point, or its entity in entity mode, and shows it on the media
	 * toolbar.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
		// Every entity is unselected first, so a click off any entity just clears the selection.
		handShapeField.unselect();
		EventsEntity entity = handShapeField.getEntityAt(p.x);
		if (entity == null) {
			return;
		}
		if (isEntitySelected()) {
			entity.select();
			SS3Singleton.getMediaToolBar().select(entity, entity);
		} else {
			// The lookup stays inside this entity, so a handshape of another entity at the same x
			// is not picked.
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
		// The field builds the popup, and shows nothing when no entity is under the point.
		handShapeField.showEntityPopup(p, panel);
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		EventsEntity entity = handShapeField.getEntityAt(p.x);
		// Where there is no entity under the point, the tooltip is the empty string.
		panel.setToolTipText(entity == null ? "" : entity.getToolTipText(p.x));
	}

	@Override
	public void unselectAll() {
		handShapeField.unselect();
	}
}
