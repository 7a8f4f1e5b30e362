package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Color;

/**
 * One part of a non-manual or gloss chain: onset, initial hold, value, final hold or offset. The
 * phases carry the fixed IDs 500000 to 500003; a value keeps the ID of its coding scheme value.
 */
public class ChainedEvent implements Event {

	public static final String ONSET_ID = "500000";
	public static final String INITIAL_HOLD_ID = "500001";
	public static final String FINAL_HOLD_ID = "500002";
	public static final String OFFSET_ID = "500003";

	protected String id = "";
	protected String text = "";
	protected Time startTimeInfo = null;
	protected Time endTimeInfo = null;
	protected boolean selected = false;
	protected boolean highlighted = false;
	protected Color color = Color.BLACK;
	protected SignStreamSegmentPanel segmentPanel;

	public ChainedEvent(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
	}

	/**
	 * Takes the ID, text, times and colour of a stored item; without a stored colour the event is
	 * drawn in its field's colour.
	 */
	public ChainedEvent(SS3Item item, SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		this.id = item.getId();
		this.text = (item.getText() == null) ? "" : item.getText();
		this.startTimeInfo = item.getStartTimeInfo();
		this.endTimeInfo = item.getEndTimeInfo();
		this.color = item.getColor();
	}

	/**
	 * The display name of a phase ID, or null for any other ID.
	 */
	public static String getPhaseName(String id) {
		if (ONSET_ID.equals(id)) {
			return "Onset";
		} else if (INITIAL_HOLD_ID.equals(id)) {
			return "Initial Hold";
		} else if (FINAL_HOLD_ID.equals(id)) {
			return "Final Hold";
		} else if (OFFSET_ID.equals(id)) {
			return "Offset";
		}
		return null;
	}

	public boolean isPhase() {
		return getPhaseName(id) != null;
	}

	/**
	 * Copies ID, text, times and colour; selection and highlight are not copied.
	 */
	public ChainedEvent cloneChainedEvent() {
		ChainedEvent ret = new ChainedEvent(segmentPanel);
		copyTo(ret);
		return ret;
	}

	protected void copyTo(ChainedEvent event) {
		event.id = id;
		event.text = text;
		event.startTimeInfo = startTimeInfo;
		event.endTimeInfo = endTimeInfo;
		event.color = color;
	}

	/**
	 * A stored item with this event's ID, text, times and colour.
	 */
	public SS3Item getSS3Item() {
		SS3Item item = new SS3Item(id, startTimeInfo, endTimeInfo);
		item.setText(text);
		item.setColor(color);
		return item;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = (text == null) ? "" : text;
	}

	@Override
	public String getID() {
		return id;
	}

	@Override
	public void setID(String id) {
		this.id = id;
	}

	@Override
	public Time getStartTimeInfo() {
		return startTimeInfo;
	}

	@Override
	public void setStartTimeInfo(Time startTimeInfo) {
		this.startTimeInfo = startTimeInfo;
	}

	@Override
	public Time getEndTimeInfo() {
		return endTimeInfo;
	}

	@Override
	public void setEndTimeInfo(Time endTimeInfo) {
		this.endTimeInfo = endTimeInfo;
	}

	@Override
	public Interval interval() {
		return new Interval(startTimeInfo, endTimeInfo);
	}

	@Override
	public double getStartTimeCoordinate() {
		return EventsEntity.toCoordinate(startTimeInfo);
	}

	@Override
	public double getEndTimeCoordinate() {
		return EventsEntity.toCoordinate(endTimeInfo);
	}

	@Override
	public void setStartTimeCoordinate(double coordinate) {
		this.startTimeInfo = EventsEntity.toTime(coordinate, startTimeInfo);
	}

	@Override
	public void setEndTimeCoordinate(double coordinate) {
		this.endTimeInfo = EventsEntity.toTime(coordinate, endTimeInfo);
	}

	/**
	 * True when x lies within the event's span, both ends included.
	 */
	public boolean contains(double x) {
		if (startTimeInfo == null || endTimeInfo == null) {
			return false;
		}
		return getStartTimeCoordinate() <= x && x <= getEndTimeCoordinate();
	}

	/**
	 * The phase name or the text, followed by the start and end frames.
	 */
	@Override
	public String getToolTipText() {
		String name = getPhaseName(id);
		String label = (name != null) ? name : text;
		if (startTimeInfo == null || endTimeInfo == null) {
			return label;
		}
		return label + " [" + startTimeInfo.value() + " - " + endTimeInfo.value() + " " + startTimeInfo.unit().suffix() + "]";
	}

	@Override
	public boolean select() {
		selected = true;
		return selected;
	}

	@Override
	public boolean unselect() {
		selected = false;
		return true;
	}

	@Override
	public boolean isSelected() {
		return selected;
	}

	@Override
	public void highlight() {
		highlighted = true;
	}

	@Override
	public void unhighlight() {
		highlighted = false;
	}

	@Override
	public boolean isHighlighted() {
		return highlighted;
	}

	@Override
	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color) {
		this.color = color;
	}

	@Override
	public String toString() {
		return text;
	}
}
