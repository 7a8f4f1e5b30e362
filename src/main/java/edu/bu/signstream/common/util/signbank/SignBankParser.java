package edu.bu.signstream.common.util.signbank;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.common.util.Version;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the installed sign bank files (globalSignBank.xml, then localSignBank.xml, under
 * SSResources.signbankPath) into a SignBankCollection. Missing or unreadable files are left out,
 * so with nothing installed the collection is empty and can neither be searched nor added to.
 *
 * <pre>
 * &lt;SIGNBANK SCHEMA_VERSION="1" DATA_VERSION="1" AUTHOR="" DATE_CREATED="" DATE_MODIFIED="" REDIRECT=""&gt;
 *   &lt;MAIN_GLOSS ID="" LABEL="" DEFAULT_VARIANT_ID=""&gt;
 *     &lt;VARIANT ID="" LABEL="" DEFAULT_OCCURRENCE_ID="" ORDER=""&gt;
 *       &lt;OCCURRENCE ID="" PARTICIPANT="" SIGN_TYPE="" TWO_HANDED="T|F" PASSIVE_BASE_ARM="T|F" MARKED_HANDS="T|F"
 *         LEFT_RIGHT_HS="" START_END_HS="" START_END_LEFT_HS="" START_END_RIGHT_HS=""
 *         DOM_START_HS="" DOM_END_HS="" NONDOM_START_HS="" NONDOM_END_HS=""/&gt;
 * </pre>
 */
public class SignBankParser {

	public static final String GLOBAL_SIGN_BANK = "globalSignBank.xml";
	public static final String LOCAL_SIGN_BANK = "localSignBank.xml";

	/**
	 * The global sign bank schema version this program reads.
	 */
	public static final String SUPPORTED_SCHEMA_VERSION = "1";

	static final String SIGNBANK = "SIGNBANK";
	static final String MAIN_GLOSS = "MAIN_GLOSS";
	static final String VARIANT = "VARIANT";
	static final String OCCURRENCE = "OCCURRENCE";
	static final String SCHEMA_VERSION = "SCHEMA_VERSION";
	static final String DATA_VERSION = "DATA_VERSION";
	static final String AUTHOR = "AUTHOR";
	static final String DATE_CREATED = "DATE_CREATED";
	static final String DATE_MODIFIED = "DATE_MODIFIED";
	static final String REDIRECT = "REDIRECT";
	static final String ID = "ID";
	static final String LABEL = "LABEL";
	static final String DEFAULT_VARIANT_ID = "DEFAULT_VARIANT_ID";
	static final String DEFAULT_OCCURRENCE_ID = "DEFAULT_OCCURRENCE_ID";
	static final String ORDER = "ORDER";
	static final String PARTICIPANT = "PARTICIPANT";
	static final String SIGN_TYPE = "SIGN_TYPE";
	static final String TWO_HANDED = "TWO_HANDED";
	static final String PASSIVE_BASE_ARM = "PASSIVE_BASE_ARM";
	static final String MARKED_HANDS = "MARKED_HANDS";
	static final String LEFT_RIGHT_HS = "LEFT_RIGHT_HS";
	static final String START_END_HS = "START_END_HS";
	static final String START_END_LEFT_HS = "START_END_LEFT_HS";
	static final String START_END_RIGHT_HS = "START_END_RIGHT_HS";
	static final String DOM_START_HS = "DOM_START_HS";
	static final String DOM_END_HS = "DOM_END_HS";
	static final String NONDOM_START_HS = "NONDOM_START_HS";
	static final String NONDOM_END_HS = "NONDOM_END_HS";

	/**
	 * Never returns null. A global sign bank whose schema version this program does not read is
	 * left out; with showVersionError the program's version warning is shown.
	 */
	public SignBankCollection parseSignBank(JFrame parent, boolean showVersionError) {
		ArrayList<SignBankResource> resources = new ArrayList<SignBankResource>();
		ArrayList<Document> documents = new ArrayList<Document>();

		for (String fileName : new String[] { GLOBAL_SIGN_BANK, LOCAL_SIGN_BANK }) {
			File file = new File(SSResources.signbankPath, fileName);
			if (!file.isFile()) {
				continue;
			}
			Document document;
			try {
				document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
			}
			catch (Exception e) {
				SS3SignStreamApplication.logger.log(Level.SEVERE, "Cannot read sign bank " + file, e);
				continue;
			}
			Element root = document.getDocumentElement();
			SignBankResource resource = new SignBankResource(fileName, file.getAbsolutePath());
			resource.setSignBankAuthor(attribute(root, AUTHOR));
			resource.setDateCreated(attribute(root, DATE_CREATED));
			resource.setDateModified(attribute(root, DATE_MODIFIED));
			resource.setRedirect(attribute(root, REDIRECT));
			resource.setCurrentSchemaVersion(attribute(root, SCHEMA_VERSION));
			resource.setCurrentDataVersion(attribute(root, DATA_VERSION));

			if (fileName.equals(GLOBAL_SIGN_BANK) && !isSchemaSupported(resource.getSchemaVersion(), showVersionError)) {
				continue;
			}
			resources.add(resource);
			documents.add(document);
		}

		SignBankResourceCollection resourceCollection = new SignBankResourceCollection();
		resourceCollection.setResourcesList(resources);
		SignBankCollection collection = new SignBankCollection(resourceCollection);
		for (int i = 0; i < documents.size(); i++) {
			readMainGlosses(documents.get(i).getDocumentElement(), resources.get(i).getSignBankFileName(), collection);
		}
		return collection;
	}

	/**
	 * A missing schema version is accepted. The warning is shown once the current event is done,
	 * as the program may still be starting.
	 */
	private boolean isSchemaSupported(String schemaVersion, boolean showVersionError) {
		if (schemaVersion == null) {
			return true;
		}
		int comparison = new Version(schemaVersion).compareTo(new Version(SUPPORTED_SCHEMA_VERSION));
		if (comparison == 0) {
			return true;
		}
		SS3SignStreamApplication.logger.log(Level.WARNING, "Global sign bank schema version " + schemaVersion
				+ " is not the supported version " + SUPPORTED_SCHEMA_VERSION);
		if (showVersionError) {
			String message = comparison > 0 ? ErrorMessages.SIGNBANK_SCHEMA_VERSION_TOO_HIGH : ErrorMessages.SIGNBANK_SCHEMA_VERSION_TOO_LOW;
			SwingUtilities.invokeLater(() -> SS3Singleton.getErrorMessages().showErrorMessage(message));
		}
		return false;
	}

	/**
	 * Main glosses are keyed by label and variants by label, so a gloss or variant found in more
	 * than one file is merged; occurrences are keyed by ID and remember their file.
	 */
	private void readMainGlosses(Element root, String fileName, SignBankCollection collection) {
		NodeList mainGlossList = root.getElementsByTagName(MAIN_GLOSS);
		for (int i = 0; i < mainGlossList.getLength(); i++) {
			Element mainGlossEl = (Element) mainGlossList.item(i);
			String label = mainGlossEl.getAttribute(LABEL);
			SignBankMainGloss mainGloss = collection.getMainGlossesList().get(label);
			if (mainGloss == null) {
				mainGloss = new SignBankMainGloss(mainGlossEl.getAttribute(ID), label, mainGlossEl.getAttribute(DEFAULT_VARIANT_ID));
				collection.getMainGlossesList().put(label, mainGloss);
			}

			NodeList variantList = mainGlossEl.getElementsByTagName(VARIANT);
			for (int j = 0; j < variantList.getLength(); j++) {
				Element variantEl = (Element) variantList.item(j);
				String variantLabel = variantEl.getAttribute(LABEL);
				SignBankVariant variant = mainGloss.getVariantsList().get(variantLabel);
				if (variant == null) {
					variant = new SignBankVariant(mainGloss, variantEl.getAttribute(ID), variantLabel,
							variantEl.getAttribute(DEFAULT_OCCURRENCE_ID), variantEl.getAttribute(ORDER));
					mainGloss.getVariantsList().put(variantLabel, variant);
				}

				NodeList occurrenceList = variantEl.getElementsByTagName(OCCURRENCE);
				for (int k = 0; k < occurrenceList.getLength(); k++) {
					SignBankOccurrence occurrence = readOccurrence((Element) occurrenceList.item(k), variant);
					occurrence.setSignBankResourceFileName(fileName);
					variant.getOccurrencesList().put(occurrence.getOccurrenceID(), occurrence);
				}
			}
		}
	}

	private SignBankOccurrence readOccurrence(Element el, SignBankVariant variant) {
		SignBankOccurrence occurrence = new SignBankOccurrence(variant, el.getAttribute(ID));
		occurrence.setParticipant(attribute(el, PARTICIPANT));
		occurrence.setSignType(attribute(el, SIGN_TYPE));
		occurrence.setTwoHanded(el.getAttribute(TWO_HANDED));
		occurrence.setPassiveBaseArm(el.getAttribute(PASSIVE_BASE_ARM));
		occurrence.setMarkedHands(el.getAttribute(MARKED_HANDS));
		occurrence.setLeftRightHS(el.getAttribute(LEFT_RIGHT_HS));
		occurrence.setStartEndHS(el.getAttribute(START_END_HS));
		occurrence.setStartEndLeftHS(el.getAttribute(START_END_LEFT_HS));
		occurrence.setStartEndRightHS(el.getAttribute(START_END_RIGHT_HS));
		occurrence.setDomStartHS(attribute(el, DOM_START_HS));
		occurrence.setDomEndHS(attribute(el, DOM_END_HS));
		occurrence.setNondomStartHS(attribute(el, NONDOM_START_HS));
		occurrence.setNondomEndHS(attribute(el, NONDOM_END_HS));
		return occurrence;
	}

	/**
	 * Null for a missing or empty attribute.
	 */
	private static String attribute(Element el, String name) {
		String value = el.getAttribute(name);
		return value.isEmpty() ? null : value;
	}
}
