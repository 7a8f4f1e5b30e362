/*
 * UI tests for the utterance view, run against the one program that UtterFixture starts for the
 * whole class. Each test first opens U1 by double-clicking the database view, then does its checks
 * on the event thread through edt. Since all tests share that program and its database, tests that
 * add a pane or toggle the footer button undo it before they end. Panes are reached through
 * template(i), and rows and buttons through the fixture's lookups.
 */
package edu.bu.signstream.grepresentation.view;

import static edu.bu.signstream.grepresentation.view.UtterFixture.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The utterance view as the program opens it from the database view.
 */
@Timeout(120)
class UtteranceViewTest {

	/**
	 * Static, so one directory holds the generated video for all tests; JUnit removes it after the
	 * class.
	 */
	@TempDir
	static File dir;

	/**
	 * Runs once after all tests so the program has no unsaved collection when it exits.
	 */
	@AfterAll
	static void stopProgram() {
		stop();
	}

	@BeforeAll
	static void startProgram() throws Exception {
		start(dir);
	}

	/**
	 * Sorted, so the comparison ignores the order in which fields are listed.
	 */
	private static List<String> ids(List<SS3Field> fields) {
		return fields.stream().map(SS3Field::getId).sorted().collect(Collectors.toList());
	}

	/**
	 * Labels without a wrapper are dropped, so only rows bound to a field are compared with the
	 * scheme.
	 */
	private static List<String> labelIDs(FieldsLabelView view) {
		return view.getLabels().stream().filter(l -> l.getWrapper() != null).map(LabelObject::getFieldID).sorted().collect(Collectors.toList());
	}

	@Test
	void openingAnUtteranceBuildsOnePanePerTierWithTheSchemeFields() throws Exception {
		openU1();
		edt(() -> {
			assertTrue(panel().isUtteranceLoaded());
			assertEquals(1, panel().getUtteranceView().getSegmentTemplates().size());
			SegmentTemplate t = template(0);
			assertEquals("U1", t.getSegmentControlPanel().getSelectedUtterance().getSS3GlossWindowItem().getLabel());
			// Pane IDs run "0" to "3" for the nonmanual, custom, sign and speech panes; "1" is
			// used again below as the custom pane's ID.
			assertEquals(List.of("0", "1", "2", "3"), List.of(t.getNonmanView().getID(), t.getCustomView().getID(), t.getSignView().getID(), t.getSpeechView().getID()));
			SS3CodingScheme scheme = db.getSS3CodingScheme();
			// The nonmanual pane must list exactly the fields of these two scheme groups, no more
			// and no fewer.
			assertEquals(ids(scheme.getFields("NMN", "NMNFRT")), labelIDs(t.getNonmanView().getLabelView()));
			assertEquals(ids(scheme.getFields("CSTI", "CSTP", "CSTS")), labelIDs(t.getCustomView().getLabelView()));
			assertEquals(scheme.getFieldID("DGLS"), t.getSignView().getLabelView().getParentLabelObject().getAllChildren().get(0).getFieldID());

			// "+" adds a pane for the other tier, with its block in the View menu
			button(t.getSegmentControlPanel().getTop(), "+").doClick();
			assertEquals(2, panel().getUtteranceView().getSegmentTemplates().size());
			// The pane added by "+" takes the tier not yet shown, Tier2, since Tier1 is open.
			assertEquals("Tier2", template(1).getSegment().getParentField().getSS3GlossWindowSegment().getLabel());
			// Menu index 2 is taken as the View menu. Each pane contributes one item whose text
			// contains "Tier", so two panes give two.
			JMenu view = app.getJMenuBar().getMenu(2);
			assertEquals(2, java.util.Arrays.stream(view.getMenuComponents()).filter(c -> c instanceof JMenuItem && ((JMenuItem) c).getText().contains("Tier")).count());
			// "-" on the second pane removes it again
			button(template(1).getSegmentControlPanel().getTop(), "-").doClick();
			assertEquals(1, panel().getUtteranceView().getSegmentTemplates().size());
		});
	}

	@Test
	void aViewModeShowsExactlyItsPanels() throws Exception {
		openU1();
		edt(() -> {
			JMenu view = app.getJMenuBar().getMenu(2);
			JMenuItem sign = null;
			JMenu custom = null;
			// The last submenu in the View menu is taken as the Custom submenu. If "Sign" is
			// missing, sign stays null and the click below throws.
			for (int i = 0; i < view.getItemCount(); i++) {
				JMenuItem item = view.getItem(i);
				if (item != null && "Sign".equals(item.getText())) sign = item;
				if (item instanceof JMenu) custom = (JMenu) item;
			}
			sign.doClick();
			SegmentTemplate t = template(0);
			// Each mode item carries its ViewMode in a client property, and that mode's panel list
			// is the expected set.
			ViewMode mode = (ViewMode) sign.getClientProperty("mode");
			List<String> modeIDs = mode.getPanels().stream().map(p -> p.id).sorted().collect(Collectors.toList());
			assertEquals(modeIDs, panelIDs(t));
			assertTrue(sign.isSelected());
			// the Custom submenu shows the mode's panels checked, and adds the custom panel to them
			for (int i = 0; i < custom.getItemCount(); i++) {
				Panel p = (Panel) custom.getItem(i).getClientProperty("panel");
				// An item is checked exactly when its panel belongs to the selected mode; the
				// panel ID labels a failure.
				assertEquals(modeIDs.contains(p.id), custom.getItem(i).isSelected(), p.id);
			}
			for (int i = 0; i < custom.getItemCount(); i++) {
				if (custom.getItem(i).getText().equals("Custom")) custom.getItem(i).doClick();
			}
			List<String> withCustom = new java.util.ArrayList<String>(modeIDs);
			withCustom.add("1");
			java.util.Collections.sort(withCustom);
			// Adding the custom pane ("1") to the mode's panels leaves no mode that matches, so
			// Sign is unchecked.
			assertEquals(withCustom, panelIDs(t));
			assertFalse(sign.isSelected());
			// a search result reloads the tier in the mode it is shown in
			sign.doClick();
			// Reloading by tier, partition and utterance label, as a search result does, must keep
			// the Sign mode that was selected just before.
			panel().getUtteranceView().parseSegmentStringAndReloadView("Tier1", "TP1", "U1");
			assertEquals("Sign", template(0).getViewMode().getLabel());
		});
	}

	private static List<String> panelIDs(SegmentTemplate t) {
		return t.getCustomPanelizedSplitPane().getPanels().stream().map(p -> ((SSBasicPanel) p).getID()).sorted().collect(Collectors.toList());
	}

	@Test
	void aSaveErrorShowsOverTheUtteranceView() throws Exception {
		openU1();
		edt(() -> {
			// Passes as long as showing the message does not throw; clearing the menu selection
			// afterwards leaves no menu path selected for later tests.
			SS3Singleton.getErrorMessages().showSaveCollectionErrorMessage(new String[] {"a", "b", "", ""});
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
	}

	@Test
	void theFooterButtonTogglesWhetherCheckedFieldsCountForVisibility() throws Exception {
		openU1();
		edt(() -> {
			// The left side of the footer's split pane holds the "Field Visibility" label at index
			// 0 and the toggle at index 1.
			Container buttons = (Container) panel().getUtteranceView().getFooter().getScrollBarView().getSplitPane().getLeftComponent();
			assertEquals("Field Visibility", ((JLabel) buttons.getComponent(0)).getText());
			AbstractButton selected = (AbstractButton) buttons.getComponent(1);
			assertTrue(selected.isShowing());
			boolean before = panel().displaySelected();
			selected.doClick();
			assertEquals(!before, panel().displaySelected());
			// The second click restores the state the test found, since later tests share it.
			selected.doClick();
		});
	}

	@Test
	void downAndUpKeysMoveBetweenUtterances() throws Exception {
		openU1();
		edt(() -> {
			// Calls the root pane's bound action directly instead of sending a key event.
			app.getRootPane().getActionMap().get("nextUtterance").actionPerformed(new ActionEvent(app, 0, "down"));
			PresentationEventsEntity u = template(0).getSegmentControlPanel().getSelectedUtterance();
			assertEquals("U2", u.getSS3GlossWindowItem().getLabel());
			// 4400 ms is U2's start; both the player and the graphics' utterance start must move
			// there, within 1 ms.
			assertEquals(4400, SS3Singleton.getMediaPlayer().time().as(TimeUnit.MILLISECOND), 1);
			assertEquals(4400, SegmentGraphicsStart(), 1);
			app.getRootPane().getActionMap().get("prevUtterance").actionPerformed(new ActionEvent(app, 0, "up"));
			assertEquals("U1", template(0).getSegmentControlPanel().getSelectedUtterance().getSS3GlossWindowItem().getLabel());
		});
	}

	@Test
	void showAllDrawsEachFieldNameWhole() throws Exception {
		openU1();
		edt(() -> {
			button(template(0), "Show All").doClick();
			for (JTree tree : trees(template(0))) {
				for (int row = 0; row < tree.getRowCount(); row++) {
					// Uses the same text the tree renders for the row, so the width check matches
					// what is drawn.
					String name = tree.convertValueToText(tree.getPathForRow(row).getLastPathComponent(), false, true, true, row, false);
					// A row narrower than its text's pixel width would cut the name off; the name
					// labels the failure.
					assertTrue(tree.getRowBounds(row).width >= tree.getFontMetrics(tree.getFont()).stringWidth(name), name);
				}
			}
		});
	}

	private static List<JTree> trees(Container c) {
		List<JTree> trees = new java.util.ArrayList<JTree>();
		for (Component child : c.getComponents()) {
			if (child instanceof JTree) trees.add((JTree) child);
			if (child instanceof Container) trees.addAll(trees((Container) child));
		}
		return trees;
	}

	@Test
	void anAddedPaneKeepsTheViewOnTheUtteranceShown() throws Exception {
		openU1();
		edt(() -> {
			app.getRootPane().getActionMap().get("nextUtterance").actionPerformed(new ActionEvent(app, 0, "down"));
			button(template(0).getSegmentControlPanel().getTop(), "+").doClick();
		});
		Thread.sleep(500);
		edt(() -> {
			assertEquals(2, panel().getUtteranceView().getSegmentTemplates().size());
			// The view must stay on U2: the scroll bar sits one pixel before U2's 4400 ms start,
			// within 3 px.
			assertEquals(x(4400) - 1, panel().getUtteranceView().getHorizontalScrollBar().getValue(), 3);
			button(template(1).getSegmentControlPanel().getTop(), "-").doClick();
		});
	}

	private static double SegmentGraphicsStart() {
		// Reads a static field of SegmentGraphReprUtil, so it reflects the last utterance drawn.
		return edu.bu.signstream.common.util.SegmentGraphReprUtil.utteranceStart.as(TimeUnit.MILLISECOND);
	}

	@Test
	void theDatabaseViewButtonKeepsTheEditsInTheCollection() throws Exception {
		openU1();
		edt(() -> {
			// Field "101" is the row that is drawn on below and then read back from db.getTrack.
			FieldWrapper w = wrapper("101");
			JPanel gp = template(0).getNonmanView().getSegmentGraphicRep();
			// Press at 1000 ms, drag and release at 2000 ms, which makes one entity on the row.
			w.mouseClicked(new Point(x(1000), 5), gp);
			w.mouseDragged(new Point(x(2000), 5), gp);
			w.mouseReleased(new Point(x(2000), 5), gp);
			button(panel().getUtteranceView(), "Database View").doClick();
			assertFalse(panel().isUtteranceLoaded());
			SS3Track track = db.getTrack("101", tier1);
			assertEquals(1, track.getEntities().size());
			// 40 ms is one frame at the fixture's 25 fps, so the start may snap to a frame.
			assertEquals(1000, track.getEntities().get(0).getItems().get(0).getStartTimeInfo().as(TimeUnit.MILLISECOND), 40);
		});
	}
}
