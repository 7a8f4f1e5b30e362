package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.SSImage;

import java.util.List;

/**
 * An entity whose events are drawn as images (handshapes, orientations). images() has one entry
 * per event, in the order of getEventsIterator(); a null entry means the event has no image.
 */
public interface ImageEventsEntity {

	public List<SSImage> images();

	public EventsIterator getEventsIterator();

	public boolean minifyAllIcons();

	public boolean isSelected();

	public double getStartTimeCoordinate();

	public double getEndTimeCoordinate();
}
