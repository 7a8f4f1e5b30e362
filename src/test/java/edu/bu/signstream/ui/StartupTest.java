/*
 * Starts the program through its main and checks the first window, the log line and the quit
 * prompt. A second test parses the default coding scheme file directly and checks that the parse
 * printed no trace and returned every listed field type and field id.
 */
package edu.bu.signstream.ui;

import static edu.bu.signstream.ui.panels.MacroUnitTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.db.ss3.SS3Reader;
import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The program's start as main sets it out, and the default coding scheme it reads.
 */
@Timeout(value = 120, unit = TimeUnit.SECONDS)
class StartupTest {

	@Test
	void startShowsMainWindowDefaultCollectionAndNewMacroUnitDialog() throws Exception {
		// start returns only once the startup macro unit dialog is showing.
		SS3SignStreamApplication app = start();
		edt(() -> {
			assertTrue(app.isShowing());
			// the View menu is off the bar in the database view
			List<String> menus = new ArrayList<String>();
			for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
				menus.add(app.getJMenuBar().getMenu(i).getText());
			}
			assertEquals(List.of("Collection", "Macro Unit", "Help"), menus);

			String title = app.getTitle();
			// The default title is "Collection_" followed by six groups of digits, the fourth of
			// them four digits long.
			assertTrue(title.matches("Collection_\\d+_\\d+_\\d{4}_\\d+_\\d+_\\d+"), title);
			SignStreamSegmentPanel panel = app.getSignStreamSegmentPanel();
			JTree tree = panel.getDbNavigationPanel().getJTree();
			// Row 0 is the tree's root, so row 1 is the default collection node.
			assertEquals(title, tree.getPathForRow(1).getLastPathComponent().toString());
			assertFalse(panel.isUtteranceLoaded());
			assertTrue(panel.getDatabaseView().isShowing());
			assertNotNull(SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme().getDefaultViewMode());

			assertEquals("New Macro Unit", app.getMacroUnitDialog().getTitle());
			return null;
		});
		// Read after start, because the startup message is written to SignStreamOut.txt under
		// SSResources.rootPath.
		assertTrue(Files.readString(Path.of(SSResources.rootPath, "SignStreamOut.txt"))
				.contains("The Sign Stream application started successfully"));

		// closing the main window asks first; Cancel keeps the program running
		SwingUtilities.invokeLater(() -> app.dispatchEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING)));
		assertTrue(answer("Cancel").contains("Quit SignStream?"));
		assertTrue(edt(app::isShowing));
	}

	@Test
	void defaultCodingSchemeIsReadWhole() {
		// the parser stops at its first fault, prints the trace and returns a partly filled scheme
		PrintStream err = System.err;
		ByteArrayOutputStream trace = new ByteArrayOutputStream();
		// stderr is captured with autoflush, and the finally block restores it even if the parse
		// throws.
		System.setErr(new PrintStream(trace, true));
		SS3CodingScheme cs;
		try {
			cs = new SS3Reader().parseCodingScheme(SSResources.xmlPath + "/defCodingScheme.xml");
		} finally {
			System.setErr(err);
		}
		// An empty capture means the parser printed no stack trace.
		assertEquals("", trace.toString());
		assertFalse(cs.getDefaultSegment().isEmpty());

		// every field type the fields factory builds, and the fields looked up by id
		for (String type : ("GPH NMN NMNFRT GLS DGLS NGLS LGGLS FRT GFRT DHSH NHSH DPOS NPOS DTXT NTXT DHSL NHSL DHSM NHSM "
				+ "DHND NHND DHSSF DHSNF NHSSF NHSNF DHSBJ NHSBJ DHSNJ NHSNJ DHSSP NHSSP DHSTC NHSTC DLOC NLOC DSGN NSGN "
				+ "DGES NGES DAPX NAPX DGHS NGHS DGHD NGHD DFTORN NFTORN DHPO NHPO DGLOC NGLOC DGPT NGPT DGCAT NGCAT "
				+ "CSTI CSTS CSTP").split(" ")) {
			// The type is the failure message, so a missing type is named in the report.
			assertFalse(cs.getFields(type).isEmpty(), type);
		}
		for (String id : ("10000 10001 10501 10502 1000 2000 25000 25001 26000 26001 30000 27001 27002 27003 27004 "
				+ "27005 27006 27007 27008 27009 27010 27011 27012 27013 27014 27015 27016").split(" ")) {
			assertNotNull(cs.getField(id), id);
		}
	}
}
