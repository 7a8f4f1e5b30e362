package edu.bu.signstream.grepresentation.fields.presentation;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.TimeRange;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A temporal partition row of the database view, with the wrappers of its segment tiers. A
 * double click opens the utterance in the default tier; dragging over free space makes a new
 * utterance; a right click on an utterance offers to open or delete it.
 */
public class PresentationFieldWrapper extends SegmentFieldWrapper {

	private final ArrayList<SegmentFieldWrapper> segmentsFieldWrappers = new ArrayList<SegmentFieldWrapper>();

	public PresentationFieldWrapper(PresentationField field, SignStreamSegmentPanel segmentPanel, TimeRange timeRange) {
		super(field, segmentPanel, timeRange);
	}

	public ArrayList<SegmentFieldWrapper> getSegmentsFieldWrappers() {
		return segmentsFieldWrappers;
	}

	public void addSegmentFieldWrapper(SegmentFieldWrapper wrapper) {
		segmentsFieldWrappers.add(wrapper);
	}

	/**
	 * A press on free space starts a new utterance; one on an utterance selects it.
	 */
	@Override
	public void mouseClicked(Point p, JPanel panel) {
		if (presentationField.getEntityAt(p.x) == null) {
			presentationField.unselect();
			SS3Singleton.getMediaToolBar().deselectLabel();
			presentationField.startSelect(p.x);
		} else {
			super.mouseClicked(p, panel);
		}
	}

	@Override
	public void mouseDragged(Point p, JPanel panel) {
		if (presentationField.isSelecting()) {
			presentationField.select(p.x);
		} else {
			super.mouseDragged(p, panel);
		}
	}

	/**
	 * The dragged span becomes a new utterance, shown at once.
	 */
	@Override
	public void mouseReleased(Point p, JPanel panel) {
		if (presentationField.isSelecting()) {
			presentationField.select(p.x);
			if (presentationField.createUtterance()) {
				segmentPanel.getDatabaseView().load(segmentPanel.getSS3Database());
			}
		}
		repaint();
	}

	@Override
	public void mouseHoldReleased(Point p, JPanel panel) {
		if (presentationField.isSelecting()) {
			presentationField.createUtterance();
		}
		repaint();
	}

	@Override
	public void mouseRightClicked(Point p) {
		select(p);
		PresentationEventsEntity utterance = presentationField.getEntityAt(p.x);
		if (utterance == null) {
			return;
		}
		JPanel panel = segmentPanel.getDatabaseView().getSegmentGraphicRepresentation();
		JPopupMenu popup = new JPopupMenu();
		JMenuItem open = new JMenuItem("Open Utterance " + utterance.getEvent().getText());
		open.addActionListener(e -> loadUtterance(utterance));
		popup.add(open);
		JMenuItem delete = new JMenuItem("Delete Utterance " + utterance.getEvent().getText());
		delete.addActionListener(e -> deleteUtterance(utterance));
		popup.add(delete);
		popup.show(panel, p.x, p.y);
	}

	/**
	 * Deletes the utterance and its annotations in every tier, after the confirmation.
	 */
	public void deleteUtterance(PresentationEventsEntity utterance) {
		String label = utterance.getEvent().getText();
		String[] options = { "Proceed", "Cancel" };
		int result = JOptionPane.showOptionDialog(segmentPanel,
				"All annotated data for utterance \"" + label + "\" will be DELETED.\n\nAre you absolutely sure you want to delete utterance \""
						+ label + "\"?", "WARNING", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
		if (result != 0) {
			return;
		}
		SS3Singleton.getMediaToolBar().deselectLabel();
		presentationField.deleteUtterance(utterance);
		segmentPanel.getDatabaseView().load(segmentPanel.getSS3Database());
	}

	/**
	 * The tier utterance within the partition utterance is opened in the default tier, or in the
	 * first tier when none is default.
	 */
	@Override
	protected void loadUtterance(PresentationEventsEntity utterance) {
		SegmentFieldWrapper tierWrapper = null;
		for (SegmentFieldWrapper wrapper : segmentsFieldWrappers) {
			if (wrapper.getPresentationField().getSS3GlossWindowSegment().isDefault()) {
				tierWrapper = wrapper;
				break;
			}
		}
		if (tierWrapper == null && !segmentsFieldWrappers.isEmpty())
			tierWrapper = segmentsFieldWrappers.get(0);
		if (tierWrapper == null)
			return;
		double middle = (utterance.getStartTimeCoordinate() + utterance.getEndTimeCoordinate()) / 2;
		PresentationEventsEntity tierUtterance = tierWrapper.getPresentationField().getEntityAt(middle);
		if (tierUtterance != null)
			tierWrapper.loadUtterance(tierUtterance);
	}
}
