/*
 * Routes mouse events on one utterance row to its PresentationField. Most clicks, including right
 * and alternate ones, go through select, which clears the row's selection, selects the utterance
 * under the pointer and hands its event and entity to the media toolbar. A double left click seeks
 * the media player to the utterance's start and asks the segment panel for the utterance view.
 * Moving the pointer sets the panel's tooltip from the event beneath it. PresentationFieldWrapper
 * extends this class for partition rows and replaces loadUtterance.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * A segment tier row of the database view: a click selects the utterance under the pointer for
 * the media toolbar, a double click opens it in the utterance view.
 */
public class SegmentFieldWrapper extends FieldWrapper {

	/**
	 * Kept with its concrete type, so utterance lookups and getSS3GlossWindowSegment need no cast.
	 */
	protected final PresentationField presentationField;

	public SegmentFieldWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.presentationField = field;
	}

	public PresentationField getPresentationField() {
		return presentationField;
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

	@Override
	public void mouseClickedAlt(Point p) {
		select(p);
	}

	@Override
	public void mousePressedAlt(Point p, JPanel panel) {
		select(p);
	}

	@Override
	public void mouseRightClicked(Point p) {
		select(p);
	}

	@Override
	public void mouseLeftClicked(Point p) {
		select(p);
	}

	@Override
	public void mouseReleased(Point p, JPanel panel) {
		// Releasing only repaints; tier rows start no drag of their own.
		repaint();
	}

	@Override
	public void mouseHoldReleased(Point p, JPanel panel) {
		repaint();
	}

	/**
	 * Opens the utterance under the pointer in the utterance view.
	 */
	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		PresentationEventsEntity utterance = presentationField.getEntityAt(p.x);
		if (utterance != null)
			loadUtterance(utterance);
	}

	protected void loadUtterance(PresentationEventsEntity utterance) {
		// The player is moved to the utterance start before the utterance view is loaded.
		SS3Singleton.getMediaPlayer().seek(utterance.getStartTimeInfo());
		segmentPanel.loadUtteranceView(presentationField, utterance);
	}

	@Override
	public void mouseDblRightClicked(Point p, JPanel panel) {
		select(p);
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		Event event = field.getEventAt(p.x);
		// When no utterance is under the pointer the tooltip is set to null, which turns it off.
		panel.setToolTipText(event == null ? null : event.getToolTipText());
	}

	@Override
	public void unselectAll() {
		field.unselect();
	}

	/**
	 * Selects the utterance under the pointer and hands it to the media toolbar.
	 */
	protected void select(Point p) {
		// Clearing first keeps at most one utterance selected in the row; a click on free space
		// just clears the selection.
		field.unselect();
		PresentationEventsEntity utterance = presentationField.getEntityAt(p.x);
		if (utterance != null) {
			// Sets the entity's own flag, not the event's; the toolbar receives both the event and
			// its entity.
			utterance.select();
			SS3Singleton.getMediaToolBar().select(utterance.getEvent(), utterance);
		}
		repaint();
	}
}
