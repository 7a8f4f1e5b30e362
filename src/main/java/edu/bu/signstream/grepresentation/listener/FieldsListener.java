/*
 * Handles the mouse on the graphic representations of a segment pane, sending each gesture to the
 * field wrapper of the row hit at press time or to the playhead slider. One instance carries state
 * from press through drag to release: pressedWrapper is the row hit, dragged tells a drag from a
 * hold, and draggingSlider marks a playhead drag. mousePressed resets this state and picks the
 * target, so drags and releases go to that wrapper even after the pointer leaves its row. Each
 * event's source must be a SegmentGraphicRepresentation.
 */
package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.FieldsLabelView;
import edu.bu.signstream.grepresentation.view.GestureFieldsLabelView;
import edu.bu.signstream.grepresentation.view.GlossFieldsLabelView;
import edu.bu.signstream.grepresentation.view.SegmentGraphicRepresentation;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Routes the mouse on a graphic representation to the field wrapper of the row under the
 * pointer: press selects (or grabs a boundary, or starts a span), drag stretches or scrubs,
 * release ends the drag, double clicks open the wrapper's popups, moving shows tooltips. The
 * playhead slider is dragged directly. A press clears the selection in the other rows and panels
 * of the pane; with Shift held, whole entities are selected instead of events.
 */
public class FieldsListener extends MouseAdapter {

	protected final SignStreamSegmentPanel segmentPanel;

	/**
	 * Holds only the non-null representations passed in; unselectOthers walks all of them.
	 */
	protected final ArrayList<SegmentGraphicRepresentation> reps = new ArrayList<SegmentGraphicRepresentation>();

	private final FieldsLabelView nonmanLabelView;
	private final GlossFieldsLabelView signLabelView;
	private final GestureFieldsLabelView speechLabelView;
	private final FieldsLabelView customLabelView;

	/** The wrapper the current press went to, or null. */
	private FieldWrapper pressedWrapper = null;

	/**
	 * Set by a left drag after a press on a row. At release it decides between mouseReleased and
	 * mouseHoldReleased.
	 */
	private boolean dragged = false;

	/**
	 * True from a left press on the slider's resize spot until the next release. While it is set,
	 * drags seek the media and rows get nothing.
	 */
	private boolean draggingSlider = false;

	public FieldsListener(SignStreamSegmentPanel segmentPanel, SegmentGraphicRepresentation nonmanRep,
			SegmentGraphicRepresentation signRep, SegmentGraphicRepresentation speechRep,
			SegmentGraphicRepresentation customRep, FieldsLabelView nonmanLabelView, GlossFieldsLabelView signLabelView,
			GestureFieldsLabelView speechLabelView, FieldsLabelView customLabelView) {
		this.segmentPanel = segmentPanel;
		// Null panels are skipped, so the one-representation constructor gives a list of one.
		for (SegmentGraphicRepresentation rep : new SegmentGraphicRepresentation[] { nonmanRep, signRep, speechRep, customRep }) {
			if (rep != null) {
				reps.add(rep);
			}
		}
		this.nonmanLabelView = nonmanLabelView;
		this.signLabelView = signLabelView;
		this.speechLabelView = speechLabelView;
		this.customLabelView = customLabelView;
	}

	/**
	 * For a representation that stands alone, as the database view's.
	 */
	public FieldsListener(SignStreamSegmentPanel segmentPanel, SegmentGraphicRepresentation rep) {
		// All label views are null here, so unselectOthers clears rows only.
		this(segmentPanel, rep, null, null, null, null, null, null, null);
	}

	private static SegmentGraphicRepresentation rep(MouseEvent e) {
		// Casts the source component; a listener added to any other kind of component throws
		// ClassCastException.
		return (SegmentGraphicRepresentation) e.getComponent();
	}

	/**
	 * Clears the selection of every row but the given wrapper's, in all panels of the pane; the
	 * toolbar forgets an event it held in a cleared row.
	 */
	private void unselectOthers(FieldWrapper keep) {
		for (SegmentGraphicRepresentation rep : reps) {
			for (FieldWrapper wrapper : rep.getFieldWrappersCollection().getWrappers()) {
				// keep may be null, as for a press on empty space, and then every row is cleared.
				if (wrapper != null && wrapper != keep) {
					wrapper.unselectAll();
					// Compared by reference with the field the toolbar currently holds.
					if (wrapper.getField() == SS3Singleton.getMediaToolBar().selectedField()) {
						SS3Singleton.getMediaToolBar().deselectLabel();
					}
				}
			}
		}
		if (nonmanLabelView != null) nonmanLabelView.deselect();
		if (signLabelView != null) signLabelView.deselect();
		if (speechLabelView != null) speechLabelView.deselect();
		if (customLabelView != null) customLabelView.deselect();
	}

	private void seek(Point p) {
		// Negative x, as in a drag past the left edge, is clamped to 0. The time is then floored
		// rather than rounded.
		Time time = TimeRange.ABSOLUTE.time(Math.max(0, p.x), TimeUnit.COORDINATE)
				.in(SS3Singleton.getVideoTimeRange(), Rounding.FLOOR);
		SS3Singleton.getMediaPlayer().seek(time);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		SegmentGraphicRepresentation rep = rep(e);
		Point p = e.getPoint();
		// Reset on every press so the previous gesture's state cannot carry into this one.
		dragged = false;
		pressedWrapper = null;
		// Shift at press time decides entity-level or event-level selection for the whole gesture.
		segmentPanel.setEntityLevelSelected(e.isShiftDown());

		// The slider wins over any row beneath it: no wrapper is chosen and selections are left as
		// they are.
		if (SwingUtilities.isLeftMouseButton(e) && segmentPanel.getSlider().isResizable(p)) {
			draggingSlider = true;
			Util.dragging(true);
			return;
		}

		FieldWrapper wrapper = rep.getFieldWrappersCollection().getFieldWrapperAt(p.y);
		unselectOthers(wrapper);
		// A press on empty space forgets the toolbar's label, and a left press there also moves
		// the playhead.
		if (wrapper == null) {
			SS3Singleton.getMediaToolBar().deselectLabel();
			if (SwingUtilities.isLeftMouseButton(e)) {
				seek(p);
			}
			segmentPanel.repaint();
			return;
		}
		pressedWrapper = wrapper;

		if (SwingUtilities.isRightMouseButton(e)) {
			// Double clicks are handled at the press of the second click, based on getClickCount.
			if (e.getClickCount() >= 2) {
				wrapper.mouseDblRightClicked(p, rep);
			} else {
				wrapper.mouseRightClicked(p);
			}
		} else if (e.getClickCount() >= 2) {
			// Checked before Alt, so an Alt double click goes to mouseDblLeftClicked.
			wrapper.mouseDblLeftClicked(p, rep);
		} else if (e.isAltDown()) {
			wrapper.mousePressedAlt(p, rep);
		} else {
			wrapper.mouseClicked(p, rep);
		}
		segmentPanel.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Comes after mousePressedAlt already ran for the same press, so an Alt click reaches the
		// wrapper twice, through two different handlers.
		if (pressedWrapper != null && e.isAltDown() && SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
			pressedWrapper.mouseClickedAlt(e.getPoint());
			segmentPanel.repaint();
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Point p = e.getPoint();
		if (draggingSlider) {
			seek(p);
			return;
		}
		// Only left drags reach the wrapper, and only after a press that hit a row.
		if (pressedWrapper != null && SwingUtilities.isLeftMouseButton(e)) {
			dragged = true;
			pressedWrapper.mouseDragged(p, rep(e));
			segmentPanel.repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (draggingSlider) {
			draggingSlider = false;
			Util.dragging(false);
			return;
		}
		if (pressedWrapper != null && SwingUtilities.isLeftMouseButton(e)) {
			if (dragged) {
				pressedWrapper.mouseReleased(e.getPoint(), rep(e));
			} else {
				// A press released in place is reported as a hold release.
				pressedWrapper.mouseHoldReleased(e.getPoint(), rep(e));
			}
			segmentPanel.repaint();
		}
		// Cleared on every release except the one that ends a slider drag, which returns early.
		dragged = false;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		SegmentGraphicRepresentation rep = rep(e);
		Point p = e.getPoint();
		// Over the slider's resize spot only the cursor changes, and no row gets the move.
		if (segmentPanel.getSlider().isResizable(p)) {
			rep.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			return;
		}
		FieldWrapper wrapper = rep.getFieldWrappersCollection().getFieldWrapperAt(p.y);
		if (wrapper != null) {
			wrapper.mouseMoved(p, rep);
		} else {
			// Clears any tooltip or cursor a row may have set while the pointer was over it.
			rep.setToolTipText(null);
			rep.setCursor(Cursor.getDefaultCursor());
		}
	}
}
