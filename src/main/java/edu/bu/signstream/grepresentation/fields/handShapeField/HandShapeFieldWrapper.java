/*
 * Adapts a HandShapeField to the FieldWrapper calls by forwarding highlighting, entity insertion
 * and row hit testing to the field. A click first clears any selection on the field and finds the
 * entity under the pointer's x. It then selects either that whole entity or the event under the
 * pointer, and passes the pick to the media toolbar. Moving the pointer sets the panel's tooltip
 * from the same x lookup. The other overridden mouse handlers do nothing.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Wrapper of a gloss hand shape row. Hand shapes are chosen in the morphological/phonological
 * dialog and follow their hand, so the mouse only selects them and shows their tooltips.
 */
public class HandShapeFieldWrapper extends FieldWrapper {

	/**
	 * Same object as the field passed to the superclass, kept with its concrete type so hand shape
	 * calls need no cast.
	 */
	private HandShapeField handShapeField;

	public HandShapeFieldWrapper(HandShapeField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.handShapeField = field;
	}

	public HandShapeField getHandShapeField() {
		return handShapeField;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		handShapeField.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		handShapeField.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return handShapeField.contains(y);
	}

	/**
	 * Selects the hand shape under the pointer, or the whole entity in entity mode.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
		// Clearing first means a click on empty space leaves nothing selected.
		handShapeField.unselect();
		EventsEntity entity = handShapeField.getEntityAt(p.x);
		if (entity == null) {
			return;
		}
		// In entity mode the entity is passed to the toolbar as both the selected item and its
		// owner. Otherwise the toolbar gets the event picked at p.x, and only when selectEvent
		// reports a hit.
		if (isEntitySelected()) {
			entity.select();
			SS3Singleton.getMediaToolBar().select(entity, entity);
		} else if (entity.selectEvent(p.x)) {
			SS3Singleton.getMediaToolBar().select(entity.getSelectedEvent(), entity);
		}
		// Runs only when an entity was found under the pointer.
		repaint();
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
		EventsEntity entity = handShapeField.getEntityAt(p.x);
		// A null tooltip clears it when no entity lies under the pointer.
		panel.setToolTipText((entity == null) ? null : entity.getToolTipText(p.x));
	}

	@Override
	public void unselectAll() {
		handShapeField.unselect();
	}
}
