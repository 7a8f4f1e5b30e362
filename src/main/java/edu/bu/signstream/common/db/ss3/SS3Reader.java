/*
 * Loads SignStream XML files into in-memory objects using the W3C DOM parser. readDatabase builds
 * an SS3Database from a database file, and parseCodingScheme or parseSS3_3_5CodingScheme build an
 * SS3CodingScheme from a coding-scheme file. readDatabase works in a fixed order. Media comes
 * first because it registers time range "1", which parseTime uses for every conversion.
 * Participants, the local coding scheme, tracks, the gloss window (whose statement fields look up
 * entities in the tracks) and notes follow in that order. Coding-scheme parsing also fills shared
 * singletons and static holders, such as the location configs and the IPA keyboard, and track
 * parsing later reads the location config to validate items.
 */
package edu.bu.signstream.common.db.ss3;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.db.ss4.SS4Util;
import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.graph.Graph;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.Author;
import edu.bu.signstream.common.util.vo.ss3.Reference;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldType;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ValueCollection;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ValueCollections;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureCategory;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureMenu;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureMenuGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GestureProperty;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.gestureMenus.GesturePropertyCategoryObject;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeItem;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplates;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSPaletteItemGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteGroup;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteMenu;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.PaletteReference;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Entity;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItemNote;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Item;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Selection;
import edu.bu.signstream.common.util.vo.ss3.db.SS3StatementField;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Track;
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.common.util.vo.ss3.participants.ParticipantsLibrary;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEntityProperties;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationConfig;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureRegion;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.IPAKeyboard;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationConfig;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationImage;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.Region;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.ViewData;
import edu.bu.signstream.grepresentation.view.ViewDataManager;
import edu.bu.signstream.grepresentation.view.signbank.SignBankCollection;
import edu.bu.signstream.grepresentation.view.signbank.SignBankOccurrence;
import edu.bu.signstream.media.VideoInfo;
import edu.bu.signstream.time.Duration;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.net.MalformedURLException;
import java.net.URI;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The reader has no fields of its own. Its parse methods write into shared state instead:
 * SS3Singleton configs, IPAKeyboard tables, static image base paths, and participant and annotator
 * libraries, which are written out through UtilityFilesXMLWriter during a database load.
 */
public class SS3Reader {
	/**
	 * Converts an element's S and E attributes into an Interval on time range "1", which
	 * parseMedia must already have added to the database. Both values are parsed as doubles and
	 * rounded to whole units, so S="12.6" becomes 13. A missing or empty E falls back to a fixed
	 * large value instead of failing. A non-numeric S throws NumberFormatException, which
	 * propagates up to readDatabase and makes it return null.
	 */
	private Interval parseTime(SS3Database db, Element el) {
		long start = Math.round(Double.parseDouble(el.getAttribute("S")));
		long end = Math.round(Double.parseDouble(!el.getAttribute("E").isEmpty() ? el.getAttribute("E") : "999999999999999"));

		TimeRange range = db.getTimeRange("1"); // Hardcoded from toplevel one
		TimeUnit unit = range.unit();

		return range.time(start, unit).to(range.time(end, unit));
	}
	
	/**
	 * Reads the MEDIA-FILES block. Its MOVIE_TIMESCALE, PACKET_DURATION and MOVIE_DURATION values
	 * define one frame-based time range "1" that the whole database shares. Each MEDIA-FILE child
	 * becomes a VideoInfo registered under its ORDER. The method also pushes the time scale into
	 * the video zoomer's coordinate convertor, a global side effect that every later load repeats.
	 */
	private void parseMedia(SS3Database db, Element el) {
		Element mediasEl = (Element)el.getElementsByTagName("MEDIA-FILES").item(0);
		// Children are collected in order into a list, so the loop index i can name each video's
		// own time unit and subrange.
		ArrayList<Element> medias = SS4Util.readChildListOrdered(el, "MEDIA-FILES", "MEDIA-FILE").collect(Collectors.toCollection(ArrayList::new));
		
		// A missing timescale defaults to 0 and a missing packet duration to 1. Together they give
		// a frame rate of 0.0 instead of a division by zero.
		Long timebase = SS4Util.readLongOpt(mediasEl, "MOVIE_TIMESCALE").orElse((long)0);
		Long timestep = SS4Util.readLongOpt(mediasEl, "PACKET_DURATION").orElse((long)1);
		
		// Frames per second is timescale divided by packet duration. A timescale of 30000 with
		// packets of 1001 gives about 29.97, and 600 over 20 gives 30.0. The double cast keeps the
		// fraction, which long division would drop.
		double framerate = (double)timebase / timestep;
		
		// MOVIE_DURATION is read as a double and rounded to a whole count. A missing value gives
		// 0, so every range built below has zero length.
		long duration = Math.round(SS4Util.readDoubleOpt(mediasEl, "MOVIE_DURATION").orElse((double)0));
		
		// The convertor is given the duration multiplied by the packet duration: 300 with a packet
		// duration of 20 gives 6000. The TimeRange below is built from the unscaled duration in
		// frame units.
		SS3Singleton.getVideoControlManager().getZoomer().getCoordinateTimeConvertor().setTimeScale(timebase, timestep, duration * timestep);
		
		TimeUnit unit = new TimeUnit("Video0", "FRAMES", TimeUnit.Type.FRAME, framerate);
		// Registered under ID "1". parseTime looks up this exact ID, so this call must happen
		// before any track, note event or gloss-window time is parsed.
		TimeRange range = TimeRange.ABSOLUTE.subrange("1", "Video", unit, Duration.ZERO, new Duration(duration, unit), 1);
		db.addTimeRange(range);
		db.setMediaTimeScale(timebase, timestep, duration);
		
		// Each media file gets its own unit and subrange named by its list index. All of them
		// share the master frame rate and duration, so every video is given the same length and
		// rate here regardless of its own file.
		for(int i = 0; i < medias.size(); i++) {
			Element media = medias.get(i);
			
			// PATH is treated as a local file-system path and turned into a file URI. A relative
			// path resolves against the working directory.
			URI uri = Paths.get(media.getAttribute("PATH")).toUri();
			String orderStr = media.getAttribute("ORDER");
			
			// ORDER must be an integer. A missing or non-numeric value throws and aborts
			// readDatabase, which then returns null. The order is both stored in the VideoInfo and
			// passed as the slot key to addVideo.
			int order = Integer.parseInt(orderStr);
			
			TimeUnit subunit = new TimeUnit("Video" + i, "FRAMES", TimeUnit.Type.FRAME, framerate);
			TimeRange subrange = TimeRange.ABSOLUTE.subrange("Video " + i, subunit, Duration.ZERO, new Duration(duration, subunit), 1);
			
			db.addVideo(new VideoInfo(uri, order, new Duration(duration, subunit), subrange, 0, 0, framerate), order);
		}
	}

	/**
	 * Registers each GRAPH-FILE under the first GRAPH-FILES element as a Graph. NAME becomes both
	 * the graph name and part of its range label, and PATH becomes a file URI.
	 */
	private void parseGraphs(SS3Database db, Element dbEl) {
		Element graphsEl = (Element)dbEl.getElementsByTagName("GRAPH-FILES").item(0);
		if(graphsEl == null) {
			// No graph files in this database
			return;
		}
		
		NodeList graphs = graphsEl.getElementsByTagName("GRAPH-FILE");
		
		for(int i = 0; i < graphs.getLength(); i++) {
			Element graph = (Element)graphs.item(i);

			String name = graph.getAttribute("NAME");
			URI uri = Paths.get(graph.getAttribute("PATH")).toUri();
			// The range is built in nanoseconds and is zero length at creation. Its duration is
			// not read from the graph file at this point.
			TimeRange range = TimeRange.ABSOLUTE.subrange("Graph " + name, TimeUnit.NANOSECOND, Duration.ZERO, Duration.ZERO, 10000000);
			
			db.addGraph(new Graph(name, uri, range));
		}
	}

	/**
	 * Parses a SignStream database XML file and returns the filled SS3Database. If any exception
	 * occurs, it prints and logs it at INFO and returns null. Version, media, graphs and excerpt
	 * come from the first SIGNSTREAM-DATABASE element, but the loop below handles every such
	 * element. With several of them, later ones add tracks and notes and overwrite the
	 * single-valued settings.
	 */
	public SS3Database readDatabase(String fileName) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// These two SAX features stop the parser from loading external general and parameter
			// entity content that the file references.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = null;
			try {
				doc = builder.parse(fileName);
			} catch (MalformedURLException ex) {
				// When the parser rejects the name as a malformed URL, it is retried with every
				// run of whitespace replaced by %20. StringTokenizer skips empty tokens, so "my
				// db file.xml" becomes "my%20db%20file.xml". A name made only of whitespace makes
				// nextElement throw.
				String space = "%20";
			    StringBuffer stringBuffer = new StringBuffer();
			    StringTokenizer fileNameTokenizer = new StringTokenizer(fileName);
			    stringBuffer.append(fileNameTokenizer.nextElement());
			    while (fileNameTokenizer.hasMoreTokens()) {
			        stringBuffer.append(space);
			        stringBuffer.append(fileNameTokenizer.nextElement());
			    }
			    
			    doc = builder.parse(stringBuffer.toString());
			}
			// At least one SIGNSTREAM-DATABASE element is needed. The first one supplies the
			// database-level settings read before the loop.
			NodeList nodes1 = doc.getElementsByTagName("SIGNSTREAM-DATABASE");

			Element dbEl = (Element)nodes1.item(0);
			SS3Database db = new SS3Database();
			db.setVersion(SS4Util.read(dbEl, "DATABASE-VERSION"));
			
			// parseMedia must run first because it creates time range "1". parseTime needs that
			// range for every utterance, item and non-complete event read later.
			parseMedia(db, dbEl);
			parseGraphs(db, dbEl);
			
			// The stored name is the one the caller passed in, not the %20 form used for the
			// retry.
			db.setFileName(fileName);

			// EXCERPT and EXCERPT_NUMBER are stored both as plain strings and as an Excerpt
			// object. Absent attributes give empty strings, not null.
			String excerpt = dbEl.getAttribute("EXCERPT");
			String excerptID = dbEl.getAttribute("EXCERPT_NUMBER");
			db.setExcerpt(excerpt);
			db.setNumber(excerptID);
			db.setExcerptObj(new Excerpt(excerptID, excerpt));
			
			for (int i = 0; i < nodes1.getLength(); i++) {
				Element el1 = (Element)nodes1.item(i);
				
				// Every UTILS element is applied in turn, so if there are several, the last one's
				// values win. Each numeric attribute that is blank or fails to parse keeps its
				// default of 0.
				NodeList utilsList = el1.getElementsByTagName("UTILS");
				for (int ii = 0; ii < utilsList.getLength(); ii++) {
					Element utilsEl = (Element)utilsList.item(ii);
					
					String pixelInTimeFrameStr = utilsEl.getAttribute("TP_PIXEL_IN_TIME_FRAME");
					String onScreenLocationStr = utilsEl.getAttribute("TP_ONSCREEN_LOCATION");
					String movieTimeStr = utilsEl.getAttribute("TP_MOVIE_TIME");
					
					String showAllGestureCountersStr = utilsEl.getAttribute("SHOW_ALL_GESTURE_COUNTERS");
					boolean showAllGestureCounters = false;
					if(showAllGestureCountersStr != null && showAllGestureCountersStr.trim().equalsIgnoreCase("T"))
						showAllGestureCounters = true;
					
					String defaultShowGestureCountersStr = utilsEl.getAttribute("DEFAULT_SHOW_GESTURE_COUNTERS");
					boolean defaultShowGestureCounters = false;
					if(defaultShowGestureCountersStr != null && defaultShowGestureCountersStr.trim().equalsIgnoreCase("T"))
						defaultShowGestureCounters = true;
					
					double pixelInTimeFrame = 0.0;
					int onScreenLocation = 0;
					int movieTime = 0;
					// Only a non-blank value is parsed, and parse errors are swallowed. So "abc"
					// leaves 0.0 and "1.5" gives 1.5. The two integer values below reject decimals
					// the same way: "12.0" leaves 0.
					if(pixelInTimeFrameStr == null || pixelInTimeFrameStr.trim().length() > 0){
						try{
							pixelInTimeFrame = Double.valueOf(pixelInTimeFrameStr);
						}catch (Exception e){
							
						}
					}
					if(onScreenLocationStr == null || onScreenLocationStr.trim().length() > 0){
						try{
							onScreenLocation = Integer.parseInt(onScreenLocationStr);
						}catch (Exception e){
							
						}
					}
					if(movieTimeStr == null || movieTimeStr.trim().length() > 0){
						try{
							movieTime = Integer.parseInt(movieTimeStr);
						}catch (Exception e){
							
						}
					}
					
					db.setTemporalPartitionPixelInTimeFrame(pixelInTimeFrame);
					db.setTemporalPartitionOnScreenLocation(onScreenLocation);
					db.setTemporalPartitionMovieTime(movieTime);
				}
				

				// REFERENCES must exist because its first element is used directly. If it is
				// absent, the call on the null element throws and the whole load returns null.
				NodeList refList = el1.getElementsByTagName("REFERENCES");
				Element el2 = (Element)refList.item(0);
				NodeList cSchRefList = el2.getElementsByTagName("CODING-SCHEMES");
				NodeList prtRefList = el2.getElementsByTagName("PARTICIPANTS");
				NodeList antRefList = el2.getElementsByTagName("ANNOTATORS");
				
				// Participants resolved from PARTICIPANTS are collected here in document order.
				// They are later stored as the database's selected participants, which the gloss
				// window parser uses to resolve each segment's PARTICIPANT_ID.
				ArrayList<SS3Participant> selectedParticipants = new ArrayList<SS3Participant>();
				
				
				Element prtElement0 = (Element)prtRefList.item(0);
				if(prtElement0 != null){
					NodeList prtcpNode = prtElement0.getElementsByTagName("REF"); 
					// Each REF is resolved against the shared participants library held by the
					// singleton manager, and that library may be extended below.
					ParticipantsLibrary participantsLibrary = SS3Singleton.getManager().getLoadedParticipantsLibrary();
					for(int ii = 0; ii < prtcpNode.getLength(); ii++){
						Element prtElement = (Element)prtcpNode.item(ii);
						SS3Participant participant = null;
						
						String participantID = prtElement.getAttribute("ID");
						String participantLabel = prtElement.getAttribute("LABEL");
						
						// The attribute count includes every attribute. A REF with ID, LABEL and
						// only GRAPH_FILE_ID therefore takes this branch too, and it creates a
						// participant whose other properties are empty strings.
						if(prtElement.getAttributes().getLength() > 2){
							// A REF with more than ID and LABEL carries a full participant,
							// which is added to the local participants library and saved.
							participant = new SS3Participant();
							participant.setId(participantID);
							participant.setLabel(participantLabel);
							participant.setBackground(prtElement.getAttribute("BACKGROUND"));
							participant.setComments(prtElement.getAttribute("COMMENTS"));
							participant.setDominantHand(prtElement.getAttribute("DOMINANT_HAND"));
							participant.setFullName(prtElement.getAttribute("FULL_NAME"));
							participant.setGender(prtElement.getAttribute("GENDER"));
							participant.setNativeLanguage(prtElement.getAttribute("NATIVE_LANGUAGE"));
							participant.setParentsInfo(prtElement.getAttribute("PARENT_INFO"));
							participant.setYearOfBirth(prtElement.getAttribute("YEAR_OF_BIRTH"));
							
								
							// The library is written out after each full participant, so N such
							// REFs cause N writes during one load.
							participantsLibrary.addLocalParticipant(participant);
							(new UtilityFilesXMLWriter()).saveParticipantsLibrary(participantsLibrary);
						}
						else{
							// A short REF only links to an existing library entry. An empty ID
							// leaves participant null, and that REF is skipped.
							if(participantID != null && participantID.length() > 0){
								participant = participantsLibrary.getParticipant(participantID);
							}
						}
						if(participant != null){  // keeping this check after the if-else to validate the loaded participant
							// reading of GRAPH_FILE_ID attribute of participant REF
							String graphFileID = prtElement.getAttribute("GRAPH_FILE_ID");
							if(!graphFileID.isEmpty()){
								participant.setGraphFileID(graphFileID);
							}
							
							selectedParticipants.add(participant);
						}
					}
				}
				// Annotators are handled more simply. Each REF always creates a new SS3Participant
				// from ID and LABEL alone, adds it to the annotators library, writes that library
				// out once per REF, and adds it to the selection.
				ArrayList<SS3Participant> selectedAnnotators = new ArrayList<SS3Participant>();
				
				Element antElement0 = (Element)antRefList.item(0);
				if(antElement0 != null){
					NodeList antNode = antElement0.getElementsByTagName("REF"); 
					ParticipantsLibrary annotatorsLibrary = SS3Singleton.getManager().getLoadedAnnotatorsLibrary();
					for(int jj = 0; jj < antNode.getLength(); jj++){
						Element antElement = (Element)antNode.item(jj);

						String annotatorID = antElement.getAttribute("ID");
						String annotatorLabel = antElement.getAttribute("LABEL");
						

						SS3Participant annotator = new SS3Participant();
	
						annotator.setId(annotatorID);
						annotator.setLabel(annotatorLabel);
						annotatorsLibrary.addLocalParticipant(annotator);
						(new UtilityFilesXMLWriter()).saveAnnotatorsLibrary(annotatorsLibrary);
								
						selectedAnnotators.add(annotator);
						
					}
					
				}

				// parseReferences needs a CODING-SCHEMES element under REFERENCES, because it
				// reads that element's REF children directly.
				ArrayList<Reference> cShRef = parseReferences(cSchRefList);
				db.setCodingSchemeRef(cShRef);
				// Selected participants must be stored before the DATABASE loop, because
				// parseSS3GlossWindow resolves PARTICIPANT_ID through db.getSelectedParticipant.
				db.setSelectedParticipants(selectedParticipants);
				db.setSelectedAnnotators(selectedAnnotators);
				
				// The helper returns an empty map when no MEDIA_FILES_ON_SCREEN_LOCATION element
				// exists, so files without it still load.
				NodeList mediaOnScreenLocationList = el1.getElementsByTagName("MEDIA_FILES_ON_SCREEN_LOCATION");
				db.setVideoOnScreenLocations(parseMFilesOnScreenLocation(mediaOnScreenLocationList));

				
				
				SS3CodingScheme codingScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
				SS3CodingScheme cScheme = new SS3CodingScheme();

				// The local coding scheme holds only overrides of the default coding scheme.
				// parseLocalFields clones default fields by ID and then applies the local changes,
				// so the default scheme must already be loaded in SS3Singleton.
				NodeList lCodingSchemeList = el1.getElementsByTagName("LOCAL-CODING-SCHEME");
				
				HashMap<String,SS3Field> parsedFields=parseLocalFields(lCodingSchemeList);
				cScheme.setFields(parsedFields);
				db.setLocalSS3CodingScheme(cScheme);
				
				
				
				// Within each DATABASE element, tracks are parsed first because gloss-window
				// statement fields look up entities by track ID. The window and notes follow. With
				// several DATABASE elements, the gloss window is replaced by the last one.
				NodeList dbList = el1.getElementsByTagName("DATABASE");
				for (int l = 0; l < dbList.getLength(); l++) {
					Element el10 = (Element)dbList.item(l);
					
					NodeList tracksList = el10.getElementsByTagName("TRACKS");
					// parseTracks also needs the location configuration filled by
					// parseCodingScheme, because it drops items whose LOCATION_TYPE_ID that
					// configuration does not know.
					ArrayList<SS3Track> tracks = parseTracks(tracksList, db);
					for(SS3Track track : tracks) {
						db.addTrack(track);
					}
					

					NodeList glossWindowList = el10.getElementsByTagName("WINDOW");
					
					SS3GlossWindow glossWindow = parseSS3GlossWindow(glossWindowList, db);
					
					db.setSS3GlossWindow(glossWindow);
					
					
					// parseNotes reads the first NOTES element under this DATABASE, so a DATABASE
					// without NOTES makes the load throw and return null.
					NodeList ndsList = el10.getElementsByTagName("NOTES");
					ArrayList<SS3Note> notes = parseNotes(ndsList);
					for(int k = 0; k < notes.size(); k++) {
						SS3Note note = notes.get(k);
						db.addNote(note);
					}
				}
			}
			
			return db;
		} catch (Exception e) {
			e.printStackTrace();
			SS3SignStreamApplication.logger.log(Level.INFO, e.getMessage());
			return null;
		}
	}
	
	/**
	 * Returns true for "" and for whitespace-only strings such as "  ". A null argument throws
	 * NullPointerException.
	 */
	private boolean isStringEmptyOrBlank(String str){
		return str.isEmpty() || str.isBlank();
	}
	
	/**
	 * Builds a fresh ViewDataManager for one segment from the REF children of its first
	 * VISIBLE-PANEL-REFS element, then attaches it to the segment, replacing any earlier manager.
	 * Without that element, the segment still gets an empty manager.
	 */
	private void setupViewDataManager(Element temporalPartitionSegmentEl, SS3GlossWindowSegment segment){
		final String VISIBLE_PANEL_KEY = "VISIBLE-PANEL-REFS";
		final String REFS_KEY = "REF";
		ViewDataManager viewDataManager = new ViewDataManager();
		NodeList visiblePanelNodeList = temporalPartitionSegmentEl.getElementsByTagName(VISIBLE_PANEL_KEY);
		if(visiblePanelNodeList.getLength() > 0){
			Element visiblePanelElement = (Element)visiblePanelNodeList.item(0);
			NodeList refsNodeList = visiblePanelElement.getElementsByTagName(REFS_KEY);
			for (int x = 0; x < refsNodeList.getLength(); x++) {
				Element refsElement = (Element)refsNodeList.item(x);
				String id = refsElement.getAttribute("PANEL_ID");
				// ORDER defaults to the REF's position, and PANEL_PERCENTAGE defaults to an equal
				// share. With four REFs and neither attribute, the panels get orders 0 to 3 and
				// 25.0 percent each. Values that are given must parse as an int and a double, or
				// the whole database load fails.
				String panelOrder = isStringEmptyOrBlank(refsElement.getAttribute("ORDER")) ? String.valueOf(x) : refsElement.getAttribute("ORDER");
				String panelPercentage = isStringEmptyOrBlank(refsElement.getAttribute("PANEL_PERCENTAGE")) ? String.valueOf(100.0 / refsNodeList.getLength()) : refsElement.getAttribute("PANEL_PERCENTAGE");
				
				ViewData viewData = new ViewData(id, Integer.parseInt(panelOrder), Double.parseDouble(panelPercentage));
				viewDataManager.addViewData(viewData);
			}
		}
		segment.setViewDataManager(viewDataManager);
	}
	
	/**
	 * Builds the gloss window from the first WINDOW element: window-level visible fields, a fixed
	 * "Display Time Period" segment of utterances, and one SS3TemporalPartition per
	 * TEMPORAL-PARTITION. Each partition gets its segments, statement fields, utterances and a
	 * summary segment. The method relies on db already holding time range "1", the tracks and the
	 * selected participants. WINDOW, DISPLAY-TIME-PERIOD and TEMPORAL-PARTITIONS are required, and
	 * a missing one throws.
	 */
	private SS3GlossWindow parseSS3GlossWindow(NodeList glsWindowNode, SS3Database database) {
		
		SS3Database db = database;
		SS3GlossWindow glsWindow = new SS3GlossWindow();
		Element glsWindowElement = (Element)glsWindowNode.item(0);
		
		// IDs read as VISIBLE FIELD references become fields shown permanently for the whole
		// window. If there are no such references, nothing is added.
		SS4Util.readRefsOpt(glsWindowElement, "VISIBLE", "FIELD").ifPresent(ids->
			ids.forEach(id->glsWindow.addPermanentFieldAsID(id))
		);
		
		NodeList displayTimePeriodNode = glsWindowElement.getElementsByTagName("DISPLAY-TIME-PERIOD");
		Element displayTimePeriodElement = (Element)displayTimePeriodNode.item(0);
		
		SS3GlossWindowSegment displayTimePeriod = new SS3GlossWindowSegment();
		displayTimePeriod.setLabel("Display Time Period");
		glsWindow.setDisplayTimePeriod(displayTimePeriod);
		
		// Display-period utterances get an empty partition label and the fixed segment label. Each
		// one takes its own start and end from S and E through parseTime.
		NodeList displayTimePeriodGlsWindowItemNode = displayTimePeriodElement.getElementsByTagName("SEGMENT-TIER-UTTERANCE");  
		for(int i = 0; i < displayTimePeriodGlsWindowItemNode.getLength(); i++) {
			Element displayTimePeriodGlsWindowItemEl = (Element)displayTimePeriodGlsWindowItemNode.item(i);
			SS3GlossWindowItem displayTimePeriodWindowItem = new SS3GlossWindowItem("", "Display Time Period");

			displayTimePeriodWindowItem.setId(displayTimePeriodGlsWindowItemEl.getAttribute("ID"));
			displayTimePeriodWindowItem.setLabel(displayTimePeriodGlsWindowItemEl.getAttribute("LABEL"));
			
			Interval interval = parseTime(db, displayTimePeriodGlsWindowItemEl);
			displayTimePeriodWindowItem.setStartTimeInfo(interval.t0);
			displayTimePeriodWindowItem.setEndTimeInfo(interval.t1);
			
			displayTimePeriod.addSS3GlossWindowItem(displayTimePeriodWindowItem);				
		}
		
		NodeList temporalPartitionsNode = glsWindowElement.getElementsByTagName("TEMPORAL-PARTITIONS");
		Element temporalPartitionsElement = (Element)temporalPartitionsNode.item(0);
		
		NodeList temporalPartitionNode = temporalPartitionsElement.getElementsByTagName("TEMPORAL-PARTITION");
		
		for(int j = 0; j < temporalPartitionNode.getLength(); j++) {
			Element temporalPartitionEl = (Element)temporalPartitionNode.item(j);
			SS3TemporalPartition temporalPartition = new SS3TemporalPartition();
			
			String temporalPartitionLabel = temporalPartitionEl.getAttribute("LABEL");

			temporalPartition.setID(temporalPartitionEl.getAttribute("ID"));
			temporalPartition.setLabel(temporalPartitionLabel);
			
			glsWindow.addTemporalPartition(temporalPartition);
			
			// Utterances of every segment in this partition are indexed by start time. The map
			// lives across the whole segment loop, so segments share times through it, and it
			// feeds the summary segment rebuilt after each segment.
			HashMap<Time, SS3GlossWindowItem> segmentItems = new HashMap<Time, SS3GlossWindowItem>();
		
			NodeList temporalPartitionSegmentNode = temporalPartitionEl.getElementsByTagName("SEGMENT-TIER");
			for (int l = 0; l < temporalPartitionSegmentNode.getLength(); l++) {
				Element temporalPartitionSegmentEl = (Element)temporalPartitionSegmentNode.item(l);
				SS3GlossWindowSegment temporalPartitionSegment = new SS3GlossWindowSegment();

				String temporalPartitionSegmentID = temporalPartitionSegmentEl.getAttribute("ID");
					
				SS4Util.readRefsOpt(temporalPartitionSegmentEl, "VISIBLE", "FIELD").ifPresent(ids->
				ids.forEach(temporalPartitionSegment::addPermanentFieldAsID)
				);
				
				// The view data manager is built only when VISIBLE PANEL references exist. The
				// panel IDs become the segment's visible set, while the manager reads ORDER and
				// PANEL_PERCENTAGE from the VISIBLE-PANEL-REFS element.
				SS4Util.readRefsOpt(temporalPartitionSegmentEl, "VISIBLE", "PANEL").ifPresent(ids->{
					setupViewDataManager(temporalPartitionSegmentEl, temporalPartitionSegment);
					temporalPartitionSegment.setVisiblePanelIDs(ids.collect(Collectors.toSet()));
				});
				
				SS3Participant part = db.getSelectedParticipant(temporalPartitionSegmentEl.getAttribute("PARTICIPANT_ID"));
				
				String isDef = temporalPartitionSegmentEl.getAttribute("IS_DEFAULT");
				String indexFieldID = temporalPartitionSegmentEl.getAttribute("INDEX_FIELD_ID");
				
				String temporalPartitionSegmentLabel = temporalPartitionSegmentEl.getAttribute("LABEL");
				
				String note = temporalPartitionSegmentEl.getAttribute("NOTE");
				if(note != null && !note.isEmpty()) {
					SS3GlossWindowItemNote noteItem = new SS3GlossWindowItemNote();
					noteItem.setNote(note);
					temporalPartitionSegment.setNote(noteItem);
				}

				// Only an exact upper-case "T" marks a default segment; "t" or "true" do not.
				final boolean isDefault = isDef.equals("T");
				
				temporalPartitionSegment.setID(temporalPartitionSegmentID);
				temporalPartitionSegment.setParticipant(part);
				
				// Keep the label as is when a participant exists, otherwise drop everything up to the ':' separator
				final int indexOfSeparator = temporalPartitionSegmentLabel.indexOf(':');
				
				// With no participant, "Signer: Main" becomes " Main", keeping the leading space.
				// A label without ':' stays whole, because indexOf returns -1 and substring(0)
				// copies everything.
				temporalPartitionSegment.setLabel(part != null ? temporalPartitionSegmentLabel : temporalPartitionSegmentLabel.substring(indexOfSeparator + 1));
				temporalPartitionSegment.setIndexFieldID(indexFieldID);

				temporalPartition.addTemporalPartitionSegment(temporalPartitionSegment);
				
				// The first segment is the default unless a later one has IS_DEFAULT="T". Each
				// match calls setDefaultSegment again, so the last flagged segment wins: flags on
				// the second and fourth segments leave the fourth as default.
				if(isDefault || l == 0) {
					temporalPartition.setDefaultSegment(temporalPartitionSegment);
				}

				// Each statement field's entities are looked up in the track whose ID equals the
				// field's FIELD-ID. That is why tracks have to be parsed before the gloss window.
				NodeList statementFieldNodeList = temporalPartitionSegmentEl.getElementsByTagName("STATEMENT-FIELD");
				for (int s = 0; s < statementFieldNodeList.getLength(); s++) {
					Element statementFieldEl = (Element)statementFieldNodeList.item(s);
					SS3StatementField statementField = new SS3StatementField();

					statementField.setId(statementFieldEl.getAttribute("FIELD-ID"));
					String entityIDs = statementFieldEl.getAttribute("ENTITY-IDS");	
					
					String color = statementFieldEl.getAttribute("COLOR");
					// COLOR is a decimal integer packed as RGB for java.awt.Color, so "16711680"
					// gives pure red. That constructor always makes the color opaque.
					if(color != null && !color.isEmpty()) {
						int rgbColor = Integer.parseInt(color);
						statementField.setColor(new Color(rgbColor) );
					}
					
					ArrayList<SS3Entity> statementFieldEntitiesList = new ArrayList<SS3Entity>();
					
					// The tokenizer splits on both commas and spaces, so "E1, E2,E3" yields E1, E2
					// and E3, and an empty ENTITY-IDS yields none. IDs for which the track returns
					// no entity are silently left out.
					StringTokenizer st = new StringTokenizer(entityIDs, ", ");
					while(st.hasMoreTokens()) {
						String ss3EntityID = st.nextToken();
						SS3Entity ss3Entity = db.getTrack(statementField.getId()).getSS3Entity(ss3EntityID);
						if (ss3Entity != null) {
							statementFieldEntitiesList.add(ss3Entity);
						}
					}
					statementField.setSS3Entities(statementFieldEntitiesList);
					
					temporalPartitionSegment.addField(statementField);
				}
							
				NodeList temporalPartitionSegmentGlossWindowItemNode = temporalPartitionSegmentEl.getElementsByTagName("SEGMENT-TIER-UTTERANCE");
				for (int k = 0; k < temporalPartitionSegmentGlossWindowItemNode.getLength(); k++) {
					Element temporalPartitionSegmentGlossWindowItemEl = (Element)temporalPartitionSegmentGlossWindowItemNode.item(k);
					
					// Each utterance carries the partition label and the segment's label, which
					// may have been shortened above.
					SS3GlossWindowItem temporalPartitionSegmentWindowItem = new SS3GlossWindowItem(temporalPartition.getLabel(),
							temporalPartitionSegment.getLabel());

					temporalPartitionSegmentWindowItem.setId(temporalPartitionSegmentGlossWindowItemEl.getAttribute("ID"));
					temporalPartitionSegmentWindowItem.setLabel(temporalPartitionSegmentGlossWindowItemEl.getAttribute("LABEL"));
				
					SS4Util.readRefsOpt(temporalPartitionSegmentGlossWindowItemEl, "VISIBLE", "FIELD").ifPresent(ids->
					ids.forEach(id->temporalPartitionSegmentWindowItem.addPermanentlyVisibleFieldAsID(id))
					);
					
					Interval interval = parseTime(db, temporalPartitionSegmentGlossWindowItemEl);
					// Utterances are merged by start time within the partition. The first
					// utterance starting at a given time sets the stored interval, and any later
					// one with the same start, in this or another segment, copies that interval.
					// So an utterance at 100..250 read after one at 100..200 also ends at 200.
					SS3GlossWindowItem enteredItem = segmentItems.get(interval.t0);
					if(enteredItem == null) {
						temporalPartitionSegmentWindowItem.setStartTimeInfo(interval.t0);
						temporalPartitionSegmentWindowItem.setEndTimeInfo(interval.t1);
						
						segmentItems.put(interval.t0, temporalPartitionSegmentWindowItem);
					}else {
						temporalPartitionSegmentWindowItem.setStartTimeInfo(enteredItem.getStartTimeInfo());
						temporalPartitionSegmentWindowItem.setEndTimeInfo(enteredItem.getEndTimeInfo());
					}
					
					temporalPartitionSegment.addSS3GlossWindowItem(temporalPartitionSegmentWindowItem);	
					
					// Utterance-level statement fields follow the same entity and color rules as
					// segment-level ones, but they attach to this utterance.
					NodeList statementFieldNode = temporalPartitionSegmentGlossWindowItemEl.getElementsByTagName("STATEMENT-FIELD"); 	
					for (int s = 0; s < statementFieldNode.getLength(); s++) {
						Element statementFieldEl = (Element)statementFieldNode.item(s);
						SS3StatementField statementField = new SS3StatementField();

						statementField.setId(statementFieldEl.getAttribute("FIELD-ID"));
						String entityIDs = statementFieldEl.getAttribute("ENTITY-IDS");
						
						String color = statementFieldEl.getAttribute("COLOR");
						if(color != null && !color.isEmpty()) {
							int rgbColor = Integer.parseInt(color);
							statementField.setColor(new Color(rgbColor));
						}
						
						StringTokenizer st = new StringTokenizer(entityIDs, ", ");
						ArrayList<SS3Entity> statementFieldEntitiesList = new ArrayList<>();
						while(st.hasMoreTokens()) {
							String ss3EntityID = st.nextToken();
							SS3Entity ss3Entity = db.getTrack(statementField.getId()).getSS3Entity(ss3EntityID);
							if (ss3Entity != null) {
								statementFieldEntitiesList.add(ss3Entity);
							}
						}	
						statementField.setSS3Entities(statementFieldEntitiesList);
						temporalPartitionSegmentWindowItem.addField(statementField);
					}					
				}	
				
				// A fresh summary segment is built after each segment and replaces the partition's
				// previous one. After the loop, the partition holds the summary built after its
				// last segment. That summary covers the utterances of all its segments, because
				// segmentItems accumulates across them.
				SS3GlossWindowSegment listOfSegmentItems = new SS3GlossWindowSegment();
				
				// Deduplicate the segment items by label, keeping the first one
				Map<String, SS3GlossWindowItem> items = segmentItems.values().stream().collect(Collectors.toMap(SS3GlossWindowItem::getLabel, glossItem -> glossItem, (a, b) -> {
					return a;
				}));
				
				for(SS3GlossWindowItem item : items.values()) {
					// Summary items use the segment's raw LABEL attribute, before the ':' trimming
					// applied to the segment itself. They copy only the label and times, not IDs
					// or fields.
					final SS3GlossWindowItem tpItem = new SS3GlossWindowItem(temporalPartitionLabel, temporalPartitionSegmentLabel);
					tpItem.setLabel(item.getLabel());
					tpItem.setStartTimeInfo(item.getStartTimeInfo());
					tpItem.setEndTimeInfo(item.getEndTimeInfo());
					listOfSegmentItems.addSS3GlossWindowItem(tpItem);
				}
				
				temporalPartition.setGlossWindowSegment(listOfSegmentItems);
			}
		}
	
		return glsWindow;
	}
	
	/**
	 * Reads NOTE elements under the first element of the list, so at least one NOTES element must
	 * exist. SUBJECT and BODY text comes from each element's first text child, and if there are
	 * several SUBJECT or BODY descendants, the last one wins.
	 */
	private ArrayList<SS3Note> parseNotes(NodeList nodes) {
		ArrayList<SS3Note> list = new ArrayList<SS3Note>();
		Element element = (Element)nodes.item(0);
		NodeList noteNode = element.getElementsByTagName("NOTE");
		for (int i = 0; i < noteNode.getLength(); i++) {
			SS3Note note = new SS3Note();
			Element line = (Element)noteNode.item(i);
			note.setID(line.getAttribute("ID"));
			note.setCoderID(line.getAttribute("CODER-ID"));
			note.setTimeCreated(line.getAttribute("TIME_CREATED"));
			note.setTimeUpdated(line.getAttribute("TIME_UPDATED"));
			
			NodeList sNode = line.getElementsByTagName("SUBJECT");
			for(int j = 0; j < sNode.getLength(); j++) {
				Element sEl = (Element)sNode.item(j);
				note.setSubject(getCharacterDataFromElement(sEl));
			}
			
			NodeList bNode = line.getElementsByTagName("BODY");
			for(int l = 0; l < bNode.getLength(); l++) {
				Element bEl = (Element)bNode.item(l);
				note.setBody(getCharacterDataFromElement(bEl));
			}
			
			list.add(note);
		}
		return list;
	}
	
	/**
	 * Turns the REF children of the first listed element into Reference objects with ID, FILE_NAME
	 * and SIGNATURE, in document order. The list must contain an element, and absent attributes
	 * give empty strings.
	 */
	private ArrayList<Reference> parseReferences(NodeList nodes) {
		ArrayList<Reference> list = new ArrayList<Reference>();
		Element element = (Element)nodes.item(0);
		NodeList prtcpNode = element.getElementsByTagName("REF");
		for (int i = 0; i < prtcpNode.getLength(); i++) {
			Reference ref = new Reference();
			Element line = (Element)prtcpNode.item(i);
			ref.setId(line.getAttribute("ID"));
			ref.setFileName(line.getAttribute("FILE_NAME"));
			ref.setSignature(line.getAttribute("SIGNATURE"));
			list.add(ref);
		}
		return list;	
	}
	/**
	 * Builds a map from each MEDIA-FILE's FILE_NAME to its on-screen position. Entries with a
	 * missing or non-integer LOCATION_X or LOCATION_Y are logged and left out. A repeated
	 * FILE_NAME keeps the last position, and an absent container gives an empty map.
	 */
	private HashMap<String, Point> parseMFilesOnScreenLocation(NodeList nodes) {
		HashMap<String, Point> locations = new HashMap<String, Point>();
		SS3SignStreamApplication.logger.log(Level.INFO, "Starting parsing media on screen locations");
		Object obj = nodes.item(0);
		if(obj != null){
			Element element = (Element)obj;
			NodeList mfNode = element.getElementsByTagName("MEDIA-FILE");
			for (int i = 0; i < mfNode.getLength(); i++) {
				Element line = (Element)mfNode.item(i);
				String fileName = line.getAttribute("FILE_NAME");
				String x = line.getAttribute("LOCATION_X");
				String y = line.getAttribute("LOCATION_Y");
				int X; int Y;
				try{
					X = Integer.parseInt(x); Y = Integer.parseInt(y);
					locations.put(fileName, new Point(X,Y));
				}
				catch (NumberFormatException ex){
					SS3SignStreamApplication.logger.log(Level.INFO, "Parsing media on screen location: fileName = " + fileName + " could not parse properly");
				}
				// This message is logged for every entry, including those that failed to parse
				// just above.
				SS3SignStreamApplication.logger.log(Level.INFO, "Parsed media on screen location: fileName = " + fileName + ", x = " + x + ", y = " + y);
			}
		}
		SS3SignStreamApplication.logger.log(Level.INFO, "Media on screen locations parsed");
		return locations;
	}	
	
		
	/**
	 * Parses the first TRACKS element into SS3Track objects, one per TRACK, using FID as the ID.
	 * Each ENTITY gathers compound and reference IDs, track-specific properties, parent utterance
	 * IDs, timed items and alignment locks, and it is kept only if at least one item survives.
	 * Some track IDs are remembered in locals, so that after all tracks are read the tracks
	 * "10000" and "10001" can be synced with the sign bank using tracks "1000" and "2000".
	 */
	private ArrayList<SS3Track> parseTracks(NodeList nodes, SS3Database db) {
		ArrayList<SS3Track> tracks = new ArrayList<SS3Track>();

		Element element = (Element)nodes.item(0);
		NodeList tNode = element.getElementsByTagName("TRACK");
		SS3Track track1000 = null;
		SS3Track track2000 = null;
		SS3Track track10501 = null;
		SS3Track track10502 = null;
		SS3Track track10000 = null;
		SS3Track track10001 = null;
		boolean setGlossDependencies = false;

		for (int i = 0; i < tNode.getLength(); i++) {
			SS3Track track = new SS3Track();
			Element tEl = (Element)tNode.item(i);
			String fieldID = tEl.getAttribute("FID");
			track.setId(fieldID);
			
			// Non completed events are read but not kept on the track
			NodeList ncNode = tEl.getElementsByTagName("NON_COMPLETE_EVENTS");
			for(int nc = 0; nc < ncNode.getLength(); nc++) {
				Element entEl = (Element)ncNode.item(nc);
				
				NodeList ncItmNode = entEl.getElementsByTagName("ITEM");
			
				for(int nci = 0; nci < ncItmNode.getLength(); nci++) {
					SS3Item ncItem = new SS3Item();
					
					Element ncItmEl = (Element)ncItmNode.item(nci);
					// Even though these items are discarded, their times are still parsed, so a
					// malformed S in a non-complete event aborts the load.
					Interval interval = parseTime(db, ncItmEl);
					ncItem.setStartTimeInfo(interval.t0);
					ncItem.setEndTimeInfo(interval.t1);
					
					ncItem.setText(getCharacterDataFromElement(ncItmEl));
					
					String sf = ncItmEl.getAttribute("SF");//start final
					String ef = ncItmEl.getAttribute("EF");//end final
					
					ncItem.setStartTimeFinal(Util.isTrue(sf));
					ncItem.setEndTimeFinal(Util.isTrue(ef));
					
					String startEntID = ncItmEl.getAttribute("COMP_START_ENTITY_ID");
					String endEntID = ncItmEl.getAttribute("COMP_END_ENTITY_ID");
					ncItem.setStartCompoundEntityID(startEntID);
					ncItem.setEndCompoundEntityID(endEntID);
				}
			}
			
			NodeList entNode = tEl.getElementsByTagName("ENTITY");
			for (int j = 0; j < entNode.getLength(); j++) {
				SS3Entity entity = new SS3Entity();
				Element entEl = (Element)entNode.item(j);
				
				entity.setID(entEl.getAttribute("ID"));
				entity.setRefEntityId(entEl.getAttribute("REF_ENTITY_ID"));
				
				// getAttribute returns an empty string for an absent attribute, and that empty
				// string is what gets stored as the compound ID.
				String compStartEntityID = entEl.getAttribute("COMP_START_ENTITY_ID");
				if(compStartEntityID != null) {
					entity.setStartCompoundEntityID(compStartEntityID);
				}
				String compEndEntityID = entEl.getAttribute("COMP_END_ENTITY_ID"); 
				if(compEndEntityID != null) {
					entity.setEndCompoundEntityID(compEndEntityID);
				}
				
				entity.setReference(entEl.getAttribute("REF"));
				// These four track IDs take the gloss-phonology lock from the entity here. Tracks
				// "1000" and "2000" are remembered for the sign-bank sync. The same flag is set
				// again from the same attribute for every track after the items are read.
				if(fieldID.equalsIgnoreCase("1000") || 
						fieldID.equalsIgnoreCase("2000") ||
						fieldID.equalsIgnoreCase("10501") ||
						fieldID.equalsIgnoreCase("10502")) {  

					String lockedGlossPhoneAlignment = entEl.getAttribute("LOCKED_GLOSS_PHON_ALIGNMENT");
					boolean isLockedGlossPhoneAlignment = "T".equalsIgnoreCase(lockedGlossPhoneAlignment);
					entity.setLockedGlossPhoneAlignments(isLockedGlossPhoneAlignment);
					
					if(fieldID.equalsIgnoreCase("1000")) {
						track1000 = track;
					}
					if(fieldID.equalsIgnoreCase("2000")) {
						track2000 = track;
					}
					if(fieldID.equalsIgnoreCase("10501")) {
						track10501 = track;
					}
					if(fieldID.equalsIgnoreCase("10502")) {
						track10502 = track;
					}
				} else if(fieldID.equalsIgnoreCase("27007") ||
						fieldID.equalsIgnoreCase("27008") ||
						fieldID.equalsIgnoreCase("27005") ||
						fieldID.equalsIgnoreCase("27006")) {
					// The four gesture-related track IDs listed above take the gesture-phonology
					// lock instead.
					String lockedGesturePhoneAlignment = entEl.getAttribute("LOCKED_GESTURE_PHON_ALIGNMENT");
					boolean isLockedGesturePhoneAlignment = "T".equalsIgnoreCase(lockedGesturePhoneAlignment);
					entity.setLockedGesturePhoneAlignments(isLockedGesturePhoneAlignment);
				}
				
				String depGlsID = null;
				// Entities of tracks "10000" and "10001" link to the matching entity on the other
				// of these two tracks, and to dependent hand, handshape, location and sign-type
				// entities. Both tracks are remembered for the sign-bank sync at the end.
				if(fieldID.equalsIgnoreCase("10000") || fieldID.equalsIgnoreCase("10001")){
					if(fieldID.equalsIgnoreCase("10000"))
						track10000 = track;
					if(fieldID.equalsIgnoreCase("10001"))
						track10001 = track;
					depGlsID = entEl.getAttribute("DEPENDENT_GLOSS_ID");
					
					String depHandID = entEl.getAttribute("DEPENDENT_HAND_ID");
					String depHandShapeID = entEl.getAttribute("DEPENDENT_HAND_SHAPE_ID");
					String depLocationID = entEl.getAttribute("DEPENDENT_LOCATION_ID");
					String depSignTypeID = entEl.getAttribute("DEPENDENT_SIGN_TYPE_ID");

					
					// DEPENDENT_GLOSS_ID takes priority; when it is empty,
					// CORRESPONDING_GLOSS_ENTITY_ID supplies the linked entity.
					if(depGlsID == null || depGlsID.length() == 0)
						depGlsID = entEl.getAttribute("CORRESPONDING_GLOSS_ENTITY_ID");
					
					entity.setDependentGlossEntityID(depGlsID);
					entity.setDependentHandEntityID(depHandID);
					entity.setDependentHandShapeEntityID(depHandShapeID);
					entity.setDependentLocationEntityID(depLocationID);
					entity.setDependentSignTypeEntityID(depSignTypeID);

					String dominance = null;
					// Properties are created on demand and then filled in place, so the setters
					// below always have an object to write into.
					GlossEntityProperties properties = entity.getGlossEntityProperties();
					
					if(properties == null){
						properties = new GlossEntityProperties();
						entity.setGlossEntityProperties(properties);
					}

					dominance = entEl.getAttribute("DOMINANCE");
					String markedNumberOfHands = entEl.getAttribute("MARKED_NUMBER_OF_HANDS");

					properties.setMarkedNumberOfHandsString(markedNumberOfHands);

					NodeList propNode = entEl.getElementsByTagName("PROPERTIES");
					
					// Every PROPERTIES descendant writes into the same properties object, so if
					// there are several, the last one's values win.
					for(int kk=0; kk<propNode.getLength(); kk++){
						Element propEl = (Element)propNode.item(kk);
						
						String sign  = propEl.getAttribute("SIGN");
						String nameSign  = propEl.getAttribute("NAME_SIGN");
						String passiveBaseArm  = propEl.getAttribute("PASSIVE_BASE_ARM");
						String numberOfHands  = propEl.getAttribute("NO_OF_HANDS");
						String twoHanded  = propEl.getAttribute("TWOHANDED_HANDSHAPES");
						String startEndHandshape  = propEl.getAttribute("START_END_HANDSHAPES");
						String ndomHandStartEndHandshape  = propEl.getAttribute("NDOM_HAND_START_END_HANDSHAPE");
						String domHandStartEndHandshape  = propEl.getAttribute("DOM_HAND_START_END_HANDSHAPE");
						
						properties.setSignTypeAsString(sign);
						properties.setNameSign(nameSign.trim().equalsIgnoreCase("T"));
						properties.setPassiveBaseArm(passiveBaseArm.trim().equalsIgnoreCase("T"));
						// The entity counts as two-handed when it links to an entity on the other
						// hand's track or when NO_OF_HANDS is "2". An entity with
						// DEPENDENT_GLOSS_ID "E7" is two-handed even if NO_OF_HANDS is "1".
						properties.setTwoHanded(!entity.getDependentGlossEntityID().trim().isEmpty() || numberOfHands.trim().equalsIgnoreCase("2"));
						properties.setTwoHandedHandshapesClassification(twoHanded);
						properties.setStartEndHandshape(startEndHandshape);
						properties.setStartEndHandshapeNdomHand(ndomHandStartEndHandshape);
						properties.setStartEndHandshapeDomHand(domHandStartEndHandshape);

						entity.setGlossEntityProperties(properties);
					}
				}
				
				// Tracks "27001" and "27002" get the gesture equivalents: dependent gesture, apex,
				// hand, handshape, orientation, location and property IDs, the INCOMPLETE and
				// SHOW_UNIQUE_NUMBER flags, and GestureEntityProperties.
				if(fieldID.equalsIgnoreCase("27001") || fieldID.equalsIgnoreCase("27002")){
				
					depGlsID = entEl.getAttribute("DEPENDENT_GESTURE_ID");
					String depApexID = entEl.getAttribute("DEPENDENT_APEX_ID");
					String depHandID = entEl.getAttribute("DEPENDENT_HAND_ID");
					String depHandShapeID = entEl.getAttribute("DEPENDENT_HAND_SHAPE_ID");
					String depOrientationFingerTipID = entEl.getAttribute("DEPENDENT_FINGER_TIP_ORIENTATION_ID");
					String depOrientationPalmID = entEl.getAttribute("DEPENDENT_ORIENTATION_PALM_ID");
					String depLocationID = entEl.getAttribute("DEPENDENT_LOCATION_ID");
					String depGesturePropertyID = entEl.getAttribute("DEPENDENT_GESTURE_PROPERTY_ID");
					String incompleteGesture = entEl.getAttribute("INCOMPLETE");
					// The flag is true only for "T" after trimming, in either case. Anything else,
					// including absence, gives false.
					if(incompleteGesture.trim().equalsIgnoreCase("T")){
						entity.setIncompleteGesture(true);
					}else{
						entity.setIncompleteGesture(false);
					}
					String showUniqueNumber = entEl.getAttribute("SHOW_UNIQUE_NUMBER");
					if(showUniqueNumber.trim().equalsIgnoreCase("T")){
						entity.setShowUniqueNumber(true);
					}else{
						entity.setShowUniqueNumber(false);
					}
					String uniqueNumber = entEl.getAttribute("UNIQUE_NUMBER");
					entity.setUniqueNumber(uniqueNumber);
					
					// Falls back to CORRESPONDING_GESTURE_ENTITY_ID when DEPENDENT_GESTURE_ID is
					// empty. The resulting value also decides two-handedness below.
					if(depGlsID.length() == 0)
						depGlsID = entEl.getAttribute("CORRESPONDING_GESTURE_ENTITY_ID");
					
					entity.setDependentGestureEntityID(depGlsID);
					entity.setDependentApexEntityID(depApexID);
					
					entity.setDependentHandEntityID(depHandID);
					entity.setDependentHandShapeEntityID(depHandShapeID);
					entity.setDepenentOrientationFingerTipEntityID(depOrientationFingerTipID);
					entity.setDependentOrientationPalmEntityID(depOrientationPalmID);
					entity.setDependentLocationEntityID(depLocationID);
					// The gesture property link is stored through the sign-type setter, the same
					// slot the gloss branch uses for DEPENDENT_SIGN_TYPE_ID.
					entity.setDependentSignTypeEntityID(depGesturePropertyID);

					String dominance = null;
					GestureEntityProperties properties = entity.getGestureEntityProperties();
					
					if(properties == null){
						properties = new GestureEntityProperties();
						entity.setGestureEntityProperties(properties);
					}

					dominance = entEl.getAttribute("DOMINANCE");
					String markedNumberOfHands = entEl.getAttribute("MARKED_NUMBER_OF_HANDS");
					
					// DOMINANCE is applied to the gesture properties here; the gloss branch reads
					// it but does not set it on its properties.
					properties.setDominantHand(dominance);
					properties.setMarkedNumberOfHandsString(markedNumberOfHands);

					NodeList propNode = entEl.getElementsByTagName("PROPERTIES");
					
					for(int kk=0; kk<propNode.getLength(); kk++){
						Element propEl = (Element)propNode.item(kk);
						
						String sign  = propEl.getAttribute("SIGN");
						String nameSign  = propEl.getAttribute("NAME_SIGN");
						String passiveBaseArm  = propEl.getAttribute("PASSIVE_BASE_ARM");
						
						String incompleteTemp  = propEl.getAttribute("INCOMPLETE");
						
						String numberOfHands  = propEl.getAttribute("NO_OF_HANDS");
						String twoHanded  = propEl.getAttribute("TWOHANDED_HADSHAPES");
						if(twoHanded.isBlank()) // fall back to the correctly spelled attribute
							twoHanded = propEl.getAttribute("TWOHANDED_HANDSHAPES");
						
						String startEndHandshape  = propEl.getAttribute("START_END_HANDSHAPES");
						String ndomHandStartEndHandshape  = propEl.getAttribute("NDOM_HAND_START_END_HANDSHAPE");
						String domHandStartEndHandshape  = propEl.getAttribute("DOM_HAND_START_END_HANDSHAPE");
						
						properties.setSignTypeAsString(sign);
						properties.setNameSign(nameSign.trim().equalsIgnoreCase("T"));
						properties.setPassiveBaseArm(passiveBaseArm.trim().equalsIgnoreCase("T"));
						// Two-handed when a dependent gesture entity is set or NO_OF_HANDS is "2",
						// the same rule as for glosses.
						properties.setTwoHanded(!entity.getDependentGestureEntityID().trim().isEmpty() || numberOfHands.trim().equalsIgnoreCase("2"));
						properties.setTwoHandedHandshapesClassification(twoHanded);
						properties.setStartEndHandshape(startEndHandshape);
						properties.setStartEndHandshapeNdomHand(ndomHandStartEndHandshape);
						properties.setStartEndHandshapeDomHand(domHandStartEndHandshape);

						entity.setGestureEntityProperties(properties);
					}
				}
				
				// Each REF's SEGMENT-TIER-UTTERANCE_ID links the entity to a gloss-window
				// utterance that contains it. The collected list replaces the entity's parent
				// list.
				Element glossWindowItemRefsEl = SS4Util.readChild(entEl, "SEGMENT-TIER-UTTERANCE-REFS");
				ArrayList<String> parentEntityIDs = new ArrayList<String>();
				for (Element glossWindowItemRefEl : SS4Util.readChildren(glossWindowItemRefsEl, "REF").collect(Collectors.toList())) {
					if(glossWindowItemRefEl != null) {
						String parentEntityID = SS4Util.read(glossWindowItemRefEl, "SEGMENT-TIER-UTTERANCE_ID");
						parentEntityIDs.add(parentEntityID);
					}
				}
				entity.setParentEntityIDs(parentEntityIDs);
				
				// Each ITEM child becomes an SS3Item with value ID (VID), image ID (IID), text
				// from its first text child and its own interval. The order is the one SS4Util
				// gives.
				ArrayList<Element> nodeList = SS4Util.readChildrenOrdered(entEl, "ITEM").collect(Collectors.toCollection(ArrayList::new));
				for(int l = 0; l < nodeList.size(); l++) {
					SS3Item item = new SS3Item();
					Element itmEl = nodeList.get(l);
					String txt = getCharacterDataFromElement(itmEl);
					String vid = itmEl.getAttribute("VID");
					item.setId(vid);
					item.setImageID(itmEl.getAttribute("IID"));
					String textOnly =itmEl.getAttribute("TEXT_ONLY");
					if(textOnly != null & textOnly.trim().equalsIgnoreCase("T")){
						item.setTextOnly(true);
					}
					item.setLocationRegionID(itmEl.getAttribute("LOCATION_REGION_ID"));
					String locationIsContralateral =itmEl.getAttribute("LOCATION_IS_CONTRALATERAL");
					// Contralateral has three states: "T" gives true, "F" gives false, and
					// anything else, including absence, gives null.
					if(locationIsContralateral != null &&  locationIsContralateral.trim().equalsIgnoreCase("T")){
						item.setLocationIsContralteral(true);
					}else if(locationIsContralateral.trim().equalsIgnoreCase("F")){
						item.setLocationIsContralteral(false);
					}else{
						item.setLocationIsContralteral(null);
					}

					// LOCATION_TYPE_ID must parse as an integer, or the load aborts. The lookup
					// uses the location config filled by parseCodingScheme, so a coding scheme
					// must be loaded before any database.
					String locationTypeIDStr =itmEl.getAttribute("LOCATION_TYPE_ID");
					if(locationTypeIDStr != null && !locationTypeIDStr.isEmpty()){
						int locationTypeID = Integer.parseInt(locationTypeIDStr);
						LocationType locationType = SS3Singleton.getLocationConfig().getLocationType(locationTypeID);
						if(locationType == null)  // i.e. if the database saves a location type not in the coding scheme, then skip the item
							continue;
						item.setLocationTypeID(locationTypeID);
					}

					Interval interval = parseTime(db, itmEl);
					item.setStartTimeInfo(interval.t0);
					item.setEndTimeInfo(interval.t1);

					item.setText(txt);
					entity.addItem(item);
				}
				
				// The dominant/non-dominant lock is read from LOCKED_LEF_RIGHT_ALIGNMENT first,
				// and from LOCKED_DOM_NDOM_ALIGNMENT when that is blank.
				String lockedDomNdomAlignment = entEl.getAttribute("LOCKED_LEF_RIGHT_ALIGNMENT");
				if(lockedDomNdomAlignment == null || lockedDomNdomAlignment.isBlank())
					lockedDomNdomAlignment = entEl.getAttribute("LOCKED_DOM_NDOM_ALIGNMENT");
				String lockedGlossPhoneAlignment = entEl.getAttribute("LOCKED_GLOSS_PHON_ALIGNMENT");
				String lockedGesturePhoneAlignment = entEl.getAttribute("LOCKED_GESTURE_PHON_ALIGNMENT");

				if(lockedGlossPhoneAlignment.trim().length() == 0)
					setGlossDependencies = true;
				
				// Each lock is true only for "T" in any case. These values overwrite the flags set
				// earlier for specific tracks, with the same result for the attributes they share.
				boolean isLockedDomNdomAlignment = "T".equalsIgnoreCase(lockedDomNdomAlignment);
				boolean isLockedGlossPhoneAlignment = "T".equalsIgnoreCase(lockedGlossPhoneAlignment);
				boolean isLockedGesturePhoneAlignment = "T".equalsIgnoreCase(lockedGesturePhoneAlignment);

				if(depGlsID != null) {
					
					SS3Entity depGlsEntity = null;
					SS3Track depTrack = null;
					if(track.equals(track10000)){
						depTrack = track10001;
					}else if(track.equals(track10001)){
						depTrack = track10000;
					}

					if(depTrack != null) {
						depGlsEntity = depTrack.getSS3Entity(depGlsID);
					}
				}

				entity.setLockedGlossPhoneAlignments(isLockedGlossPhoneAlignment);
				entity.setLockedDomNdomAlignments(isLockedDomNdomAlignment);
				entity.setLockedGesturePhoneAlignments(isLockedGesturePhoneAlignment);


				// if entity has items, we add it to the track
				if(!entity.getItems().isEmpty()) {
					// Entities whose items were all skipped, or that had none, are not added to
					// the track, so later entity lookups by ID do not find them.
					track.addEntity(entity);
				}
			}
			tracks.add(track);
		}
		
		if(setGlossDependencies && track1000 != null) {
			ArrayList<SS3Entity> entities = track1000.getEntities();
			for (SS3Entity entity : entities) {
				var items = entity.getItems();
			}
		}
		
		// The sync runs once with each gloss track as the source, so entities on both hands are
		// checked. It does nothing unless all four tracks were found.
		syncTracksToSignBank(track10000, track10001, track1000, track2000);
		syncTracksToSignBank(track10001, track10000, track1000, track2000);
		
		return tracks;
	}
	

	/**
	 * Returns the text of the element's first child when that child is a text or CDATA node, and
	 * "" otherwise. So <X>abc</X> gives "abc", <X/> gives "", and <X><!--c-->abc</X> gives ""
	 * because the first child is a comment.
	 */
	private String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData)child;
			return cd.getData();
		}
		return "";
	}

	/**
	 * Check whether entity of left or right dominant track can be found in sign bank,
	 * and compare the property of main gloss from the sign bank with the property of sign from the database.
	 * @param entitySourceHandTrack (left or right dominant gloss track)
	 * @param oppositeHandTrack
	 * @param domHSTrack
	 * @param nondomHSTrack
	 */
	private boolean syncTracksToSignBank(SS3Track entitySourceHandTrack, SS3Track oppositeHandTrack, SS3Track domHSTrack, SS3Track nondomHSTrack) {
		// Returns false and changes nothing unless all four tracks are present, the handshape
		// tracks have IDs "1000" and "2000", and the source and opposite tracks are "10000" and
		// "10001" in either order. Otherwise it returns true after processing.
		if(entitySourceHandTrack == null || oppositeHandTrack == null || domHSTrack == null || nondomHSTrack == null)
			return false;

		if(!domHSTrack.getId().equals("1000"))
			return false;

		if(!nondomHSTrack.getId().equals("2000"))
			return false;

		if(entitySourceHandTrack.getId().equals("10000") && !oppositeHandTrack.getId().equals("10001"))
			return false;

		if(entitySourceHandTrack.getId().equals("10001") && !oppositeHandTrack.getId().equals("10000"))
			return false;

		// Only entities whose properties already report verification from the sign bank are
		// re-checked. All others keep their properties unchanged.
		for(SS3Entity entity : entitySourceHandTrack.getEntities()) {
			if(entity.getGlossEntityProperties().isVerifiedFromSignBank()) {
				for(SS3Item item : entity.getItems()) {
					String itemText = item.getText();
					// Empty text and the labels "Final Hold", "Initial Hold", "Onset" and "Offset"
					// are skipped. The first remaining item for which the sync succeeds ends the
					// loop for that entity.
					if(itemText != null && !itemText.isEmpty() && !itemText.equals("Final Hold") && !itemText.equals("Initial Hold") && !itemText.equals("Onset") && !itemText.equals("Offset") ) {
						if(syncEntityToSignBank(entity, itemText, entitySourceHandTrack, oppositeHandTrack, domHSTrack, nondomHSTrack)) {
							break; //break inner for loop if sync done for the first non empty item
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Compares one gloss entity with its sign-bank occurrence, found by the main gloss, variant
	 * and occurrence IDs in its properties. It records three things: whether the entity differs,
	 * the occurrence's resource file name, and verifiedFromSignBank = true. It returns false and
	 * changes nothing when no occurrence is found.
	 */
	private boolean syncEntityToSignBank(SS3Entity entity, String entityLabel, SS3Track entitySourceHandTrack, SS3Track oppositeHandTrack, SS3Track domHSTrack, SS3Track nondomHSTrack) {
		SignBankCollection signBankCollection = SS3Singleton.getSignStreamApplication().getSignBankCollection();
		SS3CodingScheme cs = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();


		GlossEntityProperties properties = entity.getGlossEntityProperties();
		String mainGlossID = properties.getMainGlossID();
		String variantID = properties.getVariantID();
		String occurrenceID = properties.getOccurrenceID();

		SignBankOccurrence occurrence = null;
		SignBankOccurrence entityOccurrence = signBankCollection.getOccurrenceWithID(mainGlossID, variantID, occurrenceID);

		if(entityOccurrence == null)
			return false;

		occurrence = entityOccurrence;
		
		String occSourceResource = occurrence.getSignBankResourceFileName();

		String occDomStartHS = occurrence.getDomStartHS();
		String occNondomStartHS = occurrence.getNondomStartHS();
		String occDomEndHS = occurrence.getDomEndHS();
		String occNondomEndHS = occurrence.getNondomEndHS();
		String occLeftRightHS = occurrence.getLeftRightHS();
		String occStartEndHS = occurrence.getStartEndHS();
		String occStartEndLeftHS = occurrence.getStartEndLeftHS();
		String occStartEndRightHS = occurrence.getStartEndRightHS();
		boolean occTwoHanded = occurrence.isTwoHanded();
		boolean occMarkedHands = occurrence.isMarkedHands();
		boolean occPassiveBaseArm = occurrence.isPassiveBaseArm();
		String occSignType = occurrence.getSignType();


		String leftRightHS = properties.getTwoHandedHandshapesClassification();
		String startEndHS = properties.getStartEndHandshape();
		String startEndLeftHS = properties.getStartEndHandshapeNdomHand();
		String startEndRightHS = properties.getStartEndHandshapeDomHand();
		boolean twoHanded = properties.isTwoHanded();
		boolean markedHands = properties.isMarkedNumberOfHands();
		boolean passiveBaseArm = properties.isPassiveBaseArm();
		String  signType = null;

		// The entity's sign type is the first predicate that matches, in this order. An entity
		// flagged both lexical and loan therefore counts as "LEXICAL". With none set, signType
		// stays null, and any non-null occurrence sign type then counts as a difference.
		if(properties.isLexical()){
			signType = "LEXICAL";
		}else if(properties.isFingerspelled()){
			signType = "FINGERSPELLED";
		}else if(properties.isLoan()){
			signType = "LOAN";
		}else if(properties.isNumber()){
			signType = "NUMBER";
		}else if(properties.isClassifier()){
			signType = "CLASSIFER";
		}else if(properties.isGesture()){
			signType = "GESTURE";
		}

		// HandShape Tracks

		SS3Track domGlossTrack = null;
		SS3Track nondomGlossTrack = null;
		
		String domGlossEntityID = null;
		String nondomGlossEntityID = null;
		String domHSEntityID = null;
		String nondomHSEntityID = null;

		String domStartHS = null;
		String nondomStartHS = null;
		String domEndHS = null;
		String nondomEndHS = null;

		// When the source is track "10000", the entity is the dominant-hand gloss and its
		// dependent gloss is the non-dominant one; from "10001" the roles swap. The entity's own
		// handshape link is used for its own hand, and the other hand's link is found below
		// through its gloss entity.
		if(entitySourceHandTrack.getId().equals("10000")) {
			domGlossTrack = entitySourceHandTrack;
			nondomGlossTrack = oppositeHandTrack;
			
			domGlossEntityID = entity.getID();
			domHSEntityID = entity.getDependentHandShapeEntityID();
			nondomGlossEntityID = entity.getDependentGlossEntityID();
		}
		else if(entitySourceHandTrack.getId().equals("10001")) {
			nondomGlossTrack = entitySourceHandTrack;
			domGlossTrack = oppositeHandTrack;
			
			nondomGlossEntityID = entity.getID();
			nondomHSEntityID = entity.getDependentHandShapeEntityID();
			domGlossEntityID = entity.getDependentGlossEntityID();
		}

		// For each hand: gloss entity -> handshape entity -> start and end handshape labels
		
		if(domGlossEntityID != null && !domGlossEntityID.isEmpty()) {
			if(domHSEntityID == null || domHSEntityID.isEmpty()) {
				for(SS3Entity dGlossEntity : domGlossTrack.getEntities()) {
					if(dGlossEntity.getID().equals(domGlossEntityID)) {
						domHSEntityID = dGlossEntity.getDependentHandShapeEntityID();
						break;
					}
				}
			}
			if(domHSEntityID != null && !domHSEntityID.isEmpty()) {
				for(SS3Entity dHSEntity : domHSTrack.getEntities()) {
					if(dHSEntity.getID().equals(domHSEntityID)) {
						ArrayList<SS3Item> domHSItems = dHSEntity.getItems();
						if(!domHSItems.isEmpty()) {
							int domHSItemsSize = domHSItems.size();
							SS3Item domStartHSItem = domHSItems.get(0);
							SS3Item domEndHSItem = domHSItems.get(domHSItemsSize - 1);
							String domStartHSItemID = domStartHSItem.getId();
							String domEndHSItemID = domEndHSItem.getId();
							SS3FieldValue domStartHSValue = cs.getFieldsMapSS3FieldValue("1000", domStartHSItemID);
							domStartHS = domStartHSValue.getLabel();

							SS3FieldValue domEndHSValue = cs.getFieldsMapSS3FieldValue("1000", domEndHSItemID);
							domEndHS = domEndHSValue.getLabel();
							break;
						}
					}
				}
			}
		}
		if(nondomGlossEntityID != null && !nondomGlossEntityID.isEmpty()) {
			if(nondomHSEntityID == null || nondomHSEntityID.isEmpty()) {
				for(SS3Entity ndGlossEntity : nondomGlossTrack.getEntities()) {
					if(ndGlossEntity.getID().equals(nondomGlossEntityID)) {
						nondomHSEntityID = ndGlossEntity.getDependentHandShapeEntityID();
						break;
					}
				}
			}
			if(nondomHSEntityID != null && !nondomHSEntityID.isEmpty()) {
				for(SS3Entity ndHSEntity : nondomHSTrack.getEntities()) {
					if(ndHSEntity.getID().equals(nondomHSEntityID)) {
						ArrayList<SS3Item> nondomHSItems = ndHSEntity.getItems();
						if(!nondomHSItems.isEmpty()) {
							int nondomHSItemsSize = nondomHSItems.size();
							SS3Item nondomStartHSItem = nondomHSItems.get(0);
							SS3Item nondomEndHSItem = nondomHSItems.get(nondomHSItemsSize -1);
							String nondomStartHSItemID = nondomStartHSItem.getId();
							String nondomEndHSItemID = nondomEndHSItem.getId();
							SS3FieldValue nondomStartHSValue = cs.getFieldsMapSS3FieldValue("2000", nondomStartHSItemID);
							nondomStartHS = nondomStartHSValue.getLabel();

							SS3FieldValue nondomEndHSValue = cs.getFieldsMapSS3FieldValue("2000", nondomEndHSItemID);
							nondomEndHS = nondomEndHSValue.getLabel();
							break;
						}
					}
				}
			}
		}

		// A handshape is compared only when both the occurrence and the database have a value, so
		// a handshape missing on either side never marks a difference.
		boolean differingFromOccurrence = false;

		if(occDomStartHS != null && domStartHS != null && !occDomStartHS.equals(domStartHS))
			differingFromOccurrence = true;
		
		if( occNondomStartHS != null && nondomStartHS != null && (!occNondomStartHS.equals(nondomStartHS)))
			differingFromOccurrence = true;
		
		if( occDomEndHS != null && domEndHS != null && (!occDomEndHS.equals(domEndHS)))
			differingFromOccurrence = true;
		
		if( occNondomEndHS != null && nondomEndHS != null && (!occNondomEndHS.equals(nondomEndHS)))
			differingFromOccurrence = true;
		
		// Handshape classifications are checked only for two-handed entities. A local
		// classification that does not match the occurrence's "SAME" or "DIFFERENT" marks a
		// difference.
		if(occLeftRightHS != null) {
			if(twoHanded && occLeftRightHS.equals("SAME") && !leftRightHS.equals(GlossEntityProperties.SAME_HANDSHAPES_DOM_NDOM)) {
				differingFromOccurrence = true;
				if(occStartEndHS != null) {
					if(occStartEndHS.equals("SAME") && !startEndHS.equals(GlossEntityProperties.SAME_START_END_HANDSHAPE)) {
						differingFromOccurrence = true;
					}else if(occStartEndHS.equals("DIFFERENT") && !startEndHS.equals(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE)) {
						differingFromOccurrence = true;
					}
				}
			}else if(twoHanded && occLeftRightHS.equals("DIFFERENT") && !leftRightHS.equals(GlossEntityProperties.DIFFERENT_HANDSHAPES_DOM_NDOM)) {
				differingFromOccurrence = true;
				if(occStartEndLeftHS != null) {
					if(occStartEndLeftHS.equals("SAME") && !startEndLeftHS.equals(GlossEntityProperties.SAME_START_END_HANDSHAPE)) {
						differingFromOccurrence = true;
					}else if(occStartEndLeftHS.equals("DIFFERENT") && !startEndLeftHS.equals(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE)) {
						differingFromOccurrence = true;
					}
				}
				if(occStartEndRightHS != null) {
					if(occStartEndRightHS.equals("SAME") && !startEndRightHS.equals(GlossEntityProperties.SAME_START_END_HANDSHAPE)) {
						differingFromOccurrence = true;
					}else if(occStartEndRightHS.equals("DIFFERENT") && !startEndRightHS.equals(GlossEntityProperties.DIFFERENT_START_END_HANDSHAPE)) {
						differingFromOccurrence = true;
					}
				}
			}
		}
		// Two-handedness, the marked number of hands, the passive base arm and the sign type must
		// all match exactly, and any mismatch sets the flag.
		if(occTwoHanded != twoHanded)
			differingFromOccurrence = true;
		if(occMarkedHands != markedHands)
			differingFromOccurrence = true;
		if(occPassiveBaseArm != passiveBaseArm)
			differingFromOccurrence = true;
		if(!occSignType.equals(signType))
			differingFromOccurrence = true;


		// The flag is overwritten rather than accumulated, so it reflects only this comparison.
		properties.setDifferingFromOccurrence(differingFromOccurrence);
		properties.setSourceResource(occSourceResource);
		properties.setVerifiedFromSignBank(true);

		return true;
	}

	/**
	 * Parses a coding-scheme XML file into a new SS3CodingScheme. Besides filling the returned
	 * object, it loads the gloss and gesture location configurations and the IPA keyboard tables
	 * into singletons and static fields used across the application. On any exception it logs at
	 * SEVERE and returns the scheme as filled so far, so callers receive a partial object rather
	 * than null.
	 */
	public SS3CodingScheme parseCodingScheme(String fileName) {
		SS3CodingScheme cScheme = new SS3CodingScheme();

		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(fileName);
			NodeList nodes1 = doc.getElementsByTagName("SIGNSTREAM-DATABASE");

			for (int i = 0; i < nodes1.getLength(); i++) {
				Element el1 = (Element)nodes1.item(i);
				cScheme.setSignStreamVersion(el1.getAttribute("SIGNSTREAM-VERSION"));
				cScheme.setDbVersion(el1.getAttribute("DATABASE-VERSION"));	
				
				NodeList refList = el1.getElementsByTagName("REFERENCES");
				// Every REFERENCES element is processed, and each one replaces the scheme's
				// coding-scheme and participant references, so the last one wins.
				for(int j = 0; j < refList.getLength(); j++) {
					Element el2 = (Element)refList.item(j);
				
					NodeList cSchRefList = el2.getElementsByTagName("CODING-SCHEMES");
					NodeList prtRefList = el2.getElementsByTagName("PARTICIPANTS");
					
					
					cScheme.setCodingSchemeRef(parseReferences(cSchRefList));
					cScheme.setParticipantRef(parseReferences(prtRefList));
				}
				
				NodeList authorList = el1.getElementsByTagName("AUTHORS");
				cScheme.setAuthors(parseAuthors(authorList));
				
				// Each CODING-SCHEME element feeds the same scheme object. Panels, view modes and
				// similar lists are replaced, while images and field types are added.
				NodeList csList = el1.getElementsByTagName("CODING-SCHEME");
				for (int l = 0; l < csList.getLength(); l++) {
					Element el10 = (Element)csList.item(l);
					NodeList imgsList = el10.getElementsByTagName("IMGS");
					
					ArrayList<SS3FieldTypeImg> imgs = parseHandshapeImages(imgsList);
					for(SS3FieldTypeImg img : imgs) {
						cScheme.addImage(img);
					}
					
					List<Panel> panels = SS4Util.readChildListOrdered(el10, "PANELS", "PANEL")
							.map(SS4Util::readPanelEl)
							.collect(Collectors.toList());
					cScheme.setPanels(panels);
					
					List<ViewMode> viewModes = SS4Util.readChildListOrdered(el10, "VIEW-MODES", "VIEW-MODE")
							.map(el->SS4Util.readViewModeEl(cScheme, el))
							.collect(Collectors.toList());
					cScheme.setViewModes(viewModes);
					
					// The default view mode is resolved by ID through cScheme.viewMode, so the
					// view modes must already be set on the scheme.
					String defViewMode = SS4Util.readRef(SS4Util.readChild(el10, "VIEW-MODES"), "DEFAULT", "VIEW-MODE");
					cScheme.setDefaultViewMode(cScheme.viewMode(defViewMode));
					
					// LOCATION_CONFIG with IMAGES, REGIONS, REGION_AREAS and TYPES is required,
					// and so is GESTURE_LOCATION_CONFIG. If any is missing, a null element is
					// used, parsing stops, and the scheme is returned partly filled.
					Element locationConfigEl = (Element)el10.getElementsByTagName("LOCATION_CONFIG").item(0);
					Element imagesEl = (Element)locationConfigEl.getElementsByTagName("IMAGES").item(0);
					parseLocationImages(imagesEl);
					
					Element regionsEl = (Element)locationConfigEl.getElementsByTagName("REGIONS").item(0);
					Element regionAreasEl = (Element)locationConfigEl.getElementsByTagName("REGION_AREAS").item(0);
					parseRegions(regionsEl,regionAreasEl);
					
					Element typesEl = (Element)locationConfigEl.getElementsByTagName("TYPES").item(0);
					parseLocationTypes(typesEl);

					Element gesture_locationConfigEl = (Element)el10.getElementsByTagName("GESTURE_LOCATION_CONFIG").item(0);
					Element gesture_imagesEl = (Element)gesture_locationConfigEl.getElementsByTagName("IMAGES").item(0);
					parseGestureLocationImages(gesture_imagesEl);

					Element gesture_regionsEl = (Element)gesture_locationConfigEl.getElementsByTagName("REGIONS").item(0);
					Element gesture_regionAreasEl = (Element)gesture_locationConfigEl.getElementsByTagName("REGION_AREAS").item(0);
					parseGestureRegions(gesture_regionsEl,gesture_regionAreasEl);

					Element gesture_typesEl = (Element)gesture_locationConfigEl.getElementsByTagName("TYPES").item(0);
					parseGestureLocationTypes(gesture_typesEl);
					
					NodeList tmpltsList = el10.getElementsByTagName("TEMPLATES");
					Element tmpltsEl = (Element)tmpltsList.item(0);
					
					CSHandShapeTemplates templates = parseHandShapeTemplates(tmpltsEl);
					cScheme.setHandShapeTemplates(templates);
					
					NodeList paletteMenusList = el10.getElementsByTagName("PALETTE_MENUS");
					Element paletteMenusEl = (Element)paletteMenusList.item(0);
					ArrayList<PaletteMenu> paletteMenus = parsePaletteMenus(paletteMenusEl);
					
					cScheme.setPaletteMenus(paletteMenus);

					
					
					NodeList fldsList = el10.getElementsByTagName("FIELD_TYPES");				
					ArrayList<SS3FieldType> flds = parseFieldTypes(fldsList);
					for(int k = 0; k < flds.size(); k++) {
						cScheme.addFieldType(flds.get(k));
					}


					GesturePropertyCategoryObject gesturePropertyCategoryObject = null;

					// Gesture properties are parsed before the menus because
					// parseGestureCategories copies each property's name from this map. A category
					// that references an unknown property ID throws.
					NodeList gstList = el10.getElementsByTagName("GESTURE_PROPERTIES");
					HashMap<String, GestureProperty> gestProps = parseGestureProperties(gstList);

					NodeList menuList = el10.getElementsByTagName("GESTURE_MENUS");
					
					// Gesture categories take their property names from gestProps
					HashMap<String, GestureMenu> gestureMenuHashMap = parseGestureMenus(menuList, gestProps);

					// GESTURE_MENU_GROUP elements are collected from anywhere under this scheme,
					// with no container element.
					NodeList gestureMenuGroups = el10.getElementsByTagName("GESTURE_MENU_GROUP");
					HashMap<String, GestureMenuGroup> gestureMenuGroupHashMap = parseGestureMenuGroups(gestureMenuGroups);

					cScheme.setGestureProperties(gestProps);
					cScheme.setGestureMenus(gestureMenuHashMap);

					cScheme.setGestureMenuGroups(gestureMenuGroupHashMap);

					
					NodeList vcNode = el10.getElementsByTagName("VALUE_COLLECTIONS");
					ValueCollections col = parseValueCollections(vcNode);
					cScheme.setValueCollections(col);
					
					// The scheme's default color is the DFLT_COLOR of the first FIELDS element,
					// which must exist.
					NodeList stmtList = el10.getElementsByTagName("FIELDS");
					Element valEl = (Element)stmtList.item(0);
					cScheme.setColor(valEl.getAttribute("DFLT_COLOR"));
					cScheme.setFields(parseFields(stmtList));
					
					// DEFAULT-SEGMENT must exist. The IDs of its F descendants, in document order,
					// form the default segment's field list.
					NodeList dList = el10.getElementsByTagName("DEFAULT-SEGMENT");
					ArrayList<String> defaultSegmentList  = new ArrayList<String>();
					Element pEl = (Element)dList.item(0);
					NodeList vNode = pEl.getElementsByTagName("F");
					for(int j=0; j<vNode.getLength(); j++){
						Element vEl = (Element)vNode.item(j);
						String id = vEl.getAttribute("ID");
						defaultSegmentList.add(id);
					}
					cScheme.setDefaultSegment(defaultSegmentList);
					
					
					// IPA symbols and diacritics for the IPA keyboard
					Element ipaCharsEl = (Element)el10.getElementsByTagName("IPA-CHARS").item(0);
					// IPA-CHARS must be present. Its tables replace the IPA keyboard's global
					// symbol and diacritic lists.
					parseIPAChars(ipaCharsEl);
					
				}
			}
			
			
		
		} catch (Exception ex) {
			ex.printStackTrace();
			SS3SignStreamApplication.logger.log(Level.SEVERE, ex.getMessage());
		}
		
		return cScheme;
	}
		
	/**
	 * Parses a coding scheme with fewer sections than parseCodingScheme. It reads references,
	 * authors, images, the gloss location configuration, templates, field types, value
	 * collections, fields and the default segment in the same way. It does not read panels, view
	 * modes, the gesture location configuration, palette menus, gesture menus or IPA characters.
	 * Errors are handled the same way, returning the partly filled scheme.
	 */
	public SS3CodingScheme parseSS3_3_5CodingScheme(String fileName){
		SS3CodingScheme cScheme = new SS3CodingScheme();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(fileName);
			NodeList nodes1 = doc.getElementsByTagName("SIGNSTREAM-DATABASE");
			for (int i = 0; i < nodes1.getLength(); i++) {
				Element el1 = (Element)nodes1.item(i);
				cScheme.setSignStreamVersion(el1.getAttribute("SIGNSTREAM-VERSION"));
				cScheme.setDbVersion(el1.getAttribute("DATABASE-VERSION"));	
				
				NodeList refList = el1.getElementsByTagName("REFERENCES");
				for(int j = 0; j < refList.getLength(); j++) {
					Element el2 = (Element)refList.item(j);
				
					NodeList cSchRefList = el2.getElementsByTagName("CODING-SCHEMES");
					NodeList prtRefList = el2.getElementsByTagName("PARTICIPANTS");
					
					
					cScheme.setCodingSchemeRef(parseReferences(cSchRefList));
					cScheme.setParticipantRef(parseReferences(prtRefList));
				}
				
				NodeList authorList = el1.getElementsByTagName("AUTHORS");
				cScheme.setAuthors(parseAuthors(authorList));
				
				NodeList csList = el1.getElementsByTagName("CODING-SCHEME");
				for (int l = 0; l < csList.getLength(); l++) {
					Element el10 = (Element)csList.item(l);
					NodeList imgsList = el10.getElementsByTagName("IMGS");
					
					ArrayList<SS3FieldTypeImg> imgs = parseHandshapeImages(imgsList);
					for(SS3FieldTypeImg img : imgs) {
						cScheme.addImage(img);
					}

					Element locationConfigEl = (Element)el10.getElementsByTagName("LOCATION_CONFIG").item(0);
					Element imagesEl = (Element)locationConfigEl.getElementsByTagName("IMAGES").item(0);
					parseLocationImages(imagesEl);
					
					Element regionsEl = (Element)locationConfigEl.getElementsByTagName("REGIONS").item(0);
					Element regionAreasEl = (Element)locationConfigEl.getElementsByTagName("REGION_AREAS").item(0);
					parseRegions(regionsEl,regionAreasEl);
					
					Element typesEl = (Element)locationConfigEl.getElementsByTagName("TYPES").item(0);
					parseLocationTypes(typesEl);

					NodeList tmpltsList = el10.getElementsByTagName("TEMPLATES");
					Element tmpltsEl = (Element)tmpltsList.item(0);
					
					CSHandShapeTemplates templates = parseHandShapeTemplates(tmpltsEl);
					cScheme.setHandShapeTemplates(templates);
					
					
					NodeList fldsList = el10.getElementsByTagName("FIELD_TYPES");				
					ArrayList<SS3FieldType> flds = parseFieldTypes(fldsList);
					for(int k = 0; k < flds.size(); k++) {
						cScheme.addFieldType(flds.get(k));
					}
					
					NodeList vcNode = el10.getElementsByTagName("VALUE_COLLECTIONS");
					ValueCollections col = parseValueCollections(vcNode);
					cScheme.setValueCollections(col);
					
					NodeList stmtList = el10.getElementsByTagName("FIELDS");
					Element valEl = (Element)stmtList.item(0);
					cScheme.setColor(valEl.getAttribute("DFLT_COLOR"));
					cScheme.setFields(parseFields(stmtList));
					
					NodeList dList = el10.getElementsByTagName("DEFAULT-SEGMENT");
					ArrayList<String> defaultSegmentList  = new ArrayList<String>();
					Element pEl = (Element)dList.item(0);
					NodeList vNode = pEl.getElementsByTagName("F");
					for(int j=0; j<vNode.getLength(); j++){
						Element vEl = (Element)vNode.item(j);
						String id = vEl.getAttribute("ID");
						defaultSegmentList.add(id);
					}
					cScheme.setDefaultSegment(defaultSegmentList);
					
					
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			SS3SignStreamApplication.logger.log(Level.SEVERE, ex.getMessage());
		}

		return cScheme;
	}
	
	/**
	 * Reads AUTHOR elements under the first AUTHORS element, keeping only PARTICIPANT_ID. AUTHORS
	 * is required.
	 */
	private ArrayList<Author> parseAuthors(NodeList nodes) {
		ArrayList<Author> list = new ArrayList<Author>();
		Element element = (Element)nodes.item(0);
		NodeList authorNode = element.getElementsByTagName("AUTHOR");
		for (int i = 0; i < authorNode.getLength(); i++) {
			Author author = new Author();
			Element line = (Element)authorNode.item(i);
			author.setParticipantID(line.getAttribute("PARTICIPANT_ID"));
			list.add(author);
		}
		return list;
	}
	
	/**
	 * Fills the IPA keyboard from SYMBOLS and DIACRITICS. Each SYMBOL's text is a hexadecimal
	 * character code, so "41" becomes "A". A diacritic's display string is its PREVIEW-CHAR text
	 * followed by the decoded symbol: preview "a" with symbol "62" gives "ab". Non-hex text
	 * throws.
	 */
	private void parseIPAChars(Element ipaCharsEl) {
		
		// Get IPA Symbols
		Element symbolsEl = (Element)ipaCharsEl.getElementsByTagName("SYMBOLS").item(0);
		NodeList symbolsList = symbolsEl.getElementsByTagName("SYMBOL");
		String[] symbols = new String[symbolsList.getLength()];
		for (int i=0; i<symbolsList.getLength(); i++) {
			Element symbolEl = (Element) symbolsList.item(i);
			// The parsed value is cast to a single char, so it is treated as one UTF-16 unit.
			symbols[i] = Character.toString((char) Integer.parseInt(symbolEl.getTextContent(), 16));
		}
		
		// Get IPA Diacritics
		Element diasEl = (Element)ipaCharsEl.getElementsByTagName("DIACRITICS").item(0);
		NodeList diaList = diasEl.getElementsByTagName("DIACRITIC");
		String[] diacritics = new String[diaList.getLength()];
		for (int i=0; i<diaList.getLength(); i++) {
			Element diaEl = (Element) diaList.item(i);
			Element symbolEl = (Element) diaEl.getElementsByTagName("SYMBOL").item(0);
			Element previewCharEl = (Element) diaEl.getElementsByTagName("PREVIEW-CHAR").item(0);
			diacritics[i] = previewCharEl.getTextContent() + Character.toString((char) Integer.parseInt(symbolEl.getTextContent(), 16));
		}
		
		IPAKeyboard.setSymbols(symbols);
		IPAKeyboard.setDiacritics(diacritics);
	}
	
	/**
	 * Builds the hand-shape template tree: TEMPLATE, then PALETTE, then ITEM_GROUP, then ITEM,
	 * each found among the descendants of its parent. Template ORDER must be an integer, while
	 * group and item orders are kept as strings. The templates element must exist.
	 */
	private CSHandShapeTemplates parseHandShapeTemplates(Element element) {
		CSHandShapeTemplates templates = new CSHandShapeTemplates();

		NodeList templateList = element.getElementsByTagName("TEMPLATE");

		for(int n=0; n<templateList.getLength(); n++){
			Element templateEl = (Element)templateList.item(n);
			
			String templateID = templateEl.getAttribute("ID");
			String templateName = templateEl.getAttribute("NAME");
			String label = templateEl.getAttribute("LABEL");
			int order = Integer.parseInt(templateEl.getAttribute("ORDER"));

			CSHandShapeTemplate template = new CSHandShapeTemplate(templateID, templateName, label, order);
			
			NodeList paletteList = templateEl.getElementsByTagName("PALETTE");
			
			for(int p=0; p<paletteList.getLength(); p++){
				Element paletteEl = (Element)paletteList.item(p);
				
				String paletteID = paletteEl.getAttribute("ID");
				String name = paletteEl.getAttribute("NAME");
				
				CSHandShapePalette palette = new CSHandShapePalette(paletteID, name);
				NodeList itemGroup = paletteEl.getElementsByTagName("ITEM_GROUP");
				for(int x=0; x<itemGroup.getLength(); x++){
					Element itemGroupElement = (Element)itemGroup.item(x);
					
					String itemGroupID = itemGroupElement.getAttribute("ID");
					String itemGroupOrder = itemGroupElement.getAttribute("ORDER");
					
					CSPaletteItemGroup group = new CSPaletteItemGroup(itemGroupID, itemGroupOrder);

					NodeList itemList = itemGroupElement.getElementsByTagName("ITEM");
					for(int i=0; i<itemList.getLength(); i++){
						Element itemEl = (Element)itemList.item(i);
						
						String itemID = itemEl.getAttribute("ID");
						String imageID = itemEl.getAttribute("IID");
						String description = itemEl.getAttribute("DESCRIPTION");
						String unmarked = itemEl.getAttribute("UNMARKED");
						String itemOrder = itemEl.getAttribute("ORDER");
						
						CSHandShapeItem item = new CSHandShapeItem(itemID, imageID, description, unmarked, itemOrder);
						group.addItem(item);
					}

					palette.addGroup(group);
				}
			
				template.addPalette(palette);
			}

			templates.addHandShapeTemplate(template);
		}
		return templates;
	}

	/**
	 * Reads each PALETTE_MENU with its ID, NAME and LABEL, plus its palette groups. Each menu must
	 * contain a PALETTE_GROUPS element, because parsePaletteGroup uses its first one directly.
	 */
	private ArrayList<PaletteMenu> parsePaletteMenus(Element paletteMenusNodes) {

		ArrayList<PaletteMenu> paletteMenus = new ArrayList<PaletteMenu>();
		NodeList paletteMenuList = paletteMenusNodes.getElementsByTagName("PALETTE_MENU");
		for(int x=0; x<paletteMenuList.getLength(); x++){
			Element paletteMenuEl = (Element)paletteMenuList.item(x);
			
			String id = paletteMenuEl.getAttribute("ID");
			String name = paletteMenuEl.getAttribute("NAME");
			String label = paletteMenuEl.getAttribute("LABEL");
				
			PaletteMenu paletteMenu = new PaletteMenu(name, id, label);
			
			NodeList paletteGroup = paletteMenuEl.getElementsByTagName("PALETTE_GROUPS");
			
			ArrayList<PaletteGroup> paletteGroups = parsePaletteGroup(paletteGroup);
			paletteMenu.setPaletteGroups(paletteGroups);
			
			paletteMenus.add(paletteMenu);
		}
		
		return paletteMenus;
	}
	/**
	 * Reads PALETTE_GROUP elements from the first PALETTE_GROUPS element. Each group needs a
	 * PALETTE_REFS element for parsePaletteReferences.
	 */
	private ArrayList<PaletteGroup> parsePaletteGroup(NodeList paletteGroupNodes) {
		Element paletteGroupNode = (Element) paletteGroupNodes.item(0);
		NodeList paletteGroupList = paletteGroupNode.getElementsByTagName("PALETTE_GROUP");
		
		ArrayList<PaletteGroup> paletteGroups = new ArrayList<PaletteGroup>();
		for(int x=0; x<paletteGroupList.getLength(); x++){
			Element paletteGroupEl = (Element)paletteGroupList.item(x);
			
			String id = paletteGroupEl.getAttribute("ID");
			String order = paletteGroupEl.getAttribute("ORDER");
			String name = paletteGroupEl.getAttribute("NAME");
			
			PaletteGroup paletteGroup = new PaletteGroup(id, order, name);
			
			NodeList paletteReferencesNodes = paletteGroupEl.getElementsByTagName("PALETTE_REFS");
			ArrayList<PaletteReference> paletteReferences = parsePaletteReferences(paletteReferencesNodes);
			
			paletteGroup.setPaletteReferences(paletteReferences);
			
			paletteGroups.add(paletteGroup);
		}
		return paletteGroups;
	}
	
	/**
	 * Creates one PaletteReference per REF, linking a template ID and a palette ID with an order
	 * string.
	 */
	private ArrayList<PaletteReference> parsePaletteReferences(NodeList paletteReferencesNodes) {
		Element paletteReferencesNode = (Element)paletteReferencesNodes.item(0);
		NodeList paletteReferenceList = paletteReferencesNode.getElementsByTagName("REF");
		ArrayList<PaletteReference> paletteReferences = new ArrayList<PaletteReference>();
		
		for(int x=0; x<paletteReferenceList.getLength(); x++){
			Element paletteReferenceEl = (Element)paletteReferenceList.item(x);
			
			String template_id = paletteReferenceEl.getAttribute("TEMPLATE_ID");
			String palette_id = paletteReferenceEl.getAttribute("PALETTE_ID");
			String palette_order = paletteReferenceEl.getAttribute("ORDER");
			String isDomDefault = paletteReferenceEl.getAttribute("DEFAULT_DOM");
			String isNDomDefault = paletteReferenceEl.getAttribute("DEFAULT_NDOM");
			
			PaletteReference paletteReference = new PaletteReference(template_id, palette_id, palette_order);
			// Any non-empty DEFAULT_DOM or DEFAULT_NDOM marks the reference as a default, so "F"
			// or "0" also count. The flags are never set to false here.
			if(!isDomDefault.isEmpty())
				paletteReference.setIsDomDefault(true);
			
			if(!isNDomDefault.isEmpty())
				paletteReference.setIsNDomDefault(true);
			 
			paletteReferences.add(paletteReference);
		}
		return paletteReferences;
	}

	/**
	 * Builds one ValueCollection per VALUE_COLLECTION under the first VALUE_COLLECTIONS element.
	 * Each holds its VALUE entries' ID, NAME and LABEL in document order.
	 */
	private ValueCollections parseValueCollections(NodeList cNode) {
		ValueCollections col = new ValueCollections(); 
		Element pEl = (Element)cNode.item(0);
		NodeList vNode = pEl.getElementsByTagName("VALUE_COLLECTION");
		for(int i=0; i<vNode.getLength(); i++){
			Element vEl = (Element)vNode.item(i);
			String id = vEl.getAttribute("ID");
			ValueCollection vc = new ValueCollection(id);
			NodeList node = vEl.getElementsByTagName("VALUE");
			for(int j=0; j<node.getLength(); j++){
				Element e = (Element)node.item(j);
				SS3FieldValue value = new SS3FieldValue();
				value.setId(e.getAttribute("ID"));
				value.setName(e.getAttribute("NAME"));
				value.setLabel(e.getAttribute("LABEL"));

				vc.addValue(value);
			}	
			col.addCollection(vc);
		}
		
		return col;
	
	}
	
	/**
	 * Reads STATEMENT elements under the first listed element into gloss-window items with empty
	 * partition and segment labels. S and E are converted on the singleton video time range in
	 * TIMESTAMP units, not through parseTime. Participant IDs, coder IDs and field entities (bare
	 * SS3Entity objects holding only an ID) are attached.
	 */
	private ArrayList<SS3GlossWindowItem> parseStatements(NodeList nodes) {
		ArrayList<SS3GlossWindowItem> statements = new ArrayList<SS3GlossWindowItem>();
		Element element = (Element)nodes.item(0);
		NodeList tNode = element.getElementsByTagName("STATEMENT");
		for (int i = 0; i < tNode.getLength(); i++) {
			SS3GlossWindowItem statement = new SS3GlossWindowItem("", "");
			Element tEl = (Element)tNode.item(i);
			NodeList mediaOnScreenLocationList = tEl.getElementsByTagName("MEDIA_FILES_ON_SCREEN_LOCATION");
			statement.setVideoOnScreenLocations(parseMFilesOnScreenLocation(mediaOnScreenLocationList));
			statement.setId(tEl.getAttribute("ID"));
			statement.setNoteID(tEl.getAttribute("NOTE_ID"));
			statement.setLabel(tEl.getAttribute("EXCERPT"));
			
			// Integer.parseInt rejects "12.5" and empty strings, so S and E must be whole numbers
			// here.
			Time strTimeInfo = SS3Singleton.getVideoTimeRange().time(Integer.parseInt(tEl.getAttribute("S")), TimeUnit.TIMESTAMP);
			Time endTimeInfo = SS3Singleton.getVideoTimeRange().time(Integer.parseInt(tEl.getAttribute("E")), TimeUnit.TIMESTAMP);
			statement.setStartTimeInfo(strTimeInfo);
			statement.setEndTimeInfo(endTimeInfo);
			
			NodeList pnl = tEl.getElementsByTagName("PARTICIPANT");
			ArrayList<String> participants = new ArrayList<String>();
			for(int r = 0; r < pnl.getLength(); r++) {
				Element pel = (Element)pnl.item(r);
				participants.add(pel.getAttribute("ID"));
			}	
			statement.setParticipants(participants);
			
			NodeList cnl = tEl.getElementsByTagName("CODER");
			ArrayList<String> coders = new ArrayList<String>();
			for(int c = 0; c < cnl.getLength(); c++) {
				Element cel = (Element)cnl.item(c);
				coders.add(cel.getAttribute("ID"));
			}
			statement.setCoders(coders);
			
			NodeList fnls = tEl.getElementsByTagName("FIELDS");
			for(int j = 0; j < fnls.getLength(); j++) {
				Element fel = (Element)fnls.item(j);
				NodeList fnl = fel.getElementsByTagName("FIELD");
				for(int l = 0; l < fnl.getLength(); l++) {
					Element fEl = (Element)fnl.item(l);
					SS3StatementField field = new SS3StatementField();
					field.setId(fEl.getAttribute("ID"));
					
					ArrayList<SS3Entity> statementFieldEntitiesList = new ArrayList<SS3Entity>();
					NodeList ent = fEl.getElementsByTagName("ENTITIES");
					
					// Only a field's first ENTITIES element is read. Its entities are placeholders
					// carrying just an ID and are not looked up in any track.
					if(ent != null && ent.getLength() > 0){
						Element eEl = (Element)ent.item(0);
						NodeList eNl = eEl.getElementsByTagName("ENTITY");
						for(int e = 0; e < eNl.getLength(); e++) {
							Element entEl = (Element)eNl.item(e);
							
							SS3Entity ss3Entity = new SS3Entity();
							ss3Entity.setID(entEl.getAttribute("ID"));
							
							statementFieldEntitiesList.add(ss3Entity);
						}			
					}
					
					field.setSS3Entities(statementFieldEntitiesList);
					statement.addField(field);
				}	
			}
			
			statements.add(statement);
		}	
		return statements;
	}
	/**
	 * Reads SELECTION elements with their ID and LABEL, plus the IDs of their STATEMENT
	 * descendants in document order.
	 */
	private ArrayList<SS3Selection> parseSelections(NodeList nodes) {
		ArrayList<SS3Selection> selections = new ArrayList<SS3Selection>();
		Element element = (Element)nodes.item(0);
		NodeList sNode = element.getElementsByTagName("SELECTION");
		for (int i = 0; i < sNode.getLength(); i++) {
			SS3Selection selection = new SS3Selection();
			Element sEl = (Element)sNode.item(i);
			selection.setId(sEl.getAttribute("ID"));
			selection.setLabel(sEl.getAttribute("LABEL"));
			
			NodeList pnl = sEl.getElementsByTagName("STATEMENT");
			for(int r = 0; r < pnl.getLength(); r++) {
				Element pel = (Element)pnl.item(r);
				selection.addStatementID(pel.getAttribute("ID"));
			}	
			selections.add(selection);
		}	
		return selections;
	}
	
	/**
	 * Builds the field map keyed by ID from FIELD elements under the first FIELDS element. Each
	 * VALUE descendant is added to its field, and a repeated ID replaces the earlier field.
	 */
	private HashMap<String, SS3Field> parseFields(NodeList nodes) {
		HashMap<String, SS3Field> fields = new HashMap<String, SS3Field>();
		Element element = (Element)nodes.item(0);
		NodeList fNode = element.getElementsByTagName("FIELD");
		for (int i = 0; i < fNode.getLength(); i++) {
			SS3Field fld = new SS3Field();
			Element fEl = (Element)fNode.item(i);
			fld.setId(fEl.getAttribute("ID"));
			fld.setColor(fEl.getAttribute("COLOR"));
			fld.setLabel(fEl.getAttribute("LABEL"));
			fld.setName(fEl.getAttribute("NAME"));
			fld.setPrefix(fEl.getAttribute("PREFIX"));
			fld.setType(fEl.getAttribute("TYPE"));
			fld.setGroup(fEl.getAttribute("GROUP"));
			fld.setOrder(fEl.getAttribute("ORDER"));
			
			NodeList valNode = fEl.getElementsByTagName("VALUE");
			for(int j = 0; j < valNode.getLength(); j++) {
				SS3FieldValue val = new SS3FieldValue();
				Element valEl = (Element)valNode.item(j);
				val.setId(valEl.getAttribute("ID"));
				val.setIid(valEl.getAttribute("IID"));
				val.setLabel(valEl.getAttribute("LABEL"));
				val.setName(valEl.getAttribute("NAME"));
				val.setType(valEl.getAttribute("TYPE"));
				
				fld.addValue(val);

			}	
			fields.put(fld.getId(), fld);
		}
		return fields;
	}
	
	/**
	 * Builds the local field map as overrides of the default coding scheme. A field whose ID
	 * exists in the default is cloned from it, otherwise it is created empty. DELETED="T" marks it
	 * deleted and skips all overrides, but it is still put in the map. Attributes override only
	 * when non-empty, so an empty LABEL keeps the default label. Values follow the same
	 * clone-or-create rule.
	 */
	private HashMap<String, SS3Field> parseLocalFields(NodeList nodes) {
		final SS3CodingScheme defScheme = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();

		HashMap<String, SS3Field> fields = new HashMap<String, SS3Field>();
		Element element = (Element)nodes.item(0);

		Optional<Element> fieldsEl = SS4Util.readChildOpt(element, "FIELDS");
		
		if(fieldsEl.isPresent()) {
			SS4Util.readChildren(fieldsEl.get(), "FIELD").forEach(fieldEl->{
				SS3Field field = null;
				
				String fieldID = SS4Util.read(fieldEl, "ID");
				SS3Field defaultField = defScheme.getField(fieldID);
				
				if(defaultField != null) {
					// Cloning leaves the default scheme's field unchanged while the local copy is
					// modified.
					field = defaultField.cloneField();
				} else {
					field = new SS3Field();
					field.setId(fieldID);
				}
				
				String deletedField = SS4Util.readOpt(fieldEl, "DELETED").orElse(null);
				// Any non-empty DELETED sets the flag. "T" deletes the field, and any other value
				// such as "F" clears a deletion inherited from the clone.
				if(deletedField != null && !deletedField.isEmpty()) {
					field.setDeleted("T".equals(deletedField));
				}
				
				if(!field.isDeleted()) {
					final Element fieldAttrsEl = SS4Util.readChildOpt(fieldEl, "FIELD-ATTRIBUTES").orElse(null);
					if(fieldAttrsEl != null) {
						for(Element fieldAttrEl : SS4Util.readChildren(fieldAttrsEl, "FIELD-ATTRIBUTE").collect(Collectors.toList())) {
							String name = SS4Util.readOpt(fieldAttrEl, "NAME").orElse(null);
							if(name != null && !name.isEmpty())
								field.setName(name);
							
							String label = SS4Util.readOpt(fieldAttrEl, "LABEL").orElse(null);
							if(label != null && !label.isEmpty())
								field.setLabel(label);
							
							String prefix = SS4Util.readOpt(fieldAttrEl, "PREFIX").orElse(null);
							if(prefix != null && !prefix.isEmpty())
								field.setPrefix(prefix);
							
							String color = SS4Util.readOpt(fieldAttrEl, "COLOR").orElse(null);
							if(color != null && !color.isEmpty())
								field.setColor(color);
							
							String type = SS4Util.readOpt(fieldAttrEl, "TYPE").orElse(null);
							if(type != null && !type.isEmpty())
								field.setType(type);
							
							String alignment = SS4Util.readOpt(fieldAttrEl, "ALIGNMENT").orElse(null);
							// An unrecognised alignment string sets the alignment to null rather
							// than keeping the cloned value.
							if(alignment != null && !alignment.isEmpty()) {
								SS3Field.Alignment alignmentEnum = null;
								
								if(alignment.equals("RIGHT"))
									alignmentEnum = SS3Field.Alignment.RIGHT;
								else if(alignment.equals("LEFT"))
									alignmentEnum = SS3Field.Alignment.LEFT;
								else if(alignment.equals("RIGHT_LEFT"))
									alignmentEnum = SS3Field.Alignment.RIGHT_LEFT;
								else if(alignment.equals("CENTER"))
									alignmentEnum = SS3Field.Alignment.CENTER;
								
								field.setAlignment(alignmentEnum);
							}
							
							String group = SS4Util.readOpt(fieldAttrEl, "GROUP").orElse(null);
							// Known groups map to fixed group IDs: HEAD 0, FACE 1, BODY 2,
							// GRAMMATICAL 3. Any other group name leaves both the group and its ID
							// unchanged.
							if(group != null && !group.isEmpty()) {
								switch(group) {
									case "HEAD":
										field.setGroup("HEAD");
										field.setGroupID(0);
										break;
									case "FACE":
										field.setGroup("FACE");
										field.setGroupID(1);
										break;
									case "BODY":
										field.setGroup("BODY");
										field.setGroupID(2);
										break;
									case "GRAMMATICAL":
										field.setGroup("GRAMMATICAL");
										field.setGroupID(3);
										break;
									default:
										break;
								}
							}
							
							String order = SS4Util.readOpt(fieldAttrEl, "ORDER").orElse(null);
							if(order != null && !order.isEmpty())
								field.setOrder(order);
						}
					}
					
					final Element fieldValuesEl = SS4Util.readChildOpt(fieldEl, "FIELD-VALUES").orElse(null);
					if(fieldValuesEl != null) {
						for(Element fieldValueEl : SS4Util.readChildren(fieldValuesEl, "FIELD-VALUE").collect(Collectors.toList())) {
							SS3FieldValue fieldValue = null;
							
							String fieldValueID = SS4Util.read(fieldValueEl, "ID");
							SS3FieldValue defaultFieldValue = null;
							
							if(defaultField != null) {
								defaultFieldValue = defaultField.getFieldValue(fieldValueID);
							}
							
							if(defaultFieldValue != null) {
								fieldValue = defaultFieldValue.cloneFieldValue();
							} else {
								fieldValue = new SS3FieldValue();
								fieldValue.setId(fieldValueID);
							}
							
							String deletedValue = SS4Util.readOpt(fieldValueEl, "DELETED").orElse(null);
							// A value with DELETED="T" is passed to field.remove and then skipped,
							// so it is not added back below.
							if(deletedValue != null && !deletedValue.isEmpty() && "T".equals(deletedValue)) {
								field.remove(fieldValue);
								
								continue;
							}
							
							Element fieldValueAttrsEl = SS4Util.readChildOpt(fieldValueEl, "FIELD-VALUE-ATTRIBUTES").orElse(null);
							if(fieldValueAttrsEl != null) {
								for(Element fieldValueAttrEl : SS4Util.readChildren(fieldValueAttrsEl, "FIELD-VALUE-ATTRIBUTE").collect(Collectors.toList())) {
									String vName = SS4Util.readOpt(fieldValueAttrEl, "NAME").orElse(null);
									if(vName != null && !vName.isEmpty())
										fieldValue.setName(vName);
									
									String vLabel = SS4Util.readOpt(fieldValueAttrEl, "LABEL").orElse(null);
									if(vLabel != null && !vLabel.isEmpty())
										fieldValue.setLabel(vLabel);
									
									String vType = SS4Util.readOpt(fieldValueAttrEl, "TYPE").orElse(null);
									if(vType != null && !vType.isEmpty())
										fieldValue.setType(vType);
									
									String vIID = SS4Util.readOpt(fieldValueAttrEl, "IID").orElse(null);
									if(vIID != null && !vIID.isEmpty())
										fieldValue.setIid(vIID);
								}
							}
							
							// A non-deleted value is added to the field only after all its
							// attribute overrides are applied.
							field.addValue(fieldValue);
						}
					}
				}
				
				// Deleted fields are still stored under their ID, so consumers of the local scheme
				// have to check isDeleted.
				fields.put(fieldID, field);
			});
		}
		
		return fields;
	}
	
	/**
	 * Reads IMG entries under the first IMGS element. The image path comes from the PATH1
	 * attribute.
	 */
	private ArrayList<SS3FieldTypeImg> parseHandshapeImages(NodeList imgsNode){
		ArrayList<SS3FieldTypeImg> images = new ArrayList<SS3FieldTypeImg>();
		Element element = (Element)imgsNode.item(0);
		NodeList imgNode = element.getElementsByTagName("IMG");
		for (int j = 0; j < imgNode.getLength(); j++) {
			SS3FieldTypeImg img = new SS3FieldTypeImg();
			Element imgEl = (Element)imgNode.item(j);
			img.setId(imgEl.getAttribute("ID"));
			img.setPath(imgEl.getAttribute("PATH1"));
			img.setLabel(imgEl.getAttribute("LABEL"));
			images.add(img);
		}
		
		return images;
	}
	
	/**
	 * Sets the static image base path to the resources path plus BASE_PATH, so "loc" gives
	 * resourcesPath + "/loc". Then it registers each IMAGE with its ID, PATH and DOMINANCE in the
	 * singleton location configuration. Calling it again replaces the base path.
	 */
	private void parseLocationImages(Element imagesEl) {
		
		NodeList imagesList = imagesEl.getElementsByTagName("IMAGE");
		String basePath = imagesEl.getAttribute("BASE_PATH");
		LocationConfig.IMAGE_BASE_PATH = SSResources.resourcesPath + "/" + basePath;
		
		for (int i=0; i<imagesList.getLength(); i++) {
			Element imageEl = (Element) imagesList.item(i);
			String id = imageEl.getAttribute("ID");
			String path = imageEl.getAttribute("PATH");
			String dominance = imageEl.getAttribute("DOMINANCE");
			SS3Singleton.getLocationConfig().addImage(new LocationImage(id, path, dominance));
		}

	}
	
	/**
	 * Does the same as parseLocationImages, but for the gesture location configuration and its own
	 * static base path.
	 */
	private void parseGestureLocationImages(Element imagesEl) {
		
		NodeList imagesList = imagesEl.getElementsByTagName("IMAGE");
		String basePath = imagesEl.getAttribute("BASE_PATH");
		GestureLocationConfig.IMAGE_BASE_PATH = SSResources.resourcesPath + "/" + basePath;
		
		for (int i=0; i<imagesList.getLength(); i++) {
			Element imageEl = (Element) imagesList.item(i);
			String id = imageEl.getAttribute("ID");
			String path = imageEl.getAttribute("PATH");
			String dominance = imageEl.getAttribute("DOMINANCE");
			SS3Singleton.getGestureLocationConfig().addImage(new GestureLocationImage(id, path, dominance));
		}

	}
	
	/**
	 * Works in two passes. First, REGION elements are registered, recording which region owns each
	 * REGION_AREA_ID. Then each REGION_AREA sets its owner region's image, and each
	 * SUB_REGION_AREA's region is attached to that owner as a subregion with its ORDER and
	 * polygons. Every owner and subregion must have been declared as a REGION in the first pass.
	 */
	private void parseRegions(Element regionsEl, Element regionAreasEl) {
		
		LocationConfig locationConfig = SS3Singleton.getLocationConfig();
		NodeList regionsList = regionsEl.getElementsByTagName("REGION");
		
		// Parse regions
		HashMap<String, String> regionAreasMap = new HashMap<String, String>();
		for (int i=0; i<regionsList.getLength(); i++) {
			Element regionEl = (Element) regionsList.item(i);
			String id = regionEl.getAttribute("ID");
			String name = regionEl.getAttribute("NAME");
			String abbr = regionEl.getAttribute("ABBR");
			boolean selectable = false;
			String selectableAttr = regionEl.getAttribute("SELECTABLE");
			if(selectableAttr != null && !selectableAttr.isEmpty())
				selectable = selectableAttr.equals("1") ? true : false;
			Region region = new Region(id, name, abbr);
			region.setSelectable(selectable);
			locationConfig.addRegion(region);
			
			String regionAreaId = regionEl.getAttribute("REGION_AREA_ID"); 
			if(regionAreaId != null && !regionAreaId.isEmpty())
				regionAreasMap.put(regionAreaId, id);
		}
		
		// Parse region areas
		NodeList regionAreasList = regionAreasEl.getElementsByTagName("REGION_AREA");
		for (int i=0; i<regionAreasList.getLength(); i++) {

			Element regionAreaEl = (Element) regionAreasList.item(i);
			String regionAreaID = regionAreaEl.getAttribute("ID");
			String imageID = regionAreaEl.getAttribute("IMAGE_ID");
			
			Region parentRegion = locationConfig.getRegion(regionAreasMap.get(regionAreaID));
			parentRegion.setImageID(imageID);
			NodeList subregionsList = regionAreaEl.getElementsByTagName("SUB_REGION_AREA");
			
			HashMap<String, Integer> subregionOrders = new HashMap<String, Integer>();
			for (int j=0; j<subregionsList.getLength(); j++) {
				Element subregionEl = (Element) subregionsList.item(j);
				String subregionID = subregionEl.getAttribute("REGION_ID");
				int subregionOrder = Integer.parseInt(subregionEl.getAttribute("ORDER"));
				subregionOrders.put(subregionID, subregionOrder);
				Region subregion = locationConfig.getRegion(subregionID);
				subregion.setParent(parentRegion);
				
				NodeList polygonsList = subregionEl.getElementsByTagName("POLYGON");
				
				ArrayList<Polygon> polygons = new ArrayList<Polygon>();
				
				for (int k=0; k<polygonsList.getLength(); k++) {
					Element polygonEl = (Element) polygonsList.item(k);
					
					// X and Y are comma lists of integers that form one polygon, so X "0,10,10"
					// with Y "0,0,5" gives a triangle. The point count comes from X, so Y needs at
					// least as many entries. Spaces around the numbers make parseInt throw.
					String[] xcoordsStr = polygonEl.getAttribute("X").split(",");
					String[] ycoordsStr = polygonEl.getAttribute("Y").split(",");
					
					int[] xcoords = new int[xcoordsStr.length];
					
					for(int l=0; l<xcoordsStr.length; l++) {
						xcoords[l] = Integer.parseInt(xcoordsStr[l]);
					}
					
					int[] ycoords = new int[ycoordsStr.length];
					for(int l=0; l<ycoordsStr.length; l++) {
						ycoords[l] = Integer.parseInt(ycoordsStr[l]);
					}
					polygons.add(new Polygon(xcoords, ycoords, xcoords.length));
				}
				parentRegion.addSubregion(subregion, subregionOrder, polygons);
			}
			
		}
	}

	/**
	 * Uses the same two-pass region parsing as parseRegions, but writes GestureRegion objects into
	 * the gesture location configuration.
	 */
	private void parseGestureRegions(Element regionsEl, Element regionAreasEl) {

		GestureLocationConfig locationConfig = SS3Singleton.getGestureLocationConfig();
		NodeList regionsList = regionsEl.getElementsByTagName("REGION");

		// Parse regions
		HashMap<String, String> regionAreasMap = new HashMap<String, String>();
		for (int i=0; i<regionsList.getLength(); i++) {
			Element regionEl = (Element) regionsList.item(i);
			String id = regionEl.getAttribute("ID");
			String name = regionEl.getAttribute("NAME");
			String abbr = regionEl.getAttribute("ABBR");
			boolean selectable = false;
			String selectableAttr = regionEl.getAttribute("SELECTABLE");
			if(selectableAttr != null && !selectableAttr.isEmpty())
				selectable = selectableAttr.equals("1") ? true : false;
			GestureRegion region = new GestureRegion(id, name, abbr);
			region.setSelectable(selectable);
			locationConfig.addRegion(region);

			String regionAreaId = regionEl.getAttribute("REGION_AREA_ID");
			if(regionAreaId != null && !regionAreaId.isEmpty())
				regionAreasMap.put(regionAreaId, id);
		}

		// Parse region areas
		NodeList regionAreasList = regionAreasEl.getElementsByTagName("REGION_AREA");
		for (int i=0; i<regionAreasList.getLength(); i++) {

			Element regionAreaEl = (Element) regionAreasList.item(i);
			String regionAreaID = regionAreaEl.getAttribute("ID");
			String imageID = regionAreaEl.getAttribute("IMAGE_ID");

			GestureRegion parentRegion = locationConfig.getRegion(regionAreasMap.get(regionAreaID));
			parentRegion.setImageID(imageID);
			NodeList subregionsList = regionAreaEl.getElementsByTagName("SUB_REGION_AREA");

			HashMap<String, Integer> subregionOrders = new HashMap<String, Integer>();
			for (int j=0; j<subregionsList.getLength(); j++) {
				Element subregionEl = (Element) subregionsList.item(j);
				String subregionID = subregionEl.getAttribute("REGION_ID");
				int subregionOrder = Integer.parseInt(subregionEl.getAttribute("ORDER"));
				subregionOrders.put(subregionID, subregionOrder);
				GestureRegion subregion = locationConfig.getRegion(subregionID);
				subregion.setParent(parentRegion);

				NodeList polygonsList = subregionEl.getElementsByTagName("POLYGON");

				ArrayList<Polygon> polygons = new ArrayList<Polygon>();

				for (int k=0; k<polygonsList.getLength(); k++) {
					Element polygonEl = (Element) polygonsList.item(k);

					String[] xcoordsStr = polygonEl.getAttribute("X").split(",");
					String[] ycoordsStr = polygonEl.getAttribute("Y").split(",");

					int[] xcoords = new int[xcoordsStr.length];

					for(int l=0; l<xcoordsStr.length; l++) {
						xcoords[l] = Integer.parseInt(xcoordsStr[l]);
					}

					int[] ycoords = new int[ycoordsStr.length];
					for(int l=0; l<ycoordsStr.length; l++) {
						ycoords[l] = Integer.parseInt(ycoordsStr[l]);
					}
					polygons.add(new Polygon(xcoords, ycoords, xcoords.length));
				}
				parentRegion.addSubregion(subregion, subregionOrder, polygons);
			}

		}
	}

	/**
	 * Registers each TYPE by NAME, integer ID and integer ORDER. parseTracks checks each item's
	 * LOCATION_TYPE_ID against these IDs.
	 */
	private void parseLocationTypes(Element typesEl) {
		NodeList typesList = typesEl.getElementsByTagName("TYPE");
		for (int i=0; i<typesList.getLength(); i++) {
			Element typeEl = (Element) typesList.item(i);
			String type = typeEl.getAttribute("NAME");
			int id = Integer.parseInt(typeEl.getAttribute("ID"));
			int order = Integer.parseInt(typeEl.getAttribute("ORDER"));
			SS3Singleton.getLocationConfig().addLocationType(new LocationType(type, id, order));
		}
	}

	/**
	 * Gesture counterpart of parseLocationTypes, filling the gesture location configuration with
	 * the same ID and ORDER parsing rules.
	 */
	private void parseGestureLocationTypes(Element typesEl) {
		NodeList typesList = typesEl.getElementsByTagName("TYPE");
		for (int i=0; i<typesList.getLength(); i++) {
			Element typeEl = (Element) typesList.item(i);
			String type = typeEl.getAttribute("NAME");
			int id = Integer.parseInt(typeEl.getAttribute("ID"));
			int order = Integer.parseInt(typeEl.getAttribute("ORDER"));
			SS3Singleton.getGestureLocationConfig().addLocationType(new GestureLocationType(type, id, order));
		}
	}


	/**
	 * Reads GESTURE_CATEGORY elements under the first listed element, keyed by ID. Each
	 * GESTURE_PROPERTY reference becomes a new GestureProperty that takes its name from the master
	 * map, its order from the reference and the category as owner. One master property can
	 * therefore appear in several categories with different orders. An ID missing from the master
	 * map throws.
	 */
	private HashMap<String, GestureCategory> parseGestureCategories(NodeList nodes, HashMap<String, GestureProperty> gestureProperties) {
		HashMap<String, GestureCategory> gCategories = new HashMap<String, GestureCategory>();
		Element element = (Element)nodes.item(0);
		NodeList tNode = element.getElementsByTagName("GESTURE_CATEGORY");
		for (int i = 0; i < tNode.getLength(); i++) {
			GestureCategory gc = new GestureCategory();
			Element tEl = (Element)tNode.item(i);

			gc.setId(tEl.getAttribute("ID"));
			gc.setName(tEl.getAttribute("NAME"));
			gc.setParentCategoryId(tEl.getAttribute("PARENT_GESTURE_CATEGORY_ID"));
			gc.setOrder(tEl.getAttribute("ORDER"));

			NodeList properties = tEl.getElementsByTagName("GESTURE_PROPERTY");
			for(int j = 0; j < properties.getLength(); j++) {
				Element property = (Element)properties.item(j);
				String id = property.getAttribute("GESTURE_PROPERTY_ID");
				String order = property.getAttribute("ORDER");
				GestureProperty masterRecordProperty = gestureProperties.get(id);
				
				String name = masterRecordProperty.getName();
				
				GestureProperty gestureProperty = new GestureProperty(id, name, order, gc);
				
				gc.addGestureProperty(gestureProperty);
			}	
			gCategories.put(gc.getId(), gc);
		}
		return gCategories;
	
	}

	/**
	 * The master list of gesture properties, keyed by ID. A repeated ID keeps the last one read.
	 */
	private HashMap<String, GestureProperty> parseGestureProperties(NodeList nodes) {
		HashMap<String, GestureProperty> gProperties = new HashMap<String, GestureProperty>();
		Element element = (Element)nodes.item(0);
		NodeList tNode = element.getElementsByTagName("GESTURE_PROPERTY");
		for (int i = 0; i < tNode.getLength(); i++) {
			GestureProperty gt = new GestureProperty();
			Element tEl = (Element)tNode.item(i);
			gt.setId(tEl.getAttribute("ID"));
			gt.setName(tEl.getAttribute("NAME"));
			gt.setOrder(tEl.getAttribute("ORDER"));

			gProperties.put(gt.getId(), gt);
		}
		return gProperties;
	}

	/**
	 * Builds menu groups keyed by ID, each mapping a referenced GESTURE_MENU_ID to its ORDER
	 * string. A REF with any non-empty DEFAULT becomes the group's default menu, and the last such
	 * REF wins. A repeated menu ID keeps its last order.
	 */
	private HashMap<String, GestureMenuGroup> parseGestureMenuGroups(NodeList menuGroupList) {
		HashMap<String, GestureMenuGroup> gestureMenuGroupHashMap = new HashMap<String, GestureMenuGroup>();

		for(int i = 0; i < menuGroupList.getLength(); i++) {
			GestureMenuGroup gestureMenuGroup = new GestureMenuGroup();
			Element menuGroupEl = (Element)menuGroupList.item(i);
			gestureMenuGroup.setId(menuGroupEl.getAttribute("ID"));
			gestureMenuGroup.setName(menuGroupEl.getAttribute("NAME"));
			NodeList menuList = menuGroupEl.getElementsByTagName("REF");
			for(int j = 0; j < menuList.getLength(); j++){
				Element menuEl = (Element)menuList.item(j);
				String menuID = menuEl.getAttribute("GESTURE_MENU_ID");
				String order = menuEl.getAttribute("ORDER");
				String isDefault = menuEl.getAttribute("DEFAULT");
				if(!isDefault.isEmpty())
					gestureMenuGroup.setDefaultGestureMenuReference(menuID);

				gestureMenuGroup.getGestureMenuReferences().put(menuID, order);
			}
			gestureMenuGroupHashMap.put(gestureMenuGroup.getId(), gestureMenuGroup);
		}
		return gestureMenuGroupHashMap;
	}

	/**
	 * Reads GESTURE_MENU elements under the first GESTURE_MENUS element. Each menu's categories
	 * come from its own first GESTURE_CATEGORIES descendant, wrapped in a new
	 * GesturePropertyCategoryObject.
	 */
	private HashMap<String, GestureMenu> parseGestureMenus(NodeList nodes, HashMap<String, GestureProperty> gestureProperty) {
		HashMap<String, GestureMenu> gMenus = new HashMap<String, GestureMenu>();
		Element element = (Element)nodes.item(0);
		NodeList tNode = element.getElementsByTagName("GESTURE_MENU");
		for (int i = 0; i < tNode.getLength(); i++) {
			GestureMenu gestureMenu = new GestureMenu();
			GesturePropertyCategoryObject gesturePropertyCategoryObject = new GesturePropertyCategoryObject();
			Element tEl = (Element)tNode.item(i);
			gestureMenu.setId(tEl.getAttribute("ID"));
			gestureMenu.setName(tEl.getAttribute("NAME"));

			HashMap<String, GestureCategory> gCategories = parseGestureCategories(tEl.getElementsByTagName("GESTURE_CATEGORIES"), gestureProperty);
			gesturePropertyCategoryObject.setGestureCategories(gCategories);
			gestureMenu.setGesturePropertyCategoryObject(gesturePropertyCategoryObject);
			
			gMenus.put(gestureMenu.getId(), gestureMenu);
		}
		return gMenus;
	}
	
	/**
	 * Works in two passes. First, every FIELD_TYPE is read in document order and indexed by TYPE.
	 * Then each type whose REF names a known type is added as a dependent of that type: with types
	 * A and B where B has REF "A", A gains B as a dependent. An empty or unknown REF adds nothing,
	 * and with a duplicate TYPE the later one becomes the link target.
	 */
	private ArrayList<SS3FieldType> parseFieldTypes(NodeList nodes) {
		ArrayList<SS3FieldType> fTypes = new ArrayList<SS3FieldType>();
		HashMap<String, SS3FieldType> hTypes = new HashMap<String, SS3FieldType>();
		Element element = (Element)nodes.item(0);
		NodeList tNode = element.getElementsByTagName("FIELD_TYPE");
		for (int i = 0; i < tNode.getLength(); i++) {
			SS3FieldType ft = new SS3FieldType();
			Element tEl = (Element)tNode.item(i);
			ft.setType(tEl.getAttribute("TYPE"));
			ft.setLabel(tEl.getAttribute("LABEL"));
			ft.setDecsription(tEl.getAttribute("DESCRIPTION"));
			ft.setRefType(tEl.getAttribute("REF"));
			ft.setDepType(tEl.getAttribute("DEP_TYPE"));
			fTypes.add(ft);
			hTypes.put(ft.getType(), ft);
		}	
		for(int j = 0; j < fTypes.size(); j++) {
			SS3FieldType ft = fTypes.get(j);
			String refType = ft.getRefType();
			Object obj = hTypes.get(refType);
			if(obj != null) {
				SS3FieldType ftm = (SS3FieldType)obj;
				ftm.addDependentField(ft);
			}
		}
		return fTypes;
	}
	
	
}
