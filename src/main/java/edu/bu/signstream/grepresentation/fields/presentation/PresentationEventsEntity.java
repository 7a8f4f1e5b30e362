/*
 * Pairs one PresentationEvent with a row entity and passes all time reads and writes to the event,
 * so the entity and event always report the same span. Selection lives in two flags, the entity's
 * own and the event's. selectEntityIfEventSelected and selectEventIfEntitySelected move it from
 * one to the other, while painting and getSelectedEvent treat either flag as selected. Editing,
 * deleting and saving as a track entity are all declined here. The dependent list is filled by
 * PresentationField's constructor and read by its deleteUtterance.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * An utterance on a temporal partition or segment tier row, holding one PresentationEvent. An
 * utterance of a partition has as dependents the tier utterances within it; only an utterance
 * with dependents is edited directly.
 */
public class PresentationEventsEntity extends EventsEntity {

	private static final long serialVersionUID = 1L;

	private static final Color FILL_COLOR = new Color(230, 236, 245);
	private static final Color SELECTED_FILL_COLOR = new Color(255, 215, 215);

	private final PresentationEvent event;

	/**
	 * Tier utterances lying in this partition utterance; PresentationField.deleteUtterance walks
	 * this list to remove their items and annotations.
	 */
	private final ArrayList<PresentationEventsEntity> dependentEntities = new ArrayList<PresentationEventsEntity>();

	public PresentationEventsEntity(PresentationEvent event, SignStreamSegmentPanel segmentPanel, PresentationField field) {
		super(segmentPanel, field);
		this.event = event;
		// The entity takes the event's ID, which is the gloss window item's ID, so getEntity and
		// highlight on the field find it by that ID.
		setID(event.getID());
	}

	public PresentationEvent getEvent() {
		return event;
	}

	public SS3GlossWindowItem getSS3GlossWindowItem() {
		return event.getSS3GlossWindowItem();
	}

	public ArrayList<PresentationEventsEntity> getDependentEntities() {
		return dependentEntities;
	}

	public void addDependentEntity(PresentationEventsEntity entity) {
		// An entity already listed is skipped, so calling this twice leaves one entry.
		if (!dependentEntities.contains(entity))
			dependentEntities.add(entity);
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
	public void setStartTimeInfo(Time time) {
		event.setStartTimeInfo(time);
	}

	@Override
	public void setEndTimeInfo(Time time) {
		event.setEndTimeInfo(time);
	}

	@Override
	public boolean select() {
		selected = true;
		return true;
	}

	@Override
	public boolean unselect() {
		selected = false;
		// Clears both flags and the highlight, whereas select sets only the entity's own flag.
		event.unselect();
		unhighlight();
		return true;
	}

	@Override
	public boolean selectEntityIfEventSelected() {
		// Moves the selection from the event to the entity, so only one of the two flags stays
		// set; if the event was not selected nothing changes and false is returned.
		if (event.isSelected()) {
			event.unselect();
			selected = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean selectEventIfEntitySelected() {
		// The reverse move: the entity's flag is cleared and the event's set; false with no change
		// when the entity was not selected.
		if (selected) {
			selected = false;
			event.select();
			return true;
		}
		return false;
	}

	/**
	 * Utterance boundaries are moved with the media toolbar only.
	 */
	@Override
	public boolean adjustEntity(int x1, int x2) {
		return false;
	}

	@Override
	public void reset() {
		selected = false;
		event.unselect();
	}

	/**
	 * Utterances are deleted through their temporal partition or segment tier.
	 */
	@Override
	public boolean delete() {
		return false;
	}

	/**
	 * A box over the utterance's span with its label, reddened while selected.
	 */
	@Override
	public void paint(Graphics2D g2d, double Y, Font font) {
		// An utterance lacking either time is not drawn; PresentationField.deleteEmptyEntities
		// drops such entries.
		if (getStartTimeInfo() == null || getEndTimeInfo() == null)
			return;
		int x1 = (int) Math.round(getStartTimeCoordinate());
		int x2 = (int) Math.round(getEndTimeCoordinate());
		int y = (int) Math.round(Y);
		Color old = g2d.getColor();
		boolean isSelected = selected || event.isSelected();
		g2d.setColor(isSelected ? SELECTED_FILL_COLOR : FILL_COLOR);
		// The box runs from 14 pixels above the baseline to 3 below it, and stays at least one
		// pixel wide when start and end round to the same x.
		g2d.fillRect(x1, y - 14, Math.max(1, x2 - x1), 17);
		// Selection outranks highlight: a selected utterance is outlined red even while
		// highlighted.
		g2d.setColor(isSelected ? Color.RED : (highlighted ? Color.BLUE : Color.DARK_GRAY));
		g2d.drawRect(x1, y - 14, Math.max(1, x2 - x1), 17);
		g2d.setFont(font);
		FontMetrics fontMetrics = g2d.getFontMetrics(font);
		String label = (event.getText() == null) ? "" : event.getText();
		int width = fontMetrics.stringWidth(label);
		// The label is drawn centred only when strictly narrower than the box; e.g. a 40-pixel
		// label in a box from 100 to 200 starts at 100 + (100 - 40) / 2 = 130, and in a box 40
		// pixels wide it is left out.
		if (width < x2 - x1)
			g2d.drawString(label, x1 + (x2 - x1 - width) / 2, y);
		g2d.setColor(old);
	}

	@Override
	public ArrayList<Event> getEventsList() {
		ArrayList<Event> list = new ArrayList<Event>();
		list.add(event);
		return list;
	}

	@Override
	public String getToolTipText(int x) {
		return event.getToolTipText();
	}

	@Override
	public boolean selectEvent(double x) {
		// A point outside the span selects nothing and returns false; inside, the event's flag is
		// set, not the entity's.
		if (!contains(x))
			return false;
		return event.select();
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
	public Event getEventAt(double x) {
		return contains(x) ? event : null;
	}

	@Override
	public ArrayList<String> getEventsToAdd() {
		// No events can be added to an utterance, so the list is always empty.
		return new ArrayList<String>();
	}

	/**
	 * The utterance's event, whether the entity or the event was selected.
	 */
	@Override
	public Event getSelectedEvent() {
		return (selected || event.isSelected()) ? event : null;
	}

	/**
	 * Utterances are stored as gloss window items, not as track entities.
	 */
	@Override
	public SS3Entity getSS3Entity() {
		return null;
	}
}
