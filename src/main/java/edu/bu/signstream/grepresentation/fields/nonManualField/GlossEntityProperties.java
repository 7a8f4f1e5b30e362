/*
 * Holds the gloss properties as plain fields with no cross-checking between them. The sign type is
 * one string, so setting any type replaces the previous one, and each is* test compares that
 * string with its constant. The hand and handshape string setters turn null into "", but the sign
 * bank identifiers are stored exactly as given. The location info is built lazily. The
 * marked-number-of-hands flag also has a "T"/"F" string form that reads back through its parser.
 */
package edu.bu.signstream.grepresentation.fields.nonManualField;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations.LocationInfo;

/**
 * Properties of a gloss entity set in the morphological and phonological dialog and stored with the entity: sign
 * type, hands, handshape classification, location and sign bank source. The handshape
 * classification strings are never null; an empty string means not classified.
 */
public class GlossEntityProperties {

	public static final String SAME_START_END_HANDSHAPE = "SAME_START_END";
	public static final String DIFFERENT_START_END_HANDSHAPE = "DIFFERENT_START_END";
	public static final String SAME_HANDSHAPES_DOM_NDOM = "SAME";
	public static final String ALTERNATING_SAME_HANDSHAPES_DOM_NDOM = "ALTERNATING_SAME";
	public static final String DIFFERENT_HANDSHAPES_DOM_NDOM = "DIFFERENT";

	public static final String FINGERSPELLED = "FINGERSPELLED";
	public static final String LOAN = "LOAN";
	public static final String NUMBER = "NUMBER";
	public static final String LEXICAL = "LEXICAL";
	public static final String CLASSIFIER = "CLASSIFIER";
	public static final String GESTURE = "GESTURE";

	/**
	 * Null means no type. Only one type can be held at a time.
	 */
	private String signType = null;
	private boolean nameSign = false;
	private boolean passiveBaseArm = false;
	private boolean markedNumberOfHands = false;
	private boolean oneFrameGloss = false;
	private boolean twoHanded = false;
	/**
	 * Starts true, while every other flag starts false.
	 */
	private boolean twoHandedEnabled = true;
	private String dominantHand = "";
	private String onehandedSignHand = "";

	private String twoHandedHandshapesClassification = "";
	private String startEndHandshape = "";
	private String startEndHandshapeDomHand = "";
	private String startEndHandshapeNdomHand = "";

	/**
	 * Stays null until getLocationInfo builds it or a caller sets it.
	 */
	private LocationInfo locationInfo = null;

	private boolean verifiedFromSignBank = false;
	private boolean differingFromOccurrence = false;
	/**
	 * Unlike the handshape strings, these four fields accept null from their setters, so their
	 * getters can return null.
	 */
	private String sourceResource = "";
	private String mainGlossID = "";
	private String variantID = "";
	private String occurrenceID = "";

	/**
	 * Returns the stored sign type (one of the sign type constants), or null when none is stored.
	 */
	public String getSignType() {
		return signType;
	}

	/**
	 * Stores a sign type read from a file. A blank value clears it; the misspelt "CLASSIFER" is
	 * read as a classifier.
	 */
	public void setSignTypeAsString(String type) {
		// A value of only whitespace also clears the type.
		if (type == null || type.trim().isEmpty()) {
			signType = null;
		} else if (type.trim().equalsIgnoreCase("CLASSIFER")) {
			signType = CLASSIFIER;
		} else {
			// Stored trimmed and upper-cased, so " lexical " becomes "LEXICAL" and isLexical then
			// returns true. An unknown word is kept as it is, and every is* test then returns
			// false.
			signType = type.trim().toUpperCase();
		}
	}

	public void setFingerspelled() {
		signType = FINGERSPELLED;
	}

	public boolean isFingerspelled() {
		// Calling equals on the constant returns false when signType is null, instead of throwing.
		return FINGERSPELLED.equals(signType);
	}

	public void setLoan() {
		signType = LOAN;
	}

	public boolean isLoan() {
		return LOAN.equals(signType);
	}

	public void setNumber() {
		signType = NUMBER;
	}

	public boolean isNumber() {
		return NUMBER.equals(signType);
	}

	public void setLexical() {
		signType = LEXICAL;
	}

	public boolean isLexical() {
		return LEXICAL.equals(signType);
	}

	public void setClassifier() {
		signType = CLASSIFIER;
	}

	public boolean isClassifier() {
		return CLASSIFIER.equals(signType);
	}

	public void setGesture() {
		signType = GESTURE;
	}

	public boolean isGesture() {
		return GESTURE.equals(signType);
	}

	public boolean isNameSign() {
		return nameSign;
	}

	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
	}

	public boolean isPassiveBaseArm() {
		return passiveBaseArm;
	}

	public void setPassiveBaseArm(boolean passiveBaseArm) {
		this.passiveBaseArm = passiveBaseArm;
	}

	public boolean isMarkedNumberOfHands() {
		return markedNumberOfHands;
	}

	public void setMarkedNumberOfHands(boolean markedNumberOfHands) {
		this.markedNumberOfHands = markedNumberOfHands;
	}

	/**
	 * "T" or "true" (any case) marks the number of hands.
	 */
	public void setMarkedNumberOfHandsString(String markedNumberOfHands) {
		// Surrounding spaces are ignored. Null, "F" or any other text such as "yes" gives false.
		this.markedNumberOfHands = markedNumberOfHands != null
				&& (markedNumberOfHands.trim().equalsIgnoreCase("T") || markedNumberOfHands.trim().equalsIgnoreCase("true"));
	}

	public String getMarkedNumberOfHandsString() {
		// Both outputs read back to the same value through setMarkedNumberOfHandsString.
		return markedNumberOfHands ? "T" : "F";
	}

	public boolean isOneFrameGloss() {
		return oneFrameGloss;
	}

	public void setOneFrameGloss(boolean oneFrameGloss) {
		this.oneFrameGloss = oneFrameGloss;
	}

	public boolean isTwoHanded() {
		return twoHanded;
	}

	public void setTwoHanded(boolean twoHanded) {
		this.twoHanded = twoHanded;
	}

	public boolean isTwoHandedEnabled() {
		return twoHandedEnabled;
	}

	public void setTwoHandedEnabled(boolean twoHandedEnabled) {
		this.twoHandedEnabled = twoHandedEnabled;
	}

	public String getDominantHand() {
		return dominantHand;
	}

	public void setDominantHand(String dominantHand) {
		// Null becomes "", which keeps the getter from returning null. The other hand and
		// handshape setters do the same.
		this.dominantHand = (dominantHand == null) ? "" : dominantHand;
	}

	public String getOnehandedSignHand() {
		return onehandedSignHand;
	}

	public void setOnehandedSignHand(String onehandedSignHand) {
		this.onehandedSignHand = (onehandedSignHand == null) ? "" : onehandedSignHand;
	}

	public String getTwoHandedHandshapesClassification() {
		return twoHandedHandshapesClassification;
	}

	public void setTwoHandedHandshapesClassification(String classification) {
		this.twoHandedHandshapesClassification = (classification == null) ? "" : classification;
	}

	public String getStartEndHandshape() {
		return startEndHandshape;
	}

	public void setStartEndHandshape(String startEndHandshape) {
		this.startEndHandshape = (startEndHandshape == null) ? "" : startEndHandshape;
	}

	public String getStartEndHandshapeDomHand() {
		return startEndHandshapeDomHand;
	}

	public void setStartEndHandshapeDomHand(String startEndHandshapeDomHand) {
		this.startEndHandshapeDomHand = (startEndHandshapeDomHand == null) ? "" : startEndHandshapeDomHand;
	}

	public String getStartEndHandshapeNdomHand() {
		return startEndHandshapeNdomHand;
	}

	public void setStartEndHandshapeNdomHand(String startEndHandshapeNdomHand) {
		this.startEndHandshapeNdomHand = (startEndHandshapeNdomHand == null) ? "" : startEndHandshapeNdomHand;
	}

	/**
	 * Clears the two-handed classification and the start/end handshape settings of both hands.
	 */
	public void clearHandshapeInformation() {
		// Sign type, hands and location are left unchanged.
		twoHandedHandshapesClassification = "";
		startEndHandshape = "";
		startEndHandshapeDomHand = "";
		startEndHandshapeNdomHand = "";
	}

	/**
	 * Built on first use, with one empty entry per configured location type.
	 */
	public LocationInfo getLocationInfo() {
		// Built once and then reused, so callers can change the returned object in place. After
		// setLocationInfo(null), the next call builds a new one.
		if (locationInfo == null) {
			locationInfo = new LocationInfo();
		}
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	public boolean isVerifiedFromSignBank() {
		return verifiedFromSignBank;
	}

	public void setVerifiedFromSignBank(boolean verifiedFromSignBank) {
		this.verifiedFromSignBank = verifiedFromSignBank;
	}

	public boolean isDifferingFromOccurrence() {
		return differingFromOccurrence;
	}

	public void setDifferingFromOccurrence(boolean differingFromOccurrence) {
		this.differingFromOccurrence = differingFromOccurrence;
	}

	public String getSourceResource() {
		return sourceResource;
	}

	public void setSourceResource(String sourceResource) {
		// Null is stored as given, unlike the handshape strings.
		this.sourceResource = sourceResource;
	}

	public String getMainGlossID() {
		return mainGlossID;
	}

	public void setMainGlossID(String mainGlossID) {
		this.mainGlossID = mainGlossID;
	}

	public String getVariantID() {
		return variantID;
	}

	public void setVariantID(String variantID) {
		this.variantID = variantID;
	}

	public String getOccurrenceID() {
		return occurrenceID;
	}

	public void setOccurrenceID(String occurrenceID) {
		this.occurrenceID = occurrenceID;
	}
}
