/*
 * Wraps one Field with the view state needed to show and edit it as a line in a segment panel:
 * visibility, a line number, time ranges, a drag direction, an updatable flag and a list of
 * dependent wrappers. Most data queries (times, coordinates, entities, selection) are passed
 * straight to the wrapped field. Subclasses supply the hit test and the mouse handlers; the shared
 * drag handler only seeks the media player. The constructor links field and wrapper both ways, so
 * each field belongs to one wrapper.
 */
package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JPanel;

public abstract class FieldWrapper {

	/**
	 * FieldWrappersCollection skips wrappers with this flag cleared in getVisibleWrappers and in
	 * hit-testing by y.
	 */
	protected boolean visible = true;

	/**
	 * -1 means unset, which makes getViewLineNumber fall back to the field ID.
	 */
	protected int viewLineNumber = -1;

	protected Field field;

	private String type;

	/**
	 * The constructor sets both ranges to the same object; the setters can later change either one
	 * alone.
	 */
	protected TimeRange defaultTimeRange;

	protected TimeRange timeRange;

	public TimeRange defaultTimeRange() {
		return defaultTimeRange;
	}

	public void setDefaultTimeRange(TimeRange defaultTimeRange) {
		this.defaultTimeRange = defaultTimeRange;
	}

	public TimeRange timeRange() {
		return timeRange;
	}

	public void setTimeRange(TimeRange timeRange) {
		this.timeRange = timeRange;
	}

	/**
	 * Expected to hold MOVE_START_POINT or MOVE_END_POINT, but setMoveDirection accepts any int.
	 */
	protected int MOVE_DIRECTION;
	public static final int MOVE_START_POINT = 1;
	public static final int MOVE_END_POINT = 2;

	/**
	 * FieldWrappersCollection.getUpdatableFieldWrapper returns the first wrapper with this flag
	 * set.
	 */
	private boolean updatable = false;

	private boolean selectedNHighlighted = false;

	public boolean isSelectedNHighlighted() {
		return selectedNHighlighted;
	}

	public void setSelectedNHighlighted(boolean selectedNHighlighted) {
		this.selectedNHighlighted = selectedNHighlighted;
	}

	/**
	 * addDependentWrapper keeps at most one entry per field ID, compared ignoring case.
	 */
	protected ArrayList<FieldWrapper> dependentWrappers =
			new ArrayList<FieldWrapper>();

	protected SignStreamSegmentPanel segmentPanel;

	public FieldWrapper(Field field, SignStreamSegmentPanel segmentPanel, TimeRange defaultRange) {

		// The field maintains a reference to the
		// field wrapper to which it belongs
		field.wrapper = this;
		// The back-link on the field is set before the wrapper stores the field.
		this.field = field;
		this.segmentPanel = segmentPanel;
		this.defaultTimeRange = defaultRange;
		this.timeRange = defaultRange;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return segmentPanel;
	}

	public void setMoveDirection(int direction) {
		this.MOVE_DIRECTION = direction;
	}

	public int getMoveDirection() {
		return this.MOVE_DIRECTION;
	}

	public void repaint() {
		this.field.repaint();
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public ArrayList<FieldWrapper> getDependentWrappers() {
		return this.dependentWrappers;
	}

	public void addDependentWrapper(FieldWrapper wrapper) {
		// When a dependent with the same field ID is already present the new one is dropped, so
		// the first one added stays.
		String fieldID = wrapper.getField().getFieldID();
		FieldWrapper wrp = getDependentFieldWrapper(fieldID);
		if (wrp == null)
			this.dependentWrappers.add(wrapper);
	}

	public FieldWrapper getDependentFieldWrapper(String fieldID) {
		for (int i = 0; i < dependentWrappers.size(); i++) {
			FieldWrapper wrp = dependentWrappers.get(i);
			String fID = wrp.getField().getFieldID();
			if (fieldID.equalsIgnoreCase(fID))
				return wrp;
		}
		return null;
	}

	public FieldWrapper getDependentFieldWrapperByType(String type) {

		// Each dependent's field ID is looked up in the coding scheme of the panel's database, and
		// the scheme's type for that field is compared with the argument, ignoring case; the first
		// match is returned, or null.
		SS3CodingScheme dbScheme = this.segmentPanel.getSS3Database().getSS3CodingScheme();
		for (int i = 0; i < dependentWrappers.size(); i++) {
			FieldWrapper wrp = dependentWrappers.get(i);
			String fieldID = wrp.getField().getFieldID();
			SS3Field f = dbScheme.getField(fieldID);
			String ftype = f.getType();
			if (ftype.equalsIgnoreCase(type))
				return wrp;
		}
		return null;
	}

	public abstract void highlight(boolean b, String typeName);

	public abstract void addEventsEntity(EventsEntity entity);

	public EventsEntity getEntityAt(int entityAt) {
		return this.field.getEntityAt(entityAt);
	}

	public void delete(int eventAt) {
		// eventAt is an index into the field's entities; when no entity is found nothing is
		// deleted.
		EventsEntity entity = this.field.getEntityAt(eventAt);
		if (entity != null)
			this.field.deleteEntity(entity);
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return this.type;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public Field getField() {
		return field;
	}

	public void setViewLineNumber(int lineNumber) {
		this.viewLineNumber = lineNumber;
	}

	protected boolean isEntitySelected() {
		boolean entitySel;
		// A NullPointerException, for instance when no segment panel was given, counts as no
		// entity-level selection.
		try {
			entitySel = segmentPanel.isEntityLevelSelected();
		} catch (NullPointerException ex) {
			entitySel = false;
		}
		return entitySel;
	}

	public abstract boolean contains(int y);

	public abstract void mouseClicked(Point p, JPanel panel);

	public abstract void mouseClickedAlt(Point p);

	public abstract void mousePressedAlt(Point p, JPanel panel);

	public abstract void mouseRightClicked(Point p);

	public abstract void mouseLeftClicked(Point p);

	public abstract void mouseReleased(Point p, JPanel panel);

	public abstract void mouseHoldReleased(Point p, JPanel panel);

	public abstract void mouseDblLeftClicked(Point p, JPanel panel);

	public abstract void mouseDblRightClicked(Point p, JPanel panel);

	public abstract void mouseMoved(Point p, JPanel p2);

	public void mouseDragged(Point p, JPanel panel) {

		// The mouse x is read as a coordinate, turned into a time within the field's current range
		// rounded down, and the media player seeks to it.
		Time time = TimeRange.ABSOLUTE.time(p.x, TimeUnit.COORDINATE).
				in(Util.getCurrentRange(getField()), Rounding.FLOOR);
		SS3Singleton.getMediaPlayer().seek(time);
	}

	public abstract void unselectAll();

	public double getStartTime() {
		return field.getStartTime();
	}

	public double getEndTime() {
		return field.getEndTime();
	}

	public double getStartTimeCoordinate() {
		return field.getStartTimeCoordinate();
	}

	public double getEndTimeCoordinate() {
		return field.getEndTimeCoordinate();
	}

	public int getViewLineNumber() {
		// With viewLineNumber -1 and field ID "3" the result is 3; a field ID that is not a number
		// throws NumberFormatException.
		if (viewLineNumber >= 0)
			return viewLineNumber;
		else {
			return Integer.parseInt(field.getFieldID());
		}
	}

	public Event getSelectedEvent() {
		return field.getSelectedEvent();
	}

	public EventsEntity getSelectedEntity() {
		return field.getSelectedEntity();
	}

	public void selectItemIfEntitySelected() {
		EventsEntity entity = getSelectedEntity();
		// Does nothing when the field has no selected entity.
		if (entity != null)
			entity.selectEventIfEntitySelected();
	}

	public void selectEntityIfItemSelected() {
		Event event = getSelectedEvent();
		if (event != null) {
			// The entity is found at the middle of the selected event, e.g. coordinates 100 and
			// 140 give 120.
			double coord = (event.getStartTimeCoordinate()
					+ event.getEndTimeCoordinate()) / 2;
			EventsEntity entity = field.getEntityAt(coord);
			if (entity != null)
				entity.select();
		}
	}
}
