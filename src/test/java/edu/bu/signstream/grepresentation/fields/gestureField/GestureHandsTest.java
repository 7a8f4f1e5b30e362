/*
 * Checks the per-hand rows that a gesture's info dialog writes. One test deletes the handshape
 * entity a gesture depends on from that row's popup. The other picks handshapes for two
 * differently shaped hands through the double palette. Modal windows are opened with invokeLater
 * and awaited with waitFor from the test thread, because a modal shown inside onEdt would keep
 * invokeAndWait from returning. Every other step runs inside onEdt.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import static edu.bu.signstream.grepresentation.fields.gestureField.GestureInfoDialogTest.openInfo;
import static edu.bu.signstream.grepresentation.fields.gestureField.GestureInfoDialogTest.pickHandshape;
import static edu.bu.signstream.grepresentation.fields.gestureField.GestureTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.ImageEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureInfoDialog;
import edu.bu.signstream.grepresentation.fields.palettes.doublePalettes.GestureDoublePaletteDialog;

import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

@Timeout(120)
class GestureHandsTest {

	@BeforeAll
	static void open() throws Exception {
		start();
	}

	/**
	 * Searches every window, because popup menus and confirmations live in their own windows.
	 * Clicks the first showing button of the class whose text matches exactly, and throws
	 * AssertionError when none is showing.
	 */
	private static void clickShowing(Class<? extends AbstractButton> k, String text) {
		for (Window w : Window.getWindows())
			for (AbstractButton b : all(w, k, new ArrayList<>()))
				if (b.isShowing() && text.equals(b.getText())) {
					b.doClick();
					return;
				}
		throw new AssertionError("no " + text);
	}

	@Test
	void deletingHandshapeEntityFromItsPopupLeavesRowTrackAndGesture() throws Exception {
		GestureEventsEntity e = onEdt(() -> createGesture("5-point", 20, 40));
		GestureInfoDialog d = onEdt(() -> openInfo(e));
		// Runs on the test thread, because pickHandshape waits for a modal palette through
		// waitFor, which polls with invokeAndWait and cannot run on the event thread.
		pickHandshape(d);
		onEdt(() -> {
			find(d, JButton.class, "Enter").doClick();
			EventsEntity hs = e.getDependentHandShapeEntity();
			int rows = track("27007").size(), orientations = track("27009").size();
			// The right double-click lands two pixels inside the handshape entity's start on field
			// 27007, so the popup is the one for that entity.
			wrapper("27007").mouseDblRightClicked(new Point((int) hs.getStartTimeCoordinate() + 2, 10), template().getSpeechView());
			clickShowing(JMenuItem.class, "Delete Handshape Entity");
			clickShowing(JButton.class, "Proceed");
			hidePopups();
			assertFalse(wrapper("27007").getField().getEntities().contains(hs));
			// Exactly one row must leave field 27007 while field 27009 keeps its count. No gesture
			// stored on field 27001 may still carry the deleted entity's id as its dependent
			// handshape.
			assertEquals(rows - 1, track("27007").size());
			assertEquals(orientations, track("27009").size());
			var tier = template().getSegment().getParentField().getSS3GlossWindowSegment();
			for (SS3Entity g : panel().getSS3Database().getTrack("27001", tier).getEntities())
				assertNotEquals(hs.getID(), g.getDependentHandShapeEntityID(), "the gesture still names the deleted handshapes");
			return null;
		});
	}

	@Test
	void doublePaletteForDifferentHandshapesWritesEachHandsRows() throws Exception {
		GestureInfoDialog d = onEdt(() -> openInfo(createGesture("wave", 100, 120)));
		JButton select = onEdt(() -> {
			find(d, JRadioButton.class, "Two-handed").doClick();
			// Picks the combo box that offers three choices and whose third begins with "Diff't
			// Handshapes". get() throws if the dialog shows no such box.
			JComboBox<?> c = all(d, JComboBox.class, new ArrayList<>()).stream()
					.filter(b -> b.getItemCount() == 3 && String.valueOf(b.getItemAt(2)).startsWith("Diff't Handshapes")).findFirst().get();
			c.setSelectedIndex(2);
			return find(d, JButton.class, "Select handshapes");
		});
		// The double palette is modal, so its button is clicked later and the palette is awaited
		// from the test thread.
		SwingUtilities.invokeLater(select::doClick);
		GestureDoublePaletteDialog<?, ?> palette = waitFor(GestureDoublePaletteDialog.class);
		onEdt(() -> {
			// Every showing label with each of these texts is pressed, so a name shown in more
			// than one place on the palette is pressed in each.
			for (String t : new String[] {"5", "up", "out"})
				for (JLabel l : all(palette, JLabel.class, new ArrayList<>()))
					if (t.equals(l.getText()) && l.isShowing()) press(l);
			// The palette's Enter closes it first, and only then does the info dialog's Enter
			// write the rows.
			find(palette, JButton.class, "Enter").doClick();
			find(d, JButton.class, "Enter").doClick();
			return null;
		});
		onEdt(() -> {
			// Each pair is a field and an item id that its track must contain. For each field, the
			// first entity must also belong to that field and hold exactly one image.
			String[][] rows = {{"27008", "[505 "}, {"27010", "[601 "}, {"27012", "[702 "}};
			for (String[] r : rows) {
				assertTrue(track(r[0]).toString().contains(r[1]), r[0] + " " + track(r[0]));
				EventsEntity en = (EventsEntity) wrapper(r[0]).getField().getEntities().get(0);
				assertEquals(r[0], en.getField().getFieldID());
				assertEquals(1, ((ImageEventsEntity) en).images().size());
			}
			return null;
		});
	}
}
