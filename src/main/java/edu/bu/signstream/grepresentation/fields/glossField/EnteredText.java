package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.Event;
import edu.bu.signstream.grepresentation.fields.TextEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Time;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * The glosses typed on a gloss row that are not yet anchored in time. Each Text is shown through a
 * TextEventsEntity at its placeholder position; setting its start or end at the playhead turns it
 * into a gloss of the field.
 */
public class EnteredText {

	private GlossField field;

	private ArrayList<TextEventsEntity> textEntities = new ArrayList<TextEventsEntity>();

	public EnteredText(GlossField field) {
		this.field = field;
	}

	public TextEventsEntity addText(Text text) {
		TextEventsEntity entity = new TextEventsEntity(text, field);
		textEntities.add(entity);
		return entity;
	}

	public void deleteText(Text text) {
		TextEventsEntity entity = getTextEventsEntity(text);
		if (entity != null) {
			textEntities.remove(entity);
		}
	}

	public ArrayList<Text> getTexts() {
		ArrayList<Text> texts = new ArrayList<Text>();
		for (TextEventsEntity entity : textEntities) {
			texts.add(entity.getText());
		}
		return texts;
	}

	public TextEventsEntity getTextEventsEntity(Text text) {
		for (TextEventsEntity entity : textEntities) {
			if (entity.getText() == text) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The text whose placeholder spans the coordinate, both ends included.
	 */
	public TextEventsEntity getTextEventsEntityAt(double x) {
		for (TextEventsEntity entity : textEntities) {
			Text text = entity.getText();
			if (text.getStartTime() != null && text.getEndTime() != null
					&& text.getStartCoord() <= x && x <= text.getEndCoord()) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * The selected texts, sorted by start.
	 */
	public ArrayList<Text> getSelectedText() {
		ArrayList<Text> selected = new ArrayList<Text>();
		for (TextEventsEntity entity : textEntities) {
			if (entity.getText().isSelected()) {
				selected.add(entity.getText());
			}
		}
		sort(selected);
		return selected;
	}

	/**
	 * The texts whose placeholders overlap the coordinates from to to, both ends included, sorted
	 * by start.
	 */
	public ArrayList<Text> getSortedEnteredTextInInteval2(double from, double to) {
		ArrayList<Text> texts = new ArrayList<Text>();
		for (TextEventsEntity entity : textEntities) {
			Text text = entity.getText();
			if (text.getStartTime() == null || text.getEndTime() == null) {
				continue;
			}
			if (text.getStartCoord() <= to && text.getEndCoord() >= from) {
				texts.add(text);
			}
		}
		sort(texts);
		return texts;
	}

	private void sort(ArrayList<Text> texts) {
		texts.sort(Comparator.comparing(Text::getStartTime, Comparator.nullsLast(Comparator.naturalOrder())));
	}

	/**
	 * Changes the first selected text; its placeholder is widened or narrowed to the new text.
	 */
	public void setText(String string) {
		ArrayList<Text> selected = getSelectedText();
		if (selected.isEmpty()) {
			return;
		}
		Text text = selected.get(0);
		text.setText(string);
		if (text.getStartTime() != null) {
			SignStreamSegmentPanel panel = field.getSignStreamSegmentPanel();
			FontMetrics fontMetrics = panel.getFontMetrics(SegmentGraphReprUtil.getGraphReprFont());
			text.setEndCoord(text.getStartCoord() + fontMetrics.stringWidth(string));
		}
	}

	/**
	 * Makes a gloss of the first selected text, from start to end, adds it to the field and drops
	 * the text. Returns the gloss event and the gloss entity, in that order, or an empty list when
	 * no text is selected.
	 */
	public ArrayList<Event> createGlossChainedEvent(Time start, Time end) {
		ArrayList<Event> events = new ArrayList<Event>();
		ArrayList<Text> selected = getSelectedText();
		if (selected.isEmpty()) {
			return events;
		}
		Text text = selected.get(0);
		SignStreamSegmentPanel panel = field.getSignStreamSegmentPanel();

		GlossChainedEvent event = new GlossChainedEvent(panel);
		event.setID(text.getItemID());
		event.setText(text.getText());
		event.setStartTimeInfo(start);
		event.setEndTimeInfo(end);
		event.setColor(field.getColor());

		GlossChainedEventsCollection collection = new GlossChainedEventsCollection();
		collection.setTextValueEvent(event);
		GlossChainedEventsEntity entity = new GlossChainedEventsEntity(collection, panel, field);
		field.addGlossChainedEventsEntity(entity);
		entity.updateParentEntity();

		text.setSelected(false);
		deleteText(text);
		field.unselect();
		event.select();

		events.add(event);
		events.add(entity);
		return events;
	}

	public void unselect() {
		for (TextEventsEntity entity : textEntities) {
			entity.unselect();
		}
	}

	public void paint(Graphics2D g2d, double Y, Font font) {
		for (TextEventsEntity entity : textEntities) {
			entity.paint(g2d, Y, font);
		}
	}

	/**
	 * The stored entities of the texts, each a single text-only item.
	 */
	public ArrayList<SS3Entity> getSS3Entities() {
		ArrayList<SS3Entity> list = new ArrayList<SS3Entity>();
		for (TextEventsEntity entity : textEntities) {
			list.add(entity.getSS3Entity());
		}
		return list;
	}
}
