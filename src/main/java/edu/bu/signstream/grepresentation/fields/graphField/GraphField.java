/*
 * Draws a row of time-stamped numeric samples as a polyline. Time maps to x through
 * EventsEntity.toCoordinate, and the value is scaled into the cell height above the row's line.
 * The rows list is set from outside and read by paint, getRowAt and the span getters, which take
 * the first and last rows as the start and end. Every entity query answers empty or null and every
 * edit does nothing, so the row takes part in layout and hit tests without holding editable
 * content.
 */
package edu.bu.signstream.grepresentation.fields.graphField;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.GraphFileRow;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A graph row: the samples of one column of a participant's graph file, drawn as a line scaled
 * to the row's height. It holds no entities.
 */
public class GraphField extends Field {

	private static final long serialVersionUID = 1L;

	private static final Color GRAPH_COLOR = new Color(0, 90, 170);

	/**
	 * Stays empty and is only handed out by getEntities, so callers iterating entities see none.
	 */
	private final ArrayList<EventsEntity> entities = new ArrayList<EventsEntity>();

	private List<GraphFileRow> rows = new ArrayList<GraphFileRow>();

	private boolean maximized = false;

	public GraphField(SS3Track track, SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		super(segmentPanel, parentField);
		this.ss3Track = track;
	}

	public void setRows(List<GraphFileRow> rows) {
		this.rows = rows;
	}

	public List<GraphFileRow> getRows() {
		return rows;
	}

	public boolean isMaximized() {
		return maximized;
	}

	public void setMaximized(boolean maximized) {
		this.maximized = maximized;
	}

	/**
	 * The sample nearest to x, or null when there are no samples.
	 */
	public GraphFileRow getRowAt(double x) {
		GraphFileRow nearest = null;
		// Linear scan of every sample. On a tie the earlier row is kept, because only a strictly
		// smaller distance replaces it.
		double distance = Double.MAX_VALUE;
		for (GraphFileRow row : rows) {
			double d = Math.abs(EventsEntity.toCoordinate(row.time) - x);
			if (d < distance) {
				distance = d;
				nearest = row;
			}
		}
		return nearest;
	}

	/**
	 * The row spans the cell height above its line.
	 */
	@Override
	public boolean contains(double y) {
		int height = SegmentGraphReprUtil.getCorrectCellHeight(this);
		// Y is the row's line, and the row extends one cell height above it and valueHeight below
		// it.
		return Y - height <= y && y <= Y + SegmentGraphReprUtil.valueHeight;
	}

	/**
	 * Draws the samples in the visible part as a line, the lowest value at the row's line and the
	 * highest at the top of its cell.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		super.paint(g2d, Y, font);
		if (rows.isEmpty())
			return;
		// The maximum starts at -Double.MAX_VALUE because Double.MIN_VALUE is the smallest
		// positive double, and starting there would give a wrong maximum for all-negative data.
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (GraphFileRow row : rows) {
			min = Math.min(min, row.value);
			max = Math.max(max, row.value);
		}
		// Four pixels come off the cell height, so the highest sample sits below the top of the
		// cell.
		int height = SegmentGraphReprUtil.getCorrectCellHeight(this) - 4;
		// A flat series (max equal to min) gets scale 0, which puts every point on the line
		// instead of dividing by zero. Example: values 2 to 6 with a height of 36 give a scale of
		// 9, so a value of 4 is drawn 18 pixels above Y.
		double scale = (max > min) ? height / (max - min) : 0;
		java.awt.Rectangle clip = g2d.getClipBounds();
		Color old = g2d.getColor();
		g2d.setColor(GRAPH_COLOR);
		int prevX = 0;
		int prevY = 0;
		boolean first = true;
		for (GraphFileRow row : rows) {
			int x = (int) Math.round(EventsEntity.toCoordinate(row.time));
			int y = (int) Math.round(Y - (row.value - min) * scale);
			// A segment is drawn only when its x range touches the clip, and a null clip draws
			// every segment. The point is remembered either way, so the next segment starts from
			// it.
			if (!first && (clip == null || (Math.max(prevX, x) >= clip.x && Math.min(prevX, x) <= clip.x + clip.width)))
				g2d.drawLine(prevX, prevY, x, y);
			prevX = x;
			prevY = y;
			first = false;
		}
		g2d.setColor(old);
	}

	@Override
	public ArrayList getEntities() {
		return entities;
	}

	@Override
	public EventsEntity getEntity(String entityID) {
		return null;
	}

	@Override
	public EventsEntity getEntityWithRefID(String refEntityID) {
		return null;
	}

	@Override
	public EventsEntity getEntityAt(double x) {
		return null;
	}

	@Override
	public Event getEventAt(double x) {
		return null;
	}

	@Override
	public Event getSelectedEvent() {
		return null;
	}

	@Override
	public EventsEntity getSelectedEntity() {
		return null;
	}

	/**
	 * A graph row takes no entities.
	 */
	@Override
	public void addEventsEntity(EventsEntity entity) {
	}

	@Override
	public void deleteEntity(EventsEntity entity) {
	}

	@Override
	public void deleteEmptyEntities() {
	}

	@Override
	public boolean isIntervalEmpty(Interval interval) {
		return true;
	}

	@Override
	public int getFieldSize() {
		return rows.size();
	}

	/**
	 * All four span getters return 0 when there are no samples.
	 */
	@Override
	public double getStartTimeCoordinate() {
		return rows.isEmpty() ? 0 : EventsEntity.toCoordinate(rows.get(0).time);
	}

	@Override
	public double getEndTimeCoordinate() {
		return rows.isEmpty() ? 0 : EventsEntity.toCoordinate(rows.get(rows.size() - 1).time);
	}

	@Override
	public double getStartTime() {
		return rows.isEmpty() ? 0 : rows.get(0).time.doubleValue();
	}

	@Override
	public double getEndTime() {
		return rows.isEmpty() ? 0 : rows.get(rows.size() - 1).time.doubleValue();
	}

	@Override
	public void highlight(boolean highlight, String refID) {
	}

	@Override
	public void unselect() {
	}
}
