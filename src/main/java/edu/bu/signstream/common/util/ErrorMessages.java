/*
 * Stores the wording of warnings and errors under short string codes and shows it in Swing
 * windows. The constructor fills three maps: four-line editing warnings, single strings for DAI
 * search and video splicing failures, and single strings for internal XML problems.
 * showErrorMessage shows a four-line warning in a modal dialog built on first use, or else falls
 * back to an option dialog with the XML text. getErrorMessageString only returns DAI and splicer
 * text for the caller to show. showSaveCollectionErrorMessage shows caller-supplied lines above
 * fixed naming rules in a popup, also built once, and both windows and their labels are
 * per-instance state reused across calls.
 */
package edu.bu.signstream.common.util;

import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for loading resource string for
 * error and warning messages. Each string is stored in a string collection.
 * They are stored as StrinArray so, each index represents a 
 * line of the message, this helps centralize all the error messages
 * and also format them from one place. Static Strings are used
 * to reference them in the StringArrayList.
 */

public class ErrorMessages {

	/**
	 * Static strings referencing rows in the message string collection
	 */
	public static String EVENT_START_TIME_PRECEDE_END_TIME = "0";
	/**
	 * Codes are compared as strings, never as numbers. Each constant is the key of one entry that
	 * the constructor puts into one of the three maps, and its numeric look means nothing to the
	 * lookup. A new code must differ from every other key stored in the same map, because a second
	 * put under an equal key replaces the text of the first entry.
	 */
	public static String EVENT_END_TIME_FOLLOW_START_TIME  = "1";
	public static String CHAINS_CANNOT_OVERLAP = "2";
	public static String GLOSS_CHAINS_CANNOT_OVERLAP = "5";
	/**
	 * This code and UTTERANCE_END_AFTER_MOVIE_END are filled with identical four-line text, so the
	 * shown warning reads the same for either movie boundary.
	 */
	public static String UTTERANCE_START_BEFORE_MOVIE_START = "6";
	public static String UTTERANCE_END_AFTER_MOVIE_END = "7";
	public static String UTTERANCE_MAXIMAL_START_TIME = "8";
	public static String UTTERANCE_MINIMAL_END_TIME = "9";
	/**
	 * "05" and the gloss code "5" are distinct keys because "05".equals("5") is false, so the
	 * gloss and gesture overlap warnings get separate entries. Treating codes as integers would
	 * turn both into 5, and the later put would overwrite the earlier one.
	 */
	public static String GESTURE_CHAINS_CANNOT_OVERLAP = "05";
	/**
	 * The SET_START codes key the "must start before" warnings for the parts of a chained event,
	 * such as onset before initial hold. Each code matches one four-element array filled by the
	 * constructor.
	 */
	public static String SET_START_INITIAL_HOLD_CANT_DELETE_ONSET = "11";
	public static String SET_START_VALUE__CANT_DELETE_INITIAL_HOLD = "12";
	public static String SET_START_VALUE_CANT_DELETE_ONSET = "13";
	public static String SET_START_FINAL_HOLD_CANT_DELETE_VALUE = "14";
	public static String SET_START_OFFSET_CANT_DELETE_VALUE = "15";
	public static String SET_START_OFFSET_CANT_DELETE_FINAL_HOLD = "16";
	/**
	 * Gesture counterparts of gloss codes are written here as the gloss code with a leading digit,
	 * for example 11 and 111, 25 and 425, or 27 and 427. Nothing in the code depends on this
	 * pattern; it is only visible in the values.
	 */
	public static String SET_START_PRESTROKE_HOLD_CANT_DELETE_PREPARATION = "111";
	public static String SET_START_VALUE__CANT_DELETE_PRESTROKE_HOLD = "112";
	public static String SET_START_VALUE_CANT_DELETE_PREPARATION = "113";
	public static String SET_START_POSTSTROKE_HOLD_CANT_DELETE_VALUE = "114";
	public static String SET_START_RETRACTION_CANT_DELETE_VALUE = "115";
	public static String SET_START_RETRACTION_CANT_DELETE_POSTSTROKE_HOLD = "116";
	public static String SET_START_RELAXED_CANT_DELETE_VALUE = "117";
	public static String SET_START_RELAXED_CANT_DELETE_POSTSTROKE_HOLD = "118";
	public static String SET_START_RELAXED_CANT_DELETE_RETRACTION = "119";
	/**
	 * The SET_END codes key the "must end before" warnings, with the gesture forms in the 217 to
	 * 225 range. Each declaration is an independent string, so reordering these lines has no
	 * effect on lookups.
	 */
	public static String SET_END_ONSET_CANT_DELETE_INITIAL_HOLD  = "17";
	public static String SET_END_INITIAL_HOLD_CANT_DELETE_VALUE = "18";
	public static String SET_END_ONSET_CANT_DELETE_VALUE = "19";
	public static String SET_END_VALUE_CANT_DELETE_FINAL_HOLD = "20";
	public static String SET_END_VALUE_CANT_DELETE_OFFSET = "21";
	public static String SET_END_FINAL_HOLD_CANT_DELETE_OFFSET = "22";
	public static String SET_END_PREPARATION_CANT_DELETE_PRESTROKE_HOLD = "217";
	public static String SET_END_PREPARATION_CANT_DELETE_VALUE = "218";
	public static String SET_END_PRESTROKE_HOLD_CANT_DELETE_VALUE = "219";
	public static String SET_END_VALUE_CANT_DELETE_POSTSTROKE_HOLD = "220";
	public static String SET_END_VALUE_CANT_DELETE_RETRACTION = "221";
	public static String SET_END_VALUE_CANT_DELETE_RELAXED = "222";
	public static String SET_END_POSTSTROKE_HOLD_CANT_DELETE_RETRACTION = "223";
	public static String SET_END_POSTSTROKE_HOLD_CANT_DELETE_RELAXED = "224";
	public static String SET_END_RETRACTION_CANT_DELETE_RELAXED = "225";
	/**
	 * The ADD codes key warnings about a hold that cannot be inserted to accommodate the adjacent
	 * part's start or end time; 323 to 325 are the gesture forms.
	 */
	public static String ADD_FINAL_HOLD_CANT_ADJUST_OFFSET = "23";
	public static String ADD_INITIAL_HOLD_CANT_ADJUST_ONSET = "24";  
	public static String ADD_POSTSTROKE_HOLD_CANT_ADJUST_RETRACTION = "323";
	public static String ADD_POSTSTROKE_HOLD_CANT_ADJUST_RELAXED = "324";
	public static String ADD_PRESTROKE_HOLD_CANT_ADJUST_PREPARATION = "325";
	public static String CANT_CREATE_GLOSS_WRONG_ORDER = "25";
	public static String SELECT_VALID_VIDEO_FILE = "26";
	public static String CANT_CREATE_GESTURE_WRONG_ORDER = "425";
	/**
	 * The lock codes key the warning that locking would create overlap with neighbouring glosses
	 * or gestures.
	 */
	public static String CANT_LOCK_GLOSSES = "27";
	public static String CANT_LOCK_GESTURES = "427";
	public static String UNLOCK_GLOSS_PHON_ALIGNMENTS = "28";
	public static String UNLOCK_DOM_NDOM_HAND_ALIGNMENTS = "29";
	public static String UNLOCK_GESTURE_PHON_ALIGNMENTS = "528";
	public static String UNLOCK_GESTURE_DOM_NDOM_HAND_ALIGNMENTS = "529";	
	/**
	 * Codes 30 to 38 key general editing warnings: a feature not yet available, a missing
	 * selection, and tier or partition edits that are refused.
	 */
	public static String FUNCTIONALITY_NOT_YET_IMPLEMENTED = "30";
	public static String EVENT_NOT_SELECTED = "31";
	public static String CANT_EDIT_NON_SEGMENT_TIER = "32";
	public static String CANT_SELECT_DISPLAY_TIME_PERIOD = "33";
	public static String SET_ONE_FRAME_GLOSS_DIFF_HANDSHAPES = "34";
	public static String SELECT_HANDSHAPES_MULTIPLE = "35";
	public static String SELECT_HANDSHAPES_EXACTLY_ONE = "36";
	public static String CANT_SET_DIF_START_END_ONE_FRAME = "37";
	public static String CANT_EDIT_NON_TEMPORAL_PARTITION = "38";
	/**
	 * The 634 to 645 range keys the gesture handshape, orientation and unique-number warnings,
	 * each stored as a four-line array.
	 */
	public static String SET_ONE_FRAME_GESTURE_DIFF_HANDSHAPES = "634";
	public static String SELECT_GESTURE_HANDSHAPES_MULTIPLE = "635";
	public static String SELECT_GESTURE_HANDSHAPES_EXACTLY_ONE = "636";
	public static String GESTURE_CANT_SET_DIF_START_END_ONE_FRAME = "637";
	public static String GESTURE_SELECT_HANDSHAPES_ORIENTATIONS = "639";
	public static String GESTURE_EMPTY_HANDSHAPES_ORIENTATIONS = "640";
	public static String GESTURE_UNIQUE_NUMBER_NOT_NULL_OR_STRING = "642";
	public static String GESTURE_UNIQUE_NUMBER_COLLISION = "643";
	public static String GESTURE_UNIQUE_NUMBER_NOT_LARGER_THAN_INT = "644";
	public static String GESTURE_HANDSHAPES_NOT_SELECTED = "645";
	public static String SET_ONE_FRAMES_CANNOT_OVERLAP = "700";
    /**
     * These later codes are indented differently but are ordinary static fields, each put into the
     * four-line table by the constructor.
     */
    public static String GLOSS_EMPTY_HANDSHAPES_ORIENTATIONS = "40";
    public static String TEXT_CONTAINS_SEGMENT_TIER_SEPARATOR = "50";
    public static String ADD_DUPLICATE_ANNOTATOR = "51";
    public static String GLOSS_TEXT_NO_SPACES = "52";
    public static String APEX_EXTENDS_PAST_GESTURE = "752";
    public static String GESTURE_APEX_BOUNDS = "753";
    public static String CANT_ADD_GLOSS_BETWEEN_COMPOUNDS = "754";
    public static String VALUE_MUST_MATCH_CHARACTERS = "755";
    public static String DUPLICATE_NAME_UTTERANCE = "756";
    /**
     * The two sign bank schema codes key texts that give opposite remedies: upgrading the program
     * when the bank is too new, and upgrading the bank when it is too old.
     */
    public static String SIGNBANK_SCHEMA_VERSION_TOO_HIGH = "757";
    public static String SIGNBANK_SCHEMA_VERSION_TOO_LOW = "758";
    
    /**
     * Keys for the DAI Sign Search error messages
     */
    public static String DAI_SEARCH_INVALID_SIGNBANK_VERSION = "14000";
    /**
     * DAI codes come in pairs: the even value holds the body and the following odd value holds the
     * window title, as with 14002 for the too-long body and 14003 for its title. They live only in
     * errorMessageStrings, so they must be read with getErrorMessageString. Passed to
     * showErrorMessage, such a code is found in neither of the other two maps, and the option
     * dialog receives a null message.
     */
    public static String DAI_SEARCH_INVALID_SIGNBANK_VERSION_TITLE = "14001";
    public static String DAI_SEARCH_VIDEO_TOO_LONG = "14002";
    public static String DAI_SEARCH_VIDEO_TOO_LONG_TITLE = "14003";
    public static String DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED = "14004";
    public static String DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED_TITLE = "14005";
    public static String DAI_SEARCH_FAILED_TO_OPEN_WEB_BROWSER = "14006";
    public static String DAI_SEARCH_FAILED_TO_OPEN_WEB_BROWSER_TITLE = "14007";
    public static String DAI_SEARCH_INVALID_SIGN_SELECTION = "14008";
    public static String DAI_SEARCH_INVALID_SIGN_SELECTION_TITLE = "14009";
    public static String DAI_SEARCH_DAI_BAD_RESPONSE = "14010";
    public static String DAI_SEARCH_DAI_BAD_RESPONSE_TITLE = "14011";
    public static String DAI_SEARCH_ZERO_VIDEOS_LOADED = "14012";
    public static String DAI_SEARCH_ZERO_VIDEOS_LOADED_TITLE = "14013";
    public static String DAI_SEARCH_GENERAL_CHOICE_FAILURE = "14014";
    public static String DAI_SEARCH_GENERAL_CHOICE_FAILURE_TITLE = "14015";
    public static String DAI_SEARCH_UNKNOWN_ERROR = "14016";
    public static String DAI_SEARCH_UNKNOWN_ERROR_TITLE = "14017";
    public static String DAI_SEARCH_MISSING_SCHEMA_OR_DATA_VERSION_TITLE = "14019";
    /**
     * The final modifier on these codes only prevents reassignment; lookups treat final and
     * non-final codes alike.
     */
    public final static String DAI_SEARCH_MALFORMED_RESPONSE_URI = "14020";
    public final static String DAI_SEARCH_MALFORMED_RESPONSE_URI_TITLE = "14021";
    public final static String DAI_SEARCH_TIMEOUT = "14022";
    public final static String DAI_SEARCH_TIMEOUT_TITLE = "14023";
    /**
     * Codes 14024 to 14026 have no title partners. The failure sentence, its reason and its
     * solution are stored as separate strings, and joining them is left to the caller.
     */
    public final static String DAI_SEARCH_CANNOT_POPULATE_SIGN = "14024";
    public final static String DAI_SEARCH_REASON_SIGN_BANK_UPDATE_NEEDED = "14025";
    public final static String DAI_SEARCH_SOLUTION_UPDATE_SIGN_BANK = "14026";
    
    
    /**
     * Video splicer codes share errorMessageStrings with the DAI codes, so they too are reached
     * only through getErrorMessageString. Codes 15001 and 15006 hold titles and the rest hold
     * bodies.
     */
    public static String VIDEO_SPLICER_ERROR_TEMP_DIRECTORY = "15000";
    public static String VIDEO_SPLICER_ERROR_TEMP_DIRECTORY_TITLE = "15001";
    public static String VIDEO_SPLICER_ERROR_SPLICING_ERROR_SECURITY_EXCEPTION = "15003";
    public static String VIDEO_SPLICER_ERROR_TEMP_DIRECTORY_DELETION_ERROR = "15004";
    public static String VIDEO_SPLICER_ERROR_CRITICAL_ERROR_TITLE = "15006";
    
    //internal XML file errors.
    public static String INCONSISTENT_XML_TEMPLATE_IDS = "1000";
    
    /**
     * This code and INCONSISTENT_XML_TEMPLATE_IDS key single strings in errorMessages. Their
     * embedded newlines split the text into lines inside the option dialog that showErrorMessage
     * falls back to.
     */
    public final static String PALETTE_MISSING = "1001";
    
    /**
     * The four labels of the warning dialog are created with the object and added to the dialog
     * when it is first built. After that they only receive new text, so every call reuses the same
     * components.
     */
    private JLabel msgLabel1 = new JLabel();
    private JLabel msgLabel2 = new JLabel();
    private JLabel msgLabel3 = new JLabel();
    private JLabel msgLabel4 = new JLabel();
    /**
     * Stays null until the first four-line warning is shown. From then on the same modal dialog is
     * hidden and shown again rather than rebuilt.
     */
    private JDialog dialog = null;
    
    
	/**
	 * Dictionary to store reference to the string collections
	 */
	Hashtable<String, String[]> messages;
	/**
	 * Holds codes whose text is one preformatted string rather than four lines. showErrorMessage
	 * reads it only when the four-line table lacks the code.
	 */
	HashMap<String,String> errorMessages; 
	
	//stores the error message strings for the DAI search
	HashMap<String, String> errorMessageStrings;
	
	
	/**
	 * Sets the format and content of the various warning 
	 * and error messages.
	 */
	public ErrorMessages() {
		// All three maps are created before any entry is added, because the puts below run in
		// order against these fields. A put into a map not yet created would throw a
		// NullPointerException.
		errorMessageStrings = new HashMap<String,String>();
		
		messages = new Hashtable<String, String[]>();
		errorMessages = new HashMap<String,String>();
		
		// Each four-line warning is a String array of exactly four elements, because
		// showErrorMessage copies indices 0 to 3 into its four labels. A shorter array would throw
		// ArrayIndexOutOfBoundsException there, so unused lines hold empty strings instead.
		String[] messageGlossChainsCannotOverlap = new String[4];
		messageGlossChainsCannotOverlap[0] = "Warning: The gloss chain cannot overlap";
		messageGlossChainsCannotOverlap[1] = "with another gloss chain. You must";
		messageGlossChainsCannotOverlap[2] = "adjust the boundaries of the adjacent";
		messageGlossChainsCannotOverlap[3] = "gloss chain and then try again.";
		messages.put(GLOSS_CHAINS_CANNOT_OVERLAP, messageGlossChainsCannotOverlap);
		
		String[] messageGestureChainsCannotOverlap = new String[4];
		messageGestureChainsCannotOverlap[0] = "Warning: The gesture chain cannot overlap";
		messageGestureChainsCannotOverlap[1] = "with another gesture chain. You must";
		messageGestureChainsCannotOverlap[2] = "adjust the boundaries of the adjacent";
		messageGestureChainsCannotOverlap[3] = "gesture chain and then try again.";
		messages.put(GESTURE_CHAINS_CANNOT_OVERLAP, messageGestureChainsCannotOverlap);
		
		// Local names such as message1 are unrelated to the codes. Only the key passed to put
		// decides which code shows this text, here CHAINS_CANNOT_OVERLAP.
		String[] message1 = new String[4];
		message1[0] = "Warning: The events chain cannot overlap";
		message1[1] = "with another events chain. You must";
		message1[2] = "adjust the boundaries of the adjacent";
		message1[3] = "events chain and then try again.";
		messages.put(CHAINS_CANNOT_OVERLAP, message1);
		
		// EVENT_START_TIME_PRECEDE_END_TIME asks the user to move the end time, while the paired
		// code below asks them to move the start time. The two texts therefore cannot be swapped
		// between keys.
		String[] message2 = new String[4];
		message2[0] = "Warning: The event's start time ";
		message2[1] = "must precede the event's end time. ";
		message2[2] = "You must manually adjust that ";
		message2[3] = "end time and then try again. ";
		messages.put(EVENT_START_TIME_PRECEDE_END_TIME, message2);
		
		String[] message3 = new String[4];
		message3[0] = "Warning: The event's end time ";
		message3[1] = "cannot be earlier than its start time.";
		message3[2] = "You must manually adjust that ";
		message3[3] = "start time and then try again. ";
		messages.put(EVENT_END_TIME_FOLLOW_START_TIME, message3);		
		
		// This array and the next are filled with identical lines but are separate objects, so
		// editing one message's text leaves the other unchanged.
		String[] message4 = new String[4];
		message4[0] = "Warning: The utterance cannot extend beyond ";
		message4[1] = "the start or end time of the movie.";
		message4[2] = "You must adjust the boundary of the ";
		message4[3] = "utterance and then try again.";
		messages.put(UTTERANCE_START_BEFORE_MOVIE_START, message4);	
		
		String[] message5 = new String[4];
		message5[0] = "Warning: The utterance cannot extend beyond ";
		message5[1] = "the start or end time of the movie.";
		message5[2] = "You must adjust the boundary of the ";
		message5[3] = "utterance and then try again.";
		messages.put(UTTERANCE_END_AFTER_MOVIE_END, message5);
		
		// The utterance start and end warnings mention events on dependent segment tiers. Nothing
		// in this class performs that comparison; it only holds the wording.
		String[] message6 = new String[4];
		message6[0] = "Warning: The utterance start time cannot come after ";
		message6[1] = "any start time of any manual/nonmanual/translation event ";
		message6[2] = "contained in any of its dependent segment tiers. ";
		message6[3] = "Delete and/or shorten any events necessary and try again. ";
		messages.put(UTTERANCE_MAXIMAL_START_TIME, message6);
		
		String[] message7 = new String[4];
		message7[0] = "Warning: The utterance end time cannot come before ";
		message7[1] = "any end time of any manual/nonmanual/translation event ";
		message7[2] = "contained in any of its dependent segment tiers. ";
		message7[3] = "Delete and/or shorten any events necessary and try again. ";
		messages.put(UTTERANCE_MINIMAL_END_TIME, message7);
		
		/************************************************************/
		/****************** Semi Complex Editing Msgs ***************/
		
		String[] messageInitialHoldSetStart = new String[4];
		// Start-boundary warnings follow. Each gloss message is paired with a gesture message that
		// replaces onset, initial hold, final hold and offset with preparation, pre-stroke hold,
		// post-stroke hold and retraction.
		messageInitialHoldSetStart[0] = "Warning: The onset must start";
		messageInitialHoldSetStart[1] = "before the initial hold starts.";
		messageInitialHoldSetStart[2] = "Please modify the onset and try again.";
		messageInitialHoldSetStart[3] = "";
		messages.put(SET_START_INITIAL_HOLD_CANT_DELETE_ONSET, messageInitialHoldSetStart);

		String[] messageGesturePrestrokeHoldSetStart = new String[4];
		messageGesturePrestrokeHoldSetStart[0] = "Warning: The preparation must start";
		messageGesturePrestrokeHoldSetStart[1] = "before the prestroke hold starts.";
		messageGesturePrestrokeHoldSetStart[2] = "Please modify the preparation and try again.";
		messageGesturePrestrokeHoldSetStart[3] = "";
		messages.put(SET_START_PRESTROKE_HOLD_CANT_DELETE_PREPARATION, messageGesturePrestrokeHoldSetStart);
			
		
		String[] messageInitialHoldSetStart2 = new String[4];
		messageInitialHoldSetStart2[0] = "Warning: The initial hold must start";
		messageInitialHoldSetStart2[1] = "before the value starts. Please modify";
		messageInitialHoldSetStart2[2] = "the initial hold and try again.";
		messageInitialHoldSetStart2[3] = "";
		messages.put(SET_START_VALUE__CANT_DELETE_INITIAL_HOLD, messageInitialHoldSetStart2);
		
		String[] messageGesturePrestrokeHoldSetStart2 = new String[4];
		messageGesturePrestrokeHoldSetStart2[0] = "Warning: The pre-stroke hold must start";
		messageGesturePrestrokeHoldSetStart2[1] = "before the value starts. Please modify";
		messageGesturePrestrokeHoldSetStart2[2] = "the pre-stroke hold and try again.";
		messageGesturePrestrokeHoldSetStart2[3] = "";
		messages.put(SET_START_VALUE__CANT_DELETE_PRESTROKE_HOLD, messageGesturePrestrokeHoldSetStart2);
		
		String[] messageInitialHoldSetStart3 = new String[4];
		messageInitialHoldSetStart3[0] = "Warning: The onset must start before";
		messageInitialHoldSetStart3[1] = "the value starts.";
		messageInitialHoldSetStart3[2] = "Please modify the onset and try again.";
		messageInitialHoldSetStart3[3] = "";
		messages.put(SET_START_VALUE_CANT_DELETE_ONSET, messageInitialHoldSetStart3);
	
		String[] messageGesturePrestrokeHoldSetStart3 = new String[4];
		messageGesturePrestrokeHoldSetStart3[0] = "Warning: The preparation must start before";
		messageGesturePrestrokeHoldSetStart3[1] = "the value starts.";
		messageGesturePrestrokeHoldSetStart3[2] = "Please modify the preparation and try again.";
		messageGesturePrestrokeHoldSetStart3[3] = "";
		messages.put(SET_START_VALUE_CANT_DELETE_PREPARATION, messageGesturePrestrokeHoldSetStart3);
		
		String[] messageInitialHoldSetStart4 = new String[4];
		messageInitialHoldSetStart4[0] = "Warning: The value must start";
		messageInitialHoldSetStart4[1] = "before the final hold starts.";
		messageInitialHoldSetStart4[2] = "Please modify the value and ";
		messageInitialHoldSetStart4[3] = "try again.";
		messages.put(SET_START_FINAL_HOLD_CANT_DELETE_VALUE, messageInitialHoldSetStart4);
		
		String[] messageGesturePoststrokeHoldSetStart4 = new String[4];
		messageGesturePoststrokeHoldSetStart4[0] = "Warning: The value must start";
		messageGesturePoststrokeHoldSetStart4[1] = "before the post-stroke hold starts.";
		messageGesturePoststrokeHoldSetStart4[2] = "Please modify the value and ";
		messageGesturePoststrokeHoldSetStart4[3] = "try again.";
		messages.put(SET_START_POSTSTROKE_HOLD_CANT_DELETE_VALUE, messageGesturePoststrokeHoldSetStart4);
				
		String[] messageInitialHoldSetStart5 = new String[4];
		messageInitialHoldSetStart5[0] = "Warning: The value must start";
		messageInitialHoldSetStart5[1] = "before the offset starts.";
		messageInitialHoldSetStart5[2] = "Please modify the value and ";
		messageInitialHoldSetStart5[3] = "try again.";
		messages.put(SET_START_OFFSET_CANT_DELETE_VALUE, messageInitialHoldSetStart5);

		String[] messageGestureRetractionSetStart5 = new String[4];
		messageGestureRetractionSetStart5[0] = "Warning: The value must start";
		messageGestureRetractionSetStart5[1] = "before the retraction starts.";
		messageGestureRetractionSetStart5[2] = "Please modify the value and ";
		messageGestureRetractionSetStart5[3] = "try again.";
		messages.put(SET_START_RETRACTION_CANT_DELETE_VALUE, messageGestureRetractionSetStart5);

		String[] messageInitialHoldSetStart6 = new String[4];
		messageInitialHoldSetStart6[0] = "Warning: The final hold must start";
		messageInitialHoldSetStart6[1] = "before the offset starts.";
		messageInitialHoldSetStart6[2] = "Please modify the final hold and";
		messageInitialHoldSetStart6[3] = "try again.";
		messages.put(SET_START_OFFSET_CANT_DELETE_FINAL_HOLD, messageInitialHoldSetStart6);
		
		String[] messageGestureRetractionSetStart6 = new String[4];
		messageGestureRetractionSetStart6[0] = "Warning: The post-stroke hold must start";
		messageGestureRetractionSetStart6[1] = "before the retraction starts.";
		messageGestureRetractionSetStart6[2] = "Please modify the post-stroke hold and";
		messageGestureRetractionSetStart6[3] = "try again.";
		messages.put(SET_START_RETRACTION_CANT_DELETE_POSTSTROKE_HOLD, messageGestureRetractionSetStart6);
		
		// The relaxed start-boundary warnings appear only among the gesture messages, using codes
		// 117 to 119.
		String[] messageGestureRelaxedSetStart7 = new String[4];
		messageGestureRelaxedSetStart7[0] = "Warning: The value must start";
		messageGestureRelaxedSetStart7[1] = "before the relaxed starts.";
		messageGestureRelaxedSetStart7[2] = "Please modify the value and";
		messageGestureRelaxedSetStart7[3] = "try again.";
		messages.put(SET_START_RELAXED_CANT_DELETE_VALUE, messageGestureRelaxedSetStart7);
		
		String[] messageGestureRelaxedSetStart8 = new String[4];
		messageGestureRelaxedSetStart8[0] = "Warning: The post-stroke hold must start";
		messageGestureRelaxedSetStart8[1] = "before the relaxed starts.";
		messageGestureRelaxedSetStart8[2] = "Please modify the post-stroke hold and";
		messageGestureRelaxedSetStart8[3] = "try again.";
		messages.put(SET_START_RELAXED_CANT_DELETE_POSTSTROKE_HOLD, messageGestureRelaxedSetStart8);
		
		String[] messageGestureRelaxedSetStart9 = new String[4];
		messageGestureRelaxedSetStart9[0] = "Warning: The retraction must start";
		messageGestureRelaxedSetStart9[1] = "before the relaxed starts.";
		messageGestureRelaxedSetStart9[2] = "Please modify the retraction and";
		messageGestureRelaxedSetStart9[3] = "try again.";
		messages.put(SET_START_RELAXED_CANT_DELETE_RETRACTION, messageGestureRelaxedSetStart9);
		
		/************************************************************/
		
		String[] messageOnsetSetEnd = new String[4];
		// End-boundary warnings follow, in the same gloss-then-gesture order as the start-boundary
		// block above.
		messageOnsetSetEnd[0] = "Warning: The onset must end before";
		messageOnsetSetEnd[1] = "the initial hold ends.";
		messageOnsetSetEnd[2] = "Please modify the initial hold and";
		messageOnsetSetEnd[3] = "try again.";
		messages.put(SET_END_ONSET_CANT_DELETE_INITIAL_HOLD, messageOnsetSetEnd);
		
		String[] messageGesturePreparationSetEnd = new String[4];
		messageGesturePreparationSetEnd[0] = "Warning: The preparation must end before";
		messageGesturePreparationSetEnd[1] = "the pre-stroke hold ends.";
		messageGesturePreparationSetEnd[2] = "Please modify the pre-stroke hold and";
		messageGesturePreparationSetEnd[3] = "try again.";
		messages.put(SET_END_PREPARATION_CANT_DELETE_PRESTROKE_HOLD, messageGesturePreparationSetEnd);
		
		String[] messageInitialHoldSetEnd2 = new String[4];
		messageInitialHoldSetEnd2[0] = "Warning: The initial hold must";
		messageInitialHoldSetEnd2[1] = "end before the value ends.";
		messageInitialHoldSetEnd2[2] = "Please modify the initial hold";
		messageInitialHoldSetEnd2[3] = "and try again.";
		messages.put(SET_END_INITIAL_HOLD_CANT_DELETE_VALUE, messageInitialHoldSetEnd2);
		
		String[] messageInitialHoldSetEnd2b = new String[4];
		messageInitialHoldSetEnd2b[0] = "Warning: The pre-stroke hold must";
		messageInitialHoldSetEnd2b[1] = "end before the value ends.";
		messageInitialHoldSetEnd2b[2] = "Please modify the pre-stroke hold";
		messageInitialHoldSetEnd2b[3] = "and try again.";
		messages.put(SET_END_PRESTROKE_HOLD_CANT_DELETE_VALUE, messageInitialHoldSetEnd2b);
		
		String[] messageOnsetSetEnd2 = new String[4];
		messageOnsetSetEnd2[0] = "Warning: The onset must end before";
		messageOnsetSetEnd2[1] = "the value ends.";
		messageOnsetSetEnd2[2] = "Please modify the value and try again.";
		messageOnsetSetEnd2[3] = "";
		messages.put(SET_END_ONSET_CANT_DELETE_VALUE, messageOnsetSetEnd2);
		
		String[] messageGesturePreparationSetEnd2 = new String[4];
		messageGesturePreparationSetEnd2[0] = "Warning: The preparation must end before";
		messageGesturePreparationSetEnd2[1] = "the value ends.";
		messageGesturePreparationSetEnd2[2] = "Please modify the value and try again.";
		messageGesturePreparationSetEnd2[3] = "";
		messages.put(SET_END_PREPARATION_CANT_DELETE_VALUE, messageGesturePreparationSetEnd2);

		String[] messageOnsetSetEnd3 = new String[4];
		messageOnsetSetEnd3[0] = "Warning: The value must end before";
		messageOnsetSetEnd3[1] = "the final hold ends.";
		messageOnsetSetEnd3[2] = "Please modify the final hold and";
		messageOnsetSetEnd3[3] = "try again.";
		messages.put(SET_END_VALUE_CANT_DELETE_FINAL_HOLD, messageOnsetSetEnd3);
		
		String[] messageGesturePoststrokeSetEnd3 = new String[4];
		messageGesturePoststrokeSetEnd3[0] = "Warning: The value must end before";
		messageGesturePoststrokeSetEnd3[1] = "the post-stroke hold ends.";
		messageGesturePoststrokeSetEnd3[2] = "Please modify the post-stroke hold and";
		messageGesturePoststrokeSetEnd3[3] = "try again.";
		messages.put(SET_END_VALUE_CANT_DELETE_POSTSTROKE_HOLD, messageGesturePoststrokeSetEnd3);
				
		String[] messageOffsetSetEnd = new String[4];
		messageOffsetSetEnd[0] = "Warning: The value must end ";
		messageOffsetSetEnd[1] = "before the offset ends.";
		messageOffsetSetEnd[2] = "Please modify the offset and";
		messageOffsetSetEnd[3] = "try again.";
		messages.put(SET_END_VALUE_CANT_DELETE_OFFSET, messageOffsetSetEnd);

		String[] messageGestureRetractionSetEnd4 = new String[4];
		messageGestureRetractionSetEnd4[0] = "Warning: The value must end ";
		messageGestureRetractionSetEnd4[1] = "before the retraction ends.";
		messageGestureRetractionSetEnd4[2] = "Please modify the retraction and";
		messageGestureRetractionSetEnd4[3] = "try again.";
		messages.put(SET_END_VALUE_CANT_DELETE_RETRACTION, messageGestureRetractionSetEnd4);

		// The array is filled before the put below, and the blank line in between has no effect.
		// The table stores a reference to this same array object.
		String[] messageFinalHoldSetEnd4x = new String[4];
		messageFinalHoldSetEnd4x[0] = "Warning: The final hold must end";
		messageFinalHoldSetEnd4x[1] = "before the offset ends.";
		messageFinalHoldSetEnd4x[2] = "Please modify the offset and";
		messageFinalHoldSetEnd4x[3] = "try again.";
		
		messages.put(SET_END_FINAL_HOLD_CANT_DELETE_OFFSET, messageFinalHoldSetEnd4x);
		
		String[] messageGesturePoststrokeSetEnd4x = new String[4];
		messageGesturePoststrokeSetEnd4x[0] = "Warning: The post-stroke hold must end";
		messageGesturePoststrokeSetEnd4x[1] = "before the retraction ends.";
		messageGesturePoststrokeSetEnd4x[2] = "Please modify the retraction and";
		messageGesturePoststrokeSetEnd4x[3] = "try again.";
		messages.put(SET_END_POSTSTROKE_HOLD_CANT_DELETE_RETRACTION, messageGesturePoststrokeSetEnd4x);

		// The relaxed end-boundary warnings again appear only in gesture form, under codes 222,
		// 224 and 225.
		String[] messageGestureRelaxedSetEnd5 = new String[4];
		messageGestureRelaxedSetEnd5[0] = "Warning: The value must end";
		messageGestureRelaxedSetEnd5[1] = "before the relaxed ends.";
		messageGestureRelaxedSetEnd5[2] = "Please modify the relaxed and";
		messageGestureRelaxedSetEnd5[3] = "try again.";
		messages.put(SET_END_VALUE_CANT_DELETE_RELAXED, messageGestureRelaxedSetEnd5);
		
		String[] messageGesturePostRelaxedSetEnd6 = new String[4];
		messageGesturePostRelaxedSetEnd6[0] = "Warning: The post-stroke hold must end";
		messageGesturePostRelaxedSetEnd6[1] = "before the relaxed ends.";
		messageGesturePostRelaxedSetEnd6[2] = "Please modify the relaxed and";
		messageGesturePostRelaxedSetEnd6[3] = "try again.";
		messages.put(SET_END_POSTSTROKE_HOLD_CANT_DELETE_RELAXED, messageGesturePostRelaxedSetEnd6);

		String[] messageGesturePostRelaxedSetEnd7 = new String[4];
		messageGesturePostRelaxedSetEnd7[0] = "Warning: The retraction must end";
		messageGesturePostRelaxedSetEnd7[1] = "before the relaxed ends.";
		messageGesturePostRelaxedSetEnd7[2] = "Please modify the relaxed and";
		messageGesturePostRelaxedSetEnd7[3] = "try again.";
		messages.put(SET_END_RETRACTION_CANT_DELETE_RELAXED, messageGesturePostRelaxedSetEnd7);
		
		// Each add-hold warning describes a hold that cannot be inserted and ends by asking the
		// user to move the adjacent part's time by hand.
		String[] addFinalHold = new String[4];
		addFinalHold[0] = "Warning: The chained event's final hold";
		addFinalHold[1] = "object cannot be added to accommodate ";
		addFinalHold[2] = "offset's end time. You must manually adjust";
		addFinalHold[3] = "offset's end time and then try again.";
		messages.put(ADD_FINAL_HOLD_CANT_ADJUST_OFFSET, addFinalHold);
		
		String[] addPoststrokeHold = new String[4];
		addPoststrokeHold[0] = "Warning: The chained event's post-stroke hold";
		addPoststrokeHold[1] = "object cannot be added to accommodate ";
		addPoststrokeHold[2] = "retraction's end time. You must manually adjust";
		addPoststrokeHold[3] = "retraction's end time and then try again.";
		messages.put(ADD_POSTSTROKE_HOLD_CANT_ADJUST_RETRACTION, addPoststrokeHold);
		
		String[] addPoststrokeHoldb = new String[4];
		addPoststrokeHoldb[0] = "Warning: The chained event's post-stroke hold";
		addPoststrokeHoldb[1] = "object cannot be added to accommodate ";
		addPoststrokeHoldb[2] = "relaxed's end time. You must manually adjust";
		addPoststrokeHoldb[3] = "relaxed's end time and then try again.";
		messages.put(ADD_POSTSTROKE_HOLD_CANT_ADJUST_RELAXED, addPoststrokeHoldb);
		
		String[] addInitialHold = new String[4];
		addInitialHold[0] = "Warning: The entity's initial hold object";
		addInitialHold[1] = "cannot be added to accommodate onset's ";
		addInitialHold[2] = "start time. You must manually adjust onset's";
		addInitialHold[3] = "start time and then try again.";
		messages.put(ADD_INITIAL_HOLD_CANT_ADJUST_ONSET, addInitialHold);
		
		String[] addPrestrokeHold = new String[4];
		addPrestrokeHold[0] = "Warning: The entity's pre-stroke hold object";
		addPrestrokeHold[1] = "cannot be added to accommodate preparation's ";
		addPrestrokeHold[2] = "start time. You must manually adjust preparation's";
		addPrestrokeHold[3] = "start time and then try again.";
		messages.put(ADD_PRESTROKE_HOLD_CANT_ADJUST_PREPARATION, addPrestrokeHold);
		
		String[] addCannotCreateGlossWrongOrder = new String[4];
		addCannotCreateGlossWrongOrder[0] = "Warning: Can't create gloss in that order.";
		addCannotCreateGlossWrongOrder[1] = "";
		addCannotCreateGlossWrongOrder[2] = "s";
		addCannotCreateGlossWrongOrder[3] = "";
		messages.put(CANT_CREATE_GLOSS_WRONG_ORDER, addCannotCreateGlossWrongOrder);
		
		String[] addCannotCreateGestureWrongOrder = new String[4];
		addCannotCreateGestureWrongOrder[0] = "Warning: Can't create gesture in that order.";
		addCannotCreateGestureWrongOrder[1] = "";
		addCannotCreateGestureWrongOrder[2] = "s";
		addCannotCreateGestureWrongOrder[3] = "";
		messages.put(CANT_CREATE_GESTURE_WRONG_ORDER, addCannotCreateGestureWrongOrder);
		
		// This text uses three lines and leaves the fourth empty. That empty line still occupies a
		// row in the dialog's fixed four-row layout.
		String[] selectValidVideoFile = new String[4];
		selectValidVideoFile[0] = "Warning: Please select at least";
		selectValidVideoFile[1] = "one valid and available video";
		selectValidVideoFile[2] = "file and try again.";
		selectValidVideoFile[3] = "";
		messages.put(SELECT_VALID_VIDEO_FILE, selectValidVideoFile);
		
		// The gloss and gesture lock warnings differ only in the item name on their last two
		// lines.
		String[] cantLockGlosses = new String[4];
		cantLockGlosses[0] = "Warning: This operation cannot be completed";
		cantLockGlosses[1] = "because it would create overlap with";
		cantLockGlosses[2] = "surrounding gloss items. Please readjust";
		cantLockGlosses[3] = "the adjacent glosses and try again.";
		messages.put(CANT_LOCK_GLOSSES, cantLockGlosses);
		
		String[] cantLockGestures = new String[4];
		cantLockGestures[0] = "Warning: This operation cannot be completed";
		cantLockGestures[1] = "because it would create overlap with";
		cantLockGestures[2] = "surrounding gesture items. Please readjust";
		cantLockGestures[3] = "the adjacent gestures and try again.";
		messages.put(CANT_LOCK_GESTURES, cantLockGestures);
		
		// The alignment warnings 28, 528, 29 and 529 suggest unlocking alignments, either for a
		// single item or between the two hands.
		String[] unlockGlossPhoneticAlignments = new String[4];
		unlockGlossPhoneticAlignments[0] = "Warning: This operation cannot";
		unlockGlossPhoneticAlignments[1] = "be completed. You may wish to";
		unlockGlossPhoneticAlignments[2] = "unlock Hand alignments";
		unlockGlossPhoneticAlignments[3] = "for the gloss and try again.";
		messages.put(UNLOCK_GLOSS_PHON_ALIGNMENTS, unlockGlossPhoneticAlignments);
		
		String[] unlockGesturePhoneticAlignments = new String[4];
		unlockGesturePhoneticAlignments[0] = "Warning: This operation cannot";
		unlockGesturePhoneticAlignments[1] = "be completed. You may wish to";
		unlockGesturePhoneticAlignments[2] = "unlock Hand alignments";
		unlockGesturePhoneticAlignments[3] = "for the gesture and try again.";
		messages.put(UNLOCK_GESTURE_PHON_ALIGNMENTS, unlockGesturePhoneticAlignments);
		
		String[] unlockAlignmentsBetweenHands = new String[4];
		unlockAlignmentsBetweenHands[0] = "Warning: This operation cannot be";
		unlockAlignmentsBetweenHands[1] = "completed. You may wish to unlock";
		unlockAlignmentsBetweenHands[2] = "the alignments between the glosses";
		unlockAlignmentsBetweenHands[3] = "for the two hands and try again.";
		messages.put(UNLOCK_DOM_NDOM_HAND_ALIGNMENTS, unlockAlignmentsBetweenHands);

		String[] unlockAlignmentsGestureBetweenHands = new String[4];
		unlockAlignmentsGestureBetweenHands[0] = "Warning: This operation cannot be";
		unlockAlignmentsGestureBetweenHands[1] = "completed. You may wish to unlock";
		unlockAlignmentsGestureBetweenHands[2] = "the alignments between the gestures";
		unlockAlignmentsGestureBetweenHands[3] = "for the two hands and try again.";
		messages.put(UNLOCK_GESTURE_DOM_NDOM_HAND_ALIGNMENTS, unlockAlignmentsGestureBetweenHands);

		// Only two lines carry text here; the empty third and fourth lines keep the array at the
		// four elements showErrorMessage reads.
		String[] functionalityNotImplemented = new String[4];
		functionalityNotImplemented[0] = "Warning: This functionality";
		functionalityNotImplemented[1] = "is not yet implemented.";
		functionalityNotImplemented[2] = "";
		functionalityNotImplemented[3] = "";
		messages.put(FUNCTIONALITY_NOT_YET_IMPLEMENTED, functionalityNotImplemented);
		
		String[] eventNotSelected = new String[4];
		eventNotSelected[0] = "Warning: This operation cannot be";
		eventNotSelected[1] = "completed. You may wish to select";
		eventNotSelected[2] = "an event or a text and try again.";
		eventNotSelected[3] = "";
		messages.put(EVENT_NOT_SELECTED, eventNotSelected);
		
		// The refusal texts for codes 32 and 38 share their first two lines, and 38 omits the
		// mention of a Temporal Partition.
		String[] cantEditNonSegmentTier = new String[4];
		cantEditNonSegmentTier[0] = "You cannot rename/delete a";
		cantEditNonSegmentTier[1] = "Display Time Period layer";
		cantEditNonSegmentTier[2] = "or a Temporal Partition";
		cantEditNonSegmentTier[3] = "";
		messages.put(CANT_EDIT_NON_SEGMENT_TIER, cantEditNonSegmentTier);
	
		String[] cantSelectDisplayTimePeriod = new String[4];
		cantSelectDisplayTimePeriod[0] = "Please first select either";
		cantSelectDisplayTimePeriod[1] = "a Temporal Partition to add under";
		cantSelectDisplayTimePeriod[2] = "or a Segment to add after";
		cantSelectDisplayTimePeriod[3] = "";
		messages.put(CANT_SELECT_DISPLAY_TIME_PERIOD, cantSelectDisplayTimePeriod);
	
		// The gesture version of the one-frame warning also requires matching orientations, which
		// the gloss version does not mention.
		String[] oneFrameGlossDiffHandshapes = new String[4];
		oneFrameGlossDiffHandshapes[0] = "Warning: If you want to";
		oneFrameGlossDiffHandshapes[1] = "create a one-frame gloss";
		oneFrameGlossDiffHandshapes[2] = "then both hands must have";
		oneFrameGlossDiffHandshapes[3] = "the same start/end handshapes.";
		messages.put(SET_ONE_FRAME_GLOSS_DIFF_HANDSHAPES, oneFrameGlossDiffHandshapes);
		
		String[] oneFrameGestureDiffHandshapes = new String[4];
		oneFrameGestureDiffHandshapes[0] = "Warning: If you want to create";
		oneFrameGestureDiffHandshapes[1] = "a one-frame gesture then";
		oneFrameGestureDiffHandshapes[2] = "both hands must have the same";
		oneFrameGestureDiffHandshapes[3] = "start/end handshapes and orientations.";
		messages.put(SET_ONE_FRAME_GESTURE_DIFF_HANDSHAPES, oneFrameGestureDiffHandshapes);
	
		// The handshape-count warnings come in two kinds, "more than one" and "exactly one", each
		// with a gloss form and a gesture form.
		String[] selectHandshapesMultiple = new String[4];
		selectHandshapesMultiple[0] = "You must select more than one";
		selectHandshapesMultiple[1] = "handshape since this gloss";
		selectHandshapesMultiple[2] = "is currently set to";
		selectHandshapesMultiple[3] = "dif start/end handshapes.";
		messages.put(SELECT_HANDSHAPES_MULTIPLE, selectHandshapesMultiple);
		
		String[] selectGestureHandshapesMultiple = new String[4];
		selectGestureHandshapesMultiple[0] = "You must select more than one";
		selectGestureHandshapesMultiple[1] = "handshape since this gesture";
		selectGestureHandshapesMultiple[2] = "is currently set to";
		selectGestureHandshapesMultiple[3] = "dif start/end handshapes.";
		messages.put(SELECT_GESTURE_HANDSHAPES_MULTIPLE, selectGestureHandshapesMultiple);
		
		String[] selectHandshapesOnlyOne = new String[4];
		selectHandshapesOnlyOne[0] = "You must select exactly one";
		selectHandshapesOnlyOne[1] = "handshape since this gloss is";
		selectHandshapesOnlyOne[2] = "exactly one frame long.";
		selectHandshapesOnlyOne[3] = "";
		messages.put(SELECT_HANDSHAPES_EXACTLY_ONE, selectHandshapesOnlyOne);
	
		String[] selectGestureHandshapesOnlyOne = new String[4];
		selectGestureHandshapesOnlyOne[0] = "You must select exactly one";
		selectGestureHandshapesOnlyOne[1] = "handshape since this gesture is";
		selectGestureHandshapesOnlyOne[2] = "exactly one frame long.";
		selectGestureHandshapesOnlyOne[3] = "";
		messages.put(SELECT_GESTURE_HANDSHAPES_EXACTLY_ONE, selectGestureHandshapesOnlyOne);
		
		String[] cantSetDifStartEndOneFrame = new String[4];
		cantSetDifStartEndOneFrame[0] = "This is currently a one-frame gloss.";
		cantSetDifStartEndOneFrame[1] = "If you want to switch to";
		cantSetDifStartEndOneFrame[2] = "diff start/end handshapes,";
		cantSetDifStartEndOneFrame[3] = "you must first extend the gloss.";
		messages.put(CANT_SET_DIF_START_END_ONE_FRAME, cantSetDifStartEndOneFrame);
	
		String[] gestureCantSetDifStartEndOneFrame = new String[4];
		gestureCantSetDifStartEndOneFrame[0] = "This is currently a one-frame gesture.";
		gestureCantSetDifStartEndOneFrame[1] = "If you want to switch to";
		gestureCantSetDifStartEndOneFrame[2] = "diff start/end handshapes,";
		gestureCantSetDifStartEndOneFrame[3] = "you must first extend the gesture.";
		messages.put(GESTURE_CANT_SET_DIF_START_END_ONE_FRAME, gestureCantSetDifStartEndOneFrame);
	
		// This fourth line is longer than most others. The dialog's size is computed only once,
		// from placeholder text, so later and longer lines do not change that computed size.
		String[] gestureSelectHandshapes = new String[4];
		gestureSelectHandshapes[0] = "You must select the same number";
		gestureSelectHandshapes[1] = "of handshape, finger tip orientation,";
		gestureSelectHandshapes[2] = "and palm orientation representations.";
		gestureSelectHandshapes[3] = "You can also select \"Do Not Include\" to skip an item.";
		messages.put(GESTURE_SELECT_HANDSHAPES_ORIENTATIONS, gestureSelectHandshapes);
	
		String[] gestureEmptyHandshapes = new String[4];
		gestureEmptyHandshapes[0] = "You must select some";
		gestureEmptyHandshapes[1] = "handshapes and orientations";
		gestureEmptyHandshapes[2] = "on both hands for this";
		gestureEmptyHandshapes[3] = "two-handed gesture.";
		messages.put(GESTURE_EMPTY_HANDSHAPES_ORIENTATIONS, gestureEmptyHandshapes);
	  
		// The unique-number warnings cover three cases: 642 for a non-null positive integer, 644
		// for a value that is too large, and 643 for a collision. These entries hold wording only
		// and validate nothing.
		String[] gestureUniqueNumberNullOrString = new String[4];
		gestureUniqueNumberNullOrString[0] = "You must choose a non-null, positive";
		gestureUniqueNumberNullOrString[1] = "integer value for the";
		gestureUniqueNumberNullOrString[2] = "gesture unique number.";
		gestureUniqueNumberNullOrString[3] = "";
		messages.put(GESTURE_UNIQUE_NUMBER_NOT_NULL_OR_STRING, gestureUniqueNumberNullOrString);
	  
		String[] gestureUniqueNumberTooLarge = new String[4];
		gestureUniqueNumberTooLarge[0] = "You must choose a";
		gestureUniqueNumberTooLarge[1] = "gesture unique number";
		gestureUniqueNumberTooLarge[2] = "with a lower value";
		gestureUniqueNumberTooLarge[3] = "";
		messages.put(GESTURE_UNIQUE_NUMBER_NOT_LARGER_THAN_INT, gestureUniqueNumberTooLarge);
	  
		String[] gestureNotSelectHandshapes = new String[4];
		gestureNotSelectHandshapes[0] = "You must select some";
		gestureNotSelectHandshapes[1] = "handshapes for this";
		gestureNotSelectHandshapes[2] = "gesture.";
		gestureNotSelectHandshapes[3] = "";
		messages.put(GESTURE_HANDSHAPES_NOT_SELECTED, gestureNotSelectHandshapes);
	  
		String[] gestureCollision = new String[4];
		gestureCollision[0] = "The value you have chosen";
		gestureCollision[1] = "for the gesture unique number";
		gestureCollision[2] = "is already in use by";
		gestureCollision[3] = "another gesture in this segment tier.";
		messages.put(GESTURE_UNIQUE_NUMBER_COLLISION, gestureCollision);
	  
	  
	  
	  
		// SET_ONE_FRAMES_CANNOT_OVERLAP keys the warning against two adjacent one-frame events
		// overlapping.
		String[] oneFrameCannotOverlap = new String[4];
		oneFrameCannotOverlap[0] = "You cannot create a one-frame";
		oneFrameCannotOverlap[1] = "event which will overlap";
		oneFrameCannotOverlap[2] = "with an adjacent one-frame event.";
		oneFrameCannotOverlap[3] = "";
		messages.put(SET_ONE_FRAMES_CANNOT_OVERLAP, oneFrameCannotOverlap);
  
	  
		// The gloss text asks only for handshapes, while the gesture counterpart above also asks
		// for orientations.
		String[] emptyHandshapes = new String[4];
		emptyHandshapes[0] = "You must select some";
		emptyHandshapes[1] = "handshapes on both hands";
		emptyHandshapes[2] = "for this two-handed gloss.";
		emptyHandshapes[3] = "";
		messages.put(GLOSS_EMPTY_HANDSHAPES_ORIENTATIONS, emptyHandshapes);
	
		String[] cantEditNonTemporalPartition = new String[4];
		cantEditNonTemporalPartition[0] = "You cannot rename/delete a";
		cantEditNonTemporalPartition[1] = "Display Time Period layer";
		cantEditNonTemporalPartition[2] = "";
		cantEditNonTemporalPartition[3] = "";
		messages.put(CANT_EDIT_NON_TEMPORAL_PARTITION, cantEditNonTemporalPartition);
	
		// The text for code 50 names the colon as the forbidden character. The test for that
		// character is not performed here.
		String[] segmentTierSeparator = new String[4];
		segmentTierSeparator[0] = "Warning: The text you have entered";
		segmentTierSeparator[1] = "cannot contain a colon (\":\") character";
		segmentTierSeparator[2] = "";
		segmentTierSeparator[3] = "";
		messages.put(TEXT_CONTAINS_SEGMENT_TIER_SEPARATOR, segmentTierSeparator);
		
		// This text begins with "Error:", unlike the "Warning:" prefix used elsewhere, yet
		// showErrorMessage shows it in the same dialog titled "Warning message".
		String[] addDuplicateAnnotator = new String[4];
		addDuplicateAnnotator[0] = "Error: This annotator/participant has already";
		addDuplicateAnnotator[1] = "been added to the collection. Please select a";
		addDuplicateAnnotator[2] = "different annotator/participant to add.";
		addDuplicateAnnotator[3] = "";
		messages.put(ADD_DUPLICATE_ANNOTATOR, addDuplicateAnnotator);
		
		// The two apex messages, 752 and 753, both tell the user to adjust the apex times.
		String[] apexExtendsPastGestureBounds = new String[4];
		apexExtendsPastGestureBounds[0] = "Error: This action would make the apex";
		apexExtendsPastGestureBounds[1] = "entity extend past the gesture value";
		apexExtendsPastGestureBounds[2] = "event. Adjust apex times and try again.";
		apexExtendsPastGestureBounds[3] = "";
		messages.put(APEX_EXTENDS_PAST_GESTURE, apexExtendsPastGestureBounds);
		
		
		String[] gestureCantBeApexErrorMessage = new String[4];
		gestureCantBeApexErrorMessage[0] = "Error: This action could not be taken";
		gestureCantBeApexErrorMessage[1] = "due to the apex start/end times";
		gestureCantBeApexErrorMessage[2] = "Adjust apex times and try again.";
		gestureCantBeApexErrorMessage[3] = "";
		messages.put(GESTURE_APEX_BOUNDS, gestureCantBeApexErrorMessage);
		
		
		String[] glossTextSpaces = new String[4];
		glossTextSpaces[0] = "You must remove all spaces from the";
		glossTextSpaces[1] = "middle of the gloss text, except when found";
		glossTextSpaces[2] = "between start and end single or double quotes.";
		glossTextSpaces[3] = "Then try to save the gloss again.";
		messages.put(GLOSS_TEXT_NO_SPACES, glossTextSpaces);
		
		String[] cantAddGlossBetweenCompounds = new String[4];
		cantAddGlossBetweenCompounds[0] = "You cannot add a new gloss";
		cantAddGlossBetweenCompounds[1] = "between two already existing";
		cantAddGlossBetweenCompounds[2] = "glosses which are part of a";
		cantAddGlossBetweenCompounds[3] = "single compound.";
		messages.put(CANT_ADD_GLOSS_BETWEEN_COMPOUNDS, cantAddGlossBetweenCompounds);
		
		String[] glossAllowedCharacters = new String[4];
		glossAllowedCharacters[0] = "Text must only contain";
		glossAllowedCharacters[1] = "letters and/or numbers, plus";
		glossAllowedCharacters[2] = "any of the below characters:";
		glossAllowedCharacters[3] = "!@#$%^&*()\\-_+={}\\[\\]\\\\|;:'\",./<>? ";
		messages.put(VALUE_MUST_MATCH_CHARACTERS, glossAllowedCharacters);
		
		
		// DUPLICATE_NAME_UTTERANCE keys the warning that utterance names must differ within one
		// temporal partition.
		String[] duplicateNameUtterance = new String[4];
		duplicateNameUtterance[0] = "You cannot name this utterance";
		duplicateNameUtterance[1] = "the same name as another within";
		duplicateNameUtterance[2] = "this same temporal partition.";
		duplicateNameUtterance[3] = "";
		messages.put(DUPLICATE_NAME_UTTERANCE, duplicateNameUtterance);
		
		// The two schema messages share their first two lines and differ only in the reason and
		// the remedy.
		String[] signbanknewerthanmeansionormessages = new String[4];
		signbanknewerthanmeansionormessages[0] = "Your current version of SignStream is unable";
		signbanknewerthanmeansionormessages[1] = "to parse the installed global sign bank file.";
		signbanknewerthanmeansionormessages[2] = "Reason: the global sign bank it is too new.";
		signbanknewerthanmeansionormessages[3] = "Upgrade SignStream to use this sign bank.";
		messages.put(SIGNBANK_SCHEMA_VERSION_TOO_HIGH, signbanknewerthanmeansionormessages);
		
		
		String[] olderthanmeansjunormessages = new String[4];
		olderthanmeansjunormessages[0] = "Your current version of SignStream is unable";
		olderthanmeansjunormessages[1] = "to parse the installed global sign bank file.";
		olderthanmeansjunormessages[2] = "Reason: the global sign bank is too old.";
		olderthanmeansjunormessages[3] = "Upgrade the SignBank in order to use it.";
		messages.put(SIGNBANK_SCHEMA_VERSION_TOO_LOW, olderthanmeansjunormessages);
		
		
		
		/******************DAI Errors Section*************************/
		
		String daiSignBankVersionNotLatest = "In order to perform this DAI Search, you must be using the latest sign bank.\n"
											+ "Currently, you do not have the sign bank installed. Please restart SignStream, install the sign bank, "
											+ "and then try again.";
		// DAI and splicer bodies are single strings rather than four-line arrays. Line breaks,
		// where wanted, are embedded in the text, as with the newline after the first sentence
		// here.
		errorMessageStrings.put(DAI_SEARCH_INVALID_SIGNBANK_VERSION, daiSignBankVersionNotLatest);
		
		String daiSignBankVersionNotLatestTitle = "Sign Bank Not Installed";
		errorMessageStrings.put(DAI_SEARCH_INVALID_SIGNBANK_VERSION_TITLE, daiSignBankVersionNotLatestTitle);
		
		// The seven-second limit is fixed wording. Nothing in this class reads or enforces it, so
		// changing the limit also means editing this text.
		String daiSearchVideoTooLong = "The length of the video selected is beyond the maximum allowed length of"
										+" 7 seconds. To perform a DAI Search, please select a shorter range.";
		errorMessageStrings.put(DAI_SEARCH_VIDEO_TOO_LONG, daiSearchVideoTooLong);
		
		String daiSearchVideoTooLongTitle = "Video Too Long";
		errorMessageStrings.put(DAI_SEARCH_VIDEO_TOO_LONG_TITLE, daiSearchVideoTooLongTitle);
		
		// Several DAI bodies end by asking the user to restart and try again. They are plain text
		// with no placeholders filled in at runtime.
		String videoFragmentCreationFailed = "Video fragment creation failed and/or the video splicer faced a critical error. Please restart SignStream and try again.";
		errorMessageStrings.put(DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED, videoFragmentCreationFailed);
		
		String videoFragmentCreationFailedTitle = "Video Fragment Failure";
		errorMessageStrings.put(DAI_SEARCH_VIDEO_FRAGMENT_CREATION_FAILED_TITLE, videoFragmentCreationFailedTitle);
		
		String failedToOpenWebBrowser = "Failed to open web browser. Please try again. ";
		errorMessageStrings.put(DAI_SEARCH_FAILED_TO_OPEN_WEB_BROWSER, failedToOpenWebBrowser);
		
		String failedToOpenWebBrowserTitle = "Web Browser Failure";
		errorMessageStrings.put(DAI_SEARCH_FAILED_TO_OPEN_WEB_BROWSER_TITLE, failedToOpenWebBrowserTitle);
		
		String invalidSignSelected = "You did not select a valid Sign or SignStream did not detect your selection. Please try again.";
		errorMessageStrings.put(DAI_SEARCH_INVALID_SIGN_SELECTION, invalidSignSelected); 
		
		String invalidSignSelectedTitle = "DAI Search Failure";
		errorMessageStrings.put(DAI_SEARCH_INVALID_SIGN_SELECTION_TITLE, invalidSignSelectedTitle);
		
		// The local name warningTitle is unrelated to the key. This string is the title paired
		// with body 14010.
		String daiBadResponse = "DAI Search Failed. DAI Search returned an bad response. Please restart SignStream and try again.";
		errorMessageStrings.put(DAI_SEARCH_DAI_BAD_RESPONSE, daiBadResponse);
		
		String warningTitle = "DAI Search Failure";
		errorMessageStrings.put(DAI_SEARCH_DAI_BAD_RESPONSE_TITLE, warningTitle);
		
		String zeroVideosLoaded = "There are no videos in the current media player. This should be impossible, "
			      				  +"if you are seeing this message Something has gone horribly wrong and/or your collection file has been corrupted. "
			      			 	  +"Please restart SignStream and try again.";
		errorMessageStrings.put(DAI_SEARCH_ZERO_VIDEOS_LOADED, zeroVideosLoaded);
		
		String zeroVideosLoadedTitle = "No Videos Loaded";
		errorMessageStrings.put(DAI_SEARCH_ZERO_VIDEOS_LOADED_TITLE, zeroVideosLoadedTitle);
		
		String daiSearchGeneralChoiceFailure = "DAI Video Search Failed To Get Choice From DAI Server. That is all we know at this time.";
		errorMessageStrings.put(DAI_SEARCH_GENERAL_CHOICE_FAILURE, daiSearchGeneralChoiceFailure);
		
		String daiSearchGeneralChoiceFailureTitle = "DAI Video Search Failure";
		errorMessageStrings.put(DAI_SEARCH_GENERAL_CHOICE_FAILURE_TITLE, daiSearchGeneralChoiceFailureTitle);
		
		String unknownError = "An unknown error has occurred. Please restart SignStream and try again.";
		errorMessageStrings.put(DAI_SEARCH_UNKNOWN_ERROR, unknownError);
		
		String unknownErrorTitle = "Unknown Error";
		errorMessageStrings.put(DAI_SEARCH_UNKNOWN_ERROR_TITLE, unknownErrorTitle);
		
		
		String missingSchemaOrDataVersionTitle = "Sign Bank Version Mismatch Failure";
		errorMessageStrings.put(DAI_SEARCH_MISSING_SCHEMA_OR_DATA_VERSION_TITLE, missingSchemaOrDataVersionTitle);
		
	  
		// The malformed-URI body and title form the pair 14020 and 14021, like the other DAI
		// pairs.
		String malformedURIErrorMessage = "The DAI response returned a malformed URI. Please check the log file for more details.";
		errorMessageStrings.put(DAI_SEARCH_MALFORMED_RESPONSE_URI, malformedURIErrorMessage);
	  
		String malformedURIErrorTitle = "Malformed URI Error";
		errorMessageStrings.put(DAI_SEARCH_MALFORMED_RESPONSE_URI_TITLE, malformedURIErrorTitle);
	  
	  
		// The three splicer bodies share the same advice about the temp directory and differ only
		// in the bracketed cause.
		String videoSplicingError = "Failed to splice video [Temp Directory Error]. Please ensure that the temp directory exists and is writable. ";
		errorMessageStrings.put(VIDEO_SPLICER_ERROR_TEMP_DIRECTORY, videoSplicingError);
	  
		String videoSplicingErrorTitle = "Temp Directory Error";
		errorMessageStrings.put(VIDEO_SPLICER_ERROR_TEMP_DIRECTORY_TITLE, videoSplicingErrorTitle);
	  
		String videoSplicingErrorSecurityException = "Failed to splice video [Temp Directory Error - SecurityException]. Please ensure that the temp directory exists and is writable. ";
		errorMessageStrings.put(VIDEO_SPLICER_ERROR_SPLICING_ERROR_SECURITY_EXCEPTION, videoSplicingErrorSecurityException);
	  
		String tempDirectoryDeletionError = "Failed to splice video [Temp Directory Error - Deletion Error]. Please ensure that the temp directory exists and is writable. " ;
		errorMessageStrings.put(VIDEO_SPLICER_ERROR_TEMP_DIRECTORY_DELETION_ERROR, tempDirectoryDeletionError);
	  
		String videoSplicingCriticalErrorTitle = "Video Splicing Error Critical Error";
		errorMessageStrings.put(VIDEO_SPLICER_ERROR_CRITICAL_ERROR_TITLE, videoSplicingCriticalErrorTitle);
	  
	  
		// This body marks line breaks with <br> tags instead of newlines. It therefore reads as
		// intended only where the caller renders it as HTML.
		String daiSearchTimedOut = "<br>DAI Search Failed: A user selection was not made in the allotted time. "
								+ "<br>PLEASE CLOSE THE SIGN SELECTION WINDOW."
								+ "<br>You can start again."
								+ "<br><br>If you did not find the sign you were looking for among the choices offered,"
								+ "<br>you can try using the \"Search Sign Bank\" button in the Morph-Phon Window,"
								+ "<br>or you can try other ways of searching the DAI manually.";
		errorMessageStrings.put(DAI_SEARCH_TIMEOUT, daiSearchTimedOut);
	
		
		String daiSearchTimedOutTitle = "DAI Search Timed Out";
		errorMessageStrings.put(DAI_SEARCH_TIMEOUT_TITLE, daiSearchTimedOutTitle);

		// Code 14024 states the failure, while 14025 and 14026 below give its reason and remedy as
		// separate strings.
		String signCannotBePopulated = "The sign you have selected cannot be successfully entered back into SignStream.";
		errorMessageStrings.put(DAI_SEARCH_CANNOT_POPULATE_SIGN, signCannotBePopulated);
		
		
		String reasonSignBankUpdatedNeeded = "Reason: your current global sign bank file is outdated and needs to be updated.";
		errorMessageStrings.put(DAI_SEARCH_REASON_SIGN_BANK_UPDATE_NEEDED, reasonSignBankUpdatedNeeded);
		
		
		String signBankSolution = "Solution: You must update your global sign bank file. "
								+ "Please navigate to the menubar and select Help > "
								+ "Install/Update ASLLRP Sign Bank and follow the on-screen instructions.";
		errorMessageStrings.put(DAI_SEARCH_SOLUTION_UPDATE_SIGN_BANK, signBankSolution);
		
		
		
		/******************DAI Errors Section*************************/
		
		
		String inconsistentXMLTemplateIDsErrorMessage = "The internal XML file has a mismatched default\n"
														+ "template ID in the palette references. This is\n"
														+ "likely a bug.";
		
		// Internal XML texts go into errorMessages, the fallback used by showErrorMessage when a
		// code is not a four-line warning.
		errorMessages.put(INCONSISTENT_XML_TEMPLATE_IDS, inconsistentXMLTemplateIDsErrorMessage);
		
		
		String paletteMissingErrorMessage = "The selected palette menu is missing\n"
				+ "from the defCodingScheme.xml. This is\n"
				+ "likely a bug.";

        errorMessages.put(PALETTE_MISSING, paletteMissingErrorMessage);		
		
	}
	
	/**
	 * Looks the code up only in errorMessageStrings, so it returns text for DAI and video splicer
	 * codes and null for any other code, including every four-line warning and internal XML code.
	 * For example, getErrorMessageString(DAI_SEARCH_VIDEO_TOO_LONG) returns the seven-second text,
	 * while getErrorMessageString(EVENT_NOT_SELECTED) returns null.
	 */
	public String getErrorMessageString(String s) {
		return errorMessageStrings.get(s);
	}
	
	
    /**
     * Shows a single string in a modal option dialog owned by the main application window, with
     * the error icon and the title "Error". With DEFAULT_OPTION and no custom options, JOptionPane
     * supplies its standard OK button, and the returned choice is ignored.
     */
    private void showDialogErrorMessage(String errorMessage) {
        int iconflag = JOptionPane.ERROR_MESSAGE;
        String title = "Error";

        JOptionPane.showOptionDialog(SS3Singleton.getSignStreamApplication(), errorMessage, title,
                JOptionPane.DEFAULT_OPTION, iconflag, null,
                null, null);
    }
	
	
	/**
	 * Method called to launch an error message dialog
	 * 
	 * @param messageCode - a static string constant from message string collection 
	 */
	public void showErrorMessage(String messageCode) {
		
	    // Four-line warnings take precedence; the single-string table is consulted only when the
	    // code is absent from messages. A code found in neither table, such as any DAI or splicer
	    // code, reaches the option dialog as a null message.
	    if(!messages.containsKey(messageCode)) {
	        showDialogErrorMessage(errorMessages.get(messageCode));
	        return;
	    }
		
		String[] msg = messages.get(messageCode);
        if (msg == null) return;

        // The dialog and its panel are built only on the first four-line warning. Later calls skip
        // this block and only set new label text, so layout or sizing done here runs once per
        // object.
        if (dialog == null) {
            // Placeholder lines give the labels realistic widths before the panel's preferred size
            // is measured below. The real message replaces them near the end of the method.
            msgLabel1.setText("Warning: The gloss chain cannot extend beyond");
            msgLabel2.setText("the start or end time of the utterance.");
            msgLabel3.setText("You must adjust the boundary of the utterance");
            msgLabel4.setText("and then try again.");

            UserInterfaceUtil.setLabelLNF(msgLabel1);
            UserInterfaceUtil.setLabelLNF(msgLabel2);
            UserInterfaceUtil.setLabelLNF(msgLabel3);
            UserInterfaceUtil.setLabelLNF(msgLabel4);

            // The dialog is modal and owned by the application window, so setVisible(true) at the
            // end blocks the caller until the OK button hides it.
            dialog = new JDialog(SS3Singleton.getSignStreamApplication(), true);
            dialog.setTitle("Warning message");

            JButton okBtn = new JButton("OK");

            JPanel msgPanel = new JPanel();
            GridBagConstraints gbc = new GridBagConstraints();
            msgPanel.setLayout(new GridBagLayout());
            // The four message rows, rows 0 to 3, span three grid columns and are left-aligned,
            // one label per row.
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridwidth = 3;
            gbc.gridx = 0;
            gbc.gridy = 0;
            msgPanel.add(msgLabel1, gbc);
            gbc.gridy = 1;
            gbc.gridx = 0;
            msgPanel.add(msgLabel2, gbc);
            gbc.gridy = 2;
            gbc.gridx = 0;
            msgPanel.add(msgLabel3, gbc);
            gbc.gridy = 3;
            gbc.gridx = 0;
            msgPanel.add(msgLabel4, gbc);

            // Row 4 holds a blank label that adds vertical space between the text and the button
            // row.
            gbc.gridy = 4;
            gbc.gridx = 0;
            msgPanel.add(new JLabel(" "), gbc);

            // The button row uses single-column cells: a blank label in column 0 and the OK button
            // in column 2. The button is anchored east, so it sits toward the right of the
            // three-column width set by the rows above.
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridy = 5;
            gbc.gridx = 0;
            msgPanel.add(new JLabel(" "), gbc);

            gbc.gridx = 2;
            msgPanel.add(okBtn, gbc);

            // OK only hides the dialog, which keeps it for later calls. Hiding it also ends the
            // blocking setVisible(true) call at the end of the method.
            okBtn.addActionListener(e -> dialog.setVisible(false));

            // Focus is requested through invokeLater, so it runs after the current event finishes.
            // It is queued only while the dialog is being built, so later calls do not request
            // focus again.
            SwingUtilities.invokeLater(okBtn::requestFocus);
            // The dialog's minimum and preferred size are the panel's preferred size plus 60
            // pixels of width and 70 of height: a panel measuring 300 by 110 gives a 360 by 180
            // dialog. This is measured once, against the placeholder text, and is not redone for
            // later messages.
            Dimension d = new Dimension();
            int width = msgPanel.getPreferredSize().width + 60;
            int height = msgPanel.getPreferredSize().height + 70;
            d.setSize(width, height);
            dialog.setMinimumSize(d);
            dialog.setPreferredSize(d);

            dialog.getContentPane().add(msgPanel);
        }

        // Every array the constructor stores in messages has four elements, so these four reads
        // stay in bounds for its codes. The look-and-feel helper is applied again after each text
        // change.
        msgLabel1.setText(msg[0]);
        msgLabel2.setText(msg[1]);
        msgLabel3.setText(msg[2]);
        msgLabel4.setText(msg[3]);
        UserInterfaceUtil.setLabelLNF(msgLabel1);
        UserInterfaceUtil.setLabelLNF(msgLabel2);
        UserInterfaceUtil.setLabelLNF(msgLabel3);
        UserInterfaceUtil.setLabelLNF(msgLabel4);

        // The dialog is centred over the utterance view, or over the database view when the media
        // toolbar's selected field is a PresentationField.
        JPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView();
        if (SS3Singleton.getMediaToolBar(null).selectedField() instanceof PresentationField) {
            panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getDatabaseView();
        }
        // setLocationRelativeTo runs after setLocation and decides the final position. A null
        // panel would make it centre the dialog on the screen.
        dialog.setLocation(250, 250);
        dialog.setLocationRelativeTo(panel);
        // Blocks until OK hides the modal dialog. The labels then keep this message's text until
        // the next call.
        dialog.setVisible(true);
	}
	
    /**
     * The save-collection popup and its four labels are separate from the warning dialog's
     * components, because a Swing component can have only one parent at a time. They too are built
     * on first use and then reused.
     */
    private JPopupMenu saveCollectionPopup = null;
    private JLabel cMsgLabel1 = new JLabel();
    private JLabel cMsgLabel2 = new JLabel();
    private JLabel cMsgLabel3 = new JLabel();
    private JLabel cMsgLabel4 = new JLabel();
	
	/**
	 * Shows the caller's lines, which must hold at least four elements, above fixed collection
	 * naming rules in a popup. A null array returns at once and shows nothing, and the message
	 * tables are never consulted.
	 */
	public void showSaveCollectionErrorMessage(String[] msg) {
		
		if (msg == null) return;
		
        if (saveCollectionPopup == null) {
        	
        	// The seven rule lines are built only together with the popup, so they are created
        	// once, when the first popup of an object is built.
        	String str1 = "Use any character for a collection name, except for the following:";
        	String str2 = "- reserved characters: < > : \" / \\| ? *";
        	String str3 = "- integer value zero";
        	String str4 = "- Do not use the following reserved device names:";
        	
        	String str5 = "CON, PRN, AUX, NUL, COM1, COM2, COM3, COM4, COM5,";
        	String str6 = "COM6, COM7, COM8, COM9, LPT1, LPT2, LPT3, LPT4,";
        	String str7 = "LPT5, LPT6, LPT7, LPT8, and LPT9";
        	
            // Placeholder text sizes the four caller rows before the popup size is measured. Each
            // call then replaces it with the caller's lines.
            cMsgLabel1.setText("Warning: The gloss chain cannot extend beyond");
            cMsgLabel2.setText("the start or end time of the utterance.");
            cMsgLabel3.setText("You must adjust the boundary of the utterance");
            cMsgLabel4.setText("and then try again.");
            
            UserInterfaceUtil.setLabelLNF(cMsgLabel1);
            UserInterfaceUtil.setLabelLNF(cMsgLabel2);
            UserInterfaceUtil.setLabelLNF(cMsgLabel3);
            UserInterfaceUtil.setLabelLNF(cMsgLabel4);
            
            JLabel l1 = new JLabel(str1);
            JLabel l2 = new JLabel(str2);
            JLabel l3 = new JLabel(str3);
            JLabel l4 = new JLabel(str4);
            JLabel l5 = new JLabel(str5);
            JLabel l6 = new JLabel(str6);
            JLabel l7 = new JLabel(str7);
	        
            UserInterfaceUtil.setLabelLNF(l1);
            UserInterfaceUtil.setLabelLNF(l2);
            UserInterfaceUtil.setLabelLNF(l3);
            UserInterfaceUtil.setLabelLNF(l4);
            UserInterfaceUtil.setLabelLNF(l5);
            UserInterfaceUtil.setLabelLNF(l6);
            UserInterfaceUtil.setLabelLNF(l7);

            saveCollectionPopup = new JPopupMenu();

            JButton okBtn = new JButton("OK");

            JPanel msgPanel = new JPanel();
            GridBagConstraints gbc = new GridBagConstraints();
            msgPanel.setLayout(new GridBagLayout());
            // Rows 0 to 3 hold the caller's lines, row 4 is a blank spacer, rows 5 to 11 hold the
            // seven naming rules and row 12 holds the OK button, all in a grid three columns wide.
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridwidth = 3;
            gbc.gridx = 0;
            gbc.gridy = 0;
            msgPanel.add(cMsgLabel1, gbc);
            
            gbc.gridy = 1;
            gbc.gridx = 0;
            msgPanel.add(cMsgLabel2, gbc);
            
            gbc.gridy = 2;
            gbc.gridx = 0;
            msgPanel.add(cMsgLabel3, gbc);
            
            gbc.gridy = 3;
            gbc.gridx = 0;
            msgPanel.add(cMsgLabel4, gbc);

            gbc.gridy = 4;
            gbc.gridx = 0;
            msgPanel.add(new JLabel(" "), gbc);
            
            gbc.gridy = 5;
            gbc.gridx = 0;
            msgPanel.add(l1, gbc);
            
            gbc.gridy = 6;
            gbc.gridx = 0;
            msgPanel.add(l2, gbc);
            
            gbc.gridy = 7;
            gbc.gridx = 0;
            msgPanel.add(l3, gbc);
            
            gbc.gridy = 8;
            gbc.gridx = 0;
            msgPanel.add(l4, gbc);
            
            gbc.gridy = 9;
            gbc.gridx = 0;
            msgPanel.add(l5, gbc);
            
            gbc.gridy = 10;
            gbc.gridx = 0;
            msgPanel.add(l6, gbc);
            
            gbc.gridy = 11;
            gbc.gridx = 0;
            msgPanel.add(l7, gbc);

            // The button row narrows its cells to one column: a blank label in column 0 and OK in
            // column 2, anchored east.
            gbc.gridwidth = 1;
            gbc.anchor = GridBagConstraints.EAST;
            gbc.gridy = 12;
            gbc.gridx = 0;
            msgPanel.add(new JLabel(" "), gbc);
            
            gbc.gridx = 2;
            msgPanel.add(okBtn, gbc);

            // OK hides the popup and keeps it for the next call instead of building a new one.
            okBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    saveCollectionPopup.setVisible(false);
                }
            });
            
            // As in the warning dialog, focus is requested after the current event, and only while
            // the popup is first built.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    okBtn.requestFocus();
                }
            });
            
            // The popup size is the panel's preferred size plus 30 by 20 pixels, fixed with
            // setPopupSize: a 400 by 250 panel gives a 430 by 270 popup. It is computed once, from
            // the placeholder and rule lines.
            Dimension d = new Dimension();
            int width = msgPanel.getPreferredSize().width + 30;
            int height = msgPanel.getPreferredSize().height + 20;
            d.setSize(width, height);
            saveCollectionPopup.add(msgPanel);
            saveCollectionPopup.setPopupSize(d);
        }
        
        // Indices 0 to 3 are read without a length check, so an array of fewer than four lines
        // throws ArrayIndexOutOfBoundsException here, after the popup has been built.
        cMsgLabel1.setText(msg[0]);
        cMsgLabel2.setText(msg[1]);
        cMsgLabel3.setText(msg[2]);
        cMsgLabel4.setText(msg[3]);
        
        UserInterfaceUtil.setLabelLNF(cMsgLabel1);
        UserInterfaceUtil.setLabelLNF(cMsgLabel2);
        UserInterfaceUtil.setLabelLNF(cMsgLabel3);
        UserInterfaceUtil.setLabelLNF(cMsgLabel4);

        // The popup anchors to the utterance view and falls back to the database view when that
        // view is null. Unlike showErrorMessage, this method does not consult the media toolbar.
        JPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getUtteranceView();
        if (panel == null) {
            panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getDatabaseView();
        }
        // Places the popup at (250, 250) in the anchor panel's coordinate space, so its screen
        // position follows that panel.
        saveCollectionPopup.show(panel, 250, 250);
        saveCollectionPopup.setVisible(true);		
		
	}

}
