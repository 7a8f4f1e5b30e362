/*
 * Writes sign bank XML into the program's sign bank directory, reads it with SignBankParser and
 * checks the resulting SignBankCollection. Each test starts from an emptied directory, and global
 * writes the fixed global bank with a chosen schema version. The tests cover a sign written to the
 * local bank and read back beside the global one, lookups by label, handedness and handshape, and
 * the warning shown at startup for a bank with a newer schema. The last test starts the whole
 * application and finds the warning dialog among the open windows.
 */
package edu.bu.signstream.common.util.signbank;

import static org.junit.jupiter.api.Assertions.*;

import edu.bu.signstream.common.files.*;
import edu.bu.signstream.grepresentation.requestsHandler.*;
import edu.bu.signstream.grepresentation.view.signbank.*;
import edu.bu.signstream.ui.*;
import java.awt.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.swing.*;
import org.junit.jupiter.api.*;
import java.util.List;

/**
 * The sign bank files under signbank/ of the working directory (a copy of app/), read
 * and written by the program's parser and writer.
 */
@Timeout(60)
class SignBankTest {

	/**
	 * This is the real resource directory, so every test deletes the files there.
	 */
	static final File BANK = new File(SSResources.signbankPath);

	/**
	 * The %s is the schema version. The bank holds gloss WHO with two one-handed variants and
	 * gloss BOOK with one two-handed variant; data version 7 is checked after parsing.
	 */
	static final String GLOBAL = "<SIGNBANK SCHEMA_VERSION=\"%s\" DATA_VERSION=\"7\">"
			+ "<MAIN_GLOSS ID=\"1\" LABEL=\"WHO\" DEFAULT_VARIANT_ID=\"11\">"
			+ "<VARIANT ID=\"11\" LABEL=\"WHO\" DEFAULT_OCCURRENCE_ID=\"111\" ORDER=\"1\"><OCCURRENCE ID=\"111\" SIGN_TYPE=\"LEXICAL\" TWO_HANDED=\"F\" DOM_START_HS=\"1\" DOM_END_HS=\"1\"/></VARIANT>"
			+ "<VARIANT ID=\"12\" LABEL=\"WHO_2\" DEFAULT_OCCURRENCE_ID=\"121\" ORDER=\"2\"><OCCURRENCE ID=\"121\" SIGN_TYPE=\"LEXICAL\" TWO_HANDED=\"F\" DOM_START_HS=\"A\" DOM_END_HS=\"1\"/></VARIANT>"
			+ "</MAIN_GLOSS>"
			+ "<MAIN_GLOSS ID=\"2\" LABEL=\"BOOK\" DEFAULT_VARIANT_ID=\"21\">"
			+ "<VARIANT ID=\"21\" LABEL=\"BOOK\" DEFAULT_OCCURRENCE_ID=\"211\" ORDER=\"1\"><OCCURRENCE ID=\"211\" SIGN_TYPE=\"LEXICAL\" TWO_HANDED=\"T\" LEFT_RIGHT_HS=\"SAME\" DOM_START_HS=\"B\" DOM_END_HS=\"B\" NONDOM_START_HS=\"B\" NONDOM_END_HS=\"B\"/></VARIANT>"
			+ "</MAIN_GLOSS></SIGNBANK>";

	@BeforeEach
	void emptyBank() throws Exception {
		BANK.mkdirs();
		// Every file is deleted, so each test sees only the files it writes.
		for (File f : BANK.listFiles()) f.delete();
	}

	static void global(String schemaVersion) throws Exception {
		Files.writeString(new File(BANK, "globalSignBank.xml").toPath(), String.format(GLOBAL, schemaVersion));
	}

	@Test
	void aSignWrittenToTheLocalBankIsReadBackWithTheGlobalOne() throws Exception {
		// With no files, nothing is read, and both searching and adding are reported unavailable.
		SignBankCollection none = new SignBankParser().parseSignBank(null, false);
		assertTrue(none.getMainGlossesList().isEmpty());
		assertFalse(none.canSearchSignBank());
		assertFalse(none.canAddToSignBank());

		global("1");
		// An empty local bank file with schema version 1 is enough to make adding possible.
		Files.writeString(new File(BANK, "localSignBank.xml").toPath(), "<SIGNBANK SCHEMA_VERSION=\"1\" DATA_VERSION=\"1\"/>");
		SignBankCollection bank = new SignBankParser().parseSignBank(null, false);
		assertTrue(bank.canAddToSignBank());
		assertEquals("7", bank.getSignBankDataVersion("globalSignBank.xml"));

		// as "Add To Sign Bank" adds a sign: a new variant of an existing gloss
		SignBankMainGloss who = bank.getMainGlossesList().get("WHO");
		SignBankVariant variant = new SignBankVariant(who, "13", "WHO_3", "131", "1");
		SignBankOccurrence occurrence = new SignBankOccurrence(variant, "131");
		occurrence.setSignBankResourceFileName("localSignBank.xml");
		occurrence.setSignType("LEXICAL");
		occurrence.setTwoHanded("T");
		occurrence.setPassiveBaseArm("T");
		occurrence.setMarkedHands("F");
		occurrence.setLeftRightHS("DIFFERENT");
		occurrence.setStartEndHS("");
		occurrence.setStartEndLeftHS("SAME");
		occurrence.setStartEndRightHS("DIFFERENT");
		occurrence.setDomStartHS("5");
		occurrence.setDomEndHS("1");
		occurrence.setNondomStartHS("B");
		occurrence.setNondomEndHS("B");
		// The occurrence is keyed by its id and the variant by its label, matching how the parsed
		// maps are keyed in the checks below.
		variant.getOccurrencesList().put("131", occurrence);
		who.getVariantsList().put("WHO_3", variant);
		// Only the local file is written. The checks that follow show it holds the new sign alone
		// and that the global file stays byte for byte as written.
		new SignBankWriter().writeResourceToSignBank(bank, "localSignBank.xml");

		// the local file holds only its own signs; the global one is untouched
		String local = Files.readString(new File(BANK, "localSignBank.xml").toPath());
		assertTrue(local.contains("WHO_3") && !local.contains("BOOK") && !local.contains("\"WHO_2\""));
		assertEquals(String.format(GLOBAL, "1"), Files.readString(new File(BANK, "globalSignBank.xml").toPath()));

		SignBankCollection read = new SignBankParser().parseSignBank(null, false);
		// Keys are sorted so the check does not depend on map order.
		assertEquals(List.of("BOOK", "WHO"), read.getMainGlossesList().keySet().stream().sorted().collect(Collectors.toList()));
		assertEquals(List.of("WHO", "WHO_2", "WHO_3"), read.getMainGlossesList().get("WHO").getVariantsList().keySet().stream().sorted().collect(Collectors.toList()));
		// The ids are given as gloss, variant, then occurrence.
		SignBankOccurrence back = read.getOccurrenceWithID("1", "13", "131");
		assertNotNull(back);
		// contains finds the variant by label regardless of case, and its default occurrence is
		// the same object found by id.
		assertSame(back, read.contains("WHO", "who_3").getDefaultOccurrence());
		// Each attribute survives the round trip, with the T and F flags read back as booleans.
		assertEquals(List.of("localSignBank.xml", "LEXICAL", true, true, false, "DIFFERENT", "", "SAME", "DIFFERENT", "5", "1", "B", "B"),
				List.of(back.getSignBankResourceFileName(), back.getSignType(), back.isTwoHanded(), back.isPassiveBaseArm(), back.isMarkedHands(),
						back.getLeftRightHS(), back.getStartEndHS(), back.getStartEndLeftHS(),
						back.getStartEndRightHS(), back.getDomStartHS(), back.getDomEndHS(), back.getNondomStartHS(), back.getNondomEndHS()));
		// Occurrences read from the global file keep the global file's name.
		assertEquals("globalSignBank.xml", read.getOccurrenceWithID("2", "21", "211").getSignBankResourceFileName());
	}

	@Test
	void aLookupFindsAGlossByItsLabel() throws Exception {
		global("1");
		SignBankCollection bank = new SignBankParser().parseSignBank(null, false);
		// every variant of a gloss whose label contains the text, in any case
		assertEquals(List.of("WHO", "WHO_2"), labels(bank.lookup("wh", false, false, true, true, null, null, null, null)));
		assertEquals(List.of(), labels(bank.lookup("wh", true, false, true, true, null, null, null, null)));
		// a variant label finds its gloss; handedness and handshapes narrow the search
		assertEquals(List.of("WHO", "WHO_2"), labels(bank.lookup("who_2", true, false, true, true, null, null, null, null)));
		// With one-handed off, only BOOK's variant is left, even though "o" also matches WHO.
		assertEquals(List.of("BOOK"), labels(bank.lookup("o", false, false, false, true, null, null, null, null)));
		// Both WHO variants are listed even though only WHO_2 starts on handshape A; handshapes
		// are given in lower case here.
		assertEquals(List.of("WHO", "WHO_2"), labels(bank.lookup("o", false, true, true, true, "a", null, "1", null)));
		// A specific variant is found by its exact label, and an unknown label gives null.
		assertEquals("WHO_2", bank.lookupSpecificVariantMatchingText("WHO_2").getParentVariant().getVariantLabel());
		assertNull(bank.lookupSpecificVariantMatchingText("WHO_9"));
	}

	static List<String> labels(List<SignBankOccurrence> occurrences) {
		// Labels are sorted so the checks do not depend on lookup order.
		return occurrences.stream().map(o -> o.getParentVariant().getVariantLabel()).sorted().collect(Collectors.toList());
	}

	@Test
	void aBankWithANewerSchemaGivesTheProgramsWarningAtTheStart() throws Exception {
		// Schema version 2 makes the global bank too new to read, and the whole application is
		// started on it.
		global("2");
		SS3SignStreamApplication.main(new String[0]);
		List<String> texts = new ArrayList<>();
		// The loop polls every 100 ms, up to 200 times, for a showing dialog titled "Warning
		// message". It collects that dialog's label texts and clicks its OK button on the event
		// thread.
		for (int i = 0; i < 200 && texts.isEmpty(); i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Warning message".equals(((JDialog) w).getTitle())) {
					find(w, JLabel.class).forEach(l -> texts.add(l.getText()));
					SwingUtilities.invokeLater(find(w, JButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst().get()::doClick);
				}
			}
		}
		// The warning text is matched exactly as the program words it.
		assertTrue(texts.contains("Reason: the global sign bank it is too new."), texts.toString());
		// the bank it cannot read is left out
		SignBankCollection bank = SS3Singleton.getSignStreamApplication().getSignBankCollection();
		assertTrue(bank.isGlobalSignBankEmpty());
	}

	/**
	 * Searches depth first, collecting matches from nested containers as well as direct children.
	 */
	static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(find((Container) child, type));
		}
		return found;
	}
}
