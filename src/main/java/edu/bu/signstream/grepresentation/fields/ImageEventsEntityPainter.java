/*
 * Draws one image entity as a horizontal line across its span with end ticks, then one image or
 * placeholder box per event, working in pixel coordinates taken from the entity and its events.
 * Images are matched to events by position, so the list from images() and the events iterator are
 * walked together with a shared index. The graphics colour and stroke are saved first and restored
 * at the end, so the caller's settings come back unchanged.
 */
package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.SSImage;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.util.List;

/**
 * Draws an image entity: a line over its span and each event's image, height pixels high, with its
 * top at y and centred on the event's start.
 */
public class ImageEventsEntityPainter {

	private static final Color LINE_COLOR = new Color(120, 120, 120);
	private static final Color SELECTED_COLOR = new Color(255, 0, 0);
	private static final Color MISSING_COLOR = new Color(200, 200, 200);

	public static void paint(Graphics2D g2d, int y, int height, ImageEventsEntity entity) {
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();

		int x1 = (int) Math.round(entity.getStartTimeCoordinate());
		int x2 = (int) Math.round(entity.getEndTimeCoordinate());
		// The line runs through the vertical middle of the image band.
		int lineY = y + height / 2;
		g2d.setColor(entity.isSelected() ? SELECTED_COLOR : LINE_COLOR);
		g2d.setStroke(new BasicStroke(entity.isSelected() ? 2f : 1f));
		g2d.drawLine(x1, lineY, x2, lineY);
		// Ticks reach 3 pixels above and below the line at each end.
		g2d.drawLine(x1, lineY - 3, x1, lineY + 3);
		g2d.drawLine(x2, lineY - 3, x2, lineY + 3);

		List<SSImage> images = entity.images();
		EventsIterator iterator = entity.getEventsIterator();
		int i = 0;
		while (iterator.hasNext()) {
			Event event = iterator.next();
			// When the list is null or shorter than the events, the remaining events get no image
			// and fall through to the placeholder box.
			SSImage ssImage = (images != null && i < images.size()) ? images.get(i) : null;
			i++;
			int x = (int) Math.round(event.getStartTimeCoordinate());
			Image image = (ssImage == null) ? null : ssImage.getImage();
			int width = height;
			if (image != null && image.getHeight(null) > 0) {
				// Width keeps the image's aspect ratio at the given height, in integer pixels with
				// at least 1; a 40x20 image at height 30 gives 40*30/20 = 60.
				width = Math.max(1, image.getWidth(null) * height / image.getHeight(null));
			}
			int left = x - width / 2;
			if (image != null) {
				g2d.drawImage(image, left, y, width, height, null);
			} else {
				g2d.setColor(MISSING_COLOR);
				g2d.drawRect(left, y, width, height);
			}
			if (event.isSelected()) {
				g2d.setColor(SELECTED_COLOR);
				g2d.setStroke(new BasicStroke(2f));
				g2d.drawRect(left - 1, y - 1, width + 2, height + 2);
			}
			// Restores the line colour and the 1-pixel stroke after a selection outline, so the
			// next event starts from the same settings.
			g2d.setColor(entity.isSelected() ? SELECTED_COLOR : LINE_COLOR);
			g2d.setStroke(new BasicStroke(1f));
		}

		g2d.setColor(oldColor);
		g2d.setStroke(oldStroke);
	}
}
