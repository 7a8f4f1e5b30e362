package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.time.TimeRange;

import java.awt.Color;
import java.util.ArrayList;

/**
 * The entities of one field (track) that belong to a segment tier or an utterance.
 */
public class SS3StatementField {
	private String id = "";
	private Color color = null;
	private TimeRange timeRange = null;
	private ArrayList<SS3Entity> entities = new ArrayList<SS3Entity>();

	public SS3StatementField() {
	}

	public SS3StatementField(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Null unless a range was set; the field then uses the range of its kind.
	 */
	public TimeRange getTimeRange() {
		return timeRange;
	}

	public void setTimeRange(TimeRange timeRange) {
		this.timeRange = timeRange;
	}

	/**
	 * The live list.
	 */
	public ArrayList<SS3Entity> getSS3Entities() {
		return entities;
	}

	public void setSS3Entities(ArrayList<SS3Entity> entities) {
		this.entities = entities;
	}

	public void addSS3Entity(SS3Entity entity) {
		entities.add(entity);
	}
}
