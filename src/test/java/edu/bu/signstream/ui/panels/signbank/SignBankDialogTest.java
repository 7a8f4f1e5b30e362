package edu.bu.signstream.ui.panels.signbank;

import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.files.*;
import edu.bu.signstream.common.util.*;
import edu.bu.signstream.common.util.vo.ss3.db.*;
import edu.bu.signstream.common.util.vo.ss3.participants.*;
import edu.bu.signstream.grepresentation.fields.*;
import edu.bu.signstream.grepresentation.fields.glossField.*;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.*;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.*;
import edu.bu.signstream.grepresentation.fields.presentation.*;
import edu.bu.signstream.grepresentation.requestsHandler.*;
import edu.bu.signstream.grepresentation.view.signbank.*;
import edu.bu.signstream.media.*;
import edu.bu.signstream.time.*;
import edu.bu.signstream.ui.*;
import java.awt.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;
import java.util.List;

/**
 * The morphological/phonological dialog of a gloss looks a sign up in the installed
 * sign bank, is filled from the chosen one, and adds a new sign to the local bank.
 */
@Timeout(120)
class SignBankDialogTest {

	interface Step { void run() throws Exception; }

	@TempDir
	static File dir;

	static AssociatedFieldsPanel panel;

	@Test
	void aSignLookedUpFillsTheDialogAndANewOneIsAddedToTheLocalBank() throws Exception {
		File bank = new File(SSResources.signbankPath);
		bank.mkdirs();
		Files.writeString(new File(bank, "globalSignBank.xml").toPath(), "<SIGNBANK SCHEMA_VERSION=\"1\" DATA_VERSION=\"2\">"
				+ "<MAIN_GLOSS ID=\"1\" LABEL=\"WHO\" DEFAULT_VARIANT_ID=\"11\">"
				+ "<VARIANT ID=\"11\" LABEL=\"WHO\" DEFAULT_OCCURRENCE_ID=\"111\" ORDER=\"1\"><OCCURRENCE ID=\"111\" SIGN_TYPE=\"LEXICAL\" TWO_HANDED=\"F\" DOM_START_HS=\"1\" DOM_END_HS=\"1\"/></VARIANT>"
				+ "<VARIANT ID=\"12\" LABEL=\"WHO_2\" DEFAULT_OCCURRENCE_ID=\"121\" ORDER=\"2\"><OCCURRENCE ID=\"121\" SIGN_TYPE=\"LEXICAL\" TWO_HANDED=\"F\" DOM_START_HS=\"A\" DOM_END_HS=\"1\"/></VARIANT>"
				+ "</MAIN_GLOSS></SIGNBANK>");
		Files.writeString(new File(bank, "localSignBank.xml").toPath(), "<SIGNBANK SCHEMA_VERSION=\"1\" DATA_VERSION=\"1\"/>");
		start();

		// "Search Sign Bank" looks up the typed gloss
		SwingUtilities.invokeLater(() -> button(panel, "Search Sign Bank").doClick());
		Thread.sleep(1000);
		edt(() -> {
			Window lookup = Arrays.stream(Window.getWindows()).filter(w -> w instanceof SignBankDialog && w.isShowing()).findFirst().get();
			@SuppressWarnings("unchecked")
			JList<SignBankOccurrence> list = find(lookup, JList.class).get(0);
			assertEquals(2, list.getModel().getSize());
			assertEquals("WHO", list.getModel().getElementAt(0).getParentVariant().getVariantLabel());
			list.setSelectedIndex(1);
			button(lookup, "Select").doClick();
			// the dialog now holds the chosen sign: its labels and its handshapes A > 1
			assertEquals(List.of("WHO", "WHO_2"), find(panel, JTextField.class).stream().limit(2).map(JTextField::getText).collect(Collectors.toList()));
			assertEquals(List.of("A", "1"), panel.getHandShapeFormBean().getSelectedDomHandShapeImages().stream()
					.map(h -> h.getSS3FieldValue().getLabel()).collect(Collectors.toList()));
			find(panel, JTextField.class).get(1).setText("WHO_7");
		});
		// "Add To Sign Bank" writes the sign into the local bank, which is read again
		SwingUtilities.invokeLater(() -> button(panel, "Add To Sign Bank").doClick());
		assertTrue(answer("OK"));
		String local = Files.readString(new File(bank, "localSignBank.xml").toPath());
		assertTrue(local.contains("LABEL=\"WHO_7\"") && !local.contains("LABEL=\"WHO_2\""), local);
		SignBankOccurrence added = SS3Singleton.getSignStreamApplication().getSignBankCollection().lookupSpecificVariantMatchingText("WHO_7");
		assertEquals("WHO", added.getParentVariant().getParentMainGloss().getMainGlossLabel());
		assertEquals(List.of("A", "1"), List.of(added.getDomStartHS(), added.getDomEndHS()));

		// a bank file that cannot be written is reported instead of a success
		File unwritable = new File(bank, "localSignBank.xml");
		assertTrue(unwritable.delete() && unwritable.mkdir());
		edt(() -> find(panel, JTextField.class).get(1).setText("WHO_8"));
		SwingUtilities.invokeLater(() -> button(panel, "Add To Sign Bank").doClick());
		Thread.sleep(1000);
		edt(() -> assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog
				&& "Sign Not Added".equals(((JDialog) w).getTitle()))));
		assertTrue(answer("OK"));
		assertTrue(unwritable.delete());
	}

	// the program as main starts it, U1 opened in the utterance view, a gloss anchored at 1.0-2.2 s and its dialog
	static void start() throws Exception {
		File video = new File(dir, "v.avi");
		Process p = new ProcessBuilder("gst-launch-1.0", "-q", "videotestsrc", "num-buffers=100", "!",
				"video/x-raw,width=160,height=120,framerate=25/1", "!", "jpegenc", "!", "avimux", "!",
				"filesink", "location=" + video.getAbsolutePath()).inheritIO().start();
		assertEquals(0, p.waitFor());
		SS3SignStreamApplication.main(new String[0]);
		SS3SignStreamApplication app = null;
		for (int i = 0; i < 200 && (app = SS3Singleton.getSignStreamApplication()) == null; i++) Thread.sleep(100);
		Thread.sleep(500);
		SS3SignStreamApplication application = app;
		edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog) w.setVisible(false);
			}
			SS3Database db = new SS3Database();
			db.setExcerpt("MU1");
			MediaPlayer player = SS3Singleton.getMediaPlayer();
			db.addVideo(player.addVideo(video.toURI(), 0), 0);
			player.preroll();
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
			tier.addSS3GlossWindowItem(item("Tier1"));
			partition.getGlossWindowSegment().addSS3GlossWindowItem(item(""));
			partition.setDefaultSegment(tier);
			window.addTemporalPartition(partition);
			db.setSS3GlossWindow(window);
			application.getSignStreamSegmentPanel().loadDatabase(db);
			for (FieldWrapper w : application.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation().getFieldWrappersCollection().getWrappers()) {
				if (w instanceof PresentationFieldWrapper && !((PresentationFieldWrapper) w).getSegmentsFieldWrappers().isEmpty()) {
					((PresentationFieldWrapper) w).getSegmentsFieldWrappers().get(0).mouseDblLeftClicked(new Point(x(1500), 5),
							application.getSignStreamSegmentPanel().getDatabaseView().getSegmentGraphicRepresentation());
					break;
				}
			}
		});
		edt(() -> {
			for (FieldWrapper w : application.getSignStreamSegmentPanel().getUtteranceView().getSegmentTemplates().get(0)
					.getSegment().getFieldWrappersCollection().getWrappers()) {
				if (w instanceof GlossFieldWrapper && "10000".equals(w.getField().getFieldID())) {
					GlossFieldWrapper gloss = (GlossFieldWrapper) w;
					EnteredText entered = gloss.getGlossField().getGlossChainedEventsEntityCollection().getEnteredText();
					entered.addText(new Text("WHO", x(1000), x(1000))).select();
					gloss.showMorphologicalPhonologicalInfoDialog((GlossChainedEventsEntity) entered.createGlossChainedEvent(ms(1000), ms(2200)).get(1));
				}
			}
			panel = SS3Singleton.getNonManuelFieldDialogs().getMorphologicalPhonologicalInfoDialog().getAssociatedFieldsPanel();
		});
	}

	static SS3GlossWindowItem item(String tier) {
		SS3GlossWindowItem item = new SS3GlossWindowItem("TP1", tier);
		item.setId(Util.getLongUniqueNumber());
		item.setLabel("U1");
		item.setStartTimeInfo(ms(400));
		item.setEndTimeInfo(ms(3600));
		return item;
	}

	static Time ms(long ms) {
		return TimeRange.ABSOLUTE.time(ms, TimeUnit.MILLISECOND);
	}

	static int x(long ms) {
		return (int) Math.round(ms(ms).as(TimeUnit.COORDINATE));
	}

	static void edt(Step step) throws Exception {
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception | AssertionError e) {
				failure[0] = new Exception(e);
			}
		});
		if (failure[0] != null) throw failure[0];
	}

	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}

	static AbstractButton button(Container c, String text) {
		return find(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
	}

	static boolean answer(String text) throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				AbstractButton b = w instanceof JDialog && w.isShowing() ? button(w, text) : null;
				if (b != null) {
					SwingUtilities.invokeLater(b::doClick);
					return true;
				}
			}
		}
		return false;
	}
}
