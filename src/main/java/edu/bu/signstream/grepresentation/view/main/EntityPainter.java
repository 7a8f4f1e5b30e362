/*
 * Paints one entity's events on a row whose text baseline is y, turning each event's start and end
 * into x coordinates and drawing the value event as a filled box and every other timed event as a
 * line. Both public methods only choose the label text and pass the entity's value-or-text-value
 * event to draw, which saves and restores the graphics colour and stroke so the caller's settings
 * survive.
 */
package edu.bu.signstream.grepresentation.view.main;

import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Draws chained entities on their row: the value as a box with the entity's text, the phases
 * (onset, holds, offset, preparation, retraction...) as a line at mid height ending in ticks; the
 * selected event outlined in red, a highlighted entity in blue.
 */
public class EntityPainter {

	private static final int BOX_HEIGHT = 17;

	private static final Color FILL_COLOR = new Color(250, 250, 225);

	private static final Color SELECTED_FILL_COLOR = new Color(255, 225, 225);

	/**
	 * A hand, handshape or other chained entity; prev and next are its neighbours in the row.
	 */
	public void drawEntity(GestureChainedEventsEntity entity, Graphics2D g2d, double y, FontMetrics fontMetrics,
			String fieldID, GestureChainedEventsEntity prev, GestureChainedEventsEntity next) {
		String text = (entity.getTextValue() == null) ? "" : entity.getText();
		draw(entity, entity.getValueOrTextValueEvent(), text, g2d, y, fontMetrics);
	}

	/**
	 * A gesture; its unique number precedes its text while numbers are shown.
	 */
	public void drawGestureEntity(GestureEventsEntity entity, Graphics2D g2d, double y, FontMetrics fontMetrics,
			String fieldID, GestureEventsEntity prev, GestureEventsEntity next) {
		String text = entity.getText();
		if (entity.getShowUniqueNumber() && entity.getUniqueNumber() != null && !entity.getUniqueNumber().isEmpty()) {
			text = entity.getUniqueNumber() + ": " + text;
		}
		draw(entity, entity.getValueOrTextValueEvent(), text, g2d, y, fontMetrics);
	}

	private void draw(EventsEntity entity, Event value, String text, Graphics2D g2d, double y, FontMetrics fontMetrics) {
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();
		// Example: y = 30.4 gives baseline 30, top 30 - 17 + 3 = 16 and middle 16 + 17/2 = 24, so
		// the box reaches 3 pixels below the baseline.
		int baseline = (int) Math.round(y);
		int top = baseline - BOX_HEIGHT + 3;
		int middle = top + BOX_HEIGHT / 2;

		for (Event event : entity.getEventsList()) {
			if (event == null || event.getStartTimeInfo() == null || event.getEndTimeInfo() == null) {
				continue;
			}
			int x1 = (int) Math.round(event.getStartTimeCoordinate());
			int x2 = (int) Math.round(event.getEndTimeCoordinate());
			Color color = event.getColor() == null ? Color.BLACK : event.getColor();
			// Identity test: only the value event gets the box; the rest are drawn as phases.
			if (event == value) {
				g2d.setColor(event.isSelected() ? SELECTED_FILL_COLOR : FILL_COLOR);
				// Width is at least 1, so an event whose end rounds to its start, or before it,
				// still shows a 1-pixel box.
				g2d.fillRect(x1, top, Math.max(1, x2 - x1), BOX_HEIGHT);
				g2d.setColor(event.isSelected() ? Color.RED : color);
				g2d.drawRect(x1, top, Math.max(1, x2 - x1), BOX_HEIGHT);
			} else {
				g2d.setColor(event.isSelected() ? Color.RED : color);
				g2d.setStroke(new BasicStroke(event.isSelected() ? 2f : 1f));
				g2d.drawLine(x1, middle, x2, middle);
				g2d.drawLine(x1, middle - 3, x1, middle + 3);
				g2d.drawLine(x2, middle - 3, x2, middle + 3);
				// Restored per event so the thicker selected stroke does not leak into later
				// events.
				g2d.setStroke(oldStroke);
			}
		}

		Event first = entity.getFirstEvent();
		Event last = entity.getLastEvent();
		if (entity.isHighlighted() && first != null && last != null && first.getStartTimeInfo() != null
				&& last.getEndTimeInfo() != null) {
			int x1 = (int) Math.round(first.getStartTimeCoordinate());
			int x2 = (int) Math.round(last.getEndTimeCoordinate());
			g2d.setColor(Color.BLUE);
			// Drawn one pixel outside the span from the first event's start to the last event's
			// end.
			g2d.drawRect(x1 - 1, top - 1, Math.max(1, x2 - x1) + 2, BOX_HEIGHT + 2);
		}

		if (text != null && !text.isEmpty() && value != null && value.getStartTimeInfo() != null && value.getEndTimeInfo() != null) {
			int x1 = (int) Math.round(value.getStartTimeCoordinate());
			int x2 = (int) Math.round(value.getEndTimeCoordinate());
			g2d.setColor(value.getColor() == null ? Color.BLACK : value.getColor());
			int width = fontMetrics.stringWidth(text);
			Shape oldClip = g2d.getClip();
			// clipRect intersects with the current clip, so the text cannot spill past the value
			// box; the old clip is put back after drawing.
			g2d.clipRect(x1, top, Math.max(1, x2 - x1), BOX_HEIGHT);
			// Centred when it fits, else left-aligned 2 pixels in and cut at the box: x1 = 100, x2
			// = 200 and width 40 give x = 130; width 120 gives x = 102.
			int x = (width < x2 - x1) ? x1 + (x2 - x1 - width) / 2 : x1 + 2;
			g2d.drawString(text, x, baseline);
			g2d.setClip(oldClip);
		}
		g2d.setColor(oldColor);
	}
}
