/*
 * Builds one utterance glossed BOOK and saves it, copies the archive to Other.ssc, then relabels
 * the utterance U2 glossed CAR and saves again. It opens the first archive, runs a search for BOOK
 * or CAR from its utterance, and checks which gloss is found. The check repeats after Change
 * Search Domain picks Other.ssc and after Return to Original State, so the result shows which
 * collection was searched each time. The search panel is handed to the SearchTest helpers through
 * SearchTest.search.
 */
package edu.bu.signstream.ui.panels.search;

import static edu.bu.signstream.ui.panels.MacroUnitTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.vo.ss3.db.*;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * On saved collections, Change Search Domain runs the search over the chosen collection,
 * and Return to Original State reopens the collection the search window opened on.
 */
@Timeout(120)
class SearchDomainTest {

	@TempDir
	static File dir;

	static SS3SignStreamApplication app;

	static SS3Database loaded() {
		return app.getSignStreamSegmentPanel().getSS3Database();
	}

	@Test
	void changeDomainSearchesTheOtherCollectionAndReturnReopensTheFirst() throws Exception {
		app = start();
		createMacroUnit(app, "Story", makeVideo(dir), "P1");
		// one utterance U1 glossed BOOK, saved; a copy "Other.ssc" keeps it, the first becomes U2 CAR
		SS3GlossWindowItem[] u1 = new SS3GlossWindowItem[1];
		// The item and the utterance are kept so they can be changed after the first save.
		SS3Item gloss = edt(() -> {
			SS3Database db = loaded();
			TimeRange range = db.getTimeRange("1");
			SS3GlossWindowSegment tier = db.getSS3GlossWindow().getTemporalPartitions().get(0).getTemporalPartitionSegments().get(0);
			SS3GlossWindowItem u = new SS3GlossWindowItem(null, tier.getLabel());
			u.setId("U1id");
			u.setLabel("U1");
			u.setStartTimeInfo(range.time(2, range.unit()));
			u.setEndTimeInfo(range.time(20, range.unit()));
			tier.addSS3GlossWindowItem(u1[0] = u);
			SS3Entity e = new SS3Entity();
			e.setID("E1");
			e.setParentEntityIDs(new ArrayList<String>(List.of(u.getId())));
			SS3Item item = new SS3Item("V1", range.time(5, range.unit()), range.time(15, range.unit()));
			item.setText("BOOK");
			e.addItem(item);
			db.getTrack("10000").addEntity(e);
			SS3StatementField f = new SS3StatementField("10000");
			f.getSS3Entities().add(e);
			u.addField(f);
			db.setParentDirectoryPath(dir.getPath());
			return item;
		});
		String name = edt(app::getTitle);
		menu(app, "Save");
		answer("OK");
		File first = new File(dir, name + ".ssc"), other = new File(dir, "Other.ssc");
		// The copy freezes the U1 and BOOK state before the second save overwrites the first
		// archive.
		Files.copy(first.toPath(), other.toPath());
		gloss.setText("CAR");
		u1[0].setLabel("U2");
		menu(app, "Save");
		answer("OK");
		// Collection > Open on it, its utterance double clicked in the database view, then New Search
		menu(app, "Open...");
		choose(first);
		answer("OK");
		edt(() -> {
			for (FieldWrapper w : app.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers()) {
				if (w instanceof PresentationFieldWrapper && !((PresentationFieldWrapper) w).getSegmentsFieldWrappers().isEmpty()) {
					// Frame 10 lies inside U1's span of frames 2 to 20, so the double click lands
					// on the utterance.
					int x = (int) Math.round(loaded().getTimeRange("1").time(10, loaded().getTimeRange("1").unit()).as(TimeUnit.COORDINATE));
					((PresentationFieldWrapper) w).getSegmentsFieldWrappers().get(0).mouseDblLeftClicked(new Point(x, 5),
							app.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation());
					// Only the first presentation row that has segments is clicked.
					break;
				}
			}
			return null;
		});
		SwingUtilities.invokeLater(() -> app.actionPerformed(new ActionEvent(app, 0, "50")));
		answer("Proceed");
		waitFor(() -> {
			// Stores the showing SearchDialog's panel in SearchTest.search, which the SearchTest
			// helpers read.
			for (Window w : Window.getWindows()) if (w instanceof SearchDialog && w.isShowing()) SearchTest.search = ((SearchDialog) w).getSearchPanel();
			return SearchTest.search != null;
		});
		SearchPanel search = SearchTest.search;
		// main gloss BOOK or CAR: the gloss found tells which collection was searched
		edt(() -> {
			// Two rules on main gloss, BOOK and CAR, joined with OR, so whichever matches names
			// the collection searched.
			SearchTest.rule(SearchTest.firstRule(SearchTest.root()), "main gloss", "Text:BOOK", false);
			SearchTest.button(SearchTest.root(), "Add Rule").doClick();
			SearchTest.rule((SearchRule) SearchTest.root().getAllExpressions().get(1), "main gloss", "Text:CAR", false);
			SearchTest.button(SearchTest.root(), "OR").doClick();
			return null;
		});
		String tier = "Temporal Partition 1;Segment Tier 1;";
		// The first archive was saved last with CAR, so only U2 matches.
		assertEquals(List.of(tier + "U2  CAR"), SearchTest.results());

		SwingUtilities.invokeLater(() -> SearchTest.button(search, "Change Search Domain").doClick());
		// the program's warning, then the collection chosen in the open dialog
		answer("OK");
		choose(other);
		// Waits until the loaded database's directory name shows that the other collection is
		// open.
		waitFor(() -> "Other.ssc".equals(loaded().getDirectory()));
		assertEquals(List.of(tier + "U1  BOOK"), SearchTest.results());

		SwingUtilities.invokeLater(() -> SearchTest.button(search, "Return to Original State").doClick());
		// Returning reopens the archive the search window opened on.
		waitFor(() -> first.getName().equals(loaded().getDirectory()));
		assertEquals(List.of(tier + "U2  CAR"), SearchTest.results());
	}

	// picks the file in the showing file dialog
	static void choose(File file) throws Exception {
		// Sets the file on the showing AWT FileDialog and hides it, which ends its modal show so
		// the code that opened it reads the chosen file.
		waitFor(() -> {
			for (Window w : Window.getWindows()) if (w instanceof FileDialog && w.isShowing()) {
				((FileDialog) w).setDirectory(file.getParent());
				((FileDialog) w).setFile(file.getName());
				w.setVisible(false);
				return true;
			}
			return false;
		});
	}
}
