package edu.bu.signstream.grepresentation.fields.partOfSpeechField;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.time.Time;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A labelled span grouping the part-of-speech values of a phrase. It is stored as an entity of the
 * part-of-speech track whose single item has the ID ITEM_ID and the label as text.
 */
public class SyntacticGroup {

	public static final String ITEM_ID = "SYNTACTIC_GROUP";

	private static final ArrayList<String> LABELS = new ArrayList<String>(Arrays.asList(
			"NP", "VP", "PP", "AP", "AdvP", "CP", "IP", "DP"));

	private String id;
	private String label = "";
	private Time startTimeInfo;
	private Time endTimeInfo;

	public SyntacticGroup(Time startTimeInfo, Time endTimeInfo) {
		this.id = Util.getLongUniqueNumber();
		this.startTimeInfo = startTimeInfo;
		this.endTimeInfo = endTimeInfo;
	}

	public SyntacticGroup(SS3Entity entity) {
		SS3Item item = entity.getItemsAsList().get(0);
		this.id = entity.getID();
		this.label = (item.getText() == null) ? "" : item.getText();
		this.startTimeInfo = item.getStartTimeInfo();
		this.endTimeInfo = item.getEndTimeInfo();
	}

	/**
	 * The labels a group can take.
	 */
	public ArrayList<String> getAvailableSGLabels() {
		return new ArrayList<String>(LABELS);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Time getStartTimeInfo() {
		return startTimeInfo;
	}

	public Time getEndTimeInfo() {
		return endTimeInfo;
	}

	public boolean contains(double x) {
		return EventsEntity.toCoordinate(startTimeInfo) <= x && x <= EventsEntity.toCoordinate(endTimeInfo);
	}

	/**
	 * A bracket under the grouped values with the label in its middle.
	 */
	public void paint(Graphics2D g2d, int y) {
		int x1 = (int) Math.round(EventsEntity.toCoordinate(startTimeInfo));
		int x2 = (int) Math.round(EventsEntity.toCoordinate(endTimeInfo));
		Color old = g2d.getColor();
		g2d.setColor(Color.DARK_GRAY);
		g2d.drawLine(x1, y, x2, y);
		g2d.drawLine(x1, y - 3, x1, y);
		g2d.drawLine(x2, y - 3, x2, y);
		int width = g2d.getFontMetrics().stringWidth(label);
		g2d.drawString(label, x1 + (x2 - x1 - width) / 2, y + g2d.getFontMetrics().getAscent());
		g2d.setColor(old);
	}

	public SS3Entity getSS3Entity() {
		SS3Entity entity = new SS3Entity();
		entity.setID(id);
		SS3Item item = new SS3Item(ITEM_ID, startTimeInfo, endTimeInfo);
		item.setText(label);
		entity.addItem(item);
		return entity;
	}
}
