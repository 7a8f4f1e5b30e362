/*
 * Each public save builds a fresh DOM with newDocument, adds one child element per entry under a
 * single root, and hands it to write with a file name resolved under SSResources.xmlPath,
 * replacing that file. Any failure while building or writing is logged as SEVERE and never passed
 * to the caller. SS3Parser reads the files back with this class's tag constants, and the static
 * helpers are public so other writers can build and save documents the same way.
 */
package edu.bu.signstream.common.db;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.File;
import java.nio.file.Paths;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the local participants, local annotators and media library files in newXMLfiles, in the
 * format SS3Parser reads:
 * PARTICIPANTS/PARTICIPANT, ANNOTATORS/ANNOTATOR and MEDIA-LIBRARY/MEDIA-FILE elements whose
 * attributes hold the fields. Only the local part of a library is written; the global files are
 * read only.
 */
public class UtilityFilesXMLWriter {
	/**
	 * SS3Parser looks elements up by these exact strings, so renaming one means files written with
	 * the old name are no longer found.
	 */
	public static final String PARTICIPANTS = "PARTICIPANTS";
	public static final String PARTICIPANT = "PARTICIPANT";
	public static final String ANNOTATORS = "ANNOTATORS";
	public static final String ANNOTATOR = "ANNOTATOR";
	public static final String MEDIA_LIBRARY = "MEDIA-LIBRARY";
	public static final String MEDIA_FILE = "MEDIA-FILE";

	public void saveParticipantsLibrary(ParticipantsLibrary library) {
		saveLibrary(library, PARTICIPANTS, PARTICIPANT, SS3SignStreamApplication.localParticipantsFileName);
	}

	public void saveAnnotatorsLibrary(ParticipantsLibrary library) {
		saveLibrary(library, ANNOTATORS, ANNOTATOR, SS3SignStreamApplication.localAnnotatorsFileName);
	}

	public void saveMediaLibrary(SS3MediaLibrary library) {
		try {
			Document doc = newDocument();
			Element root = doc.createElement(MEDIA_LIBRARY);
			doc.appendChild(root);
			for (SS3MediaFile mediaFile : library.getMediaFiles()) {
				Element el = doc.createElement(MEDIA_FILE);
				el.setAttribute("ID", mediaFile.getId());
				// A media entry without a file gets an empty PATH, which SS3Parser turns back into
				// a File with an empty path rather than null.
				el.setAttribute("PATH", mediaFile.getFile() != null ? mediaFile.getFile().getPath() : "");
				el.setAttribute("TYPE", mediaFile.getType());
				root.appendChild(el);
			}
			write(doc, libraryFile(SS3SignStreamApplication.mediaLibraryFileName));
		} catch (Exception e) {
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Could not save the media library", e);
		}
	}

	/**
	 * Only getLocalParticipants is written, so global entries never reach the local file even
	 * though the parser loads both parts.
	 */
	private void saveLibrary(ParticipantsLibrary library, String rootName, String elementName, String fileName) {
		try {
			Document doc = newDocument();
			Element root = doc.createElement(rootName);
			doc.appendChild(root);
			for (SS3Participant participant : library.getLocalParticipants()) {
				// Every field is written only when the element name is PARTICIPANT, so annotators
				// keep just ID and LABEL.
				root.appendChild(createParticipantElement(doc, elementName, participant, PARTICIPANT.equals(elementName)));
			}
			write(doc, libraryFile(fileName));
		} catch (Exception e) {
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Could not save the library " + fileName, e);
		}
	}

	/**
	 * An element with the participant's ID and LABEL and, when full is set, every other field.
	 */
	public static Element createParticipantElement(Document doc, String name, SS3Participant participant, boolean full) {
		Element el = doc.createElement(name);
		// Null fields are written as empty strings, and the parser reads an absent attribute as an
		// empty string too, so a null field comes back as empty.
		el.setAttribute("ID", nonNull(participant.getId()));
		el.setAttribute("LABEL", nonNull(participant.getLabel()));
		if (full) {
			el.setAttribute("BACKGROUND", nonNull(participant.getBackground()));
			el.setAttribute("COMMENTS", nonNull(participant.getComments()));
			el.setAttribute("DOMINANT_HAND", nonNull(participant.getDominantHand()));
			el.setAttribute("FULL_NAME", nonNull(participant.getFullName()));
			el.setAttribute("GENDER", nonNull(participant.getGender()));
			el.setAttribute("NATIVE_LANGUAGE", nonNull(participant.getNativeLanguage()));
			el.setAttribute("PARENT_INFO", nonNull(participant.getParentsInfo()));
			el.setAttribute("YEAR_OF_BIRTH", nonNull(participant.getYearOfBirth()));
			// The attribute is left out rather than written empty, so the parser, which sets the
			// graph id only when the attribute exists, leaves it unset for a participant without
			// one.
			if (participant.getGraphFileID() != null && !participant.getGraphFileID().isEmpty()) {
				el.setAttribute("GRAPH_FILE_ID", participant.getGraphFileID());
			}
		}
		return el;
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	private static File libraryFile(String fileName) {
		// fileName is joined to the folder, so a relative name always lands inside
		// SSResources.xmlPath.
		return Paths.get(SSResources.xmlPath, fileName).toFile();
	}

	public static Document newDocument() throws ParserConfigurationException {
		// The document has no root until the caller appends one; a new factory is made on each
		// call.
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}

	/**
	 * Writes the document as indented UTF-8, creating the folder when missing.
	 */
	public static void write(Document doc, File file) throws TransformerException {
		// getAbsoluteFile gives a bare relative name a parent folder to create; the result of
		// mkdirs is ignored, so a folder that cannot be made shows up only when the file is opened
		// for writing.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// INDENT alone leaves the depth to the transformer; this extension property asks for two
		// spaces per level from transformers that know it.
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
		// The file's previous contents are replaced by the whole document.
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}
}
