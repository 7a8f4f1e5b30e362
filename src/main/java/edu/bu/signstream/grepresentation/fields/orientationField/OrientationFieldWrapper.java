/*
 * Handles the mouse on a hand orientation row so that it only selects and shows tooltips: left,
 * right and double clicks all go through one private select helper, Alt selects the whole entity,
 * moving the pointer updates the tooltip, and releases only repaint. Highlighting, adding entities
 * and the vertical hit test are passed straight to the wrapped field. None of the handlers here
 * changes an entity's times or value.
 */
package edu.bu.signstream.grepresentation.fields.orientationField;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Mouse handling of a hand orientation row. Orientations are set with their gloss, so the row
 * only selects them and shows their tooltips.
 */
public class OrientationFieldWrapper extends FieldWrapper {

	public OrientationFieldWrapper(Field field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}

	@Override
	public void highlight(boolean highlight, String refID) {
		field.highlight(highlight, refID);
	}

	@Override
	public void addEventsEntity(EventsEntity entity) {
		field.addEventsEntity(entity);
	}

	@Override
	public boolean contains(int y) {
		return field.contains(y);
	}

	@Override
	public void mouseClicked(Point p, JPanel panel) {
		select(p);
	}

	/**
	 * Every selection is cleared first, so only the entity under the pointer stays selected; the
	 * toolbar gets that entity as both the selected item and its owner.
	 */
	@Override
	public void mouseClickedAlt(Point p) {
		field.unselect();
		EventsEntity entity = field.getEntityAt(p.x);
		if (entity != null) {
			entity.select();
			SS3Singleton.getMediaToolBar().select(entity, entity);
		}
		repaint();
	}

	@Override
	public void mousePressedAlt(Point p, JPanel panel) {
		mouseClickedAlt(p);
	}

	@Override
	public void mouseRightClicked(Point p) {
		select(p);
	}

	@Override
	public void mouseLeftClicked(Point p) {
		select(p);
	}

	/**
	 * No span or grabbed boundary is kept on this row, so a release has nothing to finish.
	 */
	@Override
	public void mouseReleased(Point p, JPanel panel) {
		repaint();
	}

	@Override
	public void mouseHoldReleased(Point p, JPanel panel) {
		repaint();
	}

	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		select(p);
	}

	@Override
	public void mouseDblRightClicked(Point p, JPanel panel) {
		select(p);
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		Event event = field.getEventAt(p.x);
		panel.setToolTipText(event == null ? null : event.getToolTipText());
	}

	@Override
	public void unselectAll() {
		field.unselect();
	}

	/**
	 * A click on empty space still clears the old selection; the toolbar is told only when
	 * selectEvent reports success and an event is then selected.
	 */
	private void select(Point p) {
		field.unselect();
		EventsEntity entity = field.getEntityAt(p.x);
		if (entity != null && entity.selectEvent(p.x)) {
			Event event = entity.getSelectedEvent();
			if (event != null)
				SS3Singleton.getMediaToolBar().select(event, entity);
		}
		repaint();
	}
}
