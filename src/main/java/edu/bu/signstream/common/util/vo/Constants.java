/*
 * Central store of constants shared across the application: reserved numeric ids for phase tracks,
 * track type codes, group and panel ids, file and scrap format version numbers, and the field ids
 * treated as static. Almost every member is a public static final value that other classes read
 * directly. panelOrders is filled by a static block when the class initializes, and the text entry
 * id list is built on its first request. isStaticField combines the four static field-id sets into
 * one membership test, and getReservedCodingSchemaCodes turns the legacy phase codes into strings.
 */
package edu.bu.signstream.common.util.vo;

import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.search.SearchDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Every member is static and the class keeps no instance state, so an instance gives nothing that
 * the class name does not already reach.
 */
public class Constants {

	///////////////////////////////////////////////////////////////////////////
	// Reserved field ids for the special phase tracks (onset, hold, offset, empty etc.)
	
	static public final int LEGACY_HOLD_CODE = 400000; //This is a generic Legacy Hold field id
	static public final int LEGACY_ONSET_CODE = 400001; //This is a generic Legacy Onset field id
	static public final int LEGACY_OFFSET_CODE = 400002; //This is a generic Legacy Offset field id
	static public final int LEGACY_EMPTY_CODE = 400003; //This is a generic Legacy Empty field id
	
	/**
	 * Each phase family has its own block of 100000 (legacy 400000, non-manual 500000, gloss
	 * 600000, gesture 700000, apex 800000), numbered upward from the block start. In each family
	 * the highest code is the Empty one, e.g. 500004 for non-manual.
	 */
	static public final int NONMANUAL_ONSET_CODE = 500000;
	static public final int NONMANUAL_INITIAL_HOLD_CODE = 500001; //Non-manual Initial Hold
	static public final int NONMANUAL_FINAL_HOLD_CODE = 500002; //Non-manual Final Hold
	static public final int NONMANUAL_OFFSET_CODE = 500003;
	static public final int NONMANUAL_EMPTY_CODE = 500004;
	
	static public final int GLOSS_ONSET_CODE = 600000;
	static public final int GLOSS_INITIAL_HOLD_CODE = 600001;
	static public final int GLOSS_FINAL_HOLD_CODE = 600002;
	static public final int GLOSS_OFFSET_CODE = 600003;
	static public final int GLOSS_EMPTY_CODE = 600004;

	/**
	 * The gesture family has six codes instead of five because Relaxed takes 700004, which pushes
	 * Empty to 700005.
	 */
	static public final int GESTURE_PREPARATION_CODE = 700000; //Preparation
	static public final int GESTURE_PRESTROKE_HOLD_CODE = 700001; //Pre-Stroke Hold
	static public final int GESTURE_POSTSTROKE_HOLD_CODE = 700002; //Post-Stroke Hold
	static public final int GESTURE_RETRACTION_CODE = 700003; // Retraction
	static public final int GESTURE_RELAXED_CODE = 700004; // Relaxed
	static public final int GESTURE_EMPTY_CODE = 700005; // Empty
	
	static public final int APEX_ONSET_CODE = 800000; // Onset 
	static public final int APEX_INITIAL_HOLD_CODE = 800001; // Initial Hold
	static public final int APEX_FINAL_HOLD_CODE = 800002; //Final Hold
	static public final int APEX_OFFSET_CODE = 800003; // Offset
	static public final int APEX_EMPTY_CODE = 800004; // Empty
	
	static public final String INCONSISTENT_XML_ERROR_CODE = "1000";	
	
	/**
	 * Repeats the 25 phase codes above as literal numbers rather than through the constants, so
	 * renumbering or adding a phase code means editing this list as well. The field is final, but
	 * callers can still change the ArrayList it holds.
	 */
	public static final ArrayList<Integer> PHASES_CODES = new ArrayList<Integer>(Arrays.asList(
			400000, 400001, 400002, 400003, 
			500000, 500001, 500002, 500003, 500004, 
			600000, 600001, 600002, 600003, 600004, 
			700000, 700001, 700002, 700003, 700004, 700005,
			800000, 800001, 800002, 800003, 800004));
	
	/**
	 * These upper-case tokens are separate from the title-case labels that follow, and String
	 * comparison is case-sensitive, so the two sets cannot stand in for each other.
	 */
	static public final String HOLD_VAL = "HOLD";  
	static public final String ONSET_VAL = "ONSET";
	static public final String OFFSET_VAL = "OFFSET";
	static public final String EMPTY_VAL = "EMPTY";	
	
	static public final String ONSET = "Onset";
	static public final String PREPARATION = "Preparation";
	static public final String INITIAL_HOLD = "Initial Hold";
	static public final String PRESTROKE_HOLD = "Pre-Stroke Hold";
	static public final String OFFSET = "Offset";
	static public final String RETRACTION ="Retraction";
	static public final String FINAL_HOLD = "Final Hold";
	static public final String POSTSTROKE_HOLD = "Post-Stroke Hold";
	static public final String VALUE = "Value";
	static public final String RELAXED = "Relaxed";
	static public final String TEXT_VALUE = "Text Value";

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Panel IDs inside a category
	static public final String NONMANUAL_PANEL_ID = "0";	
	/**
	 * Panel ids are digit strings, and panelOrders below maps each one to the same number, so
	 * sorting by that map puts non-manual first, then default, sign and gesture.
	 */
	static public final String DEFAULT_PANEL_ID = "1";	
	static public final String SIGN_PANEL_ID = "2";	
	static public final String GESTURE_PANEL_ID = "3";
	
	/**
	 * Not final and a plain HashMap, so other code can replace or change it. The static block
	 * fills it when the class is first initialized, after this field has been assigned.
	 */
	static public HashMap<String, Integer> panelOrders = new HashMap<String, Integer>();
	
	static{
		panelOrders.put(NONMANUAL_PANEL_ID, 0);
		panelOrders.put(DEFAULT_PANEL_ID, 1);
		panelOrders.put(SIGN_PANEL_ID, 2);
		panelOrders.put(GESTURE_PANEL_ID, 3);
	}
	
	//used by the text entries
	private static ArrayList<String> textEntryIdList = null;
	
	
	// Global constants	
	public static final String SIGNATURE = "sASL";	
	
	/**
	 * The previous file version is one below the current one, 31 against 32.
	 */
	public static final int RECENT_FILE_VERSION = 31;
	public static final int CURRENT_FILE_VERSION = 32;

	/**
	 * Each kind of scrap data carries its own format version, which changes independently of the
	 * file version above and of the others here.
	 */
	public static final int UTT_CURR_SCRAP_FORMAT_VERSION = 14;
	
	// Metadata 
	public static final int MD_CURR_SCRAP_FORMAT_VERSION = 1;

	public static final int MREF_CURR_SCRAP_FORMAT_VERSION = 1;
	
	// All Fields
	public static final int FIELD_CURR_SCRAP_FORMAT_VERSION = 5;
	
	// Non Manual Data
	public static final int NON_MANUAL_DATA_CURR_SCRAP_FORMAT_VERSION = 4; 
	
	// Gloss
	public static final int GLOSS_CURR_SCRAP_FORMAT_VERSION = 3;

	// Field 
	public static final String TYPE_NON_MANUAL_OLD = "0";
	/**
	 * The older field type codes are the single digits 0 to 4, which cannot collide with any of
	 * the letter codes below.
	 */
	public static final String TYPE_GLOSS_OLD = "1";
	public static final String TYPE_POS_TAG_OLD = "2";
	public static final String TYPE_FREE_TEXT_OLD = "3";
	public static final String TYPE_HAND_SHAPE_OLD = "4";

	/**
	 * Dominant and non-dominant variants of a type differ only in a leading D or N, e.g. DGLS and
	 * NGLS. A leading N alone does not mean non-dominant, as NMN and NMNFRT show.
	 */
	public static final String TYPE_NON_MANUAL = "NMN";
	public static final String TYPE_NON_MANUAL_FREE_TEXT = "NMNFRT";
	public static final String TYPE_GLOSS = "GLS";
	public static final String TYPE_GLOSS_LEGACY = "LGGLS";
	
	public static final String TYPE_DOM_GLOSS = "DGLS";
	public static final String TYPE_NDOM_GLOSS = "NGLS";

	public static final String TYPE_DOM_POS_TAG = "DPOS";
	public static final String TYPE_NDOM_POS_TAG = "NPOS";
	public static final String TYPE_DOM_HAND_SHAPE = "DHSH";
	public static final String TYPE_NDOM_HAND_SHAPE = "NHSH";

	public static final String TYPE_DOM_TEXT = "DTXT";
	public static final String TYPE_NDOM_TEXT = "NTXT";

	public static final String TYPE_DOM_LOCATION = "DLOC";
	public static final String TYPE_NDOM_LOCATION = "NLOC";

	public static final String TYPE_DOM_SIGN_TYPE = "DSGN";
	public static final String TYPE_NDOM_SIGN_TYPE = "NSGN";

	public static final String TYPE_DOM_GESTURE = "DGES";
	public static final String TYPE_NDOM_GESTURE = "NGES";

	public static final String TYPE_DOM_GESTURE_APEX = "DAPX";
	public static final String TYPE_NDOM_GESTURE_APEX = "NAPX";

	public static final String TYPE_DOM_GESTURE_HAND = "DGHD";
	public static final String TYPE_NDOM_GESTURE_HAND = "NGHD";

	public static final String TYPE_DOM_GESTURE_HANDSHAPE = "DGHS";
	public static final String TYPE_NDOM_GESTURE_HANDSHAPE = "NGHS";
	/**
	 * The finger tip orientation pair uses six letters, as does DHSFTO, so type codes vary in
	 * length and no fixed length can be assumed.
	 */
	public static final String TYPE_DOM_GESTURE_FINGER_TIP_ORIENTATION = "DFTORN";
	public static final String TYPE_NDOM_GESTURE_FINGER_TIP_ORIENTATION = "NFTORN";
	public static final String TYPE_DOM_GESTURE_PROPERTY = "DGPT";
	public static final String TYPE_NDOM_GESTURE_PROPERTY = "NGPT";
	public static final String TYPE_DOM_GESTURE_CATEGORY = "DGCAT";
	public static final String TYPE_NDOM_GESTURE_CATEGORY = "NGCAT";
	public static final String TYPE_DOM_GESTURE_LOCATION = "DGLOC";
	public static final String TYPE_NDOM_GESTURE_LOCATION = "NGLOC";
	public static final String TYPE_GESTURE_FREE_TEXT = "GFRT";
	public static final String TYPE_DOM_GESTURE_PALM_ORIENTATION = "DHPO";
	public static final String TYPE_NDOM_GESTURE_PALM_ORIENTATION = "NHPO";
	
	public static final String TYPE_DOM_HAND_LOCATION = "DHSL";	
	public static final String TYPE_NDOM_HAND_LOCATION = "NHSL";	
	
	public static final String TYPE_DOM_HAND_MOVEMENT = "DHSM";	
	public static final String TYPE_NDOM_HAND_MOVEMENT = "NHSM";

	public static final String TYPE_DOM_HAND_ORIENTATION = "DHSFTO";	
	public static final String TYPE_NDOM_HAND_ORIENTATION = "NHSFTO";	

	public static final String TYPE_DOM_HAND_SEL_FINGERS  = "DHSSF";	
	public static final String TYPE_NDOM_HAND_SEL_FINGERS = "NHSSF";	
	
	public static final String TYPE_DOM_HAND_BASE_JOINTS  = "DHSBJ";	
	public static final String TYPE_NDOM_HAND_BASE_JOINTS  = "NHSBJ";	
	public static final String TYPE_DOM_HAND_SPREAD  = "DHSSP";	
	public static final String TYPE_NDOM_HAND_SPREAD  = "NHSSP";
	public static final String TYPE_DOM_HAND_NON_BASE_JOINTS  = "DHSNJ";	
	public static final String TYPE_NDOM_HAND_NON_BASE_JOINTS  = "NHSNJ";	
	public static final String TYPE_DOM_HAND_NON_SEL_FINGERS  = "DHSNF";	
	public static final String TYPE_NDOM_HAND_NON_SEL_FINGERS   = "NHSNF";	
	public static final String TYPE_DOM_HAND_THUMB_CONTACT  = "DHSTC";	
	public static final String TYPE_NDOM_HAND_THUMB_CONTACT   = "NHSTC";	

	public static final String TYPE_HAND = "HND";
	public static final String TYPE_DOM_HAND = "DHND";
	public static final String TYPE_NDOM_HAND = "NHND";
	public static final String TYPE_FREE_TEXT = "FRT";

	public static final String TYPE_CUSTOM_INTERVAL = "CSTI";
	public static final String TYPE_CUSTOM_POINT = "CSTP";
	/**
	 * These three custom types, together with TYPE_NON_MANUAL and TYPE_NON_MANUAL_FREE_TEXT, make
	 * up EDITABLE_TYPE_VALUES below.
	 */
	public static final String TYPE_CUSTOM_SECTION = "CSTS";
	
	// Track types whose values can be edited
	public static final ArrayList<String> EDITABLE_TYPE_VALUES = new ArrayList<String>(
			Arrays.asList(	TYPE_NON_MANUAL, TYPE_NON_MANUAL_FREE_TEXT, TYPE_CUSTOM_INTERVAL, TYPE_CUSTOM_POINT, 
							TYPE_CUSTOM_SECTION));

	// Group
	public static final int HEAD_GROUP_ID = 0;
	/**
	 * VALID_GROUP_VALUES below holds only the upper-case forms, and ArrayList.contains uses
	 * String.equals, so HEAD matches but Head does not.
	 */
	public static final String HEAD_GROUP_NAME = "Head";
	public static final String HEAD_GROUP_NAME_CAPS = "HEAD";
	
	public static final int FACE_GROUP_ID = 1;
	public static final String FACE_GROUP_NAME = "Face";
	public static final String FACE_GROUP_NAME_CAPS = "FACE";
	
	public static final int BODY_GROUP_ID = 2;
	public static final String BODY_GROUP_NAME = "Body";
	public static final String BODY_GROUP_NAME_CAPS = "BODY";
	
	public static final int GRAMMATICAL_GROUP_ID = 3;
	public static final String GRAMMATICAL_GROUP_NAME = "Grammatical";
	public static final String GRAMMATICAL_GROUP_NAME_CAPS = "GRAMMATICAL";
	
	// Valid group titles
	public static final ArrayList<String> VALID_GROUP_VALUES = new ArrayList<String>(
			Arrays.asList(HEAD_GROUP_NAME_CAPS, FACE_GROUP_NAME_CAPS, BODY_GROUP_NAME_CAPS, GRAMMATICAL_GROUP_NAME_CAPS));
	
	
	//Field Subgroup IDs
	public static final int SPEECH_GROUP_ID = 0;
	/**
	 * Subgroup ids restart at 0 and 1, so they overlap the group ids above, and an id can only be
	 * read correctly in its context.
	 */
	public static final String SPEECH_GROUP_NAME = "Speech";
	public static final String SPEECH_GROUP_NAME_CAPS = "SPEECH";	
	public static final int GENERIC_GROUP_ID = 1;
	public static final String GENERIC_GROUP_NAME = "Generic";
	public static final String GENERIC_GROUP_NAME_CAPS = "GENERIC";
	
	
	//GESTURE
	public static final int MANUAL_GROUP_ID = 0;
	public static final String MANUAL_GROUP_NAME = "Manual";
	public static final String MANUAL_GROUP_NAME_CAPS = "MANUAL";

	/**
	 * GESTURE_GROUP_ID shares the value 0 with MANUAL_GROUP_ID, so the id alone cannot tell these
	 * two groups apart.
	 */
	public static final int GESTURE_GROUP_ID = 0;
	public static final String GESTURE_GROUP_NAME = "Gesture";
	public static final String GESTURE_GROUP_NAME_CAPS = "GESTURE";

	public static final int GESTURE_DOM_CATEGORY_GROUP_ID = 1;
	public static final String GESTURE_DOM_CATEGORY_GROUP_NAME = "Dom Gesture Categories";
	public static final String GESTURE_DOM_CATEGORY_GROUP_NAME_CAPS = "DOM_GESTURE_CATEGORY";

	public static final int GESTURE_NDOM_CATEGORY_GROUP_ID = 2;
	public static final String GESTURE_NDOM_CATEGORY_GROUP_NAME = "Ndom Gesture Categories";
	public static final String GESTURE_NDOM_CATEGORY_GROUP_NAME_CAPS = "NDOM_GESTURE_CATEGORY";
	
	public static final String TYPE_GRAPH = "GPH";

	/**
	 * These lower-case hand labels are not the D and N prefixes used in the type codes.
	 */
	public static final String DOMINANT = "dom";
	public static final String NON_DOMINANT = "ndom"; 
	
	
	// VISUAL CONTEXT ADDITIONS
	public static final String VC_BODY_LOCATION =  "1";
	/**
	 * Visual context ids are the strings "1" to "8" and share text with the panel ids "1" to "3",
	 * so a value only means something within its own context.
	 */
	public static final String VC_PROXIMITY =  "2";
	public static final String VC_LATERALIZATION =  "3";
	public static final String VC_DIRECTIONAL_MOVEMENT =  "4";
	public static final String VC_MOVEMENT_CONTOUR =  "5";
	public static final String VC_REPETITION =  "6";
	public static final String VC_COORDINATION =  "7";
	public static final String VC_MANER_OF_TOUCH =  "8";



	public static final int DAI_SEARCH_MAXIMUM_ALLOWED_VIDEO_TIME = 7;
	public static final int DEFAULT_DAI_SUCCESS_CODE = 0;
	/**
	 * 0 marks success and 1 marks the no-choice-selection result. MIN_DAI_LOADING_TIME below is in
	 * milliseconds: 3000 for the three seconds its comment gives.
	 */
	public static final int DEFAULT_DAI_NO_CHOICE_SELECTION_CODE = 1;
	
	//Default minimum: 3 seconds
	public static final int MIN_DAI_LOADING_TIME = 3000; 
	
	// Scrap Type
	public static final String DisplayTimeViewWrapper = "DisplayTimeViewWrapper";
	/**
	 * Each scrap type string is identical to the name of its constant.
	 */
	public static final String PresentationFieldWrapper = "PresentationFieldWrapper";
	public static final String SegmentFieldWrapper = "SegmentFieldWrapper";
	
	//Gesture PanelItem titles
	public static final String GESTURE_ORIENTATION_FINGER_TIP_ORIENTATION_TILE = "Finger Tip Orientation"; 
	public static final String GESTURE_ORIENTATION_PALM_ORIENTATION_TITLE = "Palm Orientation"; 
	
	// Category group positions and their field id offsets
	public static final int GROUP_UPPER = 0;
	/**
	 * Positions run from 0 for upper to 2 for lower. Offset constants exist only for the fixed and
	 * lower positions, 10000 and 20000, so the upper position has none here.
	 */
	public static final int GROUP_FIXED = 1;
	public static final int GROUP_LOWER = 2;
	public static final int GROUP_FIXED_ID_OFFSET = 10000;
	public static final int GROUP_LOWER_ID_OFFSET = 20000;
	
	/**
	 * Dialogs that need to be updated when core categories change.
	 */
	public static final List<Class> importantDialogs = Arrays.asList (
			SS3SignStreamApplication.class, SearchDialog.class);

	/**
	 * Field ids that are treated as static.
	 */
	public static final Set<String> staticNonManualFields = Collections.emptySet();

	/**
	 * Ids are compared as exact strings, so "10000" matches but "010000" does not. Set.of builds
	 * an unmodifiable set, and 10000 and 10001 also appear in the text entry id list.
	 */
	public static final Set<String> staticGlossFields =
			Set.of("10000", "10001", "10501", "10502", "1000", "2000", "30000");

	/**
	 * Both the custom set and the non-manual set are empty, so only the gloss and gesture sets can
	 * make isStaticField return true.
	 */
	public static final Set<String> staticCustomFields = Collections.emptySet();		
	
	/**
	 * Ten gesture ids, running from 27001 to 27012 but skipping 27003 and 27004.
	 */
	public static final Set<String> staticGestureFields = Set.of(
				"27001",
				"27002",
				"27005",
				"27006",
				"27007",
				"27008",
				"27009",
				"27010",
				"27011",
				"27012");

	/**
	 * Returns only the four legacy phase codes, as the strings "400000" to "400003". The
	 * non-manual, gloss, gesture and apex codes are left out.
	 */
	@Deprecated
	public static ArrayList<String> getReservedCodingSchemaCodes() {
		// A new list is built on each call, so a caller can change it without affecting later
		// results.
		ArrayList<String> reservedItems = new ArrayList<String>();
		reservedItems.add(String.valueOf(LEGACY_HOLD_CODE));
		reservedItems.add(String.valueOf(LEGACY_ONSET_CODE));
		reservedItems.add(String.valueOf(LEGACY_OFFSET_CODE));
		reservedItems.add(String.valueOf(LEGACY_EMPTY_CODE));
		return reservedItems;
	}

	// Lazily builds the list of text entry field ids
	public static ArrayList<String> getTestEntryIdList() {
		// After the first call the same list instance is returned every time, so an entry that any
		// caller adds or removes is seen by all later callers.
		if (textEntryIdList == null) {
			textEntryIdList = new ArrayList<String>();
			textEntryIdList.add("31");
			textEntryIdList.add("42");
			textEntryIdList.add("10000");
			textEntryIdList.add("10001");
			textEntryIdList.add("20000");
			textEntryIdList.add("20001");
		}
		return textEntryIdList;
	}

	/**
	 * True when the id is in any of the four static sets, e.g. "27005" is found in the gesture
	 * set, while "27003" is in none and gives false.
	 */
	public static boolean isStaticField(String fieldId) {
		// A null id passes the empty non-manual set and then makes the Set.of-built gloss set
		// throw NullPointerException, since such sets reject null lookups.
		return staticNonManualFields.contains(fieldId) || staticGlossFields.contains(fieldId) || staticCustomFields.contains(fieldId) || staticGestureFields.contains(fieldId);
	}

}
