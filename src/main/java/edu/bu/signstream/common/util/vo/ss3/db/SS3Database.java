/*
 * Keeps one macro unit in memory and writes it to XML. Entities live in tracks keyed by field id,
 * while the statement fields of tiers and utterances list them by id; getTrack(fieldID,
 * segmentTier) and updateTrack carry one tier's share of a track out for editing and then back.
 * The coding scheme is merged lazily from the default scheme and the local overrides, cached until
 * the local scheme is replaced, and diffed against the default on save. save() first fills missing
 * ids and moves statement-only entities into tracks, then writes every part with its times as
 * frame numbers of one range.
 */
package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.db.ss4.SS4Util;
import edu.bu.signstream.common.files.FilesLocation;
import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.graph.Graph;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.Reference;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3Field;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldType;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeItem;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapePalette;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSHandShapeTemplate;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.templates.CSPaletteItemGroup;
import edu.bu.signstream.common.util.vo.ss3.note.SS3Note;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEntityProperties;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.ViewData;
import edu.bu.signstream.grepresentation.view.ViewDataManager;
import edu.bu.signstream.media.Audio;
import edu.bu.signstream.media.Video;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One macro unit of a collection: its media, graphs, participants and annotators, coding-scheme
 * overrides, tracks of entities, gloss window (temporal partitions, segment tiers, utterances) and
 * notes. save() writes it as the XML file that SS3Reader.readDatabase reads back.
 */
public class SS3Database {
	/** Prefix of the temporary folders a collection is saved into and opened from. */
	public static final String tempDirectoryPrefix = "tmp_";
	/** Extension of plain zip archives. */
	public static final String zipFileExtension = ".zip";
	/** Extension of collections saved by earlier versions. */
	public static final String dbFileExtension = ".ss3";
	/** Extension of the macro-unit file inside a collection. */
	public static final String macroFileExtension = ".xml";
	/** Prefix of the backup copies of a collection. */
	public static final String copyFilePrefix = "copy_";

	/**
	 * Id of the time range whose frame numbers the saved S and E attributes use; when no range has
	 * this id, the application's video range is used instead.
	 */
	private static final String VIDEO_RANGE_ID = "1";

	/**
	 * Used by save() only when info.txt gives no db_version.
	 */
	private String version = null;
	/**
	 * excerpt and number are the fallbacks for EXCERPT and EXCERPT_NUMBER when excerptObj is null.
	 */
	private String excerpt = null;
	private String number = null;
	private Excerpt excerptObj = null;
	private String fileName = null;
	private String directory = null;
	/**
	 * Starts at the default collection location, so save() has a parent folder even when none was
	 * set.
	 */
	private String parentDirectoryPath = FilesLocation.defaultDatabaseLocation;

	/**
	 * Null until a window is set; save() then writes an empty WINDOW and skips both id assignment
	 * and entity gathering.
	 */
	private SS3GlossWindow glossWindow = null;
	/**
	 * Maps field id to that field's track. Insertion order is kept and decides the order of the
	 * TRACK elements in the saved file.
	 */
	private LinkedHashMap<String, SS3Track> tracks = new LinkedHashMap<String, SS3Track>();
	private ArrayList<SS3Note> notes = new ArrayList<SS3Note>();

	/**
	 * Maps range id to range in insertion order; save() reads only the range with id
	 * VIDEO_RANGE_ID.
	 */
	private LinkedHashMap<String, TimeRange> timeRanges = new LinkedHashMap<String, TimeRange>();
	/**
	 * Keyed by slot number, so iteration and the saved ORDER attributes run in ascending slot
	 * order and each slot holds at most one video.
	 */
	private TreeMap<Integer, Video> videos = new TreeMap<Integer, Video>();
	private TreeMap<Integer, Audio> audios = new TreeMap<Integer, Audio>();
	private ArrayList<Graph> graphs = new ArrayList<Graph>();
	/**
	 * Maps a media file name to its on-screen position; save() writes these as
	 * MEDIA_FILES_ON_SCREEN_LOCATION entries.
	 */
	private HashMap<String, Point> videoOnScreenLocations = new HashMap<String, Point>();

	/** MOVIE_TIMESCALE, PACKET_DURATION and MOVIE_DURATION as read, or -1 when unknown. */
	private long movieTimeScale = -1;
	private long packetDuration = -1;
	private long movieDuration = -1;

	private ArrayList<Reference> codingSchemeRef = new ArrayList<Reference>();
	private ArrayList<SS3Participant> selectedParticipants = new ArrayList<SS3Participant>();
	private ArrayList<SS3Participant> selectedAnnotators = new ArrayList<SS3Participant>();

	/**
	 * Starts empty, so with no overrides the merged scheme is just the default's copy.
	 */
	private SS3CodingScheme localCodingScheme = new SS3CodingScheme();
	/**
	 * Cache for getSS3CodingScheme; null means not built yet. createLocalCodingSchemeElement also
	 * checks it to choose between diffing the merged scheme and writing the local records.
	 */
	private SS3CodingScheme codingScheme = null;

	/**
	 * These gloss-window view settings are stored and written as the UTILS attributes; nothing in
	 * this class interprets them.
	 */
	private double temporalPartitionPixelInTimeFrame = 0.0;
	private int temporalPartitionOnScreenLocation = 0;
	private int temporalPartitionMovieTime = 0;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getExcerpt() {
		return excerpt;
	}

	public void setExcerpt(String excerpt) {
		this.excerpt = excerpt;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Excerpt getExcerptObj() {
		return excerptObj;
	}

	public void setExcerptObj(Excerpt excerptObj) {
		this.excerptObj = excerptObj;
	}

	/**
	 * The macro-unit file: the file it was read from, or the name it is saved under inside the
	 * collection folder.
	 */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The collection folder name, under the parent directory.
	 */
	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	/**
	 * The folder holding the collection; the default collection folder until set.
	 */
	public String getParentDirectoryPath() {
		return parentDirectoryPath;
	}

	public void setParentDirectoryPath(String parentDirectoryPath) {
		this.parentDirectoryPath = parentDirectoryPath;
	}

	public SS3GlossWindow getSS3GlossWindow() {
		return glossWindow;
	}

	public void setSS3GlossWindow(SS3GlossWindow glossWindow) {
		this.glossWindow = glossWindow;
	}

	/**
	 * True while the macro unit holds no media and no annotation.
	 */
	public boolean isEmpty() {
		// Media of either kind makes the unit non-empty, as does an entity in any track. Notes,
		// graphs, partitions and participants are not looked at, so a unit holding only those
		// still counts as empty.
		if (!videos.isEmpty() || !audios.isEmpty()) {
			return false;
		}
		for (SS3Track track : tracks.values()) {
			if (!track.getEntities().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	// Tracks

	/**
	 * A track with the same id replaces the earlier one.
	 */
	public void addTrack(SS3Track track) {
		// Keyed by the track's own id, which is the field id that getTrack looks up.
		tracks.put(track.getId(), track);
	}

	/**
	 * The track of all entities of a field. A field without a track gets a new empty one.
	 */
	public SS3Track getTrack(String fieldID) {
		// The created track is stored, so asking for an unknown field adds a track, and save()
		// writes a TRACK element for it even while it has no entities.
		SS3Track track = tracks.get(fieldID);
		if (track == null) {
			track = new SS3Track();
			track.setId(fieldID);
			tracks.put(fieldID, track);
		}
		return track;
	}

	/**
	 * A new track holding the entities of the field that belong to the segment tier: those of the
	 * tier's statement field for it, and those whose parent utterance is one of the tier's.
	 */
	public SS3Track getTrack(String fieldID, SS3GlossWindowSegment segmentTier) {
		// The returned track is a new object; adding or removing entities in it leaves the stored
		// track unchanged until updateTrack is called with it.
		SS3Track track = new SS3Track();
		track.setId(fieldID);
		for (SS3Entity entity : getTierEntities(fieldID, segmentTier)) {
			track.addEntity(entity);
		}
		return track;
	}

	/**
	 * Puts back the track of a segment tier, as getTrack(fieldID, segmentTier) gave it and its
	 * field rewrote it: the tier's former entities of the field leave the field's track, the
	 * track's entities join it and become the tier's statement field, in time order, and the
	 * utterances' statement fields keep only the entities that still exist.
	 */
	public void updateTrack(SS3Track track, SS3GlossWindowSegment segmentTier) {
		// The tier's former entities are worked out from the stored state before anything changes,
		// so those the caller dropped from the track also leave the full track. E.g. the tier held
		// A and B and the caller's track holds B and C: A and B are removed, B and C are added,
		// the tier field becomes B, C, and an utterance field listing A, B keeps only B.
		String fieldID = track.getId();
		SS3Track allEntities = getTrack(fieldID);
		for (SS3Entity entity : getTierEntities(fieldID, segmentTier)) {
			allEntities.removeSS3Entity(entity.getID());
		}
		ArrayList<SS3Entity> entities = track.getEntities();
		// The track lists its entities in no set order; the tier's field holds them as signed.
		entities.sort(Comparator.comparing(SS3Entity::getStartTimeInfo, Comparator.nullsLast(Comparator.naturalOrder())));
		for (SS3Entity entity : entities) {
			allEntities.addEntity(entity);
		}

		// A tier without a statement field for this id gets one, so the rewritten entities have a
		// place in the tier.
		SS3StatementField field = segmentTier.getSS3StatementField(fieldID);
		if (field == null) {
			field = new SS3StatementField(fieldID);
			segmentTier.addField(field);
		}
		// The field gets its own copy of the list, so later changes to the track's list do not
		// alter the field.
		field.setSS3Entities(new ArrayList<SS3Entity>(entities));

		// Utterance fields are only filtered, never refilled: an entity stays only if the new
		// track still has its id, and the track's object with that id takes its place. New
		// entities join no utterance.
		for (SS3GlossWindowItem item : segmentTier.getSS3GlossWindowItems()) {
			SS3StatementField itemField = item.getSS3StatementField(fieldID);
			if (itemField != null) {
				ArrayList<SS3Entity> kept = new ArrayList<SS3Entity>();
				for (SS3Entity entity : itemField.getSS3Entities()) {
					SS3Entity current = track.getSS3Entity(entity.getID());
					if (current != null) {
						kept.add(current);
					}
				}
				itemField.setSS3Entities(kept);
			}
		}
	}

	/**
	 * Collects, keyed by entity id so each appears once, first the tier field's entities in their
	 * order, then those in the stored track with any parent id among the tier's utterance ids. It
	 * uses tracks.get rather than getTrack, so it never creates a track. E.g. the field lists E1,
	 * the track holds E1 (parent U9) and E2 (parent U1), and the tier has utterance U1: the result
	 * is E1, E2.
	 */
	private Collection<SS3Entity> getTierEntities(String fieldID, SS3GlossWindowSegment segmentTier) {
		LinkedHashMap<String, SS3Entity> entities = new LinkedHashMap<String, SS3Entity>();
		SS3StatementField field = segmentTier.getSS3StatementField(fieldID);
		if (field != null) {
			for (SS3Entity entity : field.getSS3Entities()) {
				entities.put(entity.getID(), entity);
			}
		}
		Set<String> utteranceIDs = new HashSet<String>();
		for (SS3GlossWindowItem item : segmentTier.getSS3GlossWindowItems()) {
			utteranceIDs.add(item.getId());
		}
		SS3Track track = tracks.get(fieldID);
		if (track != null) {
			for (SS3Entity entity : track.getEntities()) {
				for (String parentID : entity.getParentEntityIDs()) {
					if (utteranceIDs.contains(parentID)) {
						// putIfAbsent keeps the statement-field object when both sources have the
						// id, and break stops at the first matching parent so each entity is added
						// at most once.
						entities.putIfAbsent(entity.getID(), entity);
						break;
					}
				}
			}
		}
		return entities.values();
	}

	public ArrayList<SS3Track> getTracks() {
		// A new list of the tracks in insertion order; adding to it adds no track.
		return new ArrayList<SS3Track>(tracks.values());
	}

	// Notes

	public void addNote(SS3Note note) {
		notes.add(note);
	}

	public void removeNote(SS3Note note) {
		// Removes the first note equal to the argument; a note that is not present is ignored.
		notes.remove(note);
	}

	public ArrayList<SS3Note> getNotes() {
		return notes;
	}

	/**
	 * Linear search, so the first note in list order with this id wins.
	 */
	public SS3Note getNote(String id) {
		for (SS3Note note : notes) {
			if (note.getID().equals(id)) {
				return note;
			}
		}
		return null;
	}

	// Media, time ranges and graphs

	/**
	 * A range with the same id replaces the earlier one. Range "1" is the video range that the
	 * file's times are in.
	 */
	public void addTimeRange(TimeRange range) {
		timeRanges.put(range.id(), range);
	}

	/**
	 * Null for an unknown id.
	 */
	public TimeRange getTimeRange(String id) {
		return timeRanges.get(id);
	}

	/**
	 * The video in slot order; a video added at a taken slot replaces the one there.
	 */
	public void addVideo(Video video, int order) {
		videos.put(order, video);
	}

	public void removeVideo(Video video) {
		// Removes only the first slot holding this video; the other slots keep their numbers, so
		// the saved ORDER values can have gaps.
		videos.values().remove(video);
	}

	public void removeAllVideos() {
		videos.clear();
	}

	/**
	 * A new list, in slot order.
	 */
	public ArrayList<Video> getVideos() {
		return new ArrayList<Video>(videos.values());
	}

	public void addAudio(Audio audio, int order) {
		audios.put(order, audio);
	}

	public void removeAudio(Audio audio) {
		audios.values().remove(audio);
	}

	public void removeAllAudios() {
		audios.clear();
	}

	public ArrayList<Audio> getAudios() {
		return new ArrayList<Audio>(audios.values());
	}

	/**
	 * The MEDIA-FILES time scale: timebase units per second, units per frame, and the duration in
	 * frames.
	 */
	public void setMediaTimeScale(long movieTimeScale, long packetDuration, long movieDuration) {
		// Once movieTimeScale is zero or more, save() writes these three values exactly as given
		// instead of deriving them from the first video or the time range.
		this.movieTimeScale = movieTimeScale;
		this.packetDuration = packetDuration;
		this.movieDuration = movieDuration;
	}

	/**
	 * A graph with the same id replaces the earlier one.
	 */
	public void addGraph(Graph graph) {
		// Removing first keeps one graph per id; the new graph goes to the end of the list, so
		// replacing one moves it to the end of GRAPH-FILES.
		removeGraph(graph.id());
		graphs.add(graph);
	}

	public void removeGraph(String id) {
		// Removes every graph with this id, not only the first one.
		graphs.removeIf(g -> g.id().equals(id));
	}

	public Graph getGraph(String id) {
		for (Graph graph : graphs) {
			if (graph.id().equals(id)) {
				return graph;
			}
		}
		return null;
	}

	/**
	 * The live list.
	 */
	public ArrayList<Graph> getGraphs() {
		return graphs;
	}

	public HashMap<String, Point> getVideoOnScreenLocations() {
		return videoOnScreenLocations;
	}

	public void setVideoOnScreenLocations(HashMap<String, Point> locations) {
		this.videoOnScreenLocations = locations;
	}

	// Participants and annotators

	public ArrayList<SS3Participant> getSelectedParticipants() {
		return selectedParticipants;
	}

	/**
	 * Stores the given list itself, so the caller's later changes show here, and ids in it are not
	 * checked for duplicates the way addSelectedParticipant checks them.
	 */
	public void setSelectedParticipants(ArrayList<SS3Participant> participants) {
		this.selectedParticipants = participants;
	}

	/**
	 * Null when no selected participant has that id.
	 */
	public SS3Participant getSelectedParticipant(String id) {
		for (SS3Participant participant : selectedParticipants) {
			if (participant.getId().equals(id)) {
				return participant;
			}
		}
		return null;
	}

	/**
	 * False, and nothing added, when a participant with the same id is already selected.
	 */
	public boolean addSelectedParticipant(SS3Participant participant) {
		if (getSelectedParticipant(participant.getId()) != null) {
			return false;
		}
		return selectedParticipants.add(participant);
	}

	public ArrayList<SS3Participant> getSelectedAnnotators() {
		return selectedAnnotators;
	}

	public void setSelectedAnnotators(ArrayList<SS3Participant> annotators) {
		this.selectedAnnotators = annotators;
	}

	public SS3Participant getSelectedAnnotator(String id) {
		for (SS3Participant annotator : selectedAnnotators) {
			if (annotator.getId().equals(id)) {
				return annotator;
			}
		}
		return null;
	}

	/**
	 * False, and nothing added, when an annotator with the same id is already selected.
	 */
	public boolean addSelectedAnnotator(SS3Participant annotator) {
		if (getSelectedAnnotator(annotator.getId()) != null) {
			return false;
		}
		return selectedAnnotators.add(annotator);
	}

	// Coding scheme

	public ArrayList<Reference> getCodingSchemeRef() {
		return codingSchemeRef;
	}

	public void setCodingSchemeRef(ArrayList<Reference> codingSchemeRef) {
		this.codingSchemeRef = codingSchemeRef;
	}

	/**
	 * The fields this macro unit overrides in the default coding scheme.
	 */
	public SS3CodingScheme getLocalSS3CodingScheme() {
		return localCodingScheme;
	}

	public void setLocalSS3CodingScheme(SS3CodingScheme localCodingScheme) {
		this.localCodingScheme = localCodingScheme;
		// Clearing the cache makes the next getSS3CodingScheme merge again from the new local
		// scheme, dropping any edits made to the old merged scheme.
		this.codingScheme = null;
	}

	/**
	 * The coding scheme of this macro unit: the default scheme with its fields copied and the local
	 * fields laid over them (deleted local fields removed). Built on first use and kept, so
	 * changes to it belong to this macro unit.
	 */
	public SS3CodingScheme getSS3CodingScheme() {
		if (codingScheme == null) {
			// The default scheme is read from the application-wide collection only on the first
			// call; later calls return the cached scheme without consulting the default again.
			codingScheme = mergeCodingScheme(SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme());
		}
		return codingScheme;
	}

	/**
	 * Starts from shallowCloneCodingScheme of the default, then applies the local fields in the
	 * local map's order: a deleted field drops its id, and any other field is cloned and added
	 * with addField, replacing a default field with the same id.
	 */
	private SS3CodingScheme mergeCodingScheme(SS3CodingScheme def) {
		SS3CodingScheme cs = def.shallowCloneCodingScheme();
		for (SS3Field field : localCodingScheme.getFields().values()) {
			if (field.isDeleted()) {
				// Removing an id the clone lacks has no effect, so deleting a field the default
				// never had changes nothing.
				cs.getFields().remove(field.getId());
			} else {
				cs.addField(field.cloneField());
			}
		}
		cs.setSignStreamVersion(def.getSignStreamVersion());
		cs.setDbVersion(def.getDbVersion());
		cs.setCodingSchemeRef(def.getCodingSchemeRef());
		cs.setParticipantRef(def.getParticipantRef());
		cs.setAuthors(def.getAuthors());
		cs.setColor(def.getColor());
		// The default-segment list is passed as a new ArrayList; the other settings are handed
		// over as the default returns them.
		cs.setDefaultSegment(new ArrayList(def.getDefaultSegment()));
		cs.setValueCollections(def.getValueCollections());
		cs.setPanels(def.panels());
		cs.setViewModes(def.viewModes());
		cs.setDefaultViewMode(def.getDefaultViewMode());
		cs.setHandShapeTemplates(def.getHandShapeTemplates());
		cs.setPaletteMenus(def.getPaletteMenus());
		cs.setGestureMenus(def.getGestureMenuHashMap());
		cs.setGestureProperties(def.getGesturePropertyHashMap());
		cs.setGestureMenuGroups(def.getGestureMenuGroupHashMap());

		// Field types and images have no list of their own in a scheme, so those the fields and
		// templates refer to are copied.
		ArrayList<SS3Field> allFields = new ArrayList<SS3Field>(def.getFields().values());
		// Both the default's fields and the merged ones are scanned, so the types and images of
		// fields a local field replaced or removed are copied too.
		allFields.addAll(cs.getFields().values());
		for (SS3Field field : allFields) {
			// Types and images are looked up in the default scheme only; an id the default lacks
			// gives null, which the helpers skip.
			addFieldType(cs, def.getFieldType(field.getType()));
			for (SS3FieldValue value : field.getValuesAsList()) {
				addImage(cs, def.getImage(value.getIid()));
			}
		}
		// Handshape items refer to images by id too; a scheme with no templates skips this step.
		if (def.getHandShapeTemplates() != null) {
			for (CSHandShapeTemplate template : def.getHandShapeTemplates().getTemplatesAsList()) {
				for (CSHandShapePalette palette : template.getPalettes()) {
					for (CSPaletteItemGroup group : palette.getGroups()) {
						for (CSHandShapeItem item : group.getItems()) {
							addImage(cs, def.getImage(item.getImageID()));
						}
					}
				}
			}
		}
		return cs;
	}

	/**
	 * Adds the type once, then recurses into the types it contains. The presence check before
	 * recursing stops a loop when types contain each other: with A containing B and B containing
	 * A, A is added, then B, then A is found present and recursion stops.
	 */
	private void addFieldType(SS3CodingScheme cs, SS3FieldType type) {
		if (type != null && cs.getFieldType(type.getType()) == null) {
			cs.addFieldType(type);
			for (SS3FieldType dependent : type.containsFields()) {
				addFieldType(cs, dependent);
			}
		}
	}

	/**
	 * Adds without checking for presence; how a repeated image is handled is left to the scheme's
	 * addImage.
	 */
	private void addImage(SS3CodingScheme cs, SS3FieldTypeImg image) {
		if (image != null) {
			cs.addImage(image);
		}
	}

	// Utility settings

	public double getTemporalPartitionPixelInTimeFrame() {
		return temporalPartitionPixelInTimeFrame;
	}

	public void setTemporalPartitionPixelInTimeFrame(double value) {
		this.temporalPartitionPixelInTimeFrame = value;
	}

	public int getTemporalPartitionOnScreenLocation() {
		return temporalPartitionOnScreenLocation;
	}

	public void setTemporalPartitionOnScreenLocation(int value) {
		this.temporalPartitionOnScreenLocation = value;
	}

	public int getTemporalPartitionMovieTime() {
		return temporalPartitionMovieTime;
	}

	public void setTemporalPartitionMovieTime(int value) {
		this.temporalPartitionMovieTime = value;
	}

	// Saving

	/**
	 * Writes the macro unit to parentDirectoryPath/directory/fileName, creating the folder. Times
	 * are written as frame numbers of the video range "1". Partitions, tiers and notes without an
	 * id get a new unique one, and entities that a statement field lists but their track lacks are
	 * added to the track, so the file refers only to what it holds.
	 */
	public boolean save() throws Exception {
		// Only the last name part of fileName is used, so a unit read from a full path is saved
		// under that name inside parentDirectoryPath/directory.
		File dir = new File(parentDirectoryPath, directory);
		dir.mkdirs();
		File file = new File(dir, new File(fileName).getName());

		Document doc = UtilityFilesXMLWriter.newDocument();
		// The range is chosen once, so every S and E attribute in the file, whether in tracks,
		// utterances or the display period, uses the same frame numbering.
		TimeRange range = videoRange();

		Element root = doc.createElement("SIGNSTREAM-DATABASE");
		doc.appendChild(root);
		root.setAttribute("DATABASE-VERSION", currentDatabaseVersion());
		// The Excerpt object, when set, takes precedence over the plain excerpt and number
		// strings; missing values are written as empty attributes.
		root.setAttribute("EXCERPT", nonNull(excerptObj != null ? excerptObj.getExcerpt() : excerpt));
		root.setAttribute("EXCERPT_NUMBER", nonNull(excerptObj != null ? excerptObj.getID() : number));

		root.appendChild(createMediaElement(doc, range));
		root.appendChild(createGraphsElement(doc));

		Element utils = doc.createElement("UTILS");
		utils.setAttribute("TP_PIXEL_IN_TIME_FRAME", "" + temporalPartitionPixelInTimeFrame);
		utils.setAttribute("TP_ONSCREEN_LOCATION", "" + temporalPartitionOnScreenLocation);
		utils.setAttribute("TP_MOVIE_TIME", "" + temporalPartitionMovieTime);
		root.appendChild(utils);

		root.appendChild(createReferencesElement(doc));

		Element locations = doc.createElement("MEDIA_FILES_ON_SCREEN_LOCATION");
		for (Map.Entry<String, Point> entry : videoOnScreenLocations.entrySet()) {
			Element location = doc.createElement("MEDIA-FILE");
			location.setAttribute("FILE_NAME", entry.getKey());
			location.setAttribute("LOCATION_X", "" + entry.getValue().x);
			location.setAttribute("LOCATION_Y", "" + entry.getValue().y);
			locations.appendChild(location);
		}
		root.appendChild(locations);

		root.appendChild(createLocalCodingSchemeElement(doc));

		// These steps change in-memory state and must run before TRACKS and NOTES are built: notes
		// get the ids that the NOTES loop then writes, and entities listed only by statement
		// fields enter their tracks so that ENTITY-IDS refer to written ENTITY elements.
		assignMissingIDs();
		addStatementEntitiesToTracks();

		Element database = doc.createElement("DATABASE");
		root.appendChild(database);

		Element tracksEl = doc.createElement("TRACKS");
		// Tracks are written before the window, in the insertion order of the tracks map.
		for (SS3Track track : tracks.values()) {
			tracksEl.appendChild(createTrackElement(doc, track, range));
		}
		database.appendChild(tracksEl);

		database.appendChild(createWindowElement(doc, range));

		Element notesEl = doc.createElement("NOTES");
		for (SS3Note note : notes) {
			Element noteEl = doc.createElement("NOTE");
			noteEl.setAttribute("ID", nonNull(note.getID()));
			noteEl.setAttribute("CODER-ID", nonNull(note.getCoderID()));
			noteEl.setAttribute("TIME_CREATED", nonNull(note.getTimeCreated()));
			noteEl.setAttribute("TIME_UPDATED", nonNull(note.getTimeUpdated()));
			noteEl.appendChild(createTextElement(doc, "SUBJECT", note.getSubject()));
			noteEl.appendChild(createTextElement(doc, "BODY", note.getBody()));
			notesEl.appendChild(noteEl);
		}
		database.appendChild(notesEl);

		// A failure while writing propagates as an exception, so true is returned only after the
		// write has returned.
		UtilityFilesXMLWriter.write(doc, file);
		return true;
	}

	/**
	 * Range "1", else the application's video range.
	 */
	private TimeRange videoRange() {
		TimeRange range = timeRanges.get(VIDEO_RANGE_ID);
		if (range == null) {
			range = SS3Singleton.getVideoTimeRange();
		}
		return range;
	}

	/**
	 * db_version of info.txt, else the version this macro unit was read with.
	 */
	private String currentDatabaseVersion() {
		// info.txt is read as a Java properties file on each save. An unreadable file or a missing
		// db_version falls back to the stored version, and a null stored version gives an empty
		// attribute.
		try (InputStream input = new FileInputStream(SSResources.infoPath)) {
			Properties properties = new Properties();
			properties.load(input);
			String dbVersion = properties.getProperty("db_version");
			if (dbVersion != null) {
				return dbVersion.trim();
			}
		} catch (IOException e) {
		}
		return nonNull(version);
	}

	private Element createMediaElement(Document doc, TimeRange range) {
		// Stored values from the read file take precedence. Without them, the first video by slot
		// supplies timebase and timestep when both are positive; otherwise the time scale is the
		// range unit's factor times 1000, rounded, with a step of 1000, e.g. a factor of 29.97
		// gives 29970 and 1000.
		long timeScale = movieTimeScale;
		long timeStep = packetDuration;
		long duration = movieDuration;
		if (timeScale < 0) {
			Video first = videos.isEmpty() ? null : videos.firstEntry().getValue();
			if (first != null && first.timebase() > 0 && first.timestep() > 0) {
				timeScale = first.timebase();
				timeStep = first.timestep();
			} else {
				timeScale = Math.round(range.unit().factor() * 1000);
				timeStep = 1000;
			}
			// The duration is derived only in this branch, as the range's duration counted in the
			// range's own unit and rounded to the nearest value.
			duration = range.duration().as(range.unit(), Rounding.NEAREST);
		}

		Element media = doc.createElement("MEDIA-FILES");
		media.setAttribute("MOVIE_TIMESCALE", "" + timeScale);
		media.setAttribute("PACKET_DURATION", "" + timeStep);
		media.setAttribute("MOVIE_DURATION", "" + duration);
		for (Map.Entry<Integer, Video> entry : videos.entrySet()) {
			Element file = doc.createElement("MEDIA-FILE");
			// Paths.get turns the video URI into a file system path, which needs a URI whose
			// scheme has an installed file system provider, such as file.
			file.setAttribute("PATH", Paths.get(entry.getValue().uri()).toString());
			file.setAttribute("ORDER", "" + entry.getKey());
			media.appendChild(file);
		}
		return media;
	}

	private Element createGraphsElement(Document doc) {
		Element graphsEl = doc.createElement("GRAPH-FILES");
		for (Graph graph : graphs) {
			Element graphEl = doc.createElement("GRAPH-FILE");
			graphEl.setAttribute("NAME", graph.name());
			graphEl.setAttribute("PATH", Paths.get(graph.uri()).toString());
			graphsEl.appendChild(graphEl);
		}
		return graphsEl;
	}

	/**
	 * Participants are written whole, so the collection carries them; annotators by id and label.
	 */
	private Element createReferencesElement(Document doc) {
		Element references = doc.createElement("REFERENCES");

		Element codingSchemes = doc.createElement("CODING-SCHEMES");
		// Null parts become empty attributes, so every REF carries ID, FILE_NAME and SIGNATURE.
		for (Reference reference : codingSchemeRef) {
			Element ref = doc.createElement("REF");
			ref.setAttribute("ID", nonNull(reference.getId()));
			ref.setAttribute("FILE_NAME", nonNull(reference.getFileName()));
			ref.setAttribute("SIGNATURE", nonNull(reference.getSignature()));
			codingSchemes.appendChild(ref);
		}
		references.appendChild(codingSchemes);

		Element participants = doc.createElement("PARTICIPANTS");
		for (SS3Participant participant : selectedParticipants) {
			participants.appendChild(UtilityFilesXMLWriter.createParticipantElement(doc, "REF", participant, true));
		}
		references.appendChild(participants);

		Element annotators = doc.createElement("ANNOTATORS");
		for (SS3Participant annotator : selectedAnnotators) {
			annotators.appendChild(UtilityFilesXMLWriter.createParticipantElement(doc, "REF", annotator, false));
		}
		references.appendChild(annotators);
		return references;
	}

	/**
	 * The fields that differ from the default coding scheme: new fields whole, changed fields with
	 * their attributes and changed or deleted values, removed fields marked DELETED.
	 */
	private Element createLocalCodingSchemeElement(Document doc) {
		Element local = doc.createElement("LOCAL-CODING-SCHEME");
		Element fieldsEl = doc.createElement("FIELDS");
		local.appendChild(fieldsEl);

		// Without a default scheme, every field is compared against nothing and so is written
		// whole, with all its values.
		SS3CodingScheme def = SS3Singleton.getSS3CodingSchemeCollection().getDefaultCodingScheme();
		HashMap<String, SS3Field> defFields = def != null ? def.getFields() : new HashMap<String, SS3Field>();

		LinkedHashMap<String, SS3Field> fields = new LinkedHashMap<String, SS3Field>();
		Set<String> deleted = new HashSet<String>();
		// Once the merged scheme has been built it holds the unit's edits, so it is diffed against
		// the default, and any default field id missing from it counts as deleted. Otherwise the
		// local records are written as they stand, deleted flags included. E.g. the default has F1
		// and F2 and the merged scheme has F1 and F3: F2 is marked deleted, F1 is compared, and F3
		// is written whole.
		if (codingScheme != null) {
			fields.putAll(codingScheme.getFields());
			for (String id : defFields.keySet()) {
				if (!fields.containsKey(id)) {
					deleted.add(id);
				}
			}
		} else {
			for (SS3Field field : localCodingScheme.getFields().values()) {
				if (field.isDeleted()) {
					deleted.add(field.getId());
				} else {
					fields.put(field.getId(), field);
				}
			}
		}

		// Deleted fields come first as bare FIELD elements, in no set order, since they are
		// gathered in a HashSet.
		for (String id : deleted) {
			Element fieldEl = doc.createElement("FIELD");
			fieldEl.setAttribute("ID", id);
			fieldEl.setAttribute("DELETED", "T");
			fieldsEl.appendChild(fieldEl);
		}

		for (SS3Field field : fields.values()) {
			SS3Field defField = defFields.get(field.getId());
			Element fieldEl = doc.createElement("FIELD");
			fieldEl.setAttribute("ID", field.getId());
			boolean changed = false;

			// A field the default lacks, or one whose attributes differ by sameAttributes, gets
			// its full attribute set written, not only the attributes that changed.
			if (defField == null || !field.sameAttributes(defField)) {
				Element attributes = doc.createElement("FIELD-ATTRIBUTES");
				Element attribute = doc.createElement("FIELD-ATTRIBUTE");
				setAttribute(attribute, "NAME", field.getName());
				setAttribute(attribute, "LABEL", field.getLabel());
				setAttribute(attribute, "PREFIX", field.getPrefix());
				setAttribute(attribute, "COLOR", field.getColorString());
				setAttribute(attribute, "TYPE", field.getType());
				if (field.getAlignment() != null) {
					attribute.setAttribute("ALIGNMENT", field.getAlignment().name());
				}
				setAttribute(attribute, "GROUP", field.getGroup());
				attribute.setAttribute("ORDER", "" + field.getOrder());
				attributes.appendChild(attribute);
				fieldEl.appendChild(attributes);
				changed = true;
			}

			Element valuesEl = doc.createElement("FIELD-VALUES");
			for (SS3FieldValue value : field.getValuesAsList()) {
				SS3FieldValue defValue = defField != null ? defField.getFieldValue(value.getId()) : null;
				// A value is written when the default field lacks it or when any of its attributes
				// differ.
				if (defValue == null || !value.sameAttributes(defValue)) {
					Element valueEl = doc.createElement("FIELD-VALUE");
					valueEl.setAttribute("ID", value.getId());
					Element valueAttributes = doc.createElement("FIELD-VALUE-ATTRIBUTES");
					Element valueAttribute = doc.createElement("FIELD-VALUE-ATTRIBUTE");
					setAttribute(valueAttribute, "NAME", value.getName());
					setAttribute(valueAttribute, "LABEL", value.getLabel());
					setAttribute(valueAttribute, "TYPE", value.getType());
					setAttribute(valueAttribute, "IID", value.getIid());
					valueAttributes.appendChild(valueAttribute);
					valueEl.appendChild(valueAttributes);
					valuesEl.appendChild(valueEl);
				}
			}
			// Each default value the field no longer has is then written as a deleted value.
			if (defField != null) {
				for (SS3FieldValue defValue : defField.getValuesAsList()) {
					if (field.getFieldValue(defValue.getId()) == null) {
						Element valueEl = doc.createElement("FIELD-VALUE");
						valueEl.setAttribute("ID", defValue.getId());
						valueEl.setAttribute("DELETED", "T");
						valuesEl.appendChild(valueEl);
					}
				}
			}
			// A field with neither an attribute change nor a value change is dropped here, so an
			// unchanged field leaves no trace in the file.
			if (valuesEl.hasChildNodes()) {
				fieldEl.appendChild(valuesEl);
				changed = true;
			}

			if (changed) {
				fieldsEl.appendChild(fieldEl);
			}
		}
		return local;
	}

	/**
	 * Null or empty ids of partitions, their segments and notes get a fresh number from
	 * Util.getLongUniqueNumber; utterances and entities are not given ids here.
	 */
	private void assignMissingIDs() {
		if (glossWindow == null) {
			return;
		}
		for (SS3TemporalPartition partition : glossWindow.getTemporalPartitions()) {
			if (partition.getID() == null || partition.getID().isEmpty()) {
				partition.setID("" + Util.getLongUniqueNumber());
			}
			for (SS3GlossWindowSegment segment : partition.getTemporalPartitionSegments()) {
				if (segment.getID() == null || segment.getID().isEmpty()) {
					segment.setID("" + Util.getLongUniqueNumber());
				}
			}
		}
		for (SS3Note note : notes) {
			if (note.getID() == null || note.getID().isEmpty()) {
				note.setID("" + Util.getLongUniqueNumber());
			}
		}
	}

	/**
	 * Walks every tier and every utterance of every partition. getTrack creates a track when
	 * needed, so a field known only from statement fields still gets a TRACK.
	 */
	private void addStatementEntitiesToTracks() {
		if (glossWindow == null) {
			return;
		}
		for (SS3TemporalPartition partition : glossWindow.getTemporalPartitions()) {
			for (SS3GlossWindowSegment segment : partition.getTemporalPartitionSegments()) {
				addToTracks(segment.getStatementFields());
				for (SS3GlossWindowItem item : segment.getSS3GlossWindowItems()) {
					addToTracks(item.getStatementFields());
				}
			}
		}
	}

	private void addToTracks(ArrayList<SS3StatementField> fields) {
		for (SS3StatementField field : fields) {
			SS3Track track = getTrack(field.getId());
			for (SS3Entity entity : field.getSS3Entities()) {
				// An entity whose id the track already has is left as it is, so the track's object
				// takes precedence over the listed one.
				if (track.getSS3Entity(entity.getID()) == null) {
					track.addEntity(entity);
				}
			}
		}
	}

	private Element createTrackElement(Document doc, SS3Track track, TimeRange range) {
		Element trackEl = doc.createElement("TRACK");
		String fieldID = track.getId();
		trackEl.setAttribute("FID", fieldID);

		for (SS3Entity entity : track.getEntities()) {
			// Entities with no items are skipped and leave no ENTITY element.
			if (entity.getItems().isEmpty()) {
				continue;
			}
			Element entityEl = doc.createElement("ENTITY");
			entityEl.setAttribute("ID", nonNull(entity.getID()));
			setAttribute(entityEl, "REF_ENTITY_ID", entity.getRefEntityId());
			setAttribute(entityEl, "COMP_START_ENTITY_ID", entity.getStartCompoundEntityID());
			setAttribute(entityEl, "COMP_END_ENTITY_ID", entity.getEndCompoundEntityID());
			setAttribute(entityEl, "REF", entity.getReference());
			// Booleans are written as T or F throughout by way of bool.
			entityEl.setAttribute("LOCKED_GLOSS_PHON_ALIGNMENT", bool(entity.isLockedGlossPhoneAlignments()));
			entityEl.setAttribute("LOCKED_GESTURE_PHON_ALIGNMENT", bool(entity.isLockedGesturePhoneAlignments()));
			entityEl.setAttribute("LOCKED_DOM_NDOM_ALIGNMENT", bool(entity.isLockedDomNdomAlignments()));

			// Field ids 10000 and 10001 get the gloss dependency and property attributes, and
			// 27001 and 27002 get the gesture ones; entities of any other field carry only the
			// common attributes above and the refs and items below.
			if (fieldID.equals("10000") || fieldID.equals("10001")) {
				setAttribute(entityEl, "DEPENDENT_GLOSS_ID", entity.getDependentGlossEntityID());
				setAttribute(entityEl, "DEPENDENT_HAND_ID", entity.getDependentHandEntityID());
				setAttribute(entityEl, "DEPENDENT_HAND_SHAPE_ID", entity.getDependentHandShapeEntityID());
				setAttribute(entityEl, "DEPENDENT_LOCATION_ID", entity.getDependentLocationEntityID());
				setAttribute(entityEl, "DEPENDENT_SIGN_TYPE_ID", entity.getDependentSignTypeEntityID());
				GlossEntityProperties properties = entity.getGlossEntityProperties();
				if (properties != null) {
					entityEl.setAttribute("MARKED_NUMBER_OF_HANDS", bool(properties.isMarkedNumberOfHands()));
					Element propertiesEl = doc.createElement("PROPERTIES");
					setAttribute(propertiesEl, "SIGN", properties.getSignType());
					propertiesEl.setAttribute("NAME_SIGN", bool(properties.isNameSign()));
					propertiesEl.setAttribute("PASSIVE_BASE_ARM", bool(properties.isPassiveBaseArm()));
					// Two-handedness is written as a count of hands, 2 or 1.
					propertiesEl.setAttribute("NO_OF_HANDS", properties.isTwoHanded() ? "2" : "1");
					setAttribute(propertiesEl, "TWOHANDED_HANDSHAPES", properties.getTwoHandedHandshapesClassification());
					setAttribute(propertiesEl, "START_END_HANDSHAPES", properties.getStartEndHandshape());
					setAttribute(propertiesEl, "NDOM_HAND_START_END_HANDSHAPE", properties.getStartEndHandshapeNdomHand());
					setAttribute(propertiesEl, "DOM_HAND_START_END_HANDSHAPE", properties.getStartEndHandshapeDomHand());
					entityEl.appendChild(propertiesEl);
				}
			} else if (fieldID.equals("27001") || fieldID.equals("27002")) {
				setAttribute(entityEl, "DEPENDENT_GESTURE_ID", entity.getDependentGestureEntityID());
				setAttribute(entityEl, "DEPENDENT_APEX_ID", entity.getDependentApexEntityID());
				setAttribute(entityEl, "DEPENDENT_HAND_ID", entity.getDependentHandEntityID());
				setAttribute(entityEl, "DEPENDENT_HAND_SHAPE_ID", entity.getDependentHandShapeEntityID());
				setAttribute(entityEl, "DEPENDENT_FINGER_TIP_ORIENTATION_ID", entity.getDependentOrientationFingerTipEntityID());
				setAttribute(entityEl, "DEPENDENT_ORIENTATION_PALM_ID", entity.getDependentOrientationPalmEntityID());
				setAttribute(entityEl, "DEPENDENT_LOCATION_ID", entity.getDependentLocationEntityID());
				setAttribute(entityEl, "DEPENDENT_GESTURE_PROPERTY_ID", entity.getDependentSignTypeEntityID());
				entityEl.setAttribute("INCOMPLETE", bool(entity.isIncompleteGesture()));
				entityEl.setAttribute("SHOW_UNIQUE_NUMBER", bool(entity.isShowUniqueNumber()));
				setAttribute(entityEl, "UNIQUE_NUMBER", entity.getUniqueNumber());
				GestureEntityProperties properties = entity.getGestureEntityProperties();
				if (properties != null) {
					setAttribute(entityEl, "DOMINANCE", properties.getDominantHand());
					entityEl.setAttribute("MARKED_NUMBER_OF_HANDS", bool(properties.isMarkedNumberOfHands()));
					Element propertiesEl = doc.createElement("PROPERTIES");
					setAttribute(propertiesEl, "SIGN", properties.getSignType());
					propertiesEl.setAttribute("NAME_SIGN", bool(properties.isNameSign()));
					propertiesEl.setAttribute("PASSIVE_BASE_ARM", bool(properties.isPassiveBaseArm()));
					propertiesEl.setAttribute("NO_OF_HANDS", properties.isTwoHanded() ? "2" : "1");
					setAttribute(propertiesEl, "TWOHANDED_HANDSHAPES", properties.getTwoHandedHandshapesClassification());
					setAttribute(propertiesEl, "START_END_HANDSHAPES", properties.getStartEndHandshape());
					setAttribute(propertiesEl, "NDOM_HAND_START_END_HANDSHAPE", properties.getStartEndHandshapeNdomHand());
					setAttribute(propertiesEl, "DOM_HAND_START_END_HANDSHAPE", properties.getStartEndHandshapeDomHand());
					entityEl.appendChild(propertiesEl);
				}
			}

			// The parent ids are the ones getTierEntities matches against utterance ids; the REFS
			// element is written even when it is empty.
			Element refs = doc.createElement("SEGMENT-TIER-UTTERANCE-REFS");
			for (String parentID : entity.getParentEntityIDs()) {
				Element ref = doc.createElement("REF");
				ref.setAttribute("SEGMENT-TIER-UTTERANCE_ID", parentID);
				refs.appendChild(ref);
			}
			entityEl.appendChild(refs);

			for (SS3Item item : entity.getItems()) {
				Element itemEl = doc.createElement("ITEM");
				itemEl.setAttribute("VID", item.getId());
				setAttribute(itemEl, "IID", item.getImageID());
				if (item.isTextOnly()) {
					itemEl.setAttribute("TEXT_ONLY", "T");
				}
				// The location type is written only alongside a non-empty region id.
				if (item.getLocationRegionID() != null && !item.getLocationRegionID().isEmpty()) {
					itemEl.setAttribute("LOCATION_REGION_ID", item.getLocationRegionID());
					itemEl.setAttribute("LOCATION_TYPE_ID", "" + item.getLocationTypeID());
				}
				// A null value leaves the attribute out; a set value is unboxed and written as T
				// or F.
				if (item.getLocationIsContralateral() != null) {
					itemEl.setAttribute("LOCATION_IS_CONTRALATERAL", bool(item.getLocationIsContralateral()));
				}
				setTimes(itemEl, item.getStartTimeInfo(), item.getEndTimeInfo(), range);
				// Item text becomes the element's text content; null or empty text leaves the
				// element without text.
				if (item.getText() != null && !item.getText().isEmpty()) {
					itemEl.appendChild(doc.createTextNode(item.getText()));
				}
				entityEl.appendChild(itemEl);
			}
			trackEl.appendChild(entityEl);
		}
		return trackEl;
	}

	private Element createWindowElement(Document doc, TimeRange range) {
		Element window = doc.createElement("WINDOW");
		// With no gloss window only empty DISPLAY-TIME-PERIOD and TEMPORAL-PARTITIONS elements are
		// written, and no VISIBLE field refs.
		if (glossWindow == null) {
			window.appendChild(doc.createElement("DISPLAY-TIME-PERIOD"));
			window.appendChild(doc.createElement("TEMPORAL-PARTITIONS"));
			return window;
		}
		appendRefs(doc, window, "VISIBLE", "FIELD", glossWindow.getPermanentFieldIDs());

		Element displayTimePeriod = doc.createElement("DISPLAY-TIME-PERIOD");
		if (glossWindow.getDisplayTimePeriod() != null) {
			for (SS3GlossWindowItem item : glossWindow.getDisplayTimePeriod().getSS3GlossWindowItems()) {
				Element itemEl = doc.createElement("SEGMENT-TIER-UTTERANCE");
				itemEl.setAttribute("ID", nonNull(item.getId()));
				itemEl.setAttribute("LABEL", nonNull(item.getLabel()));
				setTimes(itemEl, item.getStartTimeInfo(), item.getEndTimeInfo(), range);
				displayTimePeriod.appendChild(itemEl);
			}
		}
		window.appendChild(displayTimePeriod);

		Element partitions = doc.createElement("TEMPORAL-PARTITIONS");
		for (SS3TemporalPartition partition : glossWindow.getTemporalPartitions()) {
			Element partitionEl = doc.createElement("TEMPORAL-PARTITION");
			partitionEl.setAttribute("ID", nonNull(partition.getID()));
			partitionEl.setAttribute("LABEL", nonNull(partition.getLabel()));
			for (SS3GlossWindowSegment segment : partition.getTemporalPartitionSegments()) {
				// The default tier is found by object identity with the partition's default
				// segment, so an equal but distinct object counts as not default.
				partitionEl.appendChild(createSegmentElement(doc, segment, segment == partition.getDefaultSegment(), range));
			}
			partitions.appendChild(partitionEl);
		}
		window.appendChild(partitions);
		return window;
	}

	private Element createSegmentElement(Document doc, SS3GlossWindowSegment segment, boolean isDefault, TimeRange range) {
		Element segmentEl = doc.createElement("SEGMENT-TIER");
		segmentEl.setAttribute("ID", nonNull(segment.getID()));
		// PARTICIPANT_ID is left out when the tier has no participant, but written empty when the
		// participant's id is null.
		if (segment.getParticipant() != null) {
			segmentEl.setAttribute("PARTICIPANT_ID", nonNull(segment.getParticipant().getId()));
		}
		segmentEl.setAttribute("IS_DEFAULT", isDefault ? "T" : "F");
		setAttribute(segmentEl, "INDEX_FIELD_ID", segment.getIndexFieldID());
		segmentEl.setAttribute("LABEL", nonNull(segment.getLabel()));
		// A tier without a note object skips NOTE, and empty note text is left out as well.
		if (segment.getNote() != null) {
			setAttribute(segmentEl, "NOTE", segment.getNote().getNote());
		}

		appendRefs(doc, segmentEl, "VISIBLE", "FIELD", segment.getPermanentFieldIDs());

		// Element and attribute names come from the SS4Util helpers, so they match what appendRefs
		// writes for field refs.
		Element panels = doc.createElement(SS4Util.refsName("VISIBLE", "PANEL"));
		ViewDataManager viewDataManager = segment.getViewDataManager();
		for (String panelID : segment.getVisiblePanelIDs()) {
			Element ref = doc.createElement(SS4Util.REF);
			ref.setAttribute(SS4Util.idName("PANEL"), panelID);
			// Order and size come from the tier's view data when the panel has any; failing that,
			// the fixed order comes from Constants.panelOrders; failing both, the REF carries only
			// the panel id.
			ViewData viewData = viewDataManager != null ? viewDataManager.getViewData(panelID) : null;
			if (viewData != null) {
				ref.setAttribute("ORDER", "" + viewData.getOrder());
				ref.setAttribute("PANEL_PERCENTAGE", "" + viewData.getPanelPercentage());
			} else if (Constants.panelOrders.containsKey(panelID)) {
				ref.setAttribute("ORDER", "" + Constants.panelOrders.get(panelID));
			}
			panels.appendChild(ref);
		}
		segmentEl.appendChild(panels);

		// The reader adds the statement fields of the utterances to the tier's, so the tier
		// writes only the entities that no utterance of it lists.
		for (SS3StatementField field : segment.getStatementFields()) {
			Set<String> listedByUtterances = new HashSet<String>();
			for (SS3GlossWindowItem item : segment.getSS3GlossWindowItems()) {
				SS3StatementField itemField = item.getSS3StatementField(field.getId());
				if (itemField != null) {
					for (SS3Entity entity : itemField.getSS3Entities()) {
						listedByUtterances.add(entity.getID());
					}
				}
			}
			// E.g. the tier's field lists E1, E2 and E3 and its utterances list E2 and E3: only E1
			// is written. A field that was empty to begin with is still written, with an empty
			// ENTITY-IDS.
			ArrayList<SS3Entity> entities = new ArrayList<SS3Entity>();
			for (SS3Entity entity : field.getSS3Entities()) {
				if (!listedByUtterances.contains(entity.getID())) {
					entities.add(entity);
				}
			}
			// A field whose entities all belong to utterances is written with those only.
			if (entities.isEmpty() && !field.getSS3Entities().isEmpty()) {
				continue;
			}
			segmentEl.appendChild(createStatementFieldElement(doc, field, entities));
		}

		// Utterances are written in the tier's list order after all tier-level fields, each with
		// every entity its fields list.
		for (SS3GlossWindowItem item : segment.getSS3GlossWindowItems()) {
			Element itemEl = doc.createElement("SEGMENT-TIER-UTTERANCE");
			itemEl.setAttribute("ID", nonNull(item.getId()));
			itemEl.setAttribute("LABEL", nonNull(item.getLabel()));
			setTimes(itemEl, item.getStartTimeInfo(), item.getEndTimeInfo(), range);
			appendRefs(doc, itemEl, "VISIBLE", "FIELD", item.getPermanentVisibleFieldIDs());
			for (SS3StatementField field : item.getStatementFields()) {
				itemEl.appendChild(createStatementFieldElement(doc, field, field.getSS3Entities()));
			}
			segmentEl.appendChild(itemEl);
		}
		return segmentEl;
	}

	private Element createStatementFieldElement(Document doc, SS3StatementField field, ArrayList<SS3Entity> entities) {
		Element fieldEl = doc.createElement("STATEMENT-FIELD");
		fieldEl.setAttribute("FIELD-ID", field.getId());
		// Ids are joined with commas and no spaces; an empty list gives an empty ENTITY-IDS
		// attribute.
		StringBuilder ids = new StringBuilder();
		for (SS3Entity entity : entities) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(entity.getID());
		}
		fieldEl.setAttribute("ENTITY-IDS", ids.toString());
		Color color = field.getColor();
		if (color != null) {
			// The alpha byte is masked off, so COLOR is the 24-bit RGB as a decimal number; e.g.
			// opaque red 0xFFFF0000 becomes 16711680.
			fieldEl.setAttribute("COLOR", "" + (color.getRGB() & 0xFFFFFF));
		}
		return fieldEl;
	}

	/**
	 * The REFS container is appended even when ids is empty, so each owner always carries its
	 * element; the REFs follow the set's iteration order.
	 */
	private void appendRefs(Document doc, Element parent, String role, String type, Set<String> ids) {
		Element refs = doc.createElement(SS4Util.refsName(role, type));
		for (String id : ids) {
			Element ref = doc.createElement(SS4Util.REF);
			ref.setAttribute(SS4Util.idName(type), id);
			refs.appendChild(ref);
		}
		parent.appendChild(refs);
	}

	/**
	 * S and E as frame numbers of the range; without an end, the end is the start.
	 */
	private void setTimes(Element el, Time start, Time end, TimeRange range) {
		// Both times are converted into the range and written by value, so with a null end S and E
		// are equal.
		el.setAttribute("S", "" + start.in(range).value());
		el.setAttribute("E", "" + (end != null ? end : start).in(range).value());
	}

	private Element createTextElement(Document doc, String name, String text) {
		Element el = doc.createElement(name);
		// The element is created even for empty text, so every NOTE always has SUBJECT and BODY.
		if (text != null && !text.isEmpty()) {
			el.appendChild(doc.createTextNode(text));
		}
		return el;
	}

	/**
	 * Null and empty values are left out, which the reader takes as empty.
	 */
	private static void setAttribute(Element el, String name, String value) {
		if (value != null && !value.isEmpty()) {
			el.setAttribute(name, value);
		}
	}

	private static String bool(boolean value) {
		return value ? "T" : "F";
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public String toString() {
		// Shows the Excerpt's text when one is set, otherwise the plain excerpt string, or empty
		// when that is null.
		return excerptObj != null ? excerptObj.getExcerpt() : nonNull(excerpt);
	}
}
