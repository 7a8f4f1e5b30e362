package edu.bu.signstream.grepresentation.fields.domNdomField;

import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualField;
import edu.bu.signstream.grepresentation.fields.nonManualField.NonManualFieldWrapper;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;

import javax.swing.JPanel;

/**
 * Mouse handling of a dominant or non-dominant hand row (DHND, NHND). Hand chains follow their
 * glosses, so they are selected and moved here but never dragged out of empty space.
 */
public class DomNdomHandFieldWrapper extends NonManualFieldWrapper {

	public DomNdomHandFieldWrapper(NonManualField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}

	public void addEventsEntity(ChainedEventsEntity entity) {
		field.addEventsEntity(entity);
	}

	@Override
	public void mouseClicked(Point p, JPanel panel) {
		super.mouseClicked(p, panel);
		nmField.clearSelection();
	}
}
