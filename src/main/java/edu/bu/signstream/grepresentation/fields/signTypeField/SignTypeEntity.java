/*
 * Wraps exactly one SignTypeEvent as an entity of a sign type row and forwards every time read and
 * write to that event, so entity and event never hold separate times. updateTimes copies the times
 * from a reference gloss, which setRefGlossEntity must set first. The gloss's ID becomes the
 * reference ID that getSS3Entity writes out. Selecting, adjusting, deleting and adding events are
 * all refused with false or null, so the entity changes only through its gloss. paint draws the
 * event's label over a small bracket.
 */
package edu.bu.signstream.grepresentation.fields.signTypeField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Entity holding the single sign type event of a gloss. Its times follow the reference gloss.
 */
@SuppressWarnings("serial")
public class SignTypeEntity extends EventsEntity {

	/**
	 * The entity's only event. Every time getter and setter here delegates to it, so it must not
	 * be null.
	 */
	private SignTypeEvent event;

	/**
	 * The gloss whose times this entity follows.
	 */
	private GlossChainedEventsEntity refGlossEntity;

	public SignTypeEntity(SignTypeEvent event, SignStreamSegmentPanel segmentPanel, Field field) {
		super(segmentPanel, field);
		this.event = event;
	}

	public SignTypeEvent getEvent() {
		return event;
	}

	/**
	 * Also keeps the gloss's ID as this entity's reference ID.
	 */
	public void setRefGlossEntity(GlossChainedEventsEntity refGlossEntity) {
		this.refGlossEntity = refGlossEntity;
		// Records the gloss's ID through setRefEntityId, which getSS3Entity later writes out as
		// the reference ID.
		setRefEntityId(refGlossEntity.getID());
	}

	/**
	 * Takes the start and end of the reference gloss; without one the times are kept.
	 */
	public void updateTimes() {
		if (refGlossEntity != null) {
			// Goes through this class's overridden setters, so the gloss's Time objects are stored
			// on the event itself.
			setStartTimeInfo(refGlossEntity.getStartTimeInfo());
			setEndTimeInfo(refGlossEntity.getEndTimeInfo());
		}
	}

	@Override
	public SS3Entity getSS3Entity() {
		SS3Entity ss3Entity = new SS3Entity();
		// The single event is the entity's only item. The ID, any parents and the reference ID are
		// added around it.
		ss3Entity.addItem(new SS3Item(event));
		ss3Entity.setID(getID());
		// Parents are copied only when present; otherwise the SS3Entity keeps its own default.
		if (getParentEntities() != null) {
			ss3Entity.setParentEntities(getParentEntities());
		}
		ss3Entity.setRefEntityId(getRefEntityId());
		return ss3Entity;
	}

	@Override
	public Time getStartTimeInfo() {
		return event.getStartTimeInfo();
	}

	@Override
	public Time getEndTimeInfo() {
		return event.getEndTimeInfo();
	}

	@Override
	public void setStartTimeInfo(Time startTimeInfo) {
		event.setStartTimeInfo(startTimeInfo);
	}

	@Override
	public void setEndTimeInfo(Time endTimeInfo) {
		event.setEndTimeInfo(endTimeInfo);
	}

	@Override
	public Event getFirstEvent() {
		return event;
	}

	@Override
	public Event getLastEvent() {
		return event;
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		return false;
	}

	@Override
	public boolean select() {
		return false;
	}

	@Override
	public boolean unselect() {
		return false;
	}

	/**
	 * The times follow the gloss, so they are not adjusted here.
	 */
	@Override
	public boolean adjustEntity(int start, int end) {
		return false;
	}

	@Override
	public Event getSelectedEvent() {
		return null;
	}

	@Override
	public void reset() {
		// Clears only the inherited selected flag; the event has no selection state of its own.
		selected = false;
	}

	@Override
	public boolean delete() {
		return false;
	}

	@Override
	public Event getEventAt(double x) {
		// Inclusive at both ends. With coordinates 100 to 180, x = 100 and x = 180 both hit, while
		// x = 180.5 misses.
		if (event.getStartTimeCoordinate() <= x && x <= event.getEndTimeCoordinate()) {
			return event;
		}
		return null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		return null;
	}

	@Override
	public String getToolTipText(int x) {
		return event.getToolTipText();
	}

	@Override
	public boolean selectEvent(double x) {
		return false;
	}

	@Override
	public ArrayList<Event> getEventsList() {
		// Builds a fresh one-element list on each call, so a caller that changes it leaves this
		// entity untouched.
		ArrayList<Event> events = new ArrayList<Event>();
		events.add(event);
		return events;
	}

	/**
	 * Draws the sign type label centred over a bracket spanning the event. A NONE sign type draws
	 * nothing.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// Draws nothing for NONE, or while either time is missing, since both coordinates need a
		// time.
		if (event.getSignType() == SignType.NONE || event.getStartTimeInfo() == null || event.getEndTimeInfo() == null) {
			return;
		}
		int y = (int) Y;
		g2d.setFont(font);
		g2d.setColor(Color.BLACK);
		String label = event.getText();
		double x1 = event.getStartTimeCoordinate();
		double x2 = event.getEndTimeCoordinate();
		int strWidth = g2d.getFontMetrics().stringWidth(label);
		// Centres the label between the ends. With x1 = 100, x2 = 180 and a 40-pixel label, the
		// text starts at (100 + 180 - 40) / 2 = 120 and ends at 160, around the midpoint 140.
		g2d.drawString(label, (int) ((x1 + x2 - strWidth) / 2), y);
		// Two lines just under the baseline form the bar. The next two lines are end ticks that
		// run from y - 1 to y + 2.
		g2d.drawLine((int) x1, y + 1, (int) x2, y + 1);
		g2d.drawLine((int) x1, y + 2, (int) x2, y + 2);
		g2d.drawLine((int) x1, y - 1, (int) x1, y + 2);
		g2d.drawLine((int) x2, y - 1, (int) x2, y + 2);
	}
}
