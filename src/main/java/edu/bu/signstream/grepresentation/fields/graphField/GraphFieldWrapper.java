package edu.bu.signstream.grepresentation.fields.graphField;

import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.GraphFileRow;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;
import java.util.List;

import javax.swing.JPanel;

/**
 * A graph row in the utterance view. It keeps the rows read from the graph file and the ID of
 * that file; a double click switches between the small and the tall row, the pointer shows the
 * value under it and dragging scrubs the media.
 */
public class GraphFieldWrapper extends FieldWrapper {

	private final GraphField graphField;

	private String graphFileID;

	private List<GraphFileRow> rawGraphList;

	public GraphFieldWrapper(GraphField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
		this.graphField = field;
	}

	public GraphField getGraphField() {
		return graphField;
	}

	public void setRawGraphList(List<GraphFileRow> rawGraphList) {
		this.rawGraphList = rawGraphList;
		graphField.setRows(rawGraphList);
	}

	public List<GraphFileRow> getRawGraphList() {
		return rawGraphList;
	}

	public void setGraphFileID(String graphFileID) {
		this.graphFileID = graphFileID;
	}

	public String getGraphFileID() {
		return graphFileID;
	}

	@Override
	public void highlight(boolean highlight, String refID) {
	}

	/**
	 * A graph row takes no entities.
	 */
	@Override
	public void addEventsEntity(EventsEntity entity) {
	}

	@Override
	public boolean contains(int y) {
		return graphField.contains(y);
	}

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

	/**
	 * Switches between the small and the tall row.
	 */
	@Override
	public void mouseDblLeftClicked(Point p, JPanel panel) {
		graphField.setMaximized(!graphField.isMaximized());
		panel.revalidate();
		repaint();
	}

	@Override
	public void mouseDblRightClicked(Point p, JPanel panel) {
	}

	@Override
	public void mouseMoved(Point p, JPanel panel) {
		GraphFileRow row = graphField.getRowAt(p.x);
		panel.setToolTipText(row == null ? null : row.fieldName + ": " + row.value);
	}

	@Override
	public void unselectAll() {
	}
}
