/*
 * Holds the settings of one gesture value: an int sign classification code, the number of hands, a
 * set of flags and a start/end handshape type for each hand. A new instance starts unclassified,
 * with one hand, same handshapes, every flag off and both hand types SAME. Fields change only
 * through the setters. cloneGestureClassifications copies every field into a new instance, so the
 * copy and the source can then be edited independently.
 */
package edu.bu.signstream.grepresentation.fields.gestureField;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;

/**
 * Classification of a gesture value as set in the gesture info dialog. The sign classification
 * codes are FINGERSPELLED (0), LOAN (1), LEXICAL (2), CLASSIFIER (3), GESTURE (4) and NUMBER (5);
 * -1 means not classified.
 */
public class GestureClassifications {

	public static final int FINGERSPELLED = 0;
	public static final int LOAN = 1;
	public static final int LEXICAL = 2;
	public static final int CLASSIFIER = 3;
	public static final int GESTURE = 4;
	public static final int NUMBER = 5;

	/**
	 * Starts at -1, outside the 0 to 5 codes, so a fresh instance reads as not classified. The
	 * setter stores any int without checking that it is one of the constants.
	 */
	private int signClassification = -1;
	/**
	 * Defaults to one hand. The setter takes any int, so a count of zero or a negative count is
	 * stored as given.
	 */
	private int numberOfHands = 1;
	private boolean sameHandshapes = true;
	private boolean nameSign = false;
	private boolean oneFrameGesture = false;
	private boolean passiveBaseArm = false;
	private boolean markedNumberOfHands = false;
	/**
	 * Both hand types default to SAME rather than null, so a fresh instance returns a value from
	 * either getter. The setters store whatever they receive, null included.
	 */
	private GestureStartEndHandshapesType domHandShapesSameDifferent = GestureStartEndHandshapesType.SAME;
	private GestureStartEndHandshapesType nondomHandShapesSameDifferent = GestureStartEndHandshapesType.SAME;

	public int getSignClassifications() {
		return signClassification;
	}

	public void setSignClassifications(int signClassification) {
		this.signClassification = signClassification;
	}

	public int getNumberOfHands() {
		return numberOfHands;
	}

	public void setNumberOfHands(int numberOfHands) {
		this.numberOfHands = numberOfHands;
	}

	public boolean isSameHandshapes() {
		return sameHandshapes;
	}

	public void setSameHandshapes(boolean sameHandshapes) {
		this.sameHandshapes = sameHandshapes;
	}

	public boolean isNameSign() {
		return nameSign;
	}

	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
	}

	public boolean isOneFrameGesture() {
		return oneFrameGesture;
	}

	public void setOneFrameGesture(boolean oneFrameGesture) {
		this.oneFrameGesture = oneFrameGesture;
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

	public GestureStartEndHandshapesType getDomHandShapesSameDifferent() {
		return domHandShapesSameDifferent;
	}

	public void setDomHandShapesSameDifferent(GestureStartEndHandshapesType domHandShapesSameDifferent) {
		this.domHandShapesSameDifferent = domHandShapesSameDifferent;
	}

	public GestureStartEndHandshapesType getNondomHandShapesSameDifferent() {
		return nondomHandShapesSameDifferent;
	}

	public void setNondomHandShapesSameDifferent(GestureStartEndHandshapesType nondomHandShapesSameDifferent) {
		this.nondomHandShapesSameDifferent = nondomHandShapesSameDifferent;
	}

	/**
	 * Copies field by field, reading the private fields directly. All fields are primitives or
	 * enum values, so nothing mutable is shared with the source. A field added to the class must
	 * also be copied here, or clones will carry its default instead.
	 */
	public GestureClassifications cloneGestureClassifications() {
		GestureClassifications ret = new GestureClassifications();
		ret.signClassification = signClassification;
		ret.numberOfHands = numberOfHands;
		ret.sameHandshapes = sameHandshapes;
		ret.nameSign = nameSign;
		ret.oneFrameGesture = oneFrameGesture;
		ret.passiveBaseArm = passiveBaseArm;
		ret.markedNumberOfHands = markedNumberOfHands;
		ret.domHandShapesSameDifferent = domHandShapesSameDifferent;
		ret.nondomHandShapesSameDifferent = nondomHandShapesSameDifferent;
		return ret;
	}
}
