/*
 * Test helpers shared by the gesture tests. start builds the application and a one-utterance
 * database; the other helpers find rows, turn frames into times and coordinates, create gestures,
 * choose popup items and read tracks back as strings. The application sits in one static field, so
 * every helper needs start to have run first. Helpers that touch Swing are run on the event thread
 * through onEdt, while waitFor polls from the test thread. Component searches walk whole window
 * trees and match by text.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.grepresentation.view.mediaControl.SetEndTimeListener;
import edu.bu.signstream.grepresentation.view.mediaControl.SetStartTimeListener;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/**
 * Starts the program as main does, loads a macro unit with one tier and one utterance, opens the
 * utterance view, and drives the gesture rows through the program's own handlers.
 */
class GestureTestSupport {

	/**
	 * Set by start and read by every helper. Each test class's start replaces it.
	 */
	static SS3SignStreamApplication app;

	static void start() throws Exception {
		onEdt(() -> {
			app = new SS3SignStreamApplication();
			app.setSize(1450, 900);
			app.setVisible(true);
			SS3Database db = new SS3Database();
			db.setExcerpt("MU1");
			SS3GlossWindow w = new SS3GlossWindow();
			SS3GlossWindowSegment dtp = new SS3GlossWindowSegment();
			w.setDisplayTimePeriod(dtp);
			SS3TemporalPartition tp = new SS3TemporalPartition();
			tp.setLabel("Temporal Partition 1");
			SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
			tier.setLabel("Segment Tier 1");
			SS3Participant p = new SS3Participant("P1", "Ann");
			tier.setParticipant(p);
			db.addSelectedParticipant(p);
			tp.addTemporalPartitionSegment(tier);
			tp.setDefaultSegment(tier);
			SS3GlossWindowItem u = new SS3GlossWindowItem("Temporal Partition 1", "Segment Tier 1");
			u.setId(Util.getLongUniqueNumber());
			u.setLabel("U1");
			// The utterance runs from frame 5 to frame 200, that is 200 ms to 8000 ms, which
			// covers every gesture frame the tests use.
			u.setStartTimeInfo(frame(5));
			u.setEndTimeInfo(frame(200));
			tier.addSS3GlossWindowItem(u);
			w.addTemporalPartition(tp);
			db.setSS3GlossWindow(w);
			// Loading the database and then entering the utterance view produces the segment
			// template that template() and wrapper() read.
			panel().loadDatabase(db);
			panel().getDbNavigationPanel().enterUtteranceView();
			return null;
		});
	}

	/**
	 * Runs the callable on the event thread and blocks until it returns. Checked and runtime
	 * exceptions are rethrown on the caller's thread. An Error such as a failed assertion is not
	 * caught, so invokeAndWait reports it wrapped in an InvocationTargetException. The method must
	 * not be called from the event thread, where invokeAndWait throws.
	 */
	static <T> T onEdt(Callable<T> c) throws Exception {
		Object[] r = new Object[1];
		Exception[] ex = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				r[0] = c.call();
			} catch (Exception e) {
				ex[0] = e;
			}
		});
		if (ex[0] != null) throw ex[0];
		@SuppressWarnings("unchecked") T t = (T) r[0];
		return t;
	}

	/**
	 * 40 ms per frame, so frame(20) is 800 ms and frame(100) is 4000 ms.
	 */
	static Time frame(long f) {
		return TimeRange.ABSOLUTE.time(f * 40, TimeUnit.MILLISECOND);
	}

	static SignStreamSegmentPanel panel() {
		return app.getSignStreamSegmentPanel();
	}

	static SegmentTemplate template() {
		return panel().getUtteranceView().getSegmentTemplates().get(0);
	}

	/**
	 * Returns the wrapper of the first template's field with this id, or null when the template
	 * has no such field. Callers cast the result without a check.
	 */
	static FieldWrapper wrapper(String fieldID) {
		for (FieldWrapper fw : template().getSegment().getFieldWrappersCollection().getWrappers())
			if (fw.getField().getFieldID().equals(fieldID)) return fw;
		return null;
	}

	/**
	 * Goes through the panel's zoomer, so the coordinate follows the current zoom.
	 */
	static int x(Time t) {
		return (int) panel().getZoomer().getCoordinateTimeConvertor().convertTimeInfoToCoordinate(t);
	}

	/** Double click on empty space of the dom gesture row, type the label, Set Start, then Set End. */
	static GestureEventsEntity createGesture(String label, long from, long to) {
		// getSelectedText().get(0) fails if the double-click opened no label editor.
		GestureFieldWrapper gw = (GestureFieldWrapper) wrapper("27001");
		gw.mouseDblLeftClicked(new Point(x(frame(from)), 10), template().getSpeechView());
		GestureEnteredText entered = gw.getGestureField().getGestureEventsEntityCollection().getEnteredText();
		entered.getSelectedText().get(0).setText(label);
		hidePopups();
		SS3Singleton.getMediaPlayer().seek(frame(from));
		new SetStartTimeListener(SS3Singleton.getMediaToolBar()).actionPerformed(null);
		// The entity is looked up after Set Start, at the start coordinate, and that same object
		// is returned after Set End.
		GestureEventsEntity e = (GestureEventsEntity) gw.getGestureField().getEntityAt(x(frame(from)));
		SS3Singleton.getMediaPlayer().seek(frame(to));
		new SetEndTimeListener(SS3Singleton.getMediaToolBar()).actionPerformed(null);
		return e;
	}

	/** Right double click on the gesture and choose the popup item. */
	static void phaseMenu(GestureEventsEntity e, String item) {
		GestureFieldWrapper gw = (GestureFieldWrapper) wrapper("27001");
		// The cast truncates the start coordinate, and two more pixels put the click inside the
		// gesture.
		int px = (int) e.getValueOrTextValueEvent().getStartTimeCoordinate() + 2;
		gw.mouseDblRightClicked(new Point(px, 10), template().getSpeechView());
		AbstractButton b = null;
		for (Window w : Window.getWindows()) {
			List<JMenuItem> items = all(w, JMenuItem.class, new ArrayList<>());
			// If several showing items match, the last one found is the one clicked.
			for (JMenuItem it : items) if (it.isShowing() && item.equals(it.getText())) b = it;
		}
		if (b == null) throw new AssertionError("no menu item " + item);
		b.doClick();
		hidePopups();
	}

	static void hidePopups() {
		// Clears the menu selection path, then also hides every popup menu in every window
		// directly.
		MenuSelectionManager.defaultManager().clearSelectedPath();
		for (Window w : Window.getWindows())
			for (JPopupMenu pm : all(w, JPopupMenu.class, new ArrayList<>())) pm.setVisible(false);
	}

	/** The tier's SS3 track of the field, written back as the program does before saving. */
	static List<String> track(String fieldID) {
		// Writes the view back into the database first, so the rows show the latest edits. Returns
		// an empty list when the tier has no track for the field.
		panel().updateLoadedDatabase();
		SS3Track tr = panel().getSS3Database().getTrack(fieldID, template().getSegment().getParentField().getSS3GlossWindowSegment());
		List<String> out = new ArrayList<>();
		if (tr == null) return out;
		for (SS3Entity en : tr.getEntities()) {
			// A row reads like "ref=R u=1: [id 'text' reg=R contra=false 800-1600]", with times in
			// milliseconds rounded to nearest.
			StringBuilder b = new StringBuilder("ref=" + en.getRefEntityId() + " u=" + en.getUniqueNumber() + ":");
			for (SS3Item it : en.getItems())
				b.append(" [").append(it.getId()).append(" '").append(it.getText()).append("' reg=").append(it.getLocationRegionID())
						.append(" contra=").append(it.getLocationIsContralateral()).append(' ')
						.append(it.getStartTimeInfo().absolute().as(TimeUnit.MILLISECOND, Rounding.NEAREST)).append('-')
						.append(it.getEndTimeInfo().absolute().as(TimeUnit.MILLISECOND, Rounding.NEAREST)).append(']');
			out.add(b.toString());
		}
		return out;
	}

	/**
	 * Depth-first search that includes c itself, adds every match to acc and returns acc.
	 */
	static <T extends Component> List<T> all(Component c, Class<T> k, List<T> acc) {
		if (k.isInstance(c)) acc.add(k.cast(c));
		if (c instanceof Container) for (Component x : ((Container) c).getComponents()) all(x, k, acc);
		return acc;
	}

	/**
	 * Compares text only for buttons and labels, so other component types never match. A match
	 * must also be showing and enabled. Throws AssertionError instead of returning null.
	 */
	static <T extends Component> T find(Component root, Class<T> k, String text) {
		for (T c : all(root, k, new ArrayList<>())) {
			String t = c instanceof AbstractButton ? ((AbstractButton) c).getText()
					: c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText() : null;
			if (text.equals(t) && c.isShowing() && c.isEnabled()) return c;
		}
		throw new AssertionError("no " + k.getSimpleName() + " " + text);
	}

	/** Waits (off the EDT) for a modal window of the class to show. */
	static <T extends Window> T waitFor(Class<T> k) throws Exception {
		// Up to 100 polls, 100 ms apart, about ten seconds in all. Each check runs on the event
		// thread, while the sleep stays on the test thread so the window can show in between.
		for (int i = 0; i < 100; i++) {
			T w = onEdt(() -> {
				for (Window x : Window.getWindows()) if (k.isInstance(x) && x.isShowing()) return k.cast(x);
				return null;
			});
			if (w != null) return w;
			Thread.sleep(100);
		}
		throw new AssertionError("no " + k.getSimpleName() + " showed");
	}

	static void press(Component c) {
		// Sends a MOUSE_PRESSED at (3, 3) with one left-button click straight to the component,
		// which is how palette labels get picked.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 3, 3, 1, false, MouseEvent.BUTTON1));
	}
}
