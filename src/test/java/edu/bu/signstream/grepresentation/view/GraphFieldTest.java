/*
 * One end-to-end test that writes a graph CSV with three valid rows and one malformed row and
 * starts the application. It picks that file for participant P1 through the macro unit dialog, the
 * graph file dialog and the file chooser, then creates the macro unit. An utterance is then made
 * and opened by synthetic mouse events on the database view. The test checks the graph row's file
 * id, values and times, and finally saves and re-reads the collection to check that the graph
 * reference and the participant's graph file id survive.
 */
package edu.bu.signstream.grepresentation.view;

import static edu.bu.signstream.ui.panels.MacroUnitTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.db.ss3.SS3Reader;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.graphField.GraphFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.GraphFileDialog;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantView;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * Graph fields: a graph file chosen for a participant in the macro unit dialog shows its
 * values as a graph row in the utterance view, and its reference comes back after Save and Open.
 */
@Timeout(120)
class GraphFieldTest {

	@TempDir
	static File dir;

	@AfterAll
	static void forget() {
		// Clears the updated flag once the class ends, so the edits made here do not leave the
		// shared application state marked as changed.
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	/** Presses, drags and releases the left button on the first partition's row of the database view. */
	private static void mouse(SS3SignStreamApplication app, int x1, int x2, int clicks) throws Exception {
		SegmentGraphicRepresentation rep = app.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation();
		int y = edt(() -> {
			// The representation is painted into a throwaway RGB image before the row's y is read;
			// Math.max keeps the height at least 1, since an image cannot have zero height.
			rep.paint(new java.awt.image.BufferedImage(rep.getWidth(), Math.max(1, rep.getHeight()), 1).getGraphics());
			// Picks the presentation row whose partition is the database's first temporal
			// partition, and uses that row's y for every event.
			return rep.getFieldWrappersCollection().getWrappers().stream().filter(w -> w instanceof PresentationFieldWrapper
					&& ((PresentationField) w.getField()).getTemporalPartition() == app.getSignStreamSegmentPanel().getSS3Database()
							.getSS3GlossWindow().getTemporalPartitions().get(0)).findFirst().get().getField().getY();
		});
		edt(() -> {
			int m = InputEvent.BUTTON1_DOWN_MASK;
			rep.dispatchEvent(new MouseEvent(rep, MouseEvent.MOUSE_PRESSED, 0, m, x1, y, clicks, false, 1));
			// With x1 == x2 no drag is sent, so a call with clicks = 2 acts as a double click at
			// one spot.
			if (x2 != x1) rep.dispatchEvent(new MouseEvent(rep, MouseEvent.MOUSE_DRAGGED, 0, m, x2, y, 1, false, 1));
			// The release carries no button mask, since the button is no longer down.
			rep.dispatchEvent(new MouseEvent(rep, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y, 1, false, 1));
			return null;
		});
	}

	@Test
	void aParticipantsGraphFileShowsAsAGraphRowAndIsSaved() throws Exception {
		File csv = new File(dir, "g.csv");
		// Three rows at 100, 400 and 700 ms, plus a line in no valid form; the assertions below
		// expect only the three valid values, so the bad line must be skipped.
		Files.write(csv.toPath(), List.of("time:100,id:40000,name:graph,value:1.5", "time:400,id:40000,name:graph,value:3",
				"time:700,id:40000,name:graph,value:2", "a broken row"));
		File video = makeVideo(dir);
		SS3SignStreamApplication app = start();
		// the graph file through the participant's Graph File... button, Select and the chooser
		Window dialog = app.getMacroUnitDialog();
		// Finds the participant view that holds a checkbox whose text starts with "P1".
		ParticipantView p1 = edt(() -> find(dialog, ParticipantView.class, v -> find(v, JCheckBox.class, c -> c.getText().startsWith("P1")) != null));
		click(p1, "Graph File...");
		waitFor(() -> List.of(Window.getWindows()).stream().anyMatch(w -> w instanceof GraphFileDialog && w.isShowing()));
		click(List.of(Window.getWindows()).stream().filter(w -> w instanceof GraphFileDialog).findFirst().get(), "Select");
		// The chooser only appears after Select, so the test waits for it before setting the file.
		JFileChooser chooser = waitForShowing(JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(csv);
			chooser.approveSelection();
			return null;
		});
		createMacroUnit(app, "Story", video, "P1");

		// an utterance made on the partition row and opened with a double click
		int end = (int) EventsEntity.toCoordinate(SS3Singleton.getMediaPlayer().end());
		mouse(app, end / 10, end * 9 / 10, 1);
		mouse(app, end / 2, end / 2, 2);
		waitFor(() -> app.getSignStreamSegmentPanel().isUtteranceLoaded());
		GraphFieldWrapper graph = edt(() -> {
			for (FieldWrapper w : app.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates().get(0)
					.getSegment().getFieldWrappersCollection().getWrappers()) {
				if (w instanceof GraphFieldWrapper) return (GraphFieldWrapper) w;
			}
			return null;
		});
		assertNotNull(graph, "no graph row");
		assertTrue(graph.isVisible());
		// The graph file is identified by its bare file name.
		assertEquals("g.csv", graph.getGraphFileID());
		assertEquals(List.of(1.5, 3.0, 2.0), graph.getGraphField().getRows().stream().map(r -> r.value).collect(Collectors.toList()));
		// Times are rounded to whole milliseconds so that the converted times compare exactly with
		// 100, 400 and 700.
		assertEquals(List.of(100L, 400L, 700L), graph.getGraphField().getRows().stream()
				.map(r -> Math.round(r.time.as(edu.bu.signstream.time.TimeUnit.MILLISECOND))).collect(Collectors.toList()));

		// the reference comes back from the collection file as Save writes and Open reads it
		SS3Database saved = app.getSignStreamSegmentPanel().getSS3Database();
		SS3Database db = edt(() -> {
			saved.setParentDirectoryPath(dir.getPath());
			saved.setDirectory("saved");
			saved.setFileName("MU.xml");
			assertTrue(saved.save());
			return new SS3Reader().readDatabase(new File(dir, "saved/MU.xml").getPath());
		});
		// After the round trip the id "g.csv" still resolves to the CSV's location, and P1 keeps
		// the same graph file id.
		assertEquals(csv.toURI(), db.getGraph("g.csv").uri());
		assertEquals("g.csv", db.getSelectedParticipants().get(0).getGraphFileID());
	}
}
