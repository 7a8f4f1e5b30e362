package edu.bu.signstream.grepresentation.requestsHandler;

import edu.bu.signstream.common.db.parser.SS3Parser;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

/**
 * Holds the loaded participants and annotators libraries and the request handler that converts
 * the database of the segment panel into view objects.
 */
public class Manager {

	private ParticipantsLibrary loadedParticipantsLibrary = null;

	private ParticipantsLibrary loadedAnnotatorsLibrary = null;

	private RequestHandler requestHandler = new RequestHandler();

	public void loadParticipantsLibrary(String globalFileName, String localFileName) {
		SS3Parser parser = new SS3Parser();
		loadedParticipantsLibrary = parser.parseParticipantsLibrary(globalFileName, localFileName);
	}

	public void loadAnnotatorsLibrary(String globalFileName, String localFileName) {
		SS3Parser parser = new SS3Parser();
		loadedAnnotatorsLibrary = parser.parseAnnotatorsLibrary(globalFileName, localFileName);
	}

	public ParticipantsLibrary getLoadedParticipantsLibrary() {
		return loadedParticipantsLibrary;
	}

	public ParticipantsLibrary getLoadedAnnotatorsLibrary() {
		return loadedAnnotatorsLibrary;
	}

	/**
	 * Points the request handler at the panel and the database it holds; called whenever the panel
	 * loads a database.
	 */
	public void initRequestHandler(SignStreamSegmentPanel segmentPanel) {
		requestHandler.init(segmentPanel);
	}

	public RequestHandler getRequestHandler() {
		return requestHandler;
	}
}
