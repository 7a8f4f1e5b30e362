/*
 * Starts the application through main, hides its macro unit dialog, and loads a database built in
 * code. The tests annotate the dominant gloss row, field 10000, by typing in its popup editor and
 * anchoring with the media toolbar's Set Start and Set End, then read the tier's stored tracks
 * back through track. The static fields app, tier, dominant and view are set once in
 * openUtteranceView and shared by every test. The tests keep to separate spans: 600–1000 ms,
 * 1300–1900 ms, 2300 ms and 2900 ms, around the stored compound at 2000–2600 ms.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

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
import edu.bu.signstream.grepresentation.fields.palettes.GlossPaletteDialog;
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
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Gloss annotation from the program's start, in the utterance view of a macro unit with one
 * utterance (0.4 s to 3.2 s) whose dominant gloss row already holds the compound A+B: typing and
 * anchoring a gloss, the morphological/phonological dialog's Enter, and the compound rule.
 */
@Timeout(value = 120, unit = java.util.concurrent.TimeUnit.SECONDS)
class GlossAnnotationTest {

	static SS3SignStreamApplication app;
	static SS3GlossWindowSegment tier;
	static GlossFieldWrapper dominant;
	static JPanel view;

	@BeforeAll
	static void openUtteranceView() throws Exception {
		SS3SignStreamApplication.main(new String[0]);
		// Polls until the singleton application exists and shows its macro unit dialog before
		// using either.
		waitFor(() -> SS3Singleton.getSignStreamApplication() != null
				&& SS3Singleton.getSignStreamApplication().getMacroUnitDialog() != null
				&& SS3Singleton.getSignStreamApplication().getMacroUnitDialog().isShowing());
		app = SS3Singleton.getSignStreamApplication();

		SS3Database db = new SS3Database();
		db.setExcerpt("MU");
		SS3GlossWindow window = new SS3GlossWindow();
		SS3GlossWindowSegment period = new SS3GlossWindowSegment();
		period.setLabel("Display Time Period");
		window.setDisplayTimePeriod(period);
		SS3TemporalPartition partition = new SS3TemporalPartition();
		partition.setLabel("TP");
		tier = new SS3GlossWindowSegment();
		tier.setLabel("Tier");
		SS3Participant participant = new SS3Participant("P1", "Ann");
		tier.setParticipant(participant);
		db.addSelectedParticipant(participant);
		partition.addTemporalPartitionSegment(tier);
		partition.setDefaultSegment(tier);
		SS3GlossWindowItem utterance = new SS3GlossWindowItem("TP", "Tier");
		utterance.setId(Util.getLongUniqueNumber());
		utterance.setLabel("U1");
		utterance.setStartTimeInfo(time(400));
		utterance.setEndTimeInfo(time(3200));
		tier.addSS3GlossWindowItem(utterance);
		// When the partition has its own gloss window segment, the same 400–3200 ms utterance is
		// added there too, under an empty segment name.
		if (partition.getGlossWindowSegment() != null) {
			SS3GlossWindowItem partitionUtterance = new SS3GlossWindowItem("TP", "");
			partitionUtterance.setId(Util.getLongUniqueNumber());
			partitionUtterance.setLabel("U1");
			partitionUtterance.setStartTimeInfo(time(400));
			partitionUtterance.setEndTimeInfo(time(3200));
			partition.getGlossWindowSegment().addSS3GlossWindowItem(partitionUtterance);
		}
		window.addTemporalPartition(partition);
		db.setSS3GlossWindow(window);

		// the compound A+B as a collection stores it: A's end and B's start link the two glosses
		SS3Track track = new SS3Track();
		track.setId("10000");
		// A ends at 2200 ms and B starts at 2400 ms, which leaves the 2300 ms gap the compound
		// test types into.
		SS3Entity a = gloss("A", 2000, 2200), b = gloss("B", 2400, 2600);
		a.setEndCompoundEntityID(b.getID());
		b.setStartCompoundEntityID(a.getID());
		track.addEntity(a);
		track.addEntity(b);
		// The compound track is stored under the tier before the database is loaded into the
		// panel.
		db.updateTrack(track, tier);

		edt(() -> {
			app.getMacroUnitDialog().setVisible(false);
			SignStreamSegmentPanel panel = app.getSignStreamSegmentPanel();
			panel.loadDatabase(db);
			panel.getDbNavigationPanel().enterUtteranceView();
			SegmentTemplate template = panel.getUtteranceView().getSegmentTemplates().get(0);
			// Keeps the wrapper of field 10000. The assertion after the call fails if the view
			// shows no such row.
			for (FieldWrapper wrapper : template.getSegment().getFieldWrappersCollection().getWrappers()) {
				if (wrapper.getField().getFieldID().equals("10000")) {
					dominant = (GlossFieldWrapper) wrapper;
				}
			}
			// view is the sign view passed with every click on the gloss row.
			view = template.getSignView();
			return null;
		});
		assertNotNull(dominant);
	}

	@AfterAll
	static void forget() {
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	private static SS3Entity gloss(String text, long start, long end) {
		// Builds a single-item gloss entity from start to end milliseconds, taking both ids from
		// Util.getLongUniqueNumber.
		SS3Entity entity = new SS3Entity();
		entity.setID(Util.getLongUniqueNumber());
		SS3Item item = new SS3Item(Util.getLongUniqueNumber(), time(start), time(end));
		item.setText(text);
		entity.addItem(item);
		return entity;
	}

	private static Time time(long ms) {
		return TimeRange.ABSOLUTE.time(ms, TimeUnit.MILLISECOND);
	}

	private static int x(long ms) {
		// Converts milliseconds straight to coordinate units through Time, not through the panel's
		// zoomer as the gesture helpers do.
		return (int) time(ms).absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
	}

	private static long ms(Time t) {
		// Rounds to the nearest whole millisecond so the assertions can compare longs.
		return Math.round(t.absolute().as(TimeUnit.MILLISECOND));
	}

	/** Double-clicks the row, types the gloss into the popup's field and presses Enter there. */
	private static void type(long ms, String text) throws Exception {
		edt(() -> {
			dominant.mouseDblLeftClicked(new Point(x(ms), 10), view);
			JTextField field = null;
			// The first showing text field inside a popup menu, in any window, is taken as the
			// editor the double-click opened; the conditional keeps the first one found. If no
			// such field shows, setText throws NullPointerException.
			for (Window w : Window.getWindows()) {
				field = field != null ? field : find(w, JTextField.class, f -> f.isShowing()
						&& SwingUtilities.getAncestorOfClass(JPopupMenu.class, f) != null);
			}
			field.setText(text);
			// Enter is delivered by calling each key listener's keyReleased directly rather than
			// through the event queue. The editor must be hidden afterwards.
			KeyEvent enter = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener listener : field.getKeyListeners()) {
				listener.keyReleased(enter);
			}
			assertFalse(field.isShowing());
			return null;
		});
	}

	/** The playhead to the time, then Set Start or Set End of the media toolbar, later. */
	private static void set(long ms, boolean start) throws Exception {
		edt(() -> {
			SS3Singleton.getMediaPlayer().seek(time(ms));
			return null;
		});
		// Set Start or Set End runs later, so a modal message it raises, such as the compound
		// refusal, does not hold this thread. The empty edt call queues behind it and returns once
		// the action has run or its modal dialog is pumping events.
		SwingUtilities.invokeLater(() -> (start ? new SetStartTimeListener(SS3Singleton.getMediaToolBar())
				: new SetEndTimeListener(SS3Singleton.getMediaToolBar())).actionPerformed(null));
		edt(() -> null);
	}

	/** The stored entities of the field in the tier, as the program saves them. */
	private static List<SS3Entity> track(String fieldID) throws Exception {
		return edt(() -> {
			// Writes the view back into the database, then returns the tier's stored entities for
			// the field.
			app.getSignStreamSegmentPanel().updateLoadedDatabase();
			return app.getSignStreamSegmentPanel().getSS3Database().getTrack(fieldID, tier).getEntities();
		});
	}

	private static SS3Item item(String fieldID, String text) throws Exception {
		// Returns the first item in any entity of the field's track whose text equals text, or
		// null.
		for (SS3Entity entity : track(fieldID)) {
			for (SS3Item item : entity.getItems()) {
				if (text.equals(item.getText())) {
					return item;
				}
			}
		}
		return null;
	}

	@Test
	void typedGlossAnchoredAtThePlayheadBecomesAChain() throws Exception {
		// BOOK is typed at 600 ms and anchored from 600 to 1000 ms. x(800) falls between these, so
		// getEntityAt finds the gloss, and the typed text must also leave the entered-text list.
		type(600, "BOOK");
		set(600, true);
		set(1000, false);

		SS3Item book = item("10000", "BOOK");
		assertNotNull(book, "the gloss is in the dominant gloss track");
		assertFalse(book.isTextOnly());
		assertEquals(600, ms(book.getStartTimeInfo()));
		assertEquals(1000, ms(book.getEndTimeInfo()));
		GlossChainedEventsEntity entity = dominant.getGlossField().getEntityAt(x(800));
		assertEquals("BOOK", entity.getText());
		assertTrue(dominant.getGlossField().getGlossChainedEventsEntityCollection().getEnteredText().getTexts().stream()
				.noneMatch(t -> t.getText().equals("BOOK")), "the typed text became the gloss");
	}

	@Test
	void glossBetweenTheGlossesOfACompoundIsRefused() throws Exception {
		// 2300 ms lies between A, ending at 2200, and B, starting at 2400. Set Start there must
		// raise a modal with an OK button whose labels include "single compound."; afterwards X
		// stays typed text and no gloss sits at 2300 ms.
		type(2300, "X");
		set(2300, true);
		assertTrue(answer("OK").contains("single compound."));

		assertTrue(item("10000", "X").isTextOnly(), "X stays a typed text");
		assertEquals(null, edt(() -> dominant.getGlossField().getEntityAt(x(2300))));
		// 2100 ms is inside A, whose end compound must still be B.
		assertEquals("B", edt(() -> dominant.getGlossField().getEntityAt(x(2100)).getEndCompound().getText()));
	}

	@Test
	void dialogEnterWritesHandHandshapeLocationSignTypeAndPartnerRows() throws Exception {
		type(1300, "CL:3");
		set(1300, true);
		set(1700, false);
		GlossChainedEventsEntity classifier = edt(() -> dominant.getGlossField().getEntityAt(x(1500)));
		// The dialog is opened later and awaited by class name from the test thread.
		SwingUtilities.invokeLater(() -> dominant.showMorphologicalPhonologicalInfoDialog(classifier));
		Window dialog = waitForWindow("MorphologicalPhonologicalInfoDialog");
		// Enter follows the entry's sign type once the entry is edited
		edt(() -> {
			JTextField entry = find(dialog, JTextField.class, f -> "CL:3".equals(f.getText()));
			entry.setText("CL:3");
			return null;
		});

		click(dialog, "Two-handed");
		click(dialog, "Select handshapes");
		Window palette = waitForWindow("GlossPaletteDialog");
		// A nonzero height for the palette's center panel shows that handshapes were laid out.
		assertTrue(edt(() -> ((GlossPaletteDialog<?, ?>) palette).getCenterPalettePanelContainer().getHeight() > 0), "handshapes shown");
		click(palette, "Expand All Triangles");
		edt(() -> {
			// After Expand All Triangles, the handshape is the label with text B that also has an
			// icon. It is picked by calling its mouse listeners' mousePressed directly.
			JLabel b = find(palette, JLabel.class, l -> "B".equals(l.getText()) && l.getIcon() != null);
			MouseEvent press = new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false);
			for (MouseListener listener : b.getMouseListeners()) {
				listener.mousePressed(press);
			}
			return null;
		});
		click(palette, "Enter");
		waitFor(() -> !palette.isShowing());
		edt(() -> {
			JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
			tabs.setSelectedIndex(1);
			// Tab 1 must hold exactly two combo boxes. In each one, every item containing "Chest"
			// is selected in turn, so the last such item stays selected.
			List<JComboBox> selectors = new ArrayList<JComboBox>();
			collect((Container) tabs.getComponentAt(1), JComboBox.class, selectors);
			assertEquals(2, selectors.size(), "start and end location");
			for (JComboBox selector : selectors) {
				for (int i = 0; i < selector.getItemCount(); i++) {
					if (selector.getItemAt(i).toString().contains("Chest")) {
						selector.setSelectedIndex(i);
					}
				}
			}
			return null;
		});
		// closing with these changes and cancelling the question keeps the dialog open
		SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		// The close was dispatched later because the confirmation it raises is modal. Cancel must
		// leave the dialog showing with its changes, and then Enter writes them.
		click(waitForWindow("ConfirmationDialog"), "Cancel");
		assertTrue(edt(dialog::isShowing));
		click(dialog, "Enter");
		waitFor(() -> !dialog.isShowing());

		SS3Entity gloss = null;
		// The stored gloss is found by the id of the entity the dialog edited.
		for (SS3Entity entity : track("10000")) {
			if (entity.getID().equals(classifier.getID())) {
				gloss = entity;
			}
		}
		assertNotNull(gloss);
		// The hand entity in field 10501 is the one the gloss names as its dependent hand, and its
		// ref must be the gloss's id.
		assertEquals(classifier.getID(), track("10501").stream().filter(e -> e.getID().equals(
				classifier.getDependentHandEntityID())).findFirst().get().getRefEntityId());
		// With handshape B picked for two hands, fields 1000 and 2000 must each hold one entity
		// whose single item has id 502.
		assertEquals("502", only("1000").getId(), "handshape B on the dominant hand");
		assertEquals("502", only("2000").getId(), "and on the non-dominant hand");
		SS3Entity partner = track("10001").get(0);
		assertEquals(gloss.getDependentGlossEntityID(), partner.getID());
		assertEquals("CL:3", partner.getItems().get(0).getText());
		assertEquals(1, track("10502").size());
		assertEquals(1, track("26000").size());
		SS3Entity location = track("25000").get(0);
		// The location entity has a start and an end item, both region "2". They begin at 1300 and
		// 1700 ms, the gloss's start and end.
		assertEquals(2, location.getItems().size());
		for (SS3Item item : location.getItems()) {
			assertEquals("2", item.getLocationRegionID());
		}
		assertEquals(1300, ms(location.getItems().get(0).getStartTimeInfo()));
		assertEquals(1700, ms(location.getItems().get(1).getStartTimeInfo()));

		// with the alignments locked, moving the gloss's end moves the rows made from it
		edt(() -> {
			// A single click at 1500 ms selects the gloss, so the following Set End applies to it.
			dominant.mouseClicked(new Point(x(1500), 10), view);
			return null;
		});
		set(1900, false);
		// In each listed field, every entity whose last item starts between 1300 and 1999 ms must
		// now end at 1900 ms. BOOK, at 600 ms, falls below that range, and the upper bound leaves
		// out A, which starts at 2000 ms.
		for (String fieldID : new String[] { "10000", "10001", "10501", "10502", "1000", "2000", "26000" }) {
			for (SS3Entity entity : track(fieldID)) {
				SS3Item last = entity.getItems().get(entity.getItems().size() - 1);
				if (ms(last.getStartTimeInfo()) >= 1300 && ms(last.getStartTimeInfo()) < 2000) {
					assertEquals(1900, ms(last.getEndTimeInfo()), fieldID);
				}
			}
		}
		// The location's second item, the end location, moves its start from 1700 ms to 1900 ms.
		assertEquals(1900, ms(track("25000").get(0).getItems().get(1).getStartTimeInfo()));
	}

	@Test
	void helpMenuIpaKeyboardInsertsSymbolsIntoTheFocusedField() throws Exception {
		JTextField field = edt(() -> {
			// 2900 ms is after B ends at 2600 ms and before the utterance ends at 3200 ms, so the
			// double-click lands on empty row space.
			dominant.mouseDblLeftClicked(new Point(x(2900), 10), view);
			JTextField f = null;
			for (Window w : Window.getWindows()) {
				f = f != null ? f : find(w, JTextField.class, t -> t.isShowing()
						&& SwingUtilities.getAncestorOfClass(JPopupMenu.class, t) != null);
			}
			f.setText("x");
			return f;
		});
		// The keyboard inserts into the focused field, so the test waits until the editor has
		// focus.
		waitFor(field::isFocusOwner);
		javax.swing.JMenuItem item = edt(() -> {
			// The Help menu is taken as the menu bar's last menu. JMenu.getItem returns null for
			// separators, hence the null check.
			javax.swing.JMenu help = app.getJMenuBar().getMenu(app.getJMenuBar().getMenuCount() - 1);
			for (int i = 0; i < help.getItemCount(); i++) {
				if (help.getItem(i) != null && help.getItem(i).getText().equals("IPA Keyboard...")) {
					return help.getItem(i);
				}
			}
			return null;
		});
		assertNotNull(item, "Help > IPA Keyboard...");
		// Clicked later, with the keyboard window awaited by class name.
		SwingUtilities.invokeLater(item::doClick);
		Window keyboard = waitForWindow("IPAKeyboard");
		click(keyboard, "\u0259");
		click(keyboard, "a\u0303");
		// The field gains the first button's whole symbol, but only the mark after the base letter
		// a from the second button's text. So "x" grows by two characters, and focus must stay on
		// the field.
		assertEquals("x\u0259\u0303", edt(field::getText), "a symbol, then a diacritic's mark alone");
		assertTrue(edt(field::isFocusOwner));
		edt(() -> {
			// Clears the text and hides the keyboard, so nothing typed here is entered and the
			// keyboard does not stay open.
			field.setText("");
			keyboard.setVisible(false);
			return null;
		});
	}

	/**
	 * Asserts that the field's track holds exactly one entity with exactly one item, and returns
	 * that item.
	 */
	private static SS3Item only(String fieldID) throws Exception {
		List<SS3Entity> entities = track(fieldID);
		assertEquals(1, entities.size(), fieldID);
		assertEquals(1, entities.get(0).getItems().size(), fieldID);
		return entities.get(0).getItems().get(0);
	}

	// --- driving the windows

	static <T> T edt(Callable<T> call) throws Exception {
		// Unlike GestureTestSupport.onEdt, every Throwable is caught, so a failed assertion inside
		// the call is rethrown as itself rather than wrapped by invokeAndWait.
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Throwable e) {
				error.set(e);
			}
		});
		if (error.get() instanceof Exception) {
			throw (Exception) error.get();
		} else if (error.get() != null) {
			throw (Error) error.get();
		}
		return result.get();
	}

	/**
	 * Evaluates the condition on the event thread every 50 ms and fails the test once 20 seconds
	 * have passed.
	 */
	static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!edt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(50);
		}
	}

	/**
	 * Matches a window by its class's simple name and returns the first showing one.
	 */
	static Window waitForWindow(String className) throws Exception {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w.getClass().getSimpleName().equals(className)) {
					found.set(w);
					return true;
				}
			}
			return false;
		});
		return found.get();
	}

	/**
	 * Returns the first match in depth-first order, or null when none matches, unlike the gesture
	 * helpers' find, which throws.
	 */
	static <T extends Component> T find(Container container, Class<T> type, Predicate<T> predicate) {
		List<T> all = new ArrayList<T>();
		collect(container, type, all);
		return all.stream().filter(predicate).findFirst().orElse(null);
	}

	/**
	 * Collects descendants only, not the container itself, walking depth-first.
	 */
	static <T> void collect(Container container, Class<T> type, List<T> out) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c)) {
				out.add(type.cast(c));
			}
			if (c instanceof Container) {
				collect((Container) c, type, out);
			}
		}
	}

	/** Presses the showing button with the text, later on the event thread. */
	static void click(Container container, String text) throws Exception {
		// The button must be showing and enabled. It is clicked later so that a modal it opens
		// does not hold this thread, and the empty edt call returns once the click has been
		// dispatched.
		AbstractButton button = edt(() -> find(container, AbstractButton.class,
				b -> text.equals(b.getText()) && b.isShowing() && b.isEnabled()));
		assertNotNull(button, text);
		SwingUtilities.invokeLater(button::doClick);
		edt(() -> null);
	}

	/** Waits for a modal dialog with the button, returns the text it shows and presses the button. */
	static String answer(String buttonText) throws Exception {
		// The modal found is the first showing modal Dialog holding a button with this text. That
		// button need not be showing or enabled for the match.
		AtomicReference<Window> dialog = new AtomicReference<Window>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Dialog && ((Dialog) w).isModal()
						&& find(w, AbstractButton.class, b -> buttonText.equals(b.getText())) != null) {
					dialog.set(w);
					return true;
				}
			}
			return false;
		});
		String text = edt(() -> {
			// Joins the text of every label in the dialog with spaces, which is what callers
			// search, as in "single compound.".
			List<JLabel> labels = new ArrayList<JLabel>();
			collect(dialog.get(), JLabel.class, labels);
			StringBuilder all = new StringBuilder();
			labels.forEach(l -> all.append(l.getText()).append(' '));
			return all.toString();
		});
		click(dialog.get(), buttonText);
		// Returns only after the dialog has closed.
		waitFor(() -> !dialog.get().isShowing());
		return text;
	}
}
