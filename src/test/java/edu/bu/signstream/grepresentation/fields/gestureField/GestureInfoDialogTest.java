/*
 * Exercises the gesture info dialog that a double click on a gesture opens: choosing handshape and
 * orientations in the palette, ticking a side, a region and a property, and checking which tracks
 * Enter writes or a discarded close leaves as they were. GestureHandsTest reuses openInfo and
 * pickHandshape. The first test is ordered so that it runs before the unordered ones, because it
 * reads the first gesture entity and expects a single hand row. The last test shows that a
 * one-frame gesture accepts an orientation without a handshape.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import static edu.bu.signstream.grepresentation.fields.gestureField.GestureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureInfoDialog;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.RegionSelectDialog;
import edu.bu.signstream.grepresentation.fields.palettes.GesturePaletteDialog;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ConfirmationDialog;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GestureInfoDialogTest {

	@BeforeAll
	static void open() throws Exception {
		start();
	}

	/** Double click on the gesture opens (or refreshes) the info dialog. */
	static GestureInfoDialog openInfo(GestureEventsEntity e) {
		// The click goes two pixels past the gesture's start on field 27001 so it lands inside the
		// gesture. The dialog is the single instance held by SS3Singleton and is already showing
		// when the click returns, so this runs inside onEdt without blocking.
		GestureFieldWrapper gw = (GestureFieldWrapper) wrapper("27001");
		gw.mouseDblLeftClicked(new Point((int) e.getValueOrTextValueEvent().getStartTimeCoordinate() + 2, 10), template().getSpeechView());
		GestureInfoDialog d = SS3Singleton.getGestureFieldDialogs().getGestureInfoDialog();
		assertTrue(d.isShowing());
		d.setLocation(0, 0);
		return d;
	}

	/** Select handshapes, pick a handshape, a fingertip and a palm orientation, press the palette's Enter. */
	static void pickHandshape(GestureInfoDialog d) throws Exception {
		// Must be called off the event thread. The palette is modal, so its button is clicked
		// later and the palette is awaited. The method ends by asserting that the palette's Enter
		// closed it.
		JButton select = onEdt(() -> find(d, JButton.class, "Select handshapes"));
		SwingUtilities.invokeLater(select::doClick);
		GesturePaletteDialog<?, ?> palette = waitFor(GesturePaletteDialog.class);
		onEdt(() -> {
			press(find(palette, JLabel.class, "5"));
			press(find(palette, JLabel.class, "up"));
			press(find(palette, JLabel.class, "out"));
			find(palette, JButton.class, "Enter").doClick();
			return null;
		});
		assertFalse(onEdt(palette::isShowing));
	}

	@Test
	@Order(1) // the first gesture with a hand
	void enterWritesHandHandshapeOrientationLocationAndPropertyRows() throws Exception {
		// Tab 1 of the dialog's first tabbed pane holds the Ipsilateral box and the region button.
		// Tab 2 holds the property tree, where the node whose text is "iconic" gets selected.
		GestureInfoDialog d = onEdt(() -> openInfo(createGesture("5-point", 20, 40)));
		pickHandshape(d);
		onEdt(() -> {
			all(d, JTabbedPane.class, new ArrayList<>()).get(0).setSelectedIndex(1);
			find(d, JCheckBox.class, "Ipsilateral").doClick();
			JButton region = find(d, JButton.class, "Select Region");
			// Region selection opens a modal dialog, so it is clicked later and awaited from the
			// test thread.
			SwingUtilities.invokeLater(region::doClick);
			return null;
		});
		RegionSelectDialog rd = waitFor(RegionSelectDialog.class);
		onEdt(() -> {
			all(rd, JComboBox.class, new ArrayList<>()).get(0).setSelectedIndex(1);
			find(rd, JButton.class, "Submit").doClick();
			all(d, JTabbedPane.class, new ArrayList<>()).get(0).setSelectedIndex(2);
			JTree tree = all(d, JTree.class, new ArrayList<>()).get(0);
			for (int r = 0; r < tree.getRowCount(); r++)
				if (tree.getPathForRow(r).getLastPathComponent().toString().equals("iconic"))
					tree.setSelectionPath(tree.getPathForRow(r));
			find(d, JButton.class, "Enter").doClick();
			return null;
		});
		assertFalse(onEdt(d::isShowing));
		// The first entity of field 27001 is this test's gesture only because the test runs first.
		String gestureID = onEdt(() -> ((GestureEventsEntity) ((GestureFieldWrapper) wrapper("27001")).getGestureField().getEntities().get(0)).getID());
		List<String> hand = onEdt(() -> track("27005"));
		assertEquals(1, hand.size(), hand.toString());
		assertTrue(hand.get(0).startsWith("ref=" + gestureID + " "), hand.toString());
		assertTrue(onEdt(() -> track("27007")).toString().contains("[505 "));
		assertTrue(onEdt(() -> track("27009")).toString().contains("[601 "));
		assertTrue(onEdt(() -> track("27011")).toString().contains("[702 "));
		String loc = onEdt(() -> track("27013")).toString();
		// Frame 20 is 800 ms, so the location item sits at the gesture's start. It has region 2
		// and, with Ipsilateral ticked, contra=false.
		assertTrue(loc.contains("reg=2 contra=false 800-800]"), loc);
		assertTrue(onEdt(() -> track("27101")).toString().contains("[802 "));

		// RequestHandler rebuilds a hand missing from the hand row from the gesture: it must land
		// on the hand row as a hand entity, not as a gesture.
		EventsEntity rebuilt = onEdt(() -> {
			var tier = template().getSegment().getParentField().getSS3GlossWindowSegment();
			// The hand track is emptied and every gesture's link to a hand cleared, so the only
			// entity on field 27005 after re-entering the utterance view is the rebuilt one.
			panel().loadDatabaseView();
			panel().getSS3Database().getTrack("27005", tier).removeEntities();
			for (SS3Entity en : panel().getSS3Database().getTrack("27001", tier).getEntities())
				en.setDependentHandEntityID("");
			panel().getDbNavigationPanel().enterUtteranceView();
			return (EventsEntity) wrapper("27005").getField().getEntities().get(0);
		});
		assertFalse(rebuilt instanceof GestureEventsEntity);
		assertEquals("27005", rebuilt.getField().getFieldID());
	}

	@Test
	void closingWithUnsavedHandshapeOrPropertyAsksAndDiscardWritesNothing() throws Exception {
		GestureInfoDialog d = onEdt(() -> openInfo(createGesture("wave", 100, 120)));
		pickHandshape(d);
		List<String> before = onEdt(() -> track("27007"));
		// Discarding after picking a handshape must leave field 27007's track exactly as it was.
		closeAndDiscard(d);
		assertEquals(before, onEdt(() -> track("27007")));

		// only a property ticked
		GestureInfoDialog p = onEdt(() -> openInfo(createGesture("iconic", 160, 180)));
		onEdt(() -> {
			all(p, JTabbedPane.class, new ArrayList<>()).get(0).setSelectedIndex(2);
			JTree tree = all(p, JTree.class, new ArrayList<>()).get(0);
			for (int r = 0; r < tree.getRowCount(); r++)
				if (tree.getPathForRow(r).getLastPathComponent().toString().equals("iconic"))
					tree.setSelectionPath(tree.getPathForRow(r));
			return null;
		});
		// No track is compared here. The check is that the property alone raises the confirmation,
		// because closeAndDiscard fails when waitFor finds none.
		closeAndDiscard(p);
	}

	private static void closeAndDiscard(GestureInfoDialog d) throws Exception {
		// windowClosing is called later with a null event, because the confirmation it raises is
		// modal. Discard must then hide the info dialog as well.
		SwingUtilities.invokeLater(() -> d.windowClosing(null));
		ConfirmationDialog confirm = waitFor(ConfirmationDialog.class);
		onEdt(() -> {
			find(confirm, JButton.class, "Discard").doClick();
			return null;
		});
		assertFalse(onEdt(d::isShowing));
	}

	@Test
	void aOneFrameGestureTakesAFingertipOrientationWithoutAHandshape() throws Exception {
		// Start and end are both frame 140, so the gesture spans a single frame. Only the "up"
		// label is pressed, and field 27009 must still get item 601.
		GestureInfoDialog d = onEdt(() -> openInfo(createGesture("point", 140, 140)));
		JButton select = onEdt(() -> find(d, JButton.class, "Select handshapes"));
		SwingUtilities.invokeLater(select::doClick);
		GesturePaletteDialog<?, ?> palette = waitFor(GesturePaletteDialog.class);
		onEdt(() -> {
			press(find(palette, JLabel.class, "up"));
			find(palette, JButton.class, "Enter").doClick();
			// Both Enters run in one event-thread call: the palette's Enter closes the modal
			// palette, then the info dialog's Enter writes the rows.
			find(d, JButton.class, "Enter").doClick();
			return null;
		});
		assertFalse(onEdt(d::isShowing));
		assertTrue(onEdt(() -> track("27009")).toString().contains("[601 "));
	}
}
