/*
 * Drives the search window end to end. The setup makes a 10 s test video with GStreamer, starts
 * the program and loads an in-memory database with two tiers. It then opens Tier1's U1 and opens
 * New Search through action command "50", answering its Proceed dialog. Each test clears the
 * query, sets rules through the panel's own combo boxes, buttons and text fields on the event
 * thread, presses Perform Search and compares the list's rows. The application and search panel
 * are static and shared, so the loaded utterance and media time carry over from one test to the
 * next; only the query is reset before each test.
 */
package edu.bu.signstream.ui.panels.search;

import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.*;
import edu.bu.signstream.common.util.vo.ss3.db.*;
import edu.bu.signstream.common.util.vo.ss3.participants.*;
import edu.bu.signstream.grepresentation.fields.*;
import edu.bu.signstream.grepresentation.fields.presentation.*;
import edu.bu.signstream.grepresentation.requestsHandler.*;
import edu.bu.signstream.grepresentation.view.SegmentTemplate;
import edu.bu.signstream.media.*;
import edu.bu.signstream.time.*;
import edu.bu.signstream.ui.*;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.util.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;
import java.util.List;

/**
 * The search window that Collection > New Search opens. TP1 has Tier1 and Tier2, each
 * with U1 (0.4-3.2 s) and U2 (4.4-7.2 s). Main gloss: Tier1 U1 BOOK then WHO, U2 WHO then BOOK,
 * Tier2 U1 CAR. Wh question "wh": Tier1 U2.
 */
@Timeout(120)
class SearchTest {

	/**
	 * Like Runnable but allowed to throw checked exceptions, so edt can rethrow them on the test
	 * thread.
	 */
	interface Step { void run() throws Exception; }

	/**
	 * One temporary directory for the whole class; it holds the video and the saved query file.
	 */
	@TempDir
	static File dir;

	static SS3SignStreamApplication app;
	static SearchPanel search;

	@BeforeAll
	static void openSearchWindow() throws Exception {
		File video = new File(dir, "v.avi");
		// 250 buffers at 25 frames per second give a 10 s clip, long enough for U2, which ends at
		// 7.2 s.
		Process p = new ProcessBuilder("gst-launch-1.0", "-q", "videotestsrc", "num-buffers=250", "!",
				"video/x-raw,width=160,height=120,framerate=25/1", "!", "jpegenc", "!", "avimux", "!",
				"filesink", "location=" + video.getAbsolutePath()).inheritIO().start();
		// A nonzero exit stops the whole class here, since every test needs the video.
		assertEquals(0, p.waitFor());
		SS3SignStreamApplication.main(new String[0]);
		// Polls up to 200 times at 100 ms for main to register the application; the extra half
		// second gives startup windows time to show before the loop below hides every JDialog.
		for (int i = 0; i < 200 && (app = SS3Singleton.getSignStreamApplication()) == null; i++) Thread.sleep(100);
		Thread.sleep(500);
		edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog) w.setVisible(false);
			}
			SS3Database db = new SS3Database();
			db.setExcerpt("MU1");
			// as the macro unit dialog names it
			db.setDirectory("Search.ssc");
			db.setParentDirectoryPath(dir.getAbsolutePath());
			MediaPlayer player = SS3Singleton.getMediaPlayer();
			db.addVideo(player.addVideo(video.toURI(), 0), 0);
			player.preroll();
			SS3GlossWindow window = new SS3GlossWindow();
			SS3GlossWindowSegment period = new SS3GlossWindowSegment();
			period.setLabel("Display Time Period");
			window.setDisplayTimePeriod(period);
			SS3TemporalPartition partition = new SS3TemporalPartition();
			partition.setLabel("TP1");
			// Indexed as glosses[tier][utterance]; Tier2's U2 has no glosses, which is why it
			// appears with an empty gloss list in the negated-group result.
			String[][][] glosses = { { { "BOOK", "WHO" }, { "WHO", "BOOK" } }, { { "CAR" }, {} } };
			for (int t = 0; t < 2; t++) {
				SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
				tier.setLabel("Tier" + (t + 1));
				SS3Participant participant = new SS3Participant("P" + (t + 1), "Ann" + (t + 1));
				tier.setParticipant(participant);
				db.addSelectedParticipant(participant);
				partition.addTemporalPartitionSegment(tier);
				// New field objects for each tier, so each tier holds only its own entities.
				SS3StatementField gloss = new SS3StatementField("10000");
				SS3StatementField wh = new SS3StatementField("103");
				for (int u = 0; u < 2; u++) {
					// Utterances start at 400 and 4400 ms and item() makes each last 2800 ms,
					// giving 0.4-3.2 s and 4.4-7.2 s.
					long start = 400 + u * 4000;
					SS3GlossWindowItem utterance = item(tier.getLabel(), u, start);
					tier.addSS3GlossWindowItem(utterance);
					// Only for the first tier, the partition's own segment gets matching U1 and U2
					// items with an empty tier label.
					if (t == 0) partition.getGlossWindowSegment().addSS3GlossWindowItem(item("", u, start));
					for (int g = 0; g < glosses[t][u].length; g++) {
						// Gloss g spans start+200+g*1000 to start+700+g*1000, so Tier1 U1 has BOOK
						// at 600-1100 ms and WHO at 1600-2100 ms, while U2 has WHO at 4600-5100 ms
						// and BOOK at 5600-6100 ms.
						gloss.addSS3Entity(entity(utterance, new SS3Item(glosses[t][u][g], null), start + 200 + g * 1000, start + 700 + g * 1000));
					}
					// The wh entity spans 4500-5900 ms, covering both glosses of Tier1's U2.
					if (t == 0 && u == 1) wh.addSS3Entity(entity(utterance, new SS3Item("141", null, null), start + 100, start + 1500));
				}
				tier.addField(gloss);
				tier.addField(wh);
				if (t == 0) partition.setDefaultSegment(tier);
			}
			window.addTemporalPartition(partition);
			db.setSS3GlossWindow(window);
			app.getSignStreamSegmentPanel().loadDatabase(db);
			// Tier1's U1 opens in the utterance view, as a double click in the database view does
			for (FieldWrapper w : app.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers()) {
				if (w instanceof PresentationFieldWrapper && !((PresentationFieldWrapper) w).getSegmentsFieldWrappers().isEmpty()) {
					// 1800 ms lies inside U1 (400-3200 ms); the double click goes to the first
					// presentation wrapper that has segment wrappers.
					int x = (int) Math.round(time(1800).as(TimeUnit.COORDINATE));
					((PresentationFieldWrapper) w).getSegmentsFieldWrappers().get(0).mouseDblLeftClicked(new Point(x, 5),
							app.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation());
					break;
				}
			}
		});
		// Posted with invokeLater so the test thread stays free to press Proceed in the dialog
		// this command shows.
		SwingUtilities.invokeLater(() -> app.actionPerformed(new ActionEvent(app, 0, "50")));
		answer("Proceed");
		// Polls for up to 10 s for a showing SearchDialog and takes its panel.
		for (int i = 0; i < 100 && search == null; i++, Thread.sleep(100))
			for (Window w : Window.getWindows()) if (w instanceof SearchDialog && w.isShowing()) search = ((SearchDialog) w).getSearchPanel();
		assertNotNull(search, "New Search opens the search window");
	}

	/**
	 * A time in the absolute range, given in milliseconds.
	 */
	static Time time(long ms) {
		return TimeRange.ABSOLUTE.time(ms, TimeUnit.MILLISECOND);
	}

	/**
	 * Each item gets a fresh unique ID, a label U1 or U2 from the index u, and a span of 2800 ms.
	 */
	static SS3GlossWindowItem item(String tier, int u, long start) {
		SS3GlossWindowItem item = new SS3GlossWindowItem("TP1", tier);
		item.setId(Util.getLongUniqueNumber());
		item.setLabel("U" + (u + 1));
		item.setStartTimeInfo(time(start));
		item.setEndTimeInfo(time(start + 2800));
		return item;
	}

	// g9, g8, ...: a map keyed by these IDs does not list Tier1's glosses in the order they are signed
	static int lastID = 10;

	static SS3Entity entity(SS3GlossWindowItem utterance, SS3Item item, long startMs, long endMs) {
		SS3Entity entity = new SS3Entity();
		entity.setID("g" + --lastID);
		item.setStartTimeInfo(time(startMs));
		item.setEndTimeInfo(time(endMs));
		entity.addItem(item);
		// The parent ID links the entity to its utterance, which is how results group glosses
		// under an utterance.
		entity.setParentEntityIDs(new ArrayList<String>(List.of(utterance.getId())));
		return entity;
	}

	/**
	 * Runs the step on the event thread and rethrows its checked exception here. Errors such as
	 * failed assertions are not caught here; invokeAndWait reports them as
	 * InvocationTargetException.
	 */
	static void edt(Step step) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) throw failure[0];
	}

	/**
	 * Depth-first and recursive: a matching container is listed before the matches inside it.
	 */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	/**
	 * Exact text match; returns the first match in depth-first order, or null if there is none.
	 */
	static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
	}

	// waits for a modal dialog showing the button, presses it and returns the dialog's message
	static String answer(String buttonText) throws Exception {
		// Up to 100 rounds of 100 ms. The option panes are collected before the click, and the
		// method then waits up to 10 s for the dialog to hide. Dialogs without a JOptionPane
		// return "".
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				AbstractButton b = w instanceof JDialog && w.isShowing() ? button(w, buttonText) : null;
				if (b != null) {
					List<JOptionPane> panes = find(w, JOptionPane.class);
					SwingUtilities.invokeLater(b::doClick);
					for (int j = 0; j < 100 && w.isShowing(); j++) Thread.sleep(100);
					return panes.isEmpty() ? "" : String.valueOf(panes.get(0).getMessage());
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + buttonText);
	}

	/**
	 * The outermost group is the first NonBinarySearchGroup found depth-first.
	 */
	static NonBinarySearchGroup root() {
		return find(search, NonBinarySearchGroup.class).get(0);
	}

	static void remove(SearchExpression expression) {
		// Depends on the expression's first button in depth-first order being its remove control.
		find(expression, AbstractButton.class).get(0).doClick();
	}

	// a rule as a user sets it: a field, and a value chosen from the coding scheme or typed
	@SuppressWarnings("unchecked")
	static void rule(SearchRule rule, String field, String value, boolean negate) {
		// Box 1 holds the field and box 2 the value. "Text:book" selects Text: and types "book",
		// with the five-character prefix dropped.
		List<JComboBox> boxes = find(rule, JComboBox.class);
		select(boxes.get(1), field);
		if (value.startsWith("Text:")) {
			select(boxes.get(2), "Text:");
			find(rule, JTextField.class).get(0).setText(value.substring(5));
		} else {
			select(boxes.get(2), value);
		}
		if (negate) button(rule, "NOT").doClick();
	}

	static void select(JComboBox<?> box, String label) {
		// Selects the last item whose label matches; the assertion fails if no item has the label.
		for (int i = 0; i < box.getItemCount(); i++) if (label.equals(String.valueOf(box.getItemAt(i)))) box.setSelectedIndex(i);
		assertEquals(label, String.valueOf(box.getSelectedItem()));
	}

	static List<String> results() throws Exception {
		List<String> results = new ArrayList<>();
		edt(() -> {
			// The list is read in the same event-thread task right after the click, so the search
			// has to fill it during doClick.
			button(search, "Perform Search").doClick();
			JList<?> list = find(search, JList.class).get(0);
			for (int i = 0; i < list.getModel().getSize(); i++) {
				// "<partition>;<tier>;<utterance>  <glosses in time order>"
				results.add(String.valueOf(list.getModel().getElementAt(i)).trim());
			}
		});
		return results;
	}

	static SearchRule firstRule(Container group) {
		return find(group, SearchRule.class).get(0);
	}

	@BeforeEach
	void clear() throws Exception {
		// Only the query is reset; the open utterance and the player time stay as the previous
		// test left them.
		edt(() -> button(search, "Clear Search").doClick());
	}

	@Test
	void aRuleFindsTheUtterancesWithTheTypedGloss() throws Exception {
		edt(() -> rule(firstRule(root()), "main gloss", "Text:book", false));
		// The lowercase text still matches BOOK in both of Tier1's utterances.
		assertEquals(List.of("TP1;Tier1;U1  BOOK WHO", "TP1;Tier1;U2  WHO BOOK"), results());
	}

	@Test
	void anAndGroupNeedsEachRule() throws Exception {
		edt(() -> {
			rule(firstRule(root()), "main gloss", "Text:WHO", false);
			button(root(), "Add Rule").doClick();
			// Index 1 is the rule just added. Under the default AND, only Tier1 U2 has both WHO
			// and the wh entity.
			rule((SearchRule) root().getAllExpressions().get(1), "wh question", "wh", false);
		});
		assertEquals(List.of("TP1;Tier1;U2  WHO BOOK"), results());
	}

	@Test
	void aNegatedGroupFindsTheOtherUtterances() throws Exception {
		edt(() -> {
			button(root(), "Add Logical Group (AND, OR)").doClick();
			// Removing the initial rule leaves the new group as the root's only child, at index 0.
			remove(firstRule(root()));
			NonBinarySearchGroup group = (NonBinarySearchGroup) root().getAllExpressions().get(0);
			rule(firstRule(group), "main gloss", "Text:BOOK", false);
			group.negateGroupButton.doClick();
		});
		// Negating the group yields the utterances without BOOK, which are both of Tier2's.
		assertEquals(List.of("TP1;Tier2;U1  CAR", "TP1;Tier2;U2"), results());
	}

	@Test
	void aBeforeGroupComparesTimes() throws Exception {
		edt(() -> {
			button(root(), "Add Temporal Group (WITH, BEFORE, AFTER)").doClick();
			// The group is at index 1 while the initial rule still comes first; that rule is
			// removed on the next line.
			BinarySearchGroup group = (BinarySearchGroup) root().getAllExpressions().get(1);
			remove(firstRule(root()));
			rule((SearchRule) group.getAllExpressions().get(0), "main gloss", "Text:BOOK", false);
			rule((SearchRule) group.getAllExpressions().get(1), "main gloss", "Text:WHO", false);
			button(group, "BEFORE").doClick();
		});
		// In U1, BOOK (600-1100 ms) precedes WHO (1600-2100 ms); in U2 the order is reversed.
		assertEquals(List.of("TP1;Tier1;U1  BOOK WHO"), results());
	}

	@Test
	void aChosenResultOpensInTheUtteranceViewAtItsTimeAndMenusWarn() throws Exception {
		edt(() -> rule(firstRule(root()), "main gloss", "Text:CAR", false));
		assertEquals(List.of("TP1;Tier2;U1  CAR"), results());
		edt(() -> find(search, JList.class).get(0).setSelectedIndex(0));
		// The half-second sleep gives the selection time to load the utterance before the checks
		// below.
		Thread.sleep(500);
		edt(() -> {
			SegmentTemplate t = app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates().get(0);
			assertEquals("Tier2", t.getSegment().getParentField().getSS3GlossWindowSegment().getLabel());
			assertEquals("U1", t.getSegmentControlPanel().getSelectedUtterance().getSS3GlossWindowItem().getLabel());
			// 400 ms is the start of Tier2's U1.
			assertEquals(400, Math.round(SS3Singleton.getMediaPlayer().time().as(TimeUnit.MILLISECOND)));
		});
		// other menu commands (here Close) only warn while the search window is open
		SwingUtilities.invokeLater(() -> app.actionPerformed(new ActionEvent(app, 0, "3")));
		assertEquals("Close any open search windows before performing that action.", answer("OK"));
		assertTrue(app.getSignStreamSegmentPanel().isUtteranceLoaded());
	}

	@Test
	void aResultAfterTheFirstOfItsTierIsTheUtteranceShown() throws Exception {
		edt(() -> rule(firstRule(root()), "main gloss", "Text:WHO", false));
		assertEquals(2, results().size());
		// Selects each result in turn, so the view ends on the second one, Tier1's U2.
		for (int i = 0; i < 2; i++) {
			int index = i;
			edt(() -> find(search, JList.class).get(0).setSelectedIndex(index));
			Thread.sleep(500);
		}
		edt(() -> {
			SegmentTemplate t = app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates().get(0);
			PresentationEventsEntity u2 = t.getSegmentControlPanel().getSelectedUtterance();
			assertEquals("U2", u2.getSS3GlossWindowItem().getLabel());
			assertEquals(List.of(u2), find(t.getSegmentControlPanel(), JList.class).get(0).getSelectedValuesList());
			assertTrue(find(SS3Singleton.getMediaToolBar(), JLabel.class).stream().anyMatch(l -> "Utterance U2".equals(l.getText())));
			assertEquals(4400, SegmentGraphReprUtil.utteranceStart.as(TimeUnit.MILLISECOND), 1);
			int x = (int) Math.round(time(4400).as(TimeUnit.COORDINATE));
			// The scroll bar rests about one pixel left of U2's start coordinate, within a 2-pixel
			// tolerance.
			assertEquals(x - 1, app.getSignStreamSegmentPanel().getUtteranceView().getHorizontalScrollBar().getValue(), 2);
		});
	}

	@Test
	void aSavedQueryOpensAgainEqualToTheSavedOne() throws Exception {
		File file = new File(dir, "q.search");
		String[] saved = new String[1];
		edt(() -> {
			button(root(), "Add Temporal Group (WITH, BEFORE, AFTER)").doClick();
			BinarySearchGroup group = (BinarySearchGroup) root().getAllExpressions().get(1);
			// Builds a negated rule inside an AFTER group under a root switched to OR, so the save
			// must keep the operators, the negation and the nesting.
			rule((SearchRule) group.getAllExpressions().get(0), "main gloss", "Text:BOOK", true);
			button(group, "AFTER").doClick();
			button(root(), "OR").doClick();
			saved[0] = describe(search.getQueryBuilderPanelRootNode());
		});
		List<String> before = results();
		choose("Save Search", file);
		assertEquals("Search saved successfully!", answer("OK"));
		edt(() -> button(search, "Clear Search").doClick());
		// Collection > Open Saved Search, with the search window open
		SwingUtilities.invokeLater(() -> app.actionPerformed(new ActionEvent(app, 0, "51")));
		answer("Proceed");
		// A null button means the command above has already opened the chooser.
		choose(null, file);
		Thread.sleep(500);
		assertEquals(saved[0], describe(search.getQueryBuilderPanelRootNode()));
		assertEquals(before, results());
	}

	// presses the button (if any) and picks the file in the file chooser it opens
	static void choose(String buttonText, File file) throws Exception {
		// Posted with invokeLater because the chooser opens modally and would block this thread;
		// the loop below polls for it for up to 10 s.
		if (buttonText != null) SwingUtilities.invokeLater(() -> button(search, buttonText).doClick());
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				List<JFileChooser> choosers = w.isShowing() ? find(w, JFileChooser.class) : List.of();
				if (!choosers.isEmpty()) {
					SwingUtilities.invokeLater(() -> {
						choosers.get(0).setSelectedFile(file);
						choosers.get(0).approveSelection();
					});
					return;
				}
			}
		}
		throw new AssertionError("no file chooser");
	}

	static String describe(SearchTreeNode node) {
		// Renders the node recursively as "(operator [NOT] data children...)", so two trees give
		// equal strings only when their operators, negations, data and child order match.
		StringBuilder text = new StringBuilder("(" + node.getSearchOperator() + (node.isNegateGroup() ? " NOT " : " ") + node.getData());
		for (SearchTreeNode child : node.getChildrenAsList()) text.append(' ').append(describe(child));
		return text.append(')').toString();
	}
}
