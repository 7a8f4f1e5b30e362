/*
 * Adapts a GestureText to the EventsEntity interface so field wrappers and collections can select
 * it and set its times. Selecting and unselecting set the text's selected flag. Both time setters
 * convert the time to a coordinate and hand it to MediaToolbarCommons.setTextStartEndTime along
 * with the field cast to GestureField. All other operations do nothing or return false or null,
 * except that the entity reports itself as both its first and last event.
 */
package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureField;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureText;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolbarCommons;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class GestureTextEventsEntity extends EventsEntity {

	/**
	 * The gesture text whose selected flag select and unselect set.
	 */
	private final GestureText text;

	public GestureTextEventsEntity(GestureText text, Field field) {
		// The segment panel comes from the media toolbar singleton, so the toolbar must exist
		// before this is constructed.
		super(SS3Singleton.getMediaToolBar().segmentPanel(), field);
		this.text = text;
	}

	@Override
	public void setStartTimeInfo(Time time) {
		// The absolute time is turned into a coordinate rounded to the nearest unit; the cast
		// throws ClassCastException if the field is not a GestureField.
		double coord = time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
		MediaToolBar bar = SS3Singleton.getMediaToolBar();
		MediaToolbarCommons.setTextStartEndTime((GestureField) getField(), null, time, coord, bar);
	}

	@Override
	public void setEndTimeInfo(Time time) {
		// The same call as setStartTimeInfo is made, again with a null second argument.
		double coord = time.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
		MediaToolBar bar = SS3Singleton.getMediaToolBar();
		MediaToolbarCommons.setTextStartEndTime((GestureField) getField(), null, time, coord, bar);
	}

	/**
	 * No times are stored here, so callers get null from both getters.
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
		return true;
	}

	@Override
	public boolean unselect() {
		text.setSelected(false);
		return true;
	}

	/**
	 * Returning false for both sync methods means FieldWrapper.selectItemIfEntitySelected has no
	 * effect on this entity.
	 */
	@Override
	public boolean selectEntityIfEventSelected() {
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		return false;
	}

	@Override
	public boolean adjustEntity(int x1, int x2) {
		return false;
	}

	@Override public void reset() {}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {}

	@Override
	public ArrayList<Event> getEventsList() {
		return null;
	}

	@Override
	public String getToolTipText(int x) {
		return null;
	}

	@Override
	public boolean selectEvent(double x) {
		return false;
	}

	/**
	 * The entity acts as its own single event, so first and last are the same object.
	 */
	@Override
	public Event getFirstEvent() {
		return this;
	}

	@Override
	public Event getLastEvent() {
		return this;
	}

	/**
	 * The list and lookup getters return null rather than empty values, so callers must check for
	 * null.
	 */
	@Override
	public Event getEventAt(double x) {
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return null;
	}

	@Override
	public Event getSelectedEvent() {
		return null;
	}

	@Override
	public SS3Entity getSS3Entity() {
		return null;
	}
}
