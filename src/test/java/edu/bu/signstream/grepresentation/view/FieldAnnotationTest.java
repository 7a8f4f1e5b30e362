/*
 * Tests that start the program once in a temporary directory, open an utterance through the shared
 * fixture, and drive field wrappers with mouse calls on the non-manual panel to create, label,
 * move, save and delete entities, and that run the media toolbar's buttons on the selected event.
 * Swing work runs inside edt(...). When a step opens a confirmation or message dialog, it is
 * posted with invokeLater so that answer(...) can reply to the dialog from the test thread. All
 * tests share dir, gp and the fixture's opened collection, and the toolbar tests read the current
 * selection from the media toolbar singleton.
 */
package edu.bu.signstream.grepresentation.view;

import static edu.bu.signstream.grepresentation.view.UtterFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.db.ss3.SS3Reader;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.Field;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.nonManualField.ChainedEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.FieldsFactory;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotating the non-manual, free text, custom and hand-detail rows of the utterance
 * view through their wrappers, and the media toolbar's commands on the selection.
 */
@Timeout(120)
class FieldAnnotationTest {

	/**
	 * Static so that one directory serves the whole class: start(dir) runs in it and the first
	 * test saves the collection under it.
	 */
	@TempDir
	static File dir;

	/**
	 * Set once in startProgram and passed as the panel argument of every wrapper mouse call.
	 */
	static JPanel gp;

	@AfterAll
	static void stopProgram() {
		stop();
	}

	@BeforeAll
	static void startProgram() throws Exception {
		// start must come before openU1, and gp can only be read after the utterance is open, so
		// these three steps keep this order.
		start(dir);
		openU1();
		edt(() -> gp = template(0).getNonmanView().getSegmentGraphicRep());
	}

	private static JPopupMenu popup() {
		// The selection manager's path starts with the popup that is open, so the assertion fails
		// as soon as a step expected to show a menu did not.
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		assertTrue(path.length > 0, "no popup");
		return (JPopupMenu) path[0];
	}

	private static JMenuItem popupItem(String text) {
		for (Component c : popup().getComponents()) {
			// Matches the item text exactly and returns the first hit, so "Add Onset"-style labels
			// must be built the same way the menu builds them.
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
		}
		throw new AssertionError("no popup item " + text);
	}

	/** Drags out a span on the row as a user does. */
	private static EventsEntity drag(FieldWrapper w, long fromMs, long toMs) {
		w.mouseClicked(new Point(x(fromMs), 5), gp);
		w.mouseDragged(new Point(x((fromMs + toMs) / 2), 5), gp);
		w.mouseDragged(new Point(x(toMs), 5), gp);
		w.mouseReleased(new Point(x(toMs), 5), gp);
		// The created entity is looked up at the span's midpoint; for a point span (from == to)
		// that is the same position as the click, so point fields are found too, and null comes
		// back if nothing was made.
		return w.getField().getEntityAt(x((fromMs + toMs) / 2));
	}

	/** Drags out a span on the row and clicks it, as a user selects an event. */
	private static EventsEntity dragAndSelect(FieldWrapper w, long fromMs, long toMs) {
		EventsEntity e = drag(w, fromMs, toMs);
		// A second single click on the new span makes it the selected event, which is what the
		// toolbar commands act on.
		w.mouseClicked(new Point(x((fromMs + toMs) / 2), 5), gp);
		return e;
	}

	private static List<SS3Entity> track(Field f) {
		return f.getSS3Track().getEntities();
	}

	/**
	 * Returns the item's start or end time in milliseconds as a double, so the assertions can
	 * compare it within a tolerance.
	 */
	private static double ms(SS3Item item, boolean start) {
		return (start ? item.getStartTimeInfo() : item.getEndTimeInfo()).as(TimeUnit.MILLISECOND);
	}

	@Test
	void aNonManualEventIsCreatedLabelledGivenPhasesMovedDeletedAndSaved() throws Exception {
		// One-element array so the lambda can assign the wrapper and the later edt block can still
		// read it.
		FieldWrapper[] w = new FieldWrapper[1];
		edt(() -> {
			// The flag is cleared first so that the assertion after the drag proves the drag
			// itself marked the collection updated.
			SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
			w[0] = wrapper("100");
			ChainedEventsEntity e = (ChainedEventsEntity) drag(w[0], 1000, 2000);
			assertNotNull(e);
			assertTrue(SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated());
			// double-click offers the coding scheme's values
			w[0].mouseDblLeftClicked(new Point(x(1500), 5), gp);
			popupItem("shake").doClick();
			assertEquals("112", track(w[0].getField()).get(0).getItems().get(0).getId());
			// right-click adds an onset before the value
			w[0].mouseRightClicked(new Point(x(1500), 5));
			// Adding the onset gives the entity two items; the value item stays last, which is why
			// later checks read the last item for id "112".
			popupItem("Add " + ChainedEventsEntity.ONSET).doClick();
			assertNotNull(e.getOnset());
			assertEquals(2, track(w[0].getField()).get(0).getItems().size());
			// dragging the end boundary of the selected entity moves it
			e.select();
			w[0].mouseClicked(new Point(x(2000), 5), gp);
			w[0].mouseDragged(new Point(x(2400), 5), gp);
			w[0].mouseReleased(new Point(x(2400), 5), gp);
			List<SS3Item> items = track(w[0].getField()).get(0).getItems();
			assertEquals(2400, ms(items.get(items.size() - 1), false), 40);
			// the edit reaches the collection file and comes back
			panel().updateLoadedDatabase();
			db.setParentDirectoryPath(dir.getAbsolutePath());
			db.setDirectory("saved");
			db.setFileName("MU1.xml");
			assertTrue(db.save());
			SS3Database read = new SS3Reader().readDatabase(new File(dir, "saved/MU1.xml").getAbsolutePath());
			// The track is read back by field id "100" from the first segment of the first
			// temporal partition.
			SS3Track t = read.getTrack("100", read.getSS3GlossWindow().getTemporalPartitions().get(0).getTemporalPartitionSegments().get(0));
			assertEquals(1, t.getEntities().size());
			items = t.getEntities().get(0).getItems();
			assertEquals("112", items.get(items.size() - 1).getId());
			assertEquals(2400, ms(items.get(items.size() - 1), false), 40);
			// an element without an end still reads
			Path saved = new File(dir, "saved/MU1.xml").toPath();
			// Only the first E attribute is removed, leaving one element with no end time to check
			// that reading still succeeds.
			Files.writeString(saved, Files.readString(saved).replaceFirst(" E=\"[^\"]*\"", ""));
			assertNotNull(new SS3Reader().readDatabase(saved.toString()));
			// Delete asks first
			w[0].mouseRightClicked(new Point(x(1500), 5));
			// Posted with invokeLater because Delete opens a modal confirmation that would block
			// this edt call; answer("OK") below confirms it.
			SwingUtilities.invokeLater(popupItem("Delete")::doClick);
		});
		answer("OK");
		// Gives the event thread time to finish the deletion before the track is checked.
		Thread.sleep(300);
		edt(() -> assertTrue(track(w[0].getField()).isEmpty()));
	}

	@Test
	void everyOtherFieldFamilyCreatesLabelsMovesAndDeletesEntities() throws Exception {
		edt(() -> {
			FieldsFactory factory = new FieldsFactory();
			// Each id gets a fresh wrapper from the factory for that track of tier1, so every kind
			// of field the factory builds goes through the same create, label, move and delete
			// steps.
			for (String id : new String[] { "104", "200", "201", "202", "31000", "30000", "11000", "12002", "13004" }) {
				FieldWrapper w = factory.createFieldWrapper(db.getTrack(id, tier1), panel(),
						template(0).getSegment().getParentField(), TimeRange.ABSOLUTE);
				// Only "201" is treated as a point field and dragged from 5000 to 5000 ms; every
				// other id spans 5000–5600 ms.
				boolean point = id.equals("201");
				EventsEntity e = drag(w, 5000, point ? 5000 : 5600);
				assertNotNull(e, id);
				assertEquals(1, track(w.getField()).size(), id);
				// Text rows are labelled through the double-click popup, whose first component is
				// a text field, and Enter is delivered by calling its key listeners directly
				// rather than through the focus system.
				if (w.getClass().getSimpleName().matches(".*(FreeText|Translation).*")) {
					w.mouseDblLeftClicked(new Point(x(5300), 5), gp);
					JTextField text = (JTextField) popup().getComponent(0);
					text.setText("HELLO");
					for (java.awt.event.KeyListener l : text.getKeyListeners())
						l.keyPressed(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
					assertEquals("HELLO", track(w.getField()).get(0).getItems().get(0).getText(), id);
				}
				// a part of speech row moves its groups through adjust, not by dragging
				if (!point && !id.equals("11000")) {
					// Selecting first, then pressing on the start boundary at 5000 ms and dragging
					// to 4800 ms, moves the first item's start to 4800 ms within 40 ms.
					e.select();
					w.mouseClicked(new Point(x(5000), 5), gp);
					w.mouseDragged(new Point(x(4800), 5), gp);
					w.mouseReleased(new Point(x(4800), 5), gp);
					assertEquals(4800, ms(track(w.getField()).get(0).getItems().get(0), true), 40, id);
				}
				// Deleting through the field skips the confirmation dialog, so the track must be
				// empty right away.
				w.getField().deleteEntity(e);
				assertTrue(track(w.getField()).isEmpty(), id);
			}
		});
	}

	@Test
	void theToolbarMovesTheSelectedEventAndRefusesAStartPastItsEnd() throws Exception {
		// Looks the button up by its label on every click, so it follows labels that change, such
		// as the range button.
		MediaToolBarAccess bar = new MediaToolBarAccess();
		edt(() -> {
			EventsEntity e = dragAndSelect(wrapper("101"), 6000, 6400);
			assertNotNull(SS3Singleton.getMediaToolBar().selectedEvent());
			double start = e.getStartTimeInfo().as(TimeUnit.MILLISECOND);
			bar.click("Start +");
			// "Start +" moves the start by one step of the current range, checked to within 1 ms.
			assertEquals(start + Util.getStep().as(TimeUnit.MILLISECOND), e.getStartTimeInfo().as(TimeUnit.MILLISECOND), 1);
			// "|<" seeks the player to the event's start.
			bar.click("|<");
			assertEquals(e.getStartTimeInfo().as(TimeUnit.MILLISECOND), SS3Singleton.getMediaPlayer().time().as(TimeUnit.MILLISECOND), 1);
			SS3Singleton.getMediaPlayer().seek(TimeRange.ABSOLUTE.time(6000, TimeUnit.MILLISECOND));
			bar.click("Set Start");
			assertEquals(6000, e.getStartTimeInfo().as(TimeUnit.MILLISECOND), 40);
			SS3Singleton.getMediaPlayer().seek(TimeRange.ABSOLUTE.time(7000, TimeUnit.MILLISECOND));
			// 7000 ms is past the event's end at 6400 ms, so Set Start is refused with a message
			// dialog; it is posted later so answer can read the dialog's text and close it.
			SwingUtilities.invokeLater(() -> bar.click("Set Start"));
		});
		String message = String.join(" ", answer("OK"));
		assertTrue(message.contains("start time"), message);
		edt(() -> {
			edu.bu.signstream.grepresentation.fields.Event e = SS3Singleton.getMediaToolBar().selectedEvent();
			// The refused Set Start must have left the start at 6000 ms.
			assertEquals(6000, e.getStartTimeInfo().as(TimeUnit.MILLISECOND), 40);
			double end = e.getEndTimeInfo().as(TimeUnit.MILLISECOND);
			bar.click("End +");
			assertEquals(end + Util.getStep().as(TimeUnit.MILLISECOND), e.getEndTimeInfo().as(TimeUnit.MILLISECOND), 1);
			// One "End +" followed by two "End -" leaves the end one step below where it started.
			bar.click("End -");
			bar.click("End -");
			assertEquals(end - Util.getStep().as(TimeUnit.MILLISECOND), e.getEndTimeInfo().as(TimeUnit.MILLISECOND), 1);
			// ">|" seeks the player to the event's end.
			bar.click(">|");
			assertEquals(e.getEndTimeInfo().as(TimeUnit.MILLISECOND), SS3Singleton.getMediaPlayer().time().as(TimeUnit.MILLISECOND), 1);
			SS3Singleton.getMediaPlayer().seek(TimeRange.ABSOLUTE.time(6800, TimeUnit.MILLISECOND));
			bar.click("Set End");
			assertEquals(6800, e.getEndTimeInfo().as(TimeUnit.MILLISECOND), 40);
			// the range button steps from the default to the video range, then on to the absolute one
			bar.click("Range: Default (Video)");
			assertSame(SS3Singleton.getVideoTimeRange(), edu.bu.signstream.common.util.Util.getSelectedRange());
			bar.click("Range: Video");
			assertSame(TimeRange.ABSOLUTE, edu.bu.signstream.common.util.Util.getSelectedRange());
			bar.click("Range: " + TimeRange.ABSOLUTE.name());
			// The third click leaves no range selected, which is the state whose label the next
			// toolbar test clicks first.
			assertNull(edu.bu.signstream.common.util.Util.getSelectedRange());
		});
	}

	@Test
	void underTheAbsoluteRangeEachStepMovesTheBoundaryToTheNextFrame() throws Exception {
		MediaToolBarAccess bar = new MediaToolBarAccess();
		edt(() -> {
			EventsEntity e = dragAndSelect(wrapper("102"), 6000, 6400);
			// Two clicks from the default range reach the absolute range.
			bar.click("Range: Default (Video)");
			bar.click("Range: Video");
			double start = e.getStartTimeInfo().as(TimeUnit.MILLISECOND);
			double end = e.getEndTimeInfo().as(TimeUnit.MILLISECOND);
			// the 10 ms step of the absolute range moves a boundary by one 40 ms frame
			bar.click("Start +");
			bar.click("End -");
			assertEquals(start + 40, e.getStartTimeInfo().as(TimeUnit.MILLISECOND), 1);
			assertEquals(end - 40, e.getEndTimeInfo().as(TimeUnit.MILLISECOND), 1);
			bar.click("Start -");
			bar.click("End +");
			// Reversing both steps puts the boundaries back exactly where they started, so the
			// steps are symmetric.
			assertEquals(start, e.getStartTimeInfo().as(TimeUnit.MILLISECOND), 1);
			assertEquals(end, e.getEndTimeInfo().as(TimeUnit.MILLISECOND), 1);
			// Returns to the default range so the toolbar is left as the other tests expect to
			// find it.
			bar.click("Range: " + TimeRange.ABSOLUTE.name());
		});
	}

	@Test
	void aPressOnAnotherPanelLeavesTheToolbarNoEventItCleared() throws Exception {
		edt(() -> {
			button(template(0), "Show All").doClick();
			dragAndSelect(wrapper("103"), 7000, 7400);
			assertNotNull(SS3Singleton.getMediaToolBar().selectedEvent());
			// a press on an empty spot of a row of the custom fields' panel
			SegmentGraphicRepresentation other = template(0).getCustomView().getSegmentGraphicRep();
			int y = 0;
			while (other.getFieldWrappersCollection().getFieldWrapperAt(y) == null) y++;
			other.dispatchEvent(new MouseEvent(other, MouseEvent.MOUSE_PRESSED, 0, 0, x(9000), y, 1, false, MouseEvent.BUTTON1));
			// A press on another panel must clear the toolbar's selected event and disable its
			// edit buttons, "End -" among them.
			assertNull(SS3Singleton.getMediaToolBar().selectedEvent());
			assertFalse(button(SS3Singleton.getMediaToolBar(), "End -").isEnabled());
		});
	}

	private static final class MediaToolBarAccess {
		void click(String text) {
			button(SS3Singleton.getMediaToolBar(), text).doClick();
		}
	}

	/**
	 * This nested class hides the common Util inside this test, so calls to Util.getStep() here
	 * resolve to it, and it forwards to the fully qualified common method.
	 */
	private static final class Util {
		static edu.bu.signstream.time.Duration getStep() {
			return edu.bu.signstream.common.util.Util.getStep();
		}
	}
}
