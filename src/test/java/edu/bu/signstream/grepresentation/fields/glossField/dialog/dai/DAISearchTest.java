/*
 * Drives a gloss's morphological/phonological dialog through its DAI Video Search, end to end.
 * start writes a two-sign bank and launches stubs/dai-service/DaiService.java in a separate JVM,
 * reading the service's URL from its output. Then, on the Swing thread, it builds a database with
 * one utterance U1 on one video, opens U1 in the utterance view, types a gloss on field 10000 and
 * opens the dialog, keeping its associated-fields panel in the static panel field. Each test
 * rewrites info.txt through settings, directly or via server, before it clicks the search button,
 * so the order of tests does not change which endpoint is used. Each test then polls the open
 * windows with waitFor for the dialog it expects.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.dai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.TextEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.EnteredText;
import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.glossField.Text;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.AssociatedFieldsPanel;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The morphological/phonological dialog of a gloss in the utterance view runs its DAI Video Search
 * against the service stand-in (stubs/dai-service), and against a service that answers badly.
 */
@Timeout(120)
class DAISearchTest {

    /**
     * Temporary directory shared by the whole class; start writes the test video into it.
     */
    @TempDir
    static Path dir;
    /**
     * The child JVM running the DAI service; stop destroys it.
     */
    static Process service;
    static String serviceUrl;
    /**
     * The associated-fields panel of the open dialog. Every test clicks its DAI Video Search
     * button, and the success test reads its texts.
     */
    static AssociatedFieldsPanel panel;

    /**
     * Two main glosses: BOOK, with variant BOOK-b, and CAT, with variant CAT. Each has one lexical
     * occurrence. The success test expects choosing BOOK-b to put both "BOOK-b" and its main gloss
     * "BOOK" into the panel.
     */
    static final String SIGN_BANK = "<SIGNBANK SCHEMA_VERSION=\"1\" DATA_VERSION=\"7\">"
            + "<MAIN_GLOSS ID=\"1\" LABEL=\"BOOK\" DEFAULT_VARIANT_ID=\"2\"><VARIANT ID=\"2\" LABEL=\"BOOK-b\" DEFAULT_OCCURRENCE_ID=\"3\" ORDER=\"1\">"
            + "<OCCURRENCE ID=\"3\" SIGN_TYPE=\"LEXICAL\" TWO_HANDED=\"F\" PASSIVE_BASE_ARM=\"F\" MARKED_HANDS=\"F\"/></VARIANT></MAIN_GLOSS>"
            + "<MAIN_GLOSS ID=\"4\" LABEL=\"CAT\" DEFAULT_VARIANT_ID=\"5\"><VARIANT ID=\"5\" LABEL=\"CAT\" DEFAULT_OCCURRENCE_ID=\"6\" ORDER=\"1\">"
            + "<OCCURRENCE ID=\"6\" SIGN_TYPE=\"LEXICAL\" TWO_HANDED=\"F\" PASSIVE_BASE_ARM=\"F\" MARKED_HANDS=\"F\"/></VARIANT></MAIN_GLOSS></SIGNBANK>";

    /**
     * Like Runnable but allowed to throw checked exceptions, so edt can rethrow them on the test
     * thread.
     */
    interface Step { void run() throws Exception; }

    @BeforeAll
    static void start() throws Exception {
        // Four seconds of video covers U1 (0.4 to 3.6 s) and the gloss (1.0 to 2.2 s).
        File video = VideoSplicerTest.makeVideo(dir, 4);
        // The bank is written under SSResources.signbankPath, and the service is given the same
        // file, so the program and the service hold the same signs.
        Path bank = Path.of(SSResources.signbankPath, "globalSignBank.xml");
        Files.createDirectories(bank.getParent());
        Files.writeString(bank, SIGN_BANK);

        // Launches the service's single source file with the JDK that runs the tests. "--port 0"
        // lets the system choose a free port. Merging stderr into stdout means the URL line is
        // found whichever stream prints it.
        service = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                stub().toString(), "--port", "0", "--signbank", bank.toString()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(service.getInputStream()));
        String line;
        do {
            line = out.readLine();
        } while (!line.contains("http://"));
        serviceUrl = line.substring(line.indexOf("http://"));

        // Swing components are built and touched only on the event dispatch thread. edt waits for
        // the step and rethrows its failure.
        edt(() -> {
            SS3SignStreamApplication app = new SS3SignStreamApplication();
            app.setSize(1450, 900);
            app.setVisible(true);
            SS3Database db = new SS3Database();
            db.setExcerpt("MU1");
            MediaPlayer player = SS3Singleton.getMediaPlayer();
            // The video is registered with the player at offset 0 and added to the database before
            // preroll and loadDatabase.
            db.addVideo(player.addVideo(video.toURI(), 0), 0);
            player.preroll();
            // A Display Time Period segment plus one partition TP1 with a single default tier
            // Tier1 for participant P1. Both the tier and the partition's own segment hold an
            // utterance U1 from 0.4 to 3.6 s.
            SS3GlossWindow window = new SS3GlossWindow();
            SS3GlossWindowSegment period = new SS3GlossWindowSegment();
            period.setLabel("Display Time Period");
            window.setDisplayTimePeriod(period);
            SS3TemporalPartition partition = new SS3TemporalPartition();
            partition.setLabel("TP1");
            SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
            tier.setLabel("Tier1");
            SS3Participant participant = new SS3Participant("P1", "Ann");
            tier.setParticipant(participant);
            db.addSelectedParticipant(participant);
            partition.addTemporalPartitionSegment(tier);
            tier.addSS3GlossWindowItem(item("TP1", "Tier1"));
            partition.getGlossWindowSegment().addSS3GlossWindowItem(item("TP1", ""));
            partition.setDefaultSegment(tier);
            window.addTemporalPartition(partition);
            db.setSS3GlossWindow(window);
            SignStreamSegmentPanel segmentPanel = app.getSignStreamSegmentPanel();
            segmentPanel.loadDatabase(db);

            // open U1 in the utterance view as a double click on its tier does
            for (FieldWrapper w : segmentPanel.getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers()) {
                if (w instanceof PresentationFieldWrapper && !((PresentationFieldWrapper) w).getSegmentsFieldWrappers().isEmpty()) {
                    ((PresentationFieldWrapper) w).getSegmentsFieldWrappers().get(0).mouseDblLeftClicked(
                            new Point(x(1500), 5), segmentPanel.getDatabaseView().getSegmentGraphicRepresentation());
                    break;
                }
            }
        });
        // A separate event queued after any events the double click posted, so it sees the
        // utterance view that the click built.
        edt(() -> {
            // a gloss typed on the dominant hand's row and anchored from 1.0 to 2.2 s
            GlossFieldWrapper gloss = null;
            for (FieldWrapper w : SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView()
                    .getSegmentTemplates().get(0).getSegment().getFieldWrappersCollection().getWrappers()) {
                // No break, so if several wrappers have field ID 10000 the last one is used.
                if (w instanceof GlossFieldWrapper && "10000".equals(w.getField().getFieldID())) {
                    gloss = (GlossFieldWrapper) w;
                }
            }
            EnteredText entered = gloss.getGlossField().getGlossChainedEventsEntityCollection().getEnteredText();
            // The zero-width text at 1.0 s is selected before createGlossChainedEvent spans 1.0 to
            // 2.2 s. The test uses element 1 of the returned list as the gloss entity.
            TextEventsEntity text = entered.addText(new Text("SIGN", x(1000), x(1000)));
            text.select();
            GlossChainedEventsEntity entity = (GlossChainedEventsEntity) entered.createGlossChainedEvent(
                    ms(1000), ms(2200)).get(1);
            gloss.showMorphologicalPhonologicalInfoDialog(entity);
            // The panel is read from the singleton's dialog after the dialog has been shown, and
            // is kept for all tests.
            panel = SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog().getAssociatedFieldsPanel();
        });
    }

    @AfterAll
    static void stop() {
        // service stays null if start failed before launching it.
        if (service != null) {
            service.destroy();
        }
    }

    /** stubs/dai-service/DaiService.java of the project (surefire's basedir, or above the working copy). */
    static Path stub() {
        // Starts at surefire's basedir if set, or else at the working directory, and walks up
        // through the parents until the stub file exists.
        String basedir = System.getProperty("basedir");
        for (Path p = basedir != null ? Path.of(basedir) : Path.of("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path stub = p.resolve("stubs/dai-service/DaiService.java");
            if (Files.isRegularFile(stub)) {
                return stub;
            }
        }
        throw new IllegalStateException("stubs/dai-service/DaiService.java not found; set -Dbasedir");
    }

    /** Points info.txt's dai_* settings at the given processing endpoint. */
    static void settings(String processingEndpoint) throws Exception {
        // Replaces the whole file. Small pause, polling-rate and minimum-dialog-time values keep
        // each search short, and the browser link always points at the real service's results
        // pages, even when the processing endpoint does not.
        Files.writeString(Path.of(SSResources.infoPath), "db_version=3.4\n"
                + "dai_processing_endpoint=" + processingEndpoint + "\n"
                + "dai_browser_link=" + serviceUrl + "results/\n"
                + "dai_pause=300\ndai_polling_rate=200\ndai_polling_timeout=20000\nminimum_dialog_open_time=0\n");
    }

    @Test
    void searchFillsTheDialogWithTheChosenSign() throws Exception {
        // Only this test points the endpoint at the real service.
        settings(serviceUrl + "process");
        clickDaiVideoSearch();

        // the user picks BOOK-b on the results page whose link the waiting dialog shows
        String dialogText = waitFor("Awaiting User Selection from DAI", null);
        // The waiting dialog's text contains an HTML anchor, and its first href is the results
        // page.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(dialogText);
        assertTrue(link.find(), dialogText);
        String results = http("GET", link.group(1), null);
        assertTrue(results.contains("value=\"BOOK-b\""), results);
        // The choice is posted as form field sign=BOOK-b to the same path with "/results/"
        // replaced by "/choose/". http asserts status 200.
        http("POST", link.group(1).replace("/results/", "/choose/"), "sign=BOOK-b");

        // OK on the completion dialog is clicked before the panel texts are collected on the event
        // thread.
        waitFor("DAI Search Complete", "OK");
        List<String> fields = new ArrayList<String>();
        edt(() -> texts(panel, fields));
        assertTrue(fields.contains("BOOK-b") && fields.contains("BOOK"), fields.toString());
    }

    @Test
    void serverErrorGivesTheProgramsMessage() throws Exception {
        // Status 500 with a JSON body: the expected title carries the status code, and the body
        // text mentions a server error.
        HttpServer bad = server(500, "{\"status\":1,\"message\":\"down\"}");
        try {
            clickDaiVideoSearch();
            String text = waitFor("DAI Video Search Failure - (500)", "OK");
            assertTrue(text.contains("server error"), text);
        } finally {
            bad.stop(0);
        }
    }

    @Test
    void invalidJsonGivesTheProgramsMessage() throws Exception {
        // Status 200 but an HTML body: the failure dialog is expected to quote the body text "not
        // json".
        HttpServer bad = server(200, "<html>not json</html>");
        try {
            clickDaiVideoSearch();
            String text = waitFor("Invalid Response from DAI Server", "OK");
            assertTrue(text.contains("not json"), text);
        } finally {
            bad.stop(0);
        }
    }

    @Test
    void aDroppedConnectionGivesTheProgramsMessage() throws Exception {
        // Loopback socket on a free port. The thread accepts each connection, reads at most 8192
        // bytes, then closes it without sending any reply. When the try-with-resources closes the
        // server socket, accept throws and the thread returns.
        try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread closer = new Thread(() -> {
                while (!socket.isClosed()) {
                    try (Socket s = socket.accept()) {
                        s.getInputStream().read(new byte[8192]);
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            closer.start();
            settings("http://127.0.0.1:" + socket.getLocalPort() + "/process");
            clickDaiVideoSearch();
            // A connection closed without any response is expected to produce the "Invalid URL"
            // dialog naming the DAI Video POST.
            assertTrue(waitFor("Invalid URL", "OK").contains("DAI Video POST"));
        }
    }

    /** A service answering every POST with the given status and body. */
    static HttpServer server(int status, String body) throws Exception {
        // Port 0 picks a free port, and backlog 0 asks for the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The request body is drained before replying. The exact body length is sent with the
            // headers, so no chunked encoding is used.
            ex.getRequestBody().readAllBytes();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        // Creating the server also points info.txt at it, so callers only click and wait.
        settings("http://127.0.0.1:" + server.getAddress().getPort() + "/process");
        return server;
    }

    static void clickDaiVideoSearch() {
        // The click is queued with invokeLater, not invokeAndWait, because the search opens modal
        // dialogs and doClick would not return while they are up.
        assertTrue(panel.getDaiVideoSearch().isEnabled());
        SwingUtilities.invokeLater(() -> panel.getDaiVideoSearch().doClick());
    }

    /**
     * Waits for the dialog of that title (confirming the single-video prompt on the way), returns
     * its texts and presses the button, if one is named.
     */
    static String waitFor(String title, String button) throws Exception {
        // Up to 600 rounds with a 100 ms sleep each, so at least 60 s. A "Single Video Selected"
        // prompt is answered with OK and polling continues. A dialog with the wanted title gets
        // its named button clicked, if any, and its texts are returned joined by newlines.
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) {
                    continue;
                }
                String t = ((JDialog) w).getTitle();
                if (t.equals(title) || t.equals("Single Video Selected")) {
                    List<String> texts = new ArrayList<String>();
                    texts(w, texts);
                    AbstractButton b = button(w, t.equals(title) ? button : "OK");
                    if (b != null) {
                        SwingUtilities.invokeLater(b::doClick);
                    }
                    if (t.equals(title)) {
                        return String.join("\n", texts);
                    }
                    // The confirmed prompt is given time to close, so that the next scan does not
                    // click it again.
                    Thread.sleep(300);
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Depth-first search; it returns the first button whose text matches exactly, or null.
     */
    static AbstractButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && ((AbstractButton) child).getText().equals(text)) {
                return (AbstractButton) child;
            }
            AbstractButton b = child instanceof Container ? button((Container) child, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Depth-first, in component order. Every Swing component is a Container, so the walk also
     * descends into text fields and labels.
     */
    static void texts(Container c, List<String> texts) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTextComponent) {
                texts.add(((JTextComponent) child).getText());
            } else if (child instanceof javax.swing.JLabel) {
                texts.add(((javax.swing.JLabel) child).getText());
            }
            if (child instanceof Container) {
                texts((Container) child, texts);
            }
        }
    }

    /**
     * The status is asserted to be 200 before the body is read, so an error response fails as an
     * assertion.
     */
    static String http(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Each item gets a unique id from Util, the label U1, and spans 0.4 to 3.6 s.
     */
    static SS3GlossWindowItem item(String partition, String tier) {
        SS3GlossWindowItem item = new SS3GlossWindowItem(partition, tier);
        item.setId(Util.getLongUniqueNumber());
        item.setLabel("U1");
        item.setStartTimeInfo(ms(400));
        item.setEndTimeInfo(ms(3600));
        return item;
    }

    static Time ms(long ms) {
        return TimeRange.ABSOLUTE.time(ms, TimeUnit.MILLISECOND);
    }

    /**
     * Converts milliseconds to the view's horizontal coordinate, rounded to the nearest pixel.
     */
    static int x(long ms) {
        return (int) Math.round(ms(ms).as(TimeUnit.COORDINATE));
    }

    /**
     * Runs the step on the event thread and waits for it. A checked or runtime exception is stored
     * in the one-element array and rethrown on the calling thread.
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
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
