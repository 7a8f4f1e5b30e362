/*
 * Runs ordered tests on one program started once with macro unit "Story", each relying on the
 * state left by the one before. They cover registration, rename through Edit Macro Unit with and
 * without a selection, adding an annotator to the local library, and a fresh macro unit after New
 * Blank Collection. The shared helpers drive the dialogs from the test thread and answer modal
 * dialogs through their buttons.
 */
package edu.bu.signstream.ui.panels;

import static edu.bu.signstream.ui.panels.MacroUnitTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The macro unit dialog from the program's start: creating a macro unit, editing it through
 * Macro Unit > Edit Macro Unit, and adding an annotator.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class MacroUnitDialogTest {

	@TempDir
	static Path dir;

	static SS3SignStreamApplication app;

	@BeforeAll
	static void startAndCreate() throws Exception {
		File video = makeVideo(dir.toFile());
		app = start();
		createMacroUnit(app, "Story", video, "P1");
	}

	@AfterAll
	static void forget() {
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	/**
	 * Asserts exactly one macro unit under the collection node, so after New Blank Collection it
	 * finds only the new one.
	 */
	private static DefaultMutableTreeNode excerptNode() {
		DefaultMutableTreeNode root = app.getSignStreamSegmentPanel().getDbNavigationPanel().getDatabaseDelegate().getMutableTreeNode();
		DefaultMutableTreeNode collection = (DefaultMutableTreeNode) root.getChildAt(0);
		assertEquals(1, collection.getChildCount());
		return (DefaultMutableTreeNode) collection.getChildAt(0);
	}

	@Test
	@Order(1)
	void createdMacroUnitIsRegisteredAndLoaded() throws Exception {
		Excerpt excerpt = (Excerpt) excerptNode().getUserObject();
		assertEquals("Story", excerpt.getExcerpt());
		SS3Database db = SS3Singleton.getSS3DatabaseCollection().getSS3Database(excerpt);
		// The collection's lookup by excerpt returns the same object the segment panel has loaded.
		assertSame(db, app.getSignStreamSegmentPanel().getSS3Database());
		assertEquals("P1", db.getSelectedParticipants().get(0).getLabel());
		assertEquals(1, db.getSelectedAnnotators().size());
		assertEquals(1, db.getVideos().size());
		assertEquals(1, db.getSS3GlossWindow().getTemporalPartitions().size());
		// Creating a macro unit marks the collection as changed.
		assertTrue(SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated());
		// the database view shows the partition with its tier
		assertEquals(2, app.getSignStreamSegmentPanel().getDatabaseView().getLabelView().getRootNode().getChildCount());
	}

	@Test
	@Order(2)
	void editWithoutSelectionWarnsAndWithSelectionRenames() throws Exception {
		JTree tree = app.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree();
		edt(() -> {
			// The selection is cleared on the event thread so Edit Macro Unit finds nothing
			// selected and warns.
			tree.clearSelection();
			return null;
		});
		menu(app, "Edit Macro Unit");
		assertTrue(answer("OK").contains("Please select a Macro Unit to rename."));

		DefaultMutableTreeNode node = excerptNode();
		edt(() -> {
			tree.setSelectionPath(new TreePath(node.getPath()));
			return null;
		});
		menu(app, "Edit Macro Unit");
		waitFor(() -> app.getMacroUnitDialog().isShowing());
		// The first text field in the dialog is the name field.
		JTextField name = edt(() -> find(app.getMacroUnitDialog(), JTextField.class, t -> true));
		assertEquals("Story", edt(name::getText));
		edt(() -> {
			name.setText("Story Two");
			return null;
		});
		// Apply is pressed later on the event thread, so the test waits for the dialog to hide
		// before checking.
		click(app.getMacroUnitDialog(), "Apply");
		waitFor(() -> !app.getMacroUnitDialog().isShowing());

		Excerpt excerpt = (Excerpt) excerptNode().getUserObject();
		assertEquals("Story Two", excerpt.getExcerpt());
		assertEquals("Story Two", SS3Singleton.getSS3DatabaseCollection().getSS3Database(excerpt).getExcerpt());
		// Renders the same node object, which shows that the tree displays the new name and not
		// only the model.
		assertEquals("Story Two", edt(() -> tree.convertValueToText(node, false, false, true, 0, false)));
	}

	@Test
	@Order(3)
	void newAnnotatorLandsInTheLocalLibrary() throws Exception {
		SS3Database db = app.getSignStreamSegmentPanel().getSS3Database();
		AnnotatorSelectionDialog selection = edt(() -> new AnnotatorSelectionDialog(db.getSelectedAnnotators(),
				app.getMacroUnitDialog().getMacroUnitPanel().getAnnotatorsDialog(), app));
		// Shown through invokeLater because a modal dialog would block the calling thread.
		javax.swing.SwingUtilities.invokeLater(() -> selection.setVisible(true));
		waitFor(selection::isShowing);
		click(selection, "Add New...");
		AnnotatorsPanel panel = waitForShowing(AnnotatorsPanel.class);
		edt(() -> {
			find(panel, JTextField.class, t -> true).setText("Coder2");
			return null;
		});
		click(panel, "OK");
		waitFor(() -> !panel.isShowing());

		// The library file path is the program's path field with the local annotators file name
		// appended.
		String library = Files.readString(new File(SS3SignStreamApplication.path + SS3SignStreamApplication.localAnnotatorsFileName).toPath());
		assertTrue(library.contains("Coder2"), library);
		// The newly added annotator is preselected in the combo box.
		assertEquals("Coder2", edt(() -> find(selection, JComboBox.class, c -> true).getSelectedItem()));
		click(selection, "OK");
		waitFor(() -> !selection.isShowing());
		// Choosing OK makes the new annotator current and adds it to the loaded database.
		assertEquals("Coder2", SS3Singleton.getCurrentAnnotator());
		assertTrue(db.getSelectedAnnotators().stream().anyMatch(a -> a.getLabel().equals("Coder2")));
	}

	@Test
	@Order(4)
	void newBlankCollectionCreatesAnotherMacroUnit() throws Exception {
		menu(app, "New Blank Collection");
		// Answers the save prompt that the changes left by earlier tests bring up.
		answer("Don't Save");
		waitFor(() -> app.getMacroUnitDialog() != null && app.getMacroUnitDialog().isShowing());
		assertEquals(0, edt(() -> ((DefaultMutableTreeNode) app.getSignStreamSegmentPanel().getDbNavigationPanel()
				.getDatabaseDelegate().getMutableTreeNode().getChildAt(0)).getChildCount()));
		// Reuses the clip made in startAndCreate.
		createMacroUnit(app, "Other", new File(dir.toFile(), "clip.ogv"), "P2");
		Excerpt excerpt = (Excerpt) excerptNode().getUserObject();
		assertEquals("Other", excerpt.getExcerpt());
		assertEquals("P2", app.getSignStreamSegmentPanel().getSS3Database().getSelectedParticipants().get(0).getLabel());
	}
}
