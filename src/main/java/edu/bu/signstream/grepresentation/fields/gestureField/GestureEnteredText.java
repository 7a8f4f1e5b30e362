package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The gesture labels typed on one gesture tier that are not anchored in time yet. Anchoring the
 * selected labels (Set Start/End) turns them into one gesture of the tier.
 */
public class GestureEnteredText {

	private ArrayList<GestureText> texts = new ArrayList<GestureText>();

	private GestureField field;

	private SignStreamSegmentPanel segmentPanel;

	public GestureEnteredText(GestureField field, SignStreamSegmentPanel segmentPanel) {
		this.field = field;
		this.segmentPanel = segmentPanel;
	}

	public ArrayList<GestureText> getTexts() {
		return texts;
	}

	/**
	 * Adds a label at the given time and makes it the only selected label.
	 */
	public GestureText addText(String text, Time timeInfo) {
		GestureText gestureText = new GestureText(text, timeInfo);
		unselectAll();
		gestureText.setSelected(true);
		texts.add(gestureText);
		return gestureText;
	}

	public void removeText(GestureText text) {
		texts.remove(text);
	}

	/**
	 * Sets the text of the selected labels; with no selected label, nothing changes.
	 */
	public void setText(String text) {
		for (GestureText gestureText : getSelectedText()) {
			gestureText.setText(text);
		}
	}

	public void unselectAll() {
		for (GestureText text : texts) {
			text.setSelected(false);
		}
	}

	/**
	 * The selected labels ordered by start coordinate.
	 */
	public ArrayList<GestureText> getSelectedText() {
		ArrayList<GestureText> selected = new ArrayList<GestureText>();
		for (GestureText text : texts) {
			if (text.isSelected()) {
				selected.add(text);
			}
		}
		selected.sort(Comparator.comparingDouble(GestureText::getStartCoord));
		return selected;
	}

	/**
	 * The labels that overlap the coordinates from..to, ordered by start coordinate.
	 */
	public ArrayList<GestureText> getSortedEnteredTextInInteval2(double from, double to) {
		ArrayList<GestureText> inInterval = new ArrayList<GestureText>();
		for (GestureText text : texts) {
			if (text.getStartCoord() <= to && text.getEndCoord() >= from) {
				inInterval.add(text);
			}
		}
		inInterval.sort(Comparator.comparingDouble(GestureText::getStartCoord));
		return inInterval;
	}

	/**
	 * The label drawn at x, or null.
	 */
	public GestureText getTextAt(double x, FontMetrics fontMetrics) {
		for (GestureText text : texts) {
			if (text.contains(x, fontMetrics.stringWidth(text.getText()))) {
				return text;
			}
		}
		return null;
	}

	/**
	 * Turns the selected labels into one gesture from start to end: a text value holding the
	 * labels' text, in a new gesture entity of the tier with the tier segment's next gesture
	 * number. The labels are removed. Returns the new event and entity, in that order, or an empty
	 * list when no label is selected.
	 */
	public ArrayList<Event> createGestureChainedEvent(Time startTimeInfo, Time endTimeInfo) {
		ArrayList<Event> ret = new ArrayList<Event>();
		ArrayList<GestureText> selected = getSelectedText();
		if (selected.isEmpty()) {
			return ret;
		}

		StringBuilder text = new StringBuilder();
		for (GestureText gestureText : selected) {
			if (text.length() > 0) {
				text.append(" ");
			}
			text.append(gestureText.getText());
		}

		GestureEvent event = new GestureEvent(segmentPanel);
		event.setID(selected.get(0).getItemID());
		event.setText(text.toString());
		event.setStartTimeInfo(startTimeInfo);
		event.setEndTimeInfo(endTimeInfo);

		GestureChainedEventsCollection collection = new GestureChainedEventsCollection();
		collection.setTextValueEvent(event);

		GestureEventsEntity entity = new GestureEventsEntity(collection, segmentPanel, field);
		entity.setField(field);
		if (startTimeInfo.equals(endTimeInfo)) {
			entity.getGestureEntityProperties().setOneFrameGesture(true);
		}

		SS3GlossWindowSegment segment = field.getParentField().getSS3GlossWindowSegment();
		entity.setUniqueNumber(String.valueOf(segment.getCurrentGestureCounter()));
		entity.setShowUniqueNumber(segment.getShowAllGestureCounters());
		segment.increaseCurrentGestureCounter();

		entity.updateParentEntity();
		field.unselect();
		field.addGestureEventsEntity(entity);
		for (GestureText gestureText : selected) {
			texts.remove(gestureText);
		}
		event.select();

		ret.add(event);
		ret.add(entity);
		return ret;
	}

	/**
	 * Draws each label at its start coordinate on the row's text line, selected labels in red.
	 */
	public void paint(Graphics2D g2d, double Y, Font font) {
		g2d.setFont(font);
		Color oldColor = g2d.getColor();
		for (GestureText text : texts) {
			g2d.setColor(text.isSelected() ? Color.RED : Color.BLUE);
			g2d.drawString(text.getText(), (float) text.getStartCoord(), (float) Y);
		}
		g2d.setColor(oldColor);
	}
}
