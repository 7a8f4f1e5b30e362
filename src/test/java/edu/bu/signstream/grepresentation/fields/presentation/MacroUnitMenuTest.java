/*
 * Exercises the Macro Unit menu and mouse gestures on a single application and macro unit created
 * once in startAndCreate. The tests run in @Order and each depends on the state the previous one
 * left: three utterances, a second tier that is added, renamed, reassigned, made default and
 * deleted, then a second partition that is added, renamed and deleted, then renumbering and
 * opening an utterance. The support helpers drive menus, dialogs and idling. The local helpers
 * read and select the label tree and send synthetic mouse events to the graphic representation.
 * clean resets the changed flag before every test, so changed() reflects only that test's
 * commands.
 */
package edu.bu.signstream.grepresentation.fields.presentation;

import static edu.bu.signstream.ui.panels.MacroUnitTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.DatabaseView;
import edu.bu.signstream.grepresentation.view.LabelObject;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Macro Unit menu's segment tier and temporal partition commands, and utterances made on a
 * partition row, on a macro unit created from the program's start with participants P1 and P2.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class MacroUnitMenuTest {

	/**
	 * Temporary directory holding the macro unit's video.
	 */
	@TempDir
	static Path dir;

	static SS3SignStreamApplication app;
	static DatabaseView view;

	@BeforeAll
	static void startAndCreate() throws Exception {
		app = start();
		createMacroUnit(app, "Story", makeVideo(dir.toFile()), "P1", "P2");
		view = app.getSignStreamSegmentPanel().getDatabaseView();
	}

	@AfterAll
	static void forget() {
		// Clears the changed flag after the last test, as clean does before each one.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	/**
	 * Temporal partitions of the loaded database's gloss window; partition() takes the first.
	 */
	private static List<SS3TemporalPartition> partitions() {
		return app.getSignStreamSegmentPanel().getSS3Database().getSS3GlossWindow().getTemporalPartitions();
	}

	private static SS3TemporalPartition partition() {
		return partitions().get(0);
	}

	private static List<String> labels(SS3GlossWindowSegment segment) {
		return segment.getSS3GlossWindowItems().stream().map(SS3GlossWindowItem::getLabel).collect(Collectors.toList());
	}

	/** The label tree as "partition[tier,tier]" rows, below the Display Time Period. */
	private static List<String> tree() throws Exception {
		// Root child 0 is skipped. Each partition becomes its label followed by List.toString of
		// its tier labels, for example "Temporal Partition 1[Segment Tier 1, Segment Tier 2]".
		return edt(() -> {
			List<String> rows = new ArrayList<String>();
			DefaultMutableTreeNode root = view.getLabelView().getRootNode();
			for (int i = 1; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode p = (DefaultMutableTreeNode) root.getChildAt(i);
				List<String> tiers = new ArrayList<String>();
				for (int j = 0; j < p.getChildCount(); j++) {
					tiers.add(((LabelObject) ((DefaultMutableTreeNode) p.getChildAt(j)).getUserObject()).getLabel());
				}
				rows.add(((LabelObject) p.getUserObject()).getLabel() + tiers);
			}
			return rows;
		});
	}

	/** Selects the label tree row of the partition (and tier, when given). */
	private static void selectRow(String partition, String tier) throws Exception {
		edt(() -> {
			DefaultMutableTreeNode root = view.getLabelView().getRootNode();
			// Every partition whose label matches is selected in the first JTree of the label
			// view, so the last match wins. With a null or unmatched tier, the partition node
			// itself is selected.
			for (int i = 0; i < root.getChildCount(); i++) {
				DefaultMutableTreeNode p = (DefaultMutableTreeNode) root.getChildAt(i);
				if (((LabelObject) p.getUserObject()).getLabel().equals(partition)) {
					DefaultMutableTreeNode node = p;
					for (int j = 0; tier != null && j < p.getChildCount(); j++) {
						if (((LabelObject) ((DefaultMutableTreeNode) p.getChildAt(j)).getUserObject()).getLabel().equals(tier)) {
							node = (DefaultMutableTreeNode) p.getChildAt(j);
						}
					}
					find(view.getLabelView(), JTree.class, t -> true).setSelectionPath(new TreePath(node.getPath()));
				}
			}
			return null;
		});
	}

	/** Answers the open participant chooser with the participant. */
	private static void choose(String participant) throws Exception {
		// Waits for a showing combo box, sets its item on the event thread, clicks OK in its
		// window and waits for the program to go idle.
		JComboBox<?> combo = waitForShowing(JComboBox.class);
		edt(() -> {
			combo.setSelectedItem(participant);
			return null;
		});
		click(javax.swing.SwingUtilities.getWindowAncestor(combo), "OK");
		idle();
	}

	/** Answers the open rename dialog with the text. */
	private static void rename(String text) throws Exception {
		// No idle here: callers either idle or expect an error dialog next.
		JTextField field = waitForShowing(JTextField.class);
		edt(() -> {
			field.setText(text);
			return null;
		});
		click(javax.swing.SwingUtilities.getWindowAncestor(field), "OK");
	}

	/** Presses, drags and releases the mouse on the first partition row between the fractions of the media. */
	private static void mouse(double from, double to, int button) throws Exception {
		mouse(from, to, button, 1);
	}

	private static void mouse(double from, double to, int button, int clicks) throws Exception {
		mouse(from, to, button, clicks, partition().getLabel());
	}

	/** As above, on the presentation row with the label. */
	private static void mouse(double from, double to, int button, int clicks, String row) throws Exception {
		edt(() -> {
			JComponent rep = view.getSegmentGraphicRepresentation();
			// Paints the representation once into a throwaway image before the row's y is read.
			// The height is at least 1 because BufferedImage rejects 0.
			rep.paint(new BufferedImage(rep.getWidth(), Math.max(1, rep.getHeight()), BufferedImage.TYPE_INT_RGB).getGraphics());
			return null;
		});
		// Media end in view coordinates; fractions are truncated against it. For example, with end
		// at 1000, from 0.1 and to 0.3 give x1 100 and x2 300.
		double end = EventsEntity.toCoordinate(SS3Singleton.getMediaPlayer().end());
		int y = edt(() -> ((PresentationFieldWrapper) view.getSegmentGraphicRepresentation().getFieldWrappersCollection()
				.getWrappers().stream().filter(w -> w instanceof PresentationFieldWrapper
						&& w.getField().getName().equals(row))
				.findFirst().get()).getField().getY());
		int x1 = (int) (from * end), x2 = (int) (to * end);
		// Only a right-button press is flagged as a popup trigger. A drag is sent only when the x
		// values differ, and the release carries no modifier mask. Events are queued with
		// invokeLater, so callers idle or wait for a dialog afterwards.
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		javax.swing.SwingUtilities.invokeLater(() -> {
			JComponent rep = view.getSegmentGraphicRepresentation();
			long t = System.currentTimeMillis();
			rep.dispatchEvent(new MouseEvent(rep, MouseEvent.MOUSE_PRESSED, t, mask, x1, y, clicks, button == MouseEvent.BUTTON3, button));
			if (x2 != x1) {
				rep.dispatchEvent(new MouseEvent(rep, MouseEvent.MOUSE_DRAGGED, t, mask, x2, y, 1, false, button));
			}
			rep.dispatchEvent(new MouseEvent(rep, MouseEvent.MOUSE_RELEASED, t, 0, x2, y, 1, false, button));
		});
	}

	@Test
	@Order(1)
	void utterancesAreCreatedMovedAndDeletedOnThePartition() throws Exception {
		// The second drag runs right to left, from 0.6 to 0.4, and still yields U2 between the
		// others. Labels appear both on the partition's own segment and on its first tier.
		mouse(0.1, 0.3, MouseEvent.BUTTON1);
		mouse(0.6, 0.4, MouseEvent.BUTTON1);
		mouse(0.7, 0.9, MouseEvent.BUTTON1);
		idle();
		assertEquals(List.of("U1", "U2", "U3"), labels(partition().getGlossWindowSegment()));
		assertEquals(List.of("U1", "U2", "U3"), labels(partition().getTemporalPartitionSegments().get(0)));
		assertTrue(SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated());

		// a span over another utterance is refused
		mouse(0.35, 0.5, MouseEvent.BUTTON1);
		assertTrue(answer("OK").contains("cannot overlap"));
		assertEquals(3, partition().getGlossWindowSegment().getSS3GlossWindowItems().size());

		// U2 selected, its start set at the playhead with the media toolbar
		mouse(0.5, 0.5, MouseEvent.BUTTON1);
		// U2, selected by the click at 0.5, has its start moved one unit earlier. Set Start is
		// clicked only after the player reports that exact time in the start's range.
		Time start = partition().getGlossWindowSegment().getSS3GlossWindowItems().get(1).getStartTimeInfo();
		Time earlier = start.subtract(1);
		SS3Singleton.getMediaPlayer().seek(earlier);
		waitFor(() -> SS3Singleton.getMediaPlayer().time().in(start.range()).equals(earlier));
		click(app, "Set Start");
		idle();
		assertEquals(earlier, partition().getGlossWindowSegment().getSS3GlossWindowItems().get(1).getStartTimeInfo());
		assertEquals(earlier, partition().getTemporalPartitionSegments().get(0).getSS3GlossWindowItems().get(1).getStartTimeInfo());

		// a step refused for overlap leaves the playhead where it was
		Time u1End = partition().getGlossWindowSegment().getSS3GlossWindowItems().get(0).getEndTimeInfo();
		// After U2's start is set to U1's end, Start - on U2 and End + on U1 (selected at 0.2)
		// would each cross the other, so both are refused.
		SS3Singleton.getMediaPlayer().seek(u1End);
		waitFor(() -> SS3Singleton.getMediaPlayer().time().in(u1End.range()).equals(u1End));
		click(app, "Set Start");
		click(app, "Start -");
		assertTrue(answer("OK").contains("cannot overlap"));
		assertEquals(u1End, SS3Singleton.getMediaPlayer().time().in(u1End.range()));
		mouse(0.2, 0.2, MouseEvent.BUTTON1);
		click(app, "End +");
		assertTrue(answer("OK").contains("cannot overlap"));
		assertEquals(u1End, SS3Singleton.getMediaPlayer().time().in(u1End.range()));

		// an utterance of the Display Time Period, a row without tiers, takes End + itself
		String period = "Display Time Period";
		// The drag creates an utterance on the Display Time Period row, and the click at 0.2
		// selects it.
		mouse(0.1, 0.3, MouseEvent.BUTTON1, 1, period);
		mouse(0.2, 0.2, MouseEvent.BUTTON1, 1, period);
		idle();
		SS3GlossWindowItem periodItem = app.getSignStreamSegmentPanel().getSS3Database().getSS3GlossWindow()
				.getDisplayTimePeriod().getSS3GlossWindowItems().get(0);
		Time periodEnd = periodItem.getEndTimeInfo();
		click(app, "End +");
		idle();
		assertEquals(periodEnd.add(1), periodItem.getEndTimeInfo());

		// U3 deleted from its popup, after the confirmation
		mouse(0.8, 0.8, MouseEvent.BUTTON3);
		JMenuItem delete = edt(() -> {
			for (Window w : Window.getWindows()) {
				JMenuItem item = find(w, JMenuItem.class, i -> i.getText().equals("Delete Utterance U3") && i.isShowing());
				if (item != null) {
					return item;
				}
			}
			return null;
		});
		javax.swing.SwingUtilities.invokeLater(delete::doClick);
		answer("Proceed");
		idle();
		assertEquals(List.of("U1", "U2"), labels(partition().getGlossWindowSegment()));
		assertEquals(List.of("U1", "U2"), labels(partition().getTemporalPartitionSegments().get(0)));
	}

	/**
	 * Label of the first partition that createMacroUnit made.
	 */
	private static final String TP1 = "Temporal Partition 1";

	@BeforeEach
	void clean() {
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	private static boolean changed() {
		return SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated();
	}

	private static SS3GlossWindowSegment tier(String label) {
		return partition().getTemporalPartitionSegmentByLabel(label);
	}

	@Test
	@Order(2)
	void newSegmentTier() throws Exception {
		// The Display Time Period row is refused as a target.
		selectRow("Display Time Period", null);
		menu(app, "New Segment Tier of Selected Temporal Partition");
		assertTrue(answer("OK").contains("Please first select either"));

		selectRow(TP1, null);
		menu(app, "New Segment Tier of Selected Temporal Partition");
		// The new tier is named Segment Tier 2, assigned to P2, and takes copies of the
		// partition's utterances U1 and U2.
		choose("P2");
		assertEquals(List.of(TP1 + "[Segment Tier 1, Segment Tier 2]"), tree());
		assertEquals("P2", tier("Segment Tier 2").getParticipantLabel());
		assertEquals(List.of("U1", "U2"), labels(tier("Segment Tier 2")));
		assertTrue(changed());
	}

	@Test
	@Order(3)
	void renameSegmentTier() throws Exception {
		selectRow(TP1, "Segment Tier 2");
		menu(app, "(Re)name Selected Segment Tier");
		// The label with a non-ASCII letter is refused with the character-rule message, and
		// nothing is marked changed.
		rename("Tier\u00e9");
		assertTrue(answer("OK").contains("Text must only contain"));
		assertFalse(changed());

		menu(app, "(Re)name Selected Segment Tier");
		rename("Signer B");
		idle();
		assertEquals(List.of(TP1 + "[Segment Tier 1, Signer B]"), tree());
		// The tier's items carry the new segment label.
		assertEquals("Signer B", tier("Signer B").getSS3GlossWindowItems().get(0).getSegmentLabel());
		assertTrue(changed());
	}

	@Test
	@Order(4)
	void renameParticipant() throws Exception {
		// A partition row alone is refused; a tier row is needed.
		selectRow(TP1, null);
		menu(app, "(Re)name Selected Participant");
		assertTrue(answer("OK").contains("You cannot rename/delete a"));

		selectRow(TP1, "Signer B");
		menu(app, "(Re)name Selected Participant");
		choose("P1");
		assertEquals("P1", tier("Signer B").getParticipantLabel());
		assertTrue(changed());
	}

	@Test
	@Order(5)
	void setDefaultSegmentTier() throws Exception {
		selectRow(TP1, "Signer B");
		menu(app, "Set Selected Segment Tier as Default");
		idle();
		// Making Signer B the default clears the flag on Segment Tier 1.
		assertSame(tier("Signer B"), partition().getDefaultSegment());
		assertFalse(tier("Segment Tier 1").isDefault());
		assertTrue(changed());
	}

	@Test
	@Order(6)
	void deleteSegmentTier() throws Exception {
		selectRow(TP1, "Signer B");
		menu(app, "Delete Selected Segment Tier");
		// Cancel leaves both the tree and the changed flag untouched.
		answer("Cancel");
		assertEquals(List.of(TP1 + "[Segment Tier 1, Signer B]"), tree());
		assertFalse(changed());

		menu(app, "Delete Selected Segment Tier");
		answer("Proceed");
		idle();
		// With Signer B gone, Segment Tier 1 becomes the default again, and deleting that last
		// tier is refused.
		assertEquals(List.of(TP1 + "[Segment Tier 1]"), tree());
		assertSame(tier("Segment Tier 1"), partition().getDefaultSegment());
		assertTrue(changed());

		selectRow(TP1, "Segment Tier 1");
		menu(app, "Delete Selected Segment Tier");
		assertTrue(answer("OK").contains("You cannot delete the last Segment Tier"));
		assertEquals(1, partition().getTemporalPartitionSegments().size());
	}

	@Test
	@Order(7)
	void newAndRenamedTemporalPartition() throws Exception {
		selectRow(TP1, null);
		menu(app, "New Temporal Partition");
		choose("P2");
		// The new partition is labelled "Temporal Partition 2" and has one tier, for P2.
		assertEquals(List.of(TP1 + "[Segment Tier 1]", "Temporal Partition 2[Segment Tier 1]"), tree());
		assertEquals("P2", partitions().get(1).getTemporalPartitionSegments().get(0).getParticipantLabel());
		assertTrue(changed());

		selectRow("Temporal Partition 2", null);
		menu(app, "(Re)name Selected Temporal Partition");
		rename(TP1);
		// Reusing an existing partition label is refused.
		assertTrue(answer("OK").contains("has already been used"));
		menu(app, "(Re)name Selected Temporal Partition");
		rename("Part B");
		idle();
		assertEquals(List.of(TP1 + "[Segment Tier 1]", "Part B[Segment Tier 1]"), tree());
		assertEquals("Part B", partitions().get(1).getLabel());
	}

	@Test
	@Order(8)
	void deleteTemporalPartition() throws Exception {
		// Selecting a tier row of Part B still deletes the whole partition, leaving one, and
		// deleting that last one is refused.
		selectRow("Part B", "Segment Tier 1");
		menu(app, "Delete Selected Temporal Partition");
		answer("Proceed");
		idle();
		assertEquals(List.of(TP1 + "[Segment Tier 1]"), tree());
		assertEquals(1, partitions().size());
		assertTrue(changed());

		selectRow(TP1, null);
		menu(app, "Delete Selected Temporal Partition");
		assertTrue(answer("OK").contains("You cannot delete the last"));
		assertEquals(1, partitions().size());
	}

	@Test
	@Order(9)
	void renumberUtterances() throws Exception {
		// A new utterance from 0.01 to 0.07, before U1, gets the next free number U3 but is listed
		// first. Renumbering relabels in time order on the partition segment, on its tier, and on
		// the drawn presentation field at wrapper index 1.
		mouse(0.01, 0.07, MouseEvent.BUTTON1);
		idle();
		assertEquals(List.of("U3", "U1", "U2"), labels(partition().getGlossWindowSegment()));
		selectRow(TP1, null);
		menu(app, "Renumber Utterances of Selected Temporal Partition");
		answer("OK");
		idle();
		assertEquals(List.of("U1", "U2", "U3"), labels(partition().getGlossWindowSegment()));
		assertEquals(List.of("U1", "U2", "U3"), labels(tier("Segment Tier 1")));
		assertEquals("U1", ((PresentationField) view.getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers()
				.get(1).getField()).getEntities().get(0).getEvent().getText());
		assertTrue(changed());
	}

	@Test
	@Order(10)
	void doubleClickOpensTheUtteranceInTheUtteranceView() throws Exception {
		// After renumbering, the old U1 from 0.1 to 0.3 is U2, so a double click at 0.2 opens U2
		// on Segment Tier 1. The database view is reloaded afterwards.
		mouse(0.2, 0.2, MouseEvent.BUTTON1, 2);
		waitFor(() -> app.getSignStreamSegmentPanel().isUtteranceLoaded());
		PresentationEventsEntity opened = edt(() -> app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates()
				.get(0).getSegmentControlPanel().getSelectedUtterance());
		assertEquals("U2", opened.getEvent().getText());
		assertSame(tier("Segment Tier 1"), ((PresentationField) opened.getField()).getSS3GlossWindowSegment());
		edt(() -> {
			app.getSignStreamSegmentPanel().loadDatabaseView();
			return null;
		});
	}
}
