package edu.bu.signstream.ui.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Starts the program as its main does and drives its windows from the test thread: modal dialogs
 * are found among the showing windows and answered through their own buttons.
 */
public final class MacroUnitTestSupport {

	private MacroUnitTestSupport() {
	}

	/** Starts the program and returns once its startup macro unit dialog shows. */
	public static SS3SignStreamApplication start() throws Exception {
		SS3SignStreamApplication.main(new String[0]);
		waitFor(() -> SS3Singleton.getSignStreamApplication() != null
				&& SS3Singleton.getSignStreamApplication().getMacroUnitDialog() != null
				&& SS3Singleton.getSignStreamApplication().getMacroUnitDialog().isShowing());
		return SS3Singleton.getSignStreamApplication();
	}

	/** A one-second Ogg/Theora clip made with GStreamer. */
	public static File makeVideo(File dir) throws Exception {
		File file = new File(dir, "clip.ogv");
		Process p = new ProcessBuilder("gst-launch-1.0", "-q", "videotestsrc", "num-buffers=30", "!", "theoraenc", "!",
				"oggmux", "!", "filesink", "location=" + file.getPath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		return file;
	}

	/**
	 * Fills the open macro unit dialog (name, the video through its file chooser, the
	 * participants, the annotator) and confirms it; returns once the dialog hides.
	 */
	public static void createMacroUnit(SS3SignStreamApplication app, String name, File video, String... participants)
			throws Exception {
		Window dialog = app.getMacroUnitDialog();
		edt(() -> {
			find(dialog, JTextComponent.class, t -> true).setText(name);
			for (String participant : participants) {
				find(dialog, JCheckBox.class, c -> c.getText().startsWith(participant)).setSelected(true);
			}
			find(dialog, JCheckBox.class, c -> c.getText().startsWith("Annotator")).setSelected(true);
			return null;
		});
		click(dialog, "Add Video...");
		JFileChooser chooser = waitForShowing(JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(video);
			chooser.approveSelection();
			return null;
		});
		waitFor(() -> find(dialog, JLabel.class, l -> l.getText().contains(video.getName())) != null);
		click(dialog, "Create Macro Unit");
		waitFor(() -> !dialog.isShowing());
		idle();
	}

	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Waits until the event queue has run everything posted so far. */
	public static void idle() throws Exception {
		edt(() -> null);
	}

	public static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!edt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(50);
		}
	}

	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> predicate) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && predicate.test(type.cast(c))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, predicate);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses the button (or menu item) with the text, later on the event thread. */
	public static void click(Container container, String text) throws Exception {
		AbstractButton button = edt(() -> find(container, AbstractButton.class, b -> text.equals(b.getText().trim())));
		if (button == null) {
			fail("no button " + text);
		}
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Chooses the menu item with the text in the main window's menu bar. */
	public static void menu(SS3SignStreamApplication app, String text) throws Exception {
		JMenuItem item = edt(() -> {
			for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++) {
				JMenuItem found = item(app.getJMenuBar().getMenu(i), text);
				if (found != null) {
					return found;
				}
			}
			return null;
		});
		if (item == null) {
			fail("no menu item " + text);
		}
		SwingUtilities.invokeLater(item::doClick);
	}

	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			JMenuItem item = menu.getItem(i);
			if (item instanceof JMenu) {
				JMenuItem found = item((JMenu) item, text);
				if (found != null) {
					return found;
				}
			} else if (item != null && text.equals(item.getText().trim())) {
				return item;
			}
		}
		return null;
	}

	/** The first component of the type in a showing modal dialog, once one shows. */
	public static <T extends Component> T waitForShowing(Class<T> type) throws Exception {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Dialog && ((Dialog) w).isModal()) {
					T c = find(w, type, x -> true);
					if (c != null) {
						found.set(c);
						return true;
					}
				}
			}
			return false;
		});
		return found.get();
	}

	/**
	 * Waits for a modal dialog, returns all the text it shows and presses its button with the
	 * text.
	 */
	public static String answer(String buttonText) throws Exception {
		AtomicReference<Window> dialog = new AtomicReference<Window>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof Dialog && ((Dialog) w).isModal()
						&& find(w, AbstractButton.class, b -> buttonText.equals(b.getText())) != null) {
					dialog.set(w);
					return true;
				}
			}
			return false;
		});
		String text = edt(() -> {
			List<String> texts = new ArrayList<String>();
			collect(dialog.get(), texts);
			return String.join(" ", texts);
		});
		click(dialog.get(), buttonText);
		waitFor(() -> !dialog.get().isShowing());
		return text;
	}

	private static void collect(Container container, List<String> texts) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && ((JLabel) c).getText() != null) {
				texts.add(((JLabel) c).getText());
			}
			if (c instanceof Container) {
				collect((Container) c, texts);
			}
		}
	}
}
