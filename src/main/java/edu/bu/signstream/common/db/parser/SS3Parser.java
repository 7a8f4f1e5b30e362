/*
 * Each parse method creates an empty library and fills it from readElements, which collects every
 * element with one tag name from a file and returns an empty list instead of failing. Participants
 * and annotators share parseLibrary and parseParticipant and differ only in the tag they look for;
 * the media library comes from a single file. Errors never reach the caller and are only logged.
 */
package edu.bu.signstream.common.db.parser;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;
import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the participants, annotators and media library files that UtilityFilesXMLWriter writes.
 * A missing or unreadable file gives an empty part of the library.
 */
public class SS3Parser {

	public ParticipantsLibrary parseParticipantsLibrary(String globalFileName, String localFileName) {
		return parseLibrary(globalFileName, localFileName, UtilityFilesXMLWriter.PARTICIPANT);
	}

	public ParticipantsLibrary parseAnnotatorsLibrary(String globalFileName, String localFileName) {
		return parseLibrary(globalFileName, localFileName, UtilityFilesXMLWriter.ANNOTATOR);
	}

	public SS3MediaLibrary parseMediaLibrary(String fileName) {
		SS3MediaLibrary library = new SS3MediaLibrary();
		for (Element el : readElements(fileName, UtilityFilesXMLWriter.MEDIA_FILE)) {
			SS3MediaFile mediaFile = new SS3MediaFile();
			mediaFile.setId(el.getAttribute("ID"));
			// An empty PATH, as written for an entry without a file, becomes a File with an empty
			// path, never null.
			mediaFile.setFile(new File(el.getAttribute("PATH")));
			// Only AUDIO is carried over from TYPE; any other value leaves the media file's
			// default type in place.
			if (SS3MediaFile.AUDIO.equals(el.getAttribute("TYPE"))) {
				mediaFile.setType(SS3MediaFile.AUDIO);
			}
			library.addMediaFile(mediaFile);
		}
		return library;
	}

	/**
	 * The global file is read before the local one, each into its own part, so a participant found
	 * in both files is passed to both addGlobalParticipant and addLocalParticipant.
	 */
	private ParticipantsLibrary parseLibrary(String globalFileName, String localFileName, String elementName) {
		ParticipantsLibrary library = new ParticipantsLibrary();
		for (Element el : readElements(globalFileName, elementName)) {
			library.addGlobalParticipant(parseParticipant(el));
		}
		for (Element el : readElements(localFileName, elementName)) {
			library.addLocalParticipant(parseParticipant(el));
		}
		return library;
	}

	/**
	 * The fields an element does not carry stay empty, and an absent GRAPH_FILE_ID leaves none.
	 */
	public static SS3Participant parseParticipant(Element el) {
		SS3Participant participant = new SS3Participant();
		participant.setId(el.getAttribute("ID"));
		participant.setLabel(el.getAttribute("LABEL"));
		participant.setBackground(el.getAttribute("BACKGROUND"));
		participant.setComments(el.getAttribute("COMMENTS"));
		participant.setDominantHand(el.getAttribute("DOMINANT_HAND"));
		participant.setFullName(el.getAttribute("FULL_NAME"));
		participant.setGender(el.getAttribute("GENDER"));
		participant.setNativeLanguage(el.getAttribute("NATIVE_LANGUAGE"));
		participant.setParentsInfo(el.getAttribute("PARENT_INFO"));
		participant.setYearOfBirth(el.getAttribute("YEAR_OF_BIRTH"));
		// hasAttribute keeps an absent graph id unset instead of empty, matching the writer, which
		// omits the attribute when there is no id.
		if (el.hasAttribute("GRAPH_FILE_ID")) {
			participant.setGraphFileID(el.getAttribute("GRAPH_FILE_ID"));
		}
		return participant;
	}

	private ArrayList<Element> readElements(String fileName, String elementName) {
		ArrayList<Element> elements = new ArrayList<Element>();
		// A relative fileName is resolved against the working directory.
		File file = new File(fileName);
		// A missing file is not treated as an error: it is logged at INFO level and yields an
		// empty list.
		if (!file.exists()) {
			SS3SignStreamApplication.logger.log(Level.INFO, "Library file " + fileName + " not found");
			return elements;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are turned off so a library file cannot pull
			// content from other files into the parse; a parser without these features throws,
			// which lands in the catch below.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(file);
			// getElementsByTagName searches the whole tree at any depth in document order and the
			// root's name is never checked, so any file holding these tags is read.
			NodeList nodes = doc.getElementsByTagName(elementName);
			for (int i = 0; i < nodes.getLength(); i++) {
				elements.add((Element)nodes.item(i));
			}
		} catch (Exception e) {
			SS3SignStreamApplication.logger.log(Level.SEVERE, "Could not read library file " + fileName, e);
		}
		return elements;
	}
}
