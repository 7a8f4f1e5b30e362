/*
 * Starts the real application on a generated 10 s test video and gives the UI tests shared state
 * and helpers to drive it. start renders the video with gst-launch and launches the program
 * through main. It then waits for the singleton application, hides the dialogs open at that point,
 * and builds and loads a database on the event thread. The other helpers read the static app, db
 * and tier1 that start fills, so start must run first. edt runs each UI step synchronously, and
 * the lookup helpers search component trees depth-first.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The program as its main method builds it, with a macro unit of one temporal partition, two
 * segment tiers and the utterances U1 (0.4-3.2 s) and U2 (4.4-7.2 s) over a 10 s video that
 * GStreamer makes, shown in the database view.
 */
final class UtterFixture {

	/**
	 * Lets a UI step throw checked exceptions, which edt carries back to the calling test thread.
	 */
	interface Step { void run() throws Exception; }

	/**
	 * Null until start's polling loop sees the singleton; panel() and every helper built on it
	 * dereference it.
	 */
	static SS3SignStreamApplication app;
	static SS3Database db;
	/**
	 * The first tier built in start; it is also the partition's default segment, and tests look
	 * tracks up by it.
	 */
	static SS3GlossWindowSegment tier1;

	static void start(File dir) throws Exception {
		// 250 buffers at 25 frames per second make 10 s of video, the same 250 frames the time
		// range below spans.
		File video = new File(dir, "v.avi");
		Process p = new ProcessBuilder("gst-launch-1.0", "-q", "videotestsrc", "num-buffers=250", "!",
				"video/x-raw,width=160,height=120,framerate=25/1", "!", "jpegenc", "!", "avimux", "!",
				"filesink", "location=" + video.getAbsolutePath()).inheritIO().start();
		// A failed render stops here, before the program is launched.
		if (p.waitFor() != 0) throw new IllegalStateException("gst-launch failed");
		// started as main starts it; the macro unit dialog it opens is closed
		SS3SignStreamApplication.main(new String[0]);
		// Polls up to 200 times at 100 ms, about 20 s in all; if the singleton never appears, app
		// stays null.
		for (int i = 0; i < 200 && (app = SS3Singleton.getSignStreamApplication()) == null; i++) Thread.sleep(100);
		// This pause is the only wait before the event-thread step below hides the dialogs, so
		// only dialogs already open by then are hidden.
		Thread.sleep(500);
		edt(() -> {
			for (Window w : Window.getWindows()) {
				// Hides rather than disposes, so the dialogs remain in Window.getWindows(), but
				// answer skips them because they are no longer showing.
				if (w instanceof JDialog) w.setVisible(false);
			}
			db = new SS3Database();
			db.setExcerpt("MU1");
			MediaPlayer player = SS3Singleton.getMediaPlayer();
			// The player's video object is what the database stores, and the player is prerolled
			// only once the video is added.
			db.addVideo(player.addVideo(video.toURI(), 0), 0);
			player.preroll();
			SS3GlossWindow window = new SS3GlossWindow();
			SS3GlossWindowSegment period = new SS3GlossWindowSegment();
			period.setLabel("Display Time Period");
			window.setDisplayTimePeriod(period);
			SS3TemporalPartition partition = new SS3TemporalPartition();
			partition.setLabel("TP1");
			// Two tiers, each given U1 at 400-3200 ms and U2 at 4400-7200 ms (u = 1 adds 4000 to
			// both ends).
			for (int t = 1; t <= 2; t++) {
				SS3GlossWindowSegment tier = new SS3GlossWindowSegment();
				tier.setLabel("Tier" + t);
				SS3Participant participant = new SS3Participant("P" + t, "Ann" + t);
				tier.setParticipant(participant);
				db.addSelectedParticipant(participant);
				partition.addTemporalPartitionSegment(tier);
				for (int u = 0; u < 2; u++) {
					tier.addSS3GlossWindowItem(item("TP1", tier.getLabel(), "U" + (u + 1), 400 + u * 4000, 3200 + u * 4000));
					// Only the first tier's items are copied into the partition's own segment,
					// with an empty tier label, so that segment mirrors Tier1.
					if (t == 1) partition.getGlossWindowSegment().addSS3GlossWindowItem(item("TP1", "", "U" + (u + 1), 400 + u * 4000, 3200 + u * 4000));
				}
				if (t == 1) tier1 = tier;
			}
			partition.setDefaultSegment(tier1);
			window.addTemporalPartition(partition);
			db.setSS3GlossWindow(window);
			// the video range that the macro unit dialog gives a new macro unit (25 fps, 250 frames)
			TimeUnit frames = new TimeUnit("Video0", "FRAMES", TimeUnit.Type.FRAME, 25.0);
			// From zero to 250 frames at 25 fps, that is 0-10 s.
			TimeRange range = TimeRange.ABSOLUTE.subrange(TimeRange.VIDEO_ID, "Video", frames, Duration.ZERO, new Duration(250, frames), 1);
			db.addTimeRange(range);
			// A timebase of 25000 over a step of 1000 gives 25 frames per second, as for the range
			// above.
			db.setMediaTimeScale(25000, 1000, 250);
			panel().loadDatabase(db);
			SS3Singleton.setVideoTimeRange(range);
		});
	}

	/** Nothing to save: the shutdown hook of main then exits without asking. */
	static void stop() {
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	private static SS3GlossWindowItem item(String partition, String tier, String label, long startMs, long endMs) {
		SS3GlossWindowItem item = new SS3GlossWindowItem(partition, tier);
		// Each item gets a fresh id from Util, so the copies made for the partition segment do not
		// share ids with the tier items.
		item.setId(Util.getLongUniqueNumber());
		item.setLabel(label);
		item.setStartTimeInfo(TimeRange.ABSOLUTE.time(startMs, TimeUnit.MILLISECOND));
		item.setEndTimeInfo(TimeRange.ABSOLUTE.time(endMs, TimeUnit.MILLISECOND));
		return item;
	}

	/**
	 * invokeAndWait blocks until the step is done. A checked exception is kept in the array and
	 * rethrown here on the test thread. An Error such as a failed assertion is not caught by the
	 * lambda, so invokeAndWait reports it wrapped in an InvocationTargetException.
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

	static SignStreamSegmentPanel panel() {
		return app.getSignStreamSegmentPanel();
	}

	/**
	 * Converts milliseconds to pixels at the converter's current zoom, rounded to the nearest
	 * pixel, so it changes whenever the zoom does.
	 */
	static int x(long ms) {
		return (int) Math.round(TimeRange.ABSOLUTE.time(ms, TimeUnit.MILLISECOND).as(TimeUnit.COORDINATE));
	}

	/**
	 * Double-clicks the first tier's row of the database view in the middle of U1, as a user opens
	 * an utterance.
	 */
	static void openU1() throws Exception {
		edt(() -> {
			// Only the first presentation row that has segment rows is used; if none exists,
			// nothing is clicked and no error is raised.
			for (FieldWrapper w : panel().getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers()) {
				if (w instanceof PresentationFieldWrapper && !((PresentationFieldWrapper) w).getSegmentsFieldWrappers().isEmpty()) {
					SegmentFieldWrapper tier = ((PresentationFieldWrapper) w).getSegmentsFieldWrappers().get(0);
					// 1800 ms lies inside U1 (400-3200 ms), and y = 5 is near the top of the row.
					tier.mouseDblLeftClicked(new Point(x(1800), 5), panel().getDatabaseView().getSegmentGraphicRepresentation());
					return;
				}
			}
		});
	}

	static SegmentTemplate template(int i) {
		// Throws IndexOutOfBoundsException when fewer than i + 1 panes are open.
		return panel().getUtteranceView().getSegmentTemplates().get(i);
	}

	static FieldWrapper wrapper(String fieldID) {
		// Searches only the first pane; null entries in the collection are skipped.
		for (FieldWrapper w : template(0).getSegment().getFieldWrappersCollection().getWrappers()) {
			if (w != null && fieldID.equals(w.getField().getFieldID())) return w;
		}
		throw new AssertionError("no row for field " + fieldID);
	}

	static AbstractButton button(Container c, String text) {
		// Depth-first, returning the first exact text match; buttons are containers too, so their
		// children are searched as well.
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	/**
	 * Waits for a modal dialog, returns its texts and presses the button.
	 */
	static List<String> answer(String buttonText) throws Exception {
		// Polls 100 times at 100 ms, about 10 s, for a showing dialog that contains the button.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && button(w, buttonText) != null) {
					List<String> texts = new ArrayList<String>();
					collect(w, texts);
					AbstractButton b = button(w, buttonText);
					// The click is queued with invokeLater, so this method returns the texts
					// before the dialog has closed.
					SwingUtilities.invokeLater(b::doClick);
					return texts;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog with " + buttonText);
	}

	private static void collect(Container c, List<String> texts) {
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText() != null) texts.add(((JLabel) child).getText());
			// String.valueOf turns a non-string message into its toString, and a null message into
			// "null".
			if (child instanceof javax.swing.JOptionPane) texts.add(String.valueOf(((javax.swing.JOptionPane) child).getMessage()));
			if (child instanceof Container) collect((Container) child, texts);
		}
	}
}
