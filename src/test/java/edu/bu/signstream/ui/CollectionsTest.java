/*
 * Drives the running program through the Collection menu in a fixed order, on one program started
 * once with one macro unit "Story". The first test adds annotation to the loaded database, saves
 * it as an .ssc archive in the temporary directory, closes it, reopens it and compares the two.
 * Later tests reuse the archive and the loaded collection left behind by the test before them, so
 * they cannot run alone. The annotation helper renders a database as one string, so a single
 * equality check catches any lost partition, tier, utterance, entity, item or note.
 */
package edu.bu.signstream.ui;

import static edu.bu.signstream.ui.panels.MacroUnitTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.*;
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.time.TimeRange;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The Collection menu from the program's start: Save, Close, Open, refusing damaged archives, New
 * Blank Collection and Quit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class CollectionsTest {

	/**
	 * Static, so every ordered test shares one directory holding the clip, the saved archive and
	 * the damaged archives.
	 */
	@TempDir
	static Path dir;

	static SS3SignStreamApplication app;
	/**
	 * Set by the first test and reopened by the later ones, which need it to exist.
	 */
	static File archive;

	@BeforeAll
	static void startAndCreate() throws Exception {
		// The clip is made before start so that createMacroUnit can pick it in the macro unit
		// dialog's file chooser.
		File video = makeVideo(dir.toFile());
		app = start();
		createMacroUnit(app, "Story", video, "P1");
	}

	@AfterAll
	static void forget() {
		// Clears the singleton's unsaved-changes flag, which creating and editing the collection
		// set, so it does not carry into other test classes run in the same JVM.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	/**
	 * The collection node is child 0 of this root, and its children hold the Excerpt objects.
	 */
	static DefaultMutableTreeNode root() {
		return app.getSignStreamSegmentPanel().getDbNavigationPanel().getDatabaseDelegate().getMutableTreeNode();
	}

	/**
	 * Compared by identity in the tests to tell when Close or Open has replaced the loaded
	 * database.
	 */
	static SS3Database loaded() {
		return app.getSignStreamSegmentPanel().getSS3Database();
	}

	/** Opens the file as Collection > Open does once the file is chosen; later on the event thread. */
	static void open(File file) {
		JTree tree = app.getSignStreamSegmentPanel().getDbNavigationPanel().getJTree();
		// Posted rather than run directly, so the test thread stays free to answer any message
		// dialog the open raises; callers must wait for the result themselves.
		SwingUtilities.invokeLater(() -> app.openDatabaseSS3(file, tree, root(), null, false));
	}

	/** Partitions, tiers, utterances and the entities listed on them, with frame times. */
	static String annotation(SS3Database db) {
		// Every time is read back in the units of time range "1", so the string matches only if
		// times survive the round trip unchanged.
		TimeRange range = db.getTimeRange("1");
		StringBuilder s = new StringBuilder();
		for (SS3TemporalPartition p : db.getSS3GlossWindow().getTemporalPartitions()) {
			s.append(p.getLabel()).append(" {");
			for (SS3GlossWindowSegment t : p.getTemporalPartitionSegments()) {
				// A trailing "*" marks the default tier, so a lost default choice changes the
				// string.
				s.append(t.getLabel()).append(':').append(t.getParticipant().getLabel()).append(t == p.getDefaultSegment() ? "*" : "");
				for (SS3GlossWindowItem u : t.getSS3GlossWindowItems()) {
					s.append(" [").append(u.getLabel()).append(' ').append(u.getStartTimeInfo().in(range).value()).append('-')
							.append(u.getEndTimeInfo().in(range).value());
					for (SS3StatementField f : u.getStatementFields()) {
						for (SS3Entity e : f.getSS3Entities()) {
							// The entity id is followed by its parent id list, which shows whether
							// the link to the utterance survived.
							s.append(" ").append(f.getId()).append('/').append(e.getID()).append(e.getParentEntityIDs());
							// Items are looked up through the track by field id rather than taken
							// from the statement field, so the string also checks that the track
							// and the statement field still agree on the entity id.
							for (SS3Item i : db.getTrack(f.getId()).getSS3Entity(e.getID()).getItems()) {
								s.append(" (").append(i.getId()).append(' ').append(i.getText()).append(' ')
										.append(i.getStartTimeInfo().in(range).value()).append('-').append(i.getEndTimeInfo().in(range).value()).append(')');
							}
						}
					}
					s.append(']');
				}
				s.append("; ");
			}
			s.append("} ");
		}
		for (SS3Note n : db.getNotes()) {
			s.append("note ").append(n.getID()).append(' ').append(n.getSubject()).append('/').append(n.getBody());
		}
		return s.toString();
	}

	static SS3GlossWindowItem utterance(SS3GlossWindowSegment tier, String label, long start, long end, SS3Database db) {
		TimeRange range = db.getTimeRange("1");
		// The id is the label plus "id", for example "U1" gives "U1id", and entity uses it as the
		// parent id. Start and end are frame numbers in the units of time range "1".
		SS3GlossWindowItem u = new SS3GlossWindowItem(null, tier.getLabel());
		u.setId(label + "id");
		u.setLabel(label);
		u.setStartTimeInfo(range.time(start, range.unit()));
		u.setEndTimeInfo(range.time(end, range.unit()));
		tier.addSS3GlossWindowItem(u);
		return u;
	}

	static void entity(SS3Database db, SS3GlossWindowItem u, String fieldID, String id, Object... items) {
		TimeRange range = db.getTimeRange("1");
		SS3Entity e = new SS3Entity();
		e.setID(id);
		e.setParentEntityIDs(new ArrayList<String>(List.of(u.getId())));
		// Items come in groups of four: id, text, start frame, end frame. For example "600000",
		// "Onset", 3, 5 makes one item from frame 3 to frame 5. A count that is not a multiple of
		// four ends in an ArrayIndexOutOfBoundsException.
		for (int k = 0; k < items.length; k += 4) {
			SS3Item item = new SS3Item((String) items[k], range.time((Integer) items[k + 2], range.unit()),
					range.time((Integer) items[k + 3], range.unit()));
			item.setText((String) items[k + 1]);
			e.addItem(item);
		}
		db.getTrack(fieldID).addEntity(e);
		SS3StatementField f = u.getSS3StatementField(fieldID);
		// The statement field is made on first use for a field id, so two entities on the same
		// field share one field.
		if (f == null) {
			f = new SS3StatementField(fieldID);
			u.addField(f);
		}
		f.getSS3Entities().add(e);
	}

	@Test
	@Order(1)
	void savedCollectionOpensAgainWithAllItHolds() throws Exception {
		// Every edit runs on the event thread. The returned string is the snapshot the reopened
		// database must match.
		String before = edt(() -> {
			SS3Database db = loaded();
			SS3TemporalPartition first = db.getSS3GlossWindow().getTemporalPartitions().get(0);
			SS3GlossWindowSegment tier = first.getTemporalPartitionSegments().get(0);
			SS3GlossWindowItem u1 = utterance(tier, "U1", 2, 20, db);
			entity(db, u1, "10000", "E1", "600000", "Onset", 3, 5, "V1", "BOOK", 5, 15);
			entity(db, u1, "100", "E2", "1", "raised", 4, 12);
			SS3TemporalPartition second = new SS3TemporalPartition();
			second.setID("TP2");
			second.setLabel("Second");
			for (String label : List.of("Tier A", "Tier B")) {
				SS3GlossWindowSegment t = new SS3GlossWindowSegment();
				t.setID(label);
				t.setLabel(label);
				t.setParticipant(db.getSelectedParticipants().get(0));
				second.addTemporalPartitionSegment(t);
			}
			// Making Tier B the default puts the "*" on a tier other than the first, so the check
			// fails if opening falls back to the first tier.
			second.setDefaultSegment(second.getTemporalPartitionSegments().get(1));
			utterance(second.getTemporalPartitionSegments().get(1), "U2", 21, 29, db);
			db.getSS3GlossWindow().addTemporalPartition(second);
			SS3Note note = new SS3Note();
			note.setID("N1");
			note.setSubject("subject");
			note.setBody("a body");
			db.addNote(note);
			// Points Save at the temporary directory, which is why the archive is expected at
			// dir/<title>.ssc.
			db.setParentDirectoryPath(dir.toString());
			return annotation(db);
		});
		// The saved object is kept so the test can show that reopening builds a new database
		// rather than reusing it.
		SS3Database saved = loaded();
		String collection = edt(app::getTitle);

		menu(app, "Save");
		assertTrue(answer("OK").contains("Collection " + collection + " has been saved."));
		archive = dir.resolve(collection + ".ssc").toFile();
		assertTrue(archive.isFile());
		// A successful Save clears the unsaved-changes flag.
		assertFalse(SS3Singleton.getApplicationStateController().isLoadedCollectionUpdated());

		menu(app, "Close");
		waitFor(() -> loaded() != saved);
		open(archive);
		// Opening finishes later on the event thread, so the test waits until there is exactly one
		// database and it has its excerpt.
		waitFor(() -> SS3Singleton.getSS3DatabaseCollection().getDatabases().size() == 1 && loaded().getExcerptObj() != null);

		SS3Database db = loaded();
		assertNotSame(saved, db);
		assertEquals(before, edt(() -> annotation(db)));
		Excerpt excerpt = db.getExcerptObj();
		assertEquals(saved.getExcerptObj().getID(), excerpt.getID());
		// The collection's excerpt lookup must return the very database that is loaded.
		assertSame(db, SS3Singleton.getSS3DatabaseCollection().getSS3Database(excerpt));
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) root().getChildAt(0);
		assertEquals(collection, node.getUserObject());
		assertSame(excerpt, ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject());
		assertEquals("Story", excerpt.getExcerpt());
		assertEquals(collection, edt(app::getTitle));
		assertEquals(List.of("P1"), db.getSelectedParticipants().stream().map(p -> p.getLabel()).collect(Collectors.toList()));
		assertEquals(saved.getSelectedAnnotators().stream().map(p -> p.getLabel()).collect(Collectors.toList()),
				db.getSelectedAnnotators().stream().map(p -> p.getLabel()).collect(Collectors.toList()));
		assertEquals(saved.getVideos().get(0).uri(), db.getVideos().get(0).uri());
		// Only one video is in the media player, so reopening did not add the clip a second time.
		assertEquals(1, SS3Singleton.getMediaPlayer().videos().size());

		// a plain Save writes the same archive again
		Files.delete(archive.toPath());
		// With the archive deleted, a plain Save must write it again at the same path without
		// asking for one.
		menu(app, "Save");
		answer("OK");
		assertTrue(archive.isFile());
	}

	/** The row of the field in the utterance view, opened on the first utterance. */
	static FieldWrapper row(String fieldID) {
		// The utterance view opens on the first utterance, so segment template 0 is that
		// utterance. get() throws NoSuchElementException if no row has the field id.
		app.getSignStreamSegmentPanel().getDbNavigationPanel().enterUtteranceView();
		return app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates().get(0).getSegment()
				.getFieldWrappersCollection().getWrappers().stream().filter(w -> w != null && fieldID.equals(w.getField().getFieldID())).findFirst().get();
	}

	/** The colour the first entity of the row draws its value in. */
	static int drawn(FieldWrapper row) {
		EventsEntity e = (EventsEntity) row.getField().getEntities().get(0);
		// Samples the middle of the entity. For example, coordinates 100 to 200 give x = 150 on an
		// image 151 pixels wide, so x is always inside the image.
		int x = (int) Math.round((e.getStartTimeCoordinate() + e.getEndTimeCoordinate()) / 2);
		BufferedImage image = new BufferedImage(x + 1, 20, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		e.paint(g, 10, g.getFont());
		// The mask drops the alpha byte and keeps only the RGB colour.
		return image.getRGB(x, 10) & 0xFFFFFF;
	}

	@Test
	@Order(2)
	void eventsKeepTheirColoursThroughSaveAndOpen() throws Exception {
		int before = edt(() -> {
			FieldWrapper w = row("101");
			JPanel rows = app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates().get(0).getNonmanView().getSegmentGraphicRep();
			TimeRange range = loaded().getTimeRange("1");
			int x1 = (int) EventsEntity.toCoordinate(range.time(5, range.unit()));
			int x2 = (int) EventsEntity.toCoordinate(range.time(15, range.unit()));
			// Clicking, dragging and releasing from frame 5 to frame 15 on row "101" creates an
			// event there. The field is then unselected so the sampled pixel comes from the
			// unselected drawing.
			w.mouseClicked(new Point(x1, 5), rows);
			w.mouseDragged(new Point(x2, 5), rows);
			w.mouseReleased(new Point(x2, 5), rows);
			w.getField().unselect();
			return drawn(w);
		});
		assertEquals(0xCC6600, before, "eye brows in its field's colour");
		menu(app, "Save");
		answer("OK");
		menu(app, "Close");
		waitFor(() -> root().getChildCount() == 0);
		open(archive);
		waitFor(() -> SS3Singleton.getSS3DatabaseCollection().getDatabases().size() == 1 && loaded().getExcerptObj() != null);
		// The int cast picks assertEquals(int, int) over an overload that is ambiguous with the
		// Integer that edt returns.
		assertEquals(before, (int) edt(() -> drawn(row("101"))));
	}

	@Test
	@Order(3)
	void closeLeavesNoCollectionToSave() throws Exception {
		menu(app, "Close");
		waitFor(() -> root().getChildCount() == 0);
		assertTrue(SS3Singleton.getSS3DatabaseCollection().isEmpty());
		// An empty video combo box on the media toolbar shows that Close also cleared the videos.
		assertEquals(0, (int) edt(() -> find(SS3Singleton.getMediaToolBar(), JComboBox.class, b -> true).getItemCount()));
		menu(app, "Save");
		// With nothing loaded, Save shows a message instead of writing a file.
		assertTrue(answer("OK").contains("Collection is not available."));
		// Reopened so the tests after this one have a loaded collection.
		open(archive);
		waitFor(() -> SS3Singleton.getSS3DatabaseCollection().getDatabases().size() == 1 && loaded().getExcerptObj() != null);
	}

	@Test
	@Order(4)
	void damagedArchiveIsRefused() throws Exception {
		// Kept to show that every failed open leaves this database loaded.
		SS3Database db = loaded();
		byte[] bytes = Files.readAllBytes(archive.toPath());
		File broken = dir.resolve("broken.ssc").toFile();
		// Half of the archive's bytes make a truncated zip.
		Files.write(broken.toPath(), java.util.Arrays.copyOf(bytes, bytes.length / 2));
		open(broken);
		assertTrue(answer("OK").contains("SignStream is unable to open this file."));

		File newer = dir.resolve("newer.ssc").toFile();
		// An archive holding only a config entry that declares version 2.0. It raises two dialogs,
		// answered in order: the newer-version notice, then the general refusal.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(newer.toPath()))) {
			zip.putNextEntry(new ZipEntry("signstream.conf"));
			zip.write("version=2.0\n".getBytes());
		}
		open(newer);
		assertTrue(answer("OK").contains("A newer version of SignStream is required to open this collection."));
		assertTrue(answer("OK").contains("SignStream is unable to open this file."));
		assertSame(db, edt(CollectionsTest::loaded));

		// a whole archive whose macro unit file cannot be read
		File unreadable = dir.resolve("unreadable.ssc").toFile();
		// A single macro unit entry with an unterminated XML start tag leads to a different
		// message from the damaged-zip case.
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(unreadable.toPath()))) {
			zip.putNextEntry(new ZipEntry("Story.xml"));
			zip.write("<SIGNSTREAM-DATABASE".getBytes());
		}
		open(unreadable);
		assertTrue(answer("OK").contains("Failed to open collection file!"));
	}

	@Test
	@Order(5)
	void newBlankCollectionAsksToSaveThenStartsAfresh() throws Exception {
		// The flag is set so New Blank Collection asks to save first. Don't Save discards the
		// changes.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		menu(app, "New Blank Collection");
		assertTrue(answer("Don't Save").contains("Save changes before proceeding?"));
		waitFor(() -> app.getMacroUnitDialog() != null && app.getMacroUnitDialog().isShowing());
		edt(() -> {
			assertEquals(1, root().getChildCount());
			// The new blank collection has one collection node, named as the window title, with no
			// macro units under it.
			assertEquals(0, root().getChildAt(0).getChildCount());
			assertEquals(app.getTitle(), ((DefaultMutableTreeNode) root().getChildAt(0)).getUserObject());
			assertTrue(SS3Singleton.getSS3DatabaseCollection().isEmpty());
			assertEquals("New Macro Unit", app.getMacroUnitDialog().getTitle());
			return null;
		});
	}

	@Test
	@Order(6)
	void quitWithUnsavedChangesOffersToSave() throws Exception {
		// With unsaved changes, closing asks Quit? first and then whether to save. Cancel on the
		// second dialog keeps the window open and leaves the saving flag off.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		SwingUtilities.invokeLater(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
		assertTrue(answer("OK").contains("Quit SignStream?"));
		assertTrue(answer("Cancel").contains("Save changes before proceeding?"));
		assertTrue(edt(app::isShowing));
		assertTrue(SS3Singleton.isSavingFlagOff());
		// Reset so the next program shutdown does not prompt.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}
}
