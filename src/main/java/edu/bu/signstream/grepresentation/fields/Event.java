package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;

import java.awt.Color;

/**
 * One timed item drawn on a field row: a phase or value of a chain, a location, a property, or a
 * whole entity acting as its own event.
 */
public interface Event {

	public Time getStartTimeInfo();

	public Time getEndTimeInfo();

	public void setStartTimeInfo(Time time);

	public void setEndTimeInfo(Time time);

	public Interval interval();

	public double getStartTimeCoordinate();

	public double getEndTimeCoordinate();

	public void setStartTimeCoordinate(double coordinate);

	public void setEndTimeCoordinate(double coordinate);

	public String getToolTipText();

	public boolean select();

	public boolean unselect();

	public void highlight();

	public void unhighlight();

	public boolean isSelected();

	public boolean isHighlighted();

	public void setColor(Color color);

	public Color getColor();

	public String getID();

	public void setID(String id);
}
