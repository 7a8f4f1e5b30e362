/*
 * Serialises a SignBankCollection into XML sign bank files, one file per resource, using the
 * element and attribute names imported from SignBankParser. writeCollectionToSignBank calls
 * writeResourceToSignBank once for each editable resource's file name. writeResourceToSignBank
 * builds a new DOM in memory. It fills the root header, then nests main glosses, variants and
 * occurrences, keeping only the occurrences that belong to that file. It then writes the tree out
 * with indentation. createOccurrence, flag and setAttribute turn each occurrence's fields into
 * attributes.
 */
package edu.bu.signstream.common.util.signbank;

import static edu.bu.signstream.common.util.signbank.SignBankParser.*;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankMainGloss;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.grepresentation.view.signbank.SignBankVariant;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes sign bank files in the format SignBankParser reads, under SSResources.signbankPath.
 */
public class SignBankWriter {

	/**
	 * Rewrites every editable resource of the collection.
	 */
	public void writeCollectionToSignBank(SignBankCollection collection) {
		// The boolean from each write is not collected, so one file that fails is only logged and
		// the remaining resources are still written.
		for (SignBankResource resource : collection.getSignBankResourceCollection().getEditableResourcesList()) {
			writeResourceToSignBank(collection, resource.getSignBankFileName());
		}
	}

	/**
	 * Rewrites the file from every occurrence belonging to it, with their variants and main
	 * glosses. The file's own header values are kept and its modification date set to today; a
	 * new file gets the supported schema version. False when the file could not be written.
	 */
	public boolean writeResourceToSignBank(SignBankCollection collection, String fileName) {
		// The file is declared before the try block so that the catch block can name it in the log
		// message.
		File file = new File(SSResources.signbankPath, fileName);
		try {
			// Nothing is read from the file on disk: the whole content, header included, is
			// rebuilt from the in-memory collection.
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = document.createElement(SIGNBANK);
			document.appendChild(root);

			String today = LocalDate.now().toString();
			// This lookup gives null for a file name the resource collection does not know, and
			// that case takes the else branch.
			SignBankResource resource = collection.getSignBankResourceCollection().getResourceByFileName(fileName);
			if (resource != null) {
				setAttribute(root, SCHEMA_VERSION, resource.getSchemaVersion());
				setAttribute(root, DATA_VERSION, resource.getDataVersion());
				setAttribute(root, AUTHOR, resource.getSignBankAuthor());
				setAttribute(root, DATE_CREATED, resource.getDateCreated());
				setAttribute(root, REDIRECT, resource.getRedirect());
			}
			else {
				setAttribute(root, SCHEMA_VERSION, SUPPORTED_SCHEMA_VERSION);
				setAttribute(root, DATE_CREATED, today);
			}
			// This is set after both branches, so the modification date is always today, in
			// LocalDate's ISO year-month-day form.
			setAttribute(root, DATE_MODIFIED, today);

			// Sorting a copy makes the output order follow the labels rather than map order, and
			// List.sort is stable, so equal labels keep map order. A null label makes the
			// comparator throw, which the catch block turns into false.
			ArrayList<SignBankMainGloss> mainGlosses = new ArrayList<SignBankMainGloss>(collection.getMainGlossesList().values());
			mainGlosses.sort(Comparator.comparing(SignBankMainGloss::getMainGlossLabel));
			for (SignBankMainGloss mainGloss : mainGlosses) {
				// Created lazily, so a main gloss with no occurrence in this file is left out of
				// the file entirely.
				Element mainGlossEl = null;
				ArrayList<SignBankVariant> variants = new ArrayList<SignBankVariant>(mainGloss.getVariantsList().values());
				variants.sort(Comparator.comparing(SignBankVariant::getVariantLabel));
				for (SignBankVariant variant : variants) {
					// Reset for each variant. For example, if a gloss has two variants and only
					// the second has an occurrence in this file, one main gloss element holding a
					// single variant element is written.
					Element variantEl = null;
					ArrayList<SignBankOccurrence> occurrences = new ArrayList<SignBankOccurrence>(variant.getOccurrencesList().values());
					occurrences.sort(Comparator.comparing(SignBankOccurrence::getOccurrenceID));
					for (SignBankOccurrence occurrence : occurrences) {
						// Occurrences stored in other resource files are skipped; because equals
						// is called on fileName, an occurrence with a null file name simply does
						// not match.
						if (!fileName.equals(occurrence.getSignBankResourceFileName())) {
							continue;
						}
						if (mainGlossEl == null) {
							mainGlossEl = document.createElement(MAIN_GLOSS);
							setAttribute(mainGlossEl, ID, mainGloss.getMainGlossID());
							setAttribute(mainGlossEl, LABEL, mainGloss.getMainGlossLabel());
							setAttribute(mainGlossEl, DEFAULT_VARIANT_ID, mainGloss.getDefaultVariantID());
							root.appendChild(mainGlossEl);
						}
						if (variantEl == null) {
							variantEl = document.createElement(VARIANT);
							setAttribute(variantEl, ID, variant.getVariantID());
							setAttribute(variantEl, LABEL, variant.getVariantLabel());
							setAttribute(variantEl, DEFAULT_OCCURRENCE_ID, variant.getDefaultOccurrenceID());
							setAttribute(variantEl, ORDER, variant.getOrder());
							// mainGlossEl is non-null here, because this iteration or an earlier
							// one for the same gloss has just created it.
							mainGlossEl.appendChild(variantEl);
						}
						variantEl.appendChild(createOccurrence(document, occurrence));
					}
				}
			}

			// Creates the sign bank directory when it is missing; the result is ignored, and a
			// directory that cannot be created fails later in transform.
			file.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			// The JDK's built-in transformer reads this property key; with it the output is
			// indented by two spaces per level.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			// StreamResult with a File replaces any existing content of the file.
			transformer.transform(new DOMSource(document), new StreamResult(file));
			return true;
		}
		catch (Exception e) {
			// Any exception from building, serialising or a null value reaches this block, is
			// logged as SEVERE, and gives false.
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Cannot write sign bank " + file, e);
			return false;
		}
	}

	/**
	 * Builds one occurrence element; boolean fields go through flag and null strings through
	 * setAttribute.
	 */
	private Element createOccurrence(Document document, SignBankOccurrence occurrence) {
		Element el = document.createElement(OCCURRENCE);
		setAttribute(el, ID, occurrence.getOccurrenceID());
		setAttribute(el, PARTICIPANT, occurrence.getParticipant());
		setAttribute(el, SIGN_TYPE, occurrence.getSignType());
		setAttribute(el, TWO_HANDED, flag(occurrence.isTwoHanded()));
		setAttribute(el, PASSIVE_BASE_ARM, flag(occurrence.isPassiveBaseArm()));
		setAttribute(el, MARKED_HANDS, flag(occurrence.isMarkedHands()));
		setAttribute(el, LEFT_RIGHT_HS, occurrence.getLeftRightHS());
		setAttribute(el, START_END_HS, occurrence.getStartEndHS());
		setAttribute(el, START_END_LEFT_HS, occurrence.getStartEndLeftHS());
		setAttribute(el, START_END_RIGHT_HS, occurrence.getStartEndRightHS());
		setAttribute(el, DOM_START_HS, occurrence.getDomStartHS());
		setAttribute(el, DOM_END_HS, occurrence.getDomEndHS());
		setAttribute(el, NONDOM_START_HS, occurrence.getNondomStartHS());
		setAttribute(el, NONDOM_END_HS, occurrence.getNondomEndHS());
		return el;
	}

	private static String flag(boolean value) {
		// For example, true gives "T" and false gives "F".
		return value ? "T" : "F";
	}

	/**
	 * A null value is written as an empty attribute, which the parser reads back as null.
	 */
	private static void setAttribute(Element el, String name, String value) {
		el.setAttribute(name, value == null ? "" : value);
	}
}
