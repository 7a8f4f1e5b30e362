/*
 * Wraps one gloss Text as an events entity so the media toolbar can select it and give it times.
 * Selection is stored on the Text, and isSelected reads it from there, not from the inherited
 * flag. Both time setters convert the time to a rounded coordinate and pass it with the gloss
 * field to MediaToolbarCommons, while both time getters return null. Dragging, deletion,
 * hit-testing by x and event syncing are turned off.
 */
package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossField;
import edu.bu.signstream.grepresentation.fields.glossField.Text;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Entity backed by a single typed gloss Text that is not yet anchored in time. Setting its start
 * or end anchors the selected text as a new gloss at that time. The entity stands as its own
 * first and last event.
 */
public class TextEventsEntity extends EventsEntity {

	private static final long serialVersionUID = 1L;

	private final Text text;

	public TextEventsEntity(Text text, Field field) {
		// Takes the segment panel from the media toolbar singleton, so the toolbar must exist
		// before any instance is built.
		super(SS3Singleton.getMediaToolBar().segmentPanel(), field);
		this.text = text;
	}

	public Text getText() {
		return text;
	}

	@Override
	public void setStartTimeInfo(Time time) {
		// The coordinate comes from the absolute form of the time, rounded to the nearest
		// coordinate unit.
		double coord = time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
		MediaToolBar bar = SS3Singleton.getMediaToolBar();
		// The end setter makes this same call with the same arguments, so start and end are
		// handled alike here.
		MediaToolbarCommons.setTextStartEndTime((GlossField) getField(), null, time, coord, bar);
	}

	@Override
	public void setEndTimeInfo(Time time) {
		double coord = time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
		MediaToolBar bar = SS3Singleton.getMediaToolBar();
		MediaToolbarCommons.setTextStartEndTime((GlossField) getField(), null, time, coord, bar);
	}

	/**
	 * An unanchored text has no time.
	 */
	@Override
	public Time getStartTimeInfo() {
		return null;
	}

	@Override
	public Time getEndTimeInfo() {
		return null;
	}

	@Override
	public boolean select() {
		text.setSelected(true);
		// Keeps the inherited flag in step with the Text, although isSelected answers from the
		// Text alone.
		selected = true;
		return true;
	}

	@Override
	public boolean unselect() {
		text.setSelected(false);
		selected = false;
		return true;
	}

	@Override
	public boolean isSelected() {
		return text.isSelected();
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		// With the entity as its only event there is nothing to sync, so both sync methods report
		// false.
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		return false;
	}

	@Override
	public boolean adjustEntity(int x1, int x2) {
		// Returning false leaves the entity where it is on any drag.
		return false;
	}

	@Override
	public void reset() {
		unselect();
	}

	@Override
	public boolean delete() {
		// Returning false leaves both the entity and its text in place.
		return false;
	}

	/**
	 * Draws the text at its placeholder position, in red while selected.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// Hidden text and text without a start time draw nothing.
		if (!text.isVisible() || text.getStartTime() == null)
			return;
		Color old = g2d.getColor();
		g2d.setFont(font);
		g2d.setColor(text.isSelected() ? Color.RED : Color.DARK_GRAY);
		// The x position is the text's own start coordinate, rounded to a pixel, and Y is used as
		// the baseline.
		g2d.drawString(text.getText(), (int) Math.round(text.getStartCoord()), (int) Math.round(Y));
		g2d.setColor(old);
	}

	@Override
	public ArrayList<Event> getEventsList() {
		ArrayList<Event> list = new ArrayList<Event>();
		list.add(this);
		return list;
	}

	@Override
	public String getToolTipText(int x) {
		return text.getText();
	}

	@Override
	public String getToolTipText() {
		return text.getText();
	}

	@Override
	public boolean selectEvent(double x) {
		// Any x selects the whole entity, since it has no separate events.
		return select();
	}

	@Override
	public Event getFirstEvent() {
		return this;
	}

	@Override
	public Event getLastEvent() {
		return this;
	}

	@Override
	public Event getEventAt(double x) {
		// No point lookup is done, so clicks at an x never resolve to this entity's event.
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return new ArrayList<String>();
	}

	@Override
	public Event getSelectedEvent() {
		return text.isSelected() ? this : null;
	}

	@Override
	public SS3Entity getSS3Entity() {
		return text.getSS3Entity();
	}
}
