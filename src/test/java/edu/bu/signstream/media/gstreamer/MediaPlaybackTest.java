/*
 * Ordered playback tests on one program instance, started with a 45-frame 29.97 fps test video.
 * Player position and the selected step range carry from one test to the next, so the Order
 * annotations fix the sequence. Pictures are compared as raw pixel arrays painted from the video
 * window. Frame numbers are the player's time expressed in the macro unit's video range. Keys are
 * sent either through the main window's action bindings or straight to the video window's key
 * listeners.
 */
package edu.bu.signstream.media.gstreamer;

import static edu.bu.signstream.ui.panels.MacroUnitTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.util.CoordinateTimeConverter;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.mediaControl.MediaToolBar;
import edu.bu.signstream.media.MediaPlayer;
import edu.bu.signstream.media.Video;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * From the program's start, a macro unit made with a 45-frame 29.97 fps video that GStreamer
 * writes for the test: the player prerolls it, shows it in its own window, steps it frame by frame
 * through the program's own keys, plays and pauses it from the media toolbar.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(value = 120, unit = java.util.concurrent.TimeUnit.SECONDS)
class MediaPlaybackTest {

	@TempDir
	static Path dir;

	static SS3SignStreamApplication app;
	static MediaPlayer player;
	static MediaWindow window;
	static TimeRange range;

	@BeforeAll
	static void startWithVideo() throws Exception {
		File video = new File(dir.toFile(), "ball.ogv");
		// 45 buffers at 30000/1001 fps make 45 × 1001 / 30000 = 1.5015 s of video.
		Process p = new ProcessBuilder("gst-launch-1.0", "-q", "videotestsrc", "num-buffers=45", "pattern=ball", "!",
				"video/x-raw,width=160,height=120,framerate=30000/1001", "!", "theoraenc", "!", "oggmux", "!",
				"filesink", "location=" + video.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		app = start();
		createMacroUnit(app, "Story", video, "P1");
		player = SS3Singleton.getMediaPlayer();
		// The first video's view is cast to MediaWindow, the window that the pictures and key
		// events below use.
		window = (MediaWindow) player.videos().get(0).view();
		range = SS3Singleton.getVideoTimeRange();
	}

	@AfterAll
	static void forget() {
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(false);
	}

	/** The video window's content as painted now; on the event thread. */
	static int[] paint() {
		// The content pane must be laid out with a nonzero size, since BufferedImage rejects a
		// zero width or height.
		BufferedImage image = new BufferedImage(window.getContentPane().getWidth(), window.getContentPane().getHeight(),
				BufferedImage.TYPE_INT_RGB);
		window.getContentPane().paint(image.getGraphics());
		// Pixels come out row by row as packed RGB ints, so Arrays.equals compares two pictures
		// pixel for pixel.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}

	static int[] picture() throws Exception {
		return edt(MediaPlaybackTest::paint);
	}

	static int[] pictureOnceChangedFrom(int[] before) throws Exception {
		// The picture returned is a fresh one taken 200 ms after the first change is seen, not the
		// changed one itself.
		waitFor(() -> !Arrays.equals(before, paint()));
		Thread.sleep(200);
		return picture();
	}

	static long frame() throws Exception {
		// The value is in the range's unit, frames, counted from the range start.
		return edt(() -> player.time().in(range).value());
	}

	/** Presses the key as the main window's own key binding takes it. */
	static void mainWindowKey(String key) throws Exception {
		edt(() -> {
			// Looks up the action name bound to the keystroke for the focused window and calls
			// that action directly.
			Object name = app.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(key));
			app.getRootPane().getActionMap().get(name).actionPerformed(new ActionEvent(app, ActionEvent.ACTION_PERFORMED, key));
			return null;
		});
	}

	/** Presses the key on the video picture, through the listeners the video window installed. */
	static void videoWindowKey(int code) throws Exception {
		edt(() -> {
			// The picture is found by the singleton video-control listener, but the event goes to
			// every key listener installed on it.
			JComponent picture = find(window, JComponent.class,
					c -> Arrays.asList(c.getKeyListeners()).contains(SS3Singleton.getVideoControlKeyListener()));
			KeyEvent e = new KeyEvent(picture, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : picture.getKeyListeners()) {
				l.keyPressed(e);
			}
			return null;
		});
	}

	static String toolbarText(String prefix) throws Exception {
		return edt(() -> find(SS3Singleton.getMediaToolBar(), JLabel.class, l -> l.getText().startsWith(prefix)).getText());
	}

	@Test
	@Order(1)
	void videoPrerollsWithItsDurationAndFrameRateInItsOwnWindow() throws Exception {
		// the toolbar shows the video's frames and the chosen annotator once the macro unit is made
		assertEquals("Range: Default (Video) Frame 0 Annotator", edt(() -> {
			MediaToolBar bar = SS3Singleton.getMediaToolBar();
			return find(bar, JButton.class, b -> b.getText().startsWith("Range")).getText() + " "
					+ find(bar, JLabel.class, l -> !l.getText().isEmpty()).getText() + " " + find(bar, JComboBox.class, c -> true).getItemAt(0);
		}));
		assertTrue(player.prerolled());
		Video video = player.videos().get(0);
		assertEquals(30000, video.timebase());
		assertEquals(1001, video.timestep());
		// 45 × 1001 / 30000 s is 1,501,500,000 ns, checked within 1 ms.
		assertEquals(1_501_500_000L, player.duration().as(TimeUnit.NANOSECOND, Rounding.NEAREST), 1_000_000);
		assertEquals(45, range.duration().as(range.unit(), Rounding.NEAREST));
		assertEquals(45, TimeRange.FRAME.duration().value());
		CoordinateTimeConverter converter = app.getSignStreamSegmentPanel().getZoomer().getCoordinateTimeConvertor();
		// The converter counts duration in timesteps: 45 frames × 1001 = 45045, within one frame.
		assertEquals(45 * 1001, converter.duration(), 1001);
		assertEquals(30000.0 / 1001, converter.getFramerate(), 1e-9);

		assertTrue(video.displayed());
		assertTrue(edt(window::isShowing));
		assertNotSame(app, window);
		edt(() -> {
			// Blocking the main window must block the video window too, and unblocking must
			// release it.
			app.block();
			return null;
		});
		assertTrue(edt(window::blocked));
		edt(() -> {
			app.unblock();
			return null;
		});
		assertFalse(edt(window::blocked));
	}

	@Test
	@Order(2)
	void seekAndArrowKeysStepOneFrameAndTheDisplaysFollow() throws Exception {
		int[] start = picture();
		edt(() -> {
			// Frame 10 is reached by a seek; the picture is read only after it differs from the
			// one at the start.
			player.seek(range.time(10, range.unit()));
			return null;
		});
		int[] ten = pictureOnceChangedFrom(start);
		assertEquals(10, frame());

		mainWindowKey("RIGHT");
		assertEquals(11, frame());
		assertEquals("Frame 11", toolbarText("Frame"));
		double x = app.getSignStreamSegmentPanel().getSlider().getSliderPosition();
		// The slider must sit at 11 frames times the pixels per frame, within 1 px.
		assertEquals(Math.round(11 * app.getSignStreamSegmentPanel().getZoomer().getPixelsInTimeFrame()), x, 1);
		int[] eleven = pictureOnceChangedFrom(ten);

		videoWindowKey(KeyEvent.VK_LEFT);
		assertEquals(10, frame());
		// Stepping back must show the same pixels as the frame-10 picture taken earlier.
		assertArrayEquals(ten, pictureOnceChangedFrom(eleven));

		// the last frame steps onto the end of the media and stops there
		edt(() -> {
			player.seek(range.time(44, range.unit()));
			return null;
		});
		mainWindowKey("RIGHT");
		// From frame 44 the first step reaches the end, frame 45, and the second step stays there.
		mainWindowKey("RIGHT");
		assertEquals(45, frame());
		mainWindowKey("LEFT");
		assertEquals(44, frame());
	}

	@Test
	@Order(3)
	void rangeButtonCyclesTheStepRange() throws Exception {
		MediaToolBar bar = SS3Singleton.getMediaToolBar();
		edt(() -> {
			player.seek(range.time(5, range.unit()));
			return null;
		});
		Time five = player.time();
		// The range button's text names the current range. The three clicks move the selection
		// from the video range to absolute time and then to none, each confirmed through
		// Util.getSelectedRange.
		click(bar, "Range: Default (Video)");
		waitFor(() -> Util.getSelectedRange() == range);
		click(bar, "Range: Video");
		waitFor(() -> Util.getSelectedRange() == TimeRange.ABSOLUTE);
		mainWindowKey("RIGHT");
		// With absolute time selected, a step moves 10,000,000 ns, that is 10 ms, instead of one
		// frame.
		assertEquals(10_000_000L, player.time().absolute().value() - five.absolute().value());
		click(bar, "Range: Absolute");
		waitFor(() -> Util.getSelectedRange() == null);
		mainWindowKey("RIGHT");
		// With no range selected a step is one frame again, so from frame 5 plus 10 ms the time
		// reads as frame 6.
		assertEquals(6, frame());
	}

	@Test
	@Order(4)
	void playAndPauseFromTheToolbarStopOnTheFrameShown() throws Exception {
		MediaToolBar bar = SS3Singleton.getMediaToolBar();
		int[] before = picture();
		edt(() -> {
			player.seek(range.zero());
			return null;
		});
		int[] first = pictureOnceChangedFrom(before);
		click(bar, "Play");
		waitFor(player::playing);
		// Stops after more than 0.3 s, about nine frames at 33.37 ms each, which gives the lower
		// bound checked below.
		waitFor(() -> player.time().absolute().value() > 300_000_000L);
		click(bar, "Pause");
		waitFor(() -> !player.playing());

		Time paused = player.time();
		long frame = frame();
		assertTrue(frame >= 9 && frame < 45, "frame " + frame);
		// The paused time must lie exactly on a frame of the range, not between two frames.
		assertEquals(paused.absolute(), range.time(frame, range.unit()).absolute());
		assertEquals("Frame " + frame, toolbarText("Frame"));
		// The slider must sit at the paused time's pixel coordinate, within 1 px.
		assertEquals(edt(() -> Math.round(paused.absolute().as(TimeUnit.COORDINATE))),
				app.getSignStreamSegmentPanel().getSlider().getSliderPosition(), 1);
		assertFalse(Arrays.equals(first, picture()));
	}
}
