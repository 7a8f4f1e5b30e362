/*
 * Adds no behaviour of its own to FieldsListener. All nine arguments go straight to the base
 * constructor, so the gesture panel handles presses, drags, releases and moves like every other
 * panel of the pane. A press there clears selections in the other panels and label views too. Null
 * representations and null label views are tolerated by the base class.
 */
package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.grepresentation.view.FieldsLabelView;
import edu.bu.signstream.grepresentation.view.GestureFieldsLabelView;
import edu.bu.signstream.grepresentation.view.GlossFieldsLabelView;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Mouse listener of the gesture panel of a segment pane.
 */
public class GestureNRelatedFieldsListener extends FieldsListener {

	public GestureNRelatedFieldsListener(SignStreamSegmentPanel segmentPanel, SegmentGraphicRepresentation nonmanRep,
			SegmentGraphicRepresentation signRep, SegmentGraphicRepresentation speechRep,
			SegmentGraphicRepresentation customRep, FieldsLabelView nonmanLabelView, GlossFieldsLabelView signLabelView,
			GestureFieldsLabelView speechLabelView, FieldsLabelView customLabelView) {
		super(segmentPanel, nonmanRep, signRep, speechRep, customRep, nonmanLabelView, signLabelView, speechLabelView,
				customLabelView);
	}
}
