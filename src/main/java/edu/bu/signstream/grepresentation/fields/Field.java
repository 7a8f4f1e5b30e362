package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.Track;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JComponent;

/*
 * Field is a class that represents a horizontal line representation in segment panel
 * For example English field, ASL field, Eyebrows Field, etc. are all considered fields.
 * Field is a container class that contains array of Events Entity.
 */
public abstract class Field extends JComponent {

	private static final long serialVersionUID = 1L;

	private static final Color ROW_LINE_COLOR = new Color(225, 225, 225);

	protected SignStreamSegmentPanel segmentPanel;

	protected SS3Track ss3Track;

	protected Track track;

	/** The line the field was last painted on. */
	protected double Y = 0;

	protected Color color = Color.BLACK;

	protected String segmentID = "";

	/** The wrapper this field is displayed through; set by FieldWrapper. */
	protected FieldWrapper wrapper;

	private PresentationField parentField;

	public Field(SignStreamSegmentPanel segmentPanel, PresentationField parentField) {
		this.segmentPanel = segmentPanel;
		this.parentField = parentField;
	}

	/**
	 * The live list of entities: removing from it removes them from the field.
	 */
	public abstract ArrayList getEntities();

	public abstract EventsEntity getEntity(String entityID);

	public abstract EventsEntity getEntityWithRefID(String refEntityID);

	public abstract EventsEntity getEntityAt(double x);

	public abstract Event getEventAt(double x);

	public abstract Event getSelectedEvent();

	public abstract EventsEntity getSelectedEntity();

	public abstract void addEventsEntity(EventsEntity entity);

	public abstract void deleteEntity(EventsEntity entity);

	public abstract void deleteEmptyEntities();

	public abstract boolean isIntervalEmpty(Interval interval);

	public abstract int getFieldSize();

	public abstract double getStartTimeCoordinate();

	public abstract double getEndTimeCoordinate();

	public abstract void highlight(boolean highlight, String refID);

	public abstract void unselect();

	/**
	 * Records the line and draws the row guide with the field name; subclasses then draw their
	 * entities on top.
	 */
	public void paint(Graphics2D g2d, double Y, Font font) {
		this.Y = Y;
		Rectangle clip = g2d.getClipBounds();
		int x1 = (clip != null) ? clip.x : 0;
		int x2 = (clip != null) ? clip.x + clip.width : Integer.MAX_VALUE / 2;
		int lineY = (int) Math.round(Y) + 2;
		Color old = g2d.getColor();
		g2d.setColor(ROW_LINE_COLOR);
		g2d.drawLine(x1, lineY, x2, lineY);
		String name = getName();
		if (name != null && font != null) {
			g2d.setFont(font.deriveFont(Font.PLAIN, Math.max(9f, font.getSize2D() - 4)));
			g2d.drawString(name, x1 + 2, lineY - 1);
			g2d.setFont(font);
		}
		g2d.setColor(old);
	}

	/**
	 * True when y lies in the field's row: from one cell above its line to the value height below.
	 */
	public boolean contains(double y) {
		int y1 = (int) (Y - SegmentGraphReprUtil.cellHeight);
		int y2 = (int) (Y + SegmentGraphReprUtil.valueHeight);
		return y1 <= y && y <= y2;
	}

	public Event selectEvent(double x) {
		Event event = getEventAt(x);
		if (event != null) {
			event.select();
		}
		return event;
	}

	/**
	 * Earliest start of the entities, as a timestamp; 0 when the field is empty.
	 */
	public double getStartTime() {
		double start = 0;
		boolean first = true;
		for (Object o : getEntities()) {
			Time time = ((EventsEntity) o).getStartTimeInfo();
			if (time == null)
				continue;
			if (first || time.doubleValue() < start)
				start = time.doubleValue();
			first = false;
		}
		return start;
	}

	/**
	 * Latest end of the entities, as a timestamp; 0 when the field is empty.
	 */
	public double getEndTime() {
		double end = 0;
		for (Object o : getEntities()) {
			Time time = ((EventsEntity) o).getEndTimeInfo();
			if (time != null && time.doubleValue() > end)
				end = time.doubleValue();
		}
		return end;
	}

	/**
	 * A copy of the entity list.
	 */
	public ArrayList<EventsEntity> getAllEntities() {
		ArrayList<EventsEntity> list = new ArrayList<EventsEntity>();
		for (Object o : getEntities())
			list.add((EventsEntity) o);
		return list;
	}

	public String getFieldID() {
		if (ss3Track != null)
			return ss3Track.getId();
		if (track != null)
			return track.getId();
		return null;
	}

	/**
	 * The track rebuilt from the entities of this field.
	 */
	public SS3Track getSS3Track() {
		if (ss3Track == null)
			return null;
		ss3Track.removeEntities();
		for (Object o : getEntities()) {
			SS3Entity entity = ((EventsEntity) o).getSS3Entity();
			if (entity != null)
				ss3Track.addEntity(entity);
		}
		return ss3Track;
	}

	public void setSS3Track(SS3Track ss3Track) {
		this.ss3Track = ss3Track;
	}

	/**
	 * The label of the field in the coding scheme of the panel's database.
	 */
	@Override
	public String getName() {
		String fieldID = getFieldID();
		if (fieldID == null || segmentPanel == null || segmentPanel.getSS3Database() == null)
			return super.getName();
		SS3Field csField = segmentPanel.getSS3Database().getSS3CodingScheme().getField(fieldID);
		if (csField == null)
			return super.getName();
		return csField.getLabelOrName();
	}

	@Override
	public int getY() {
		return (int) Y;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getSegmentID() {
		return segmentID;
	}

	public void setSegmentID(String segmentID) {
		this.segmentID = segmentID;
	}

	public PresentationField getParentField() {
		return parentField;
	}

	public void setParentField(PresentationField parentField) {
		this.parentField = parentField;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public FieldWrapper getWrapper() {
		return wrapper;
	}

	/**
	 * A field is drawn by the panel that holds it, so repainting the field repaints that panel.
	 */
	@Override
	public void repaint() {
		if (segmentPanel != null)
			segmentPanel.repaint();
	}
}
