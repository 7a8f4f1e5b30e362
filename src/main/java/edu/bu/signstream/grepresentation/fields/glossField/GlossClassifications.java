/*
 * Stores how one gloss is classified as separate values, each read and written through its own
 * getter and setter, and copies all of them field by field into a new object when a duplicate is
 * needed.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;

/**
 * Classification of a gloss as set in the morphological/phonological dialog. The sign
 * classification codes are: fingerspelled 0, loan 1, lexical 2, classifier 3, gesture 4 and
 * number 5.
 */
public class GlossClassifications {

	/**
	 * Starts at -1, outside the codes 0 to 5, so a new object has no sign classification until a
	 * code is set; the setter stores any int as given.
	 */
	private int signClassifications = -1;

	private boolean nameSign = false;

	private boolean oneFrameGloss = false;

	private boolean passiveBaseArm = false;

	private boolean markedNumberOfHands = false;

	/**
	 * Defaults to one hand; nothing here ties this count to the markedNumberOfHands flag, so each
	 * must be set on its own.
	 */
	private int numberOfHands = 1;

	private boolean sameHandshapes = true;

	/**
	 * The dominant and nondominant hand-shape choices both default to SAME and change only through
	 * the setters spelled with DIfferent.
	 */
	private StartEndHandshapesType domHandShapesSameDifferent = StartEndHandshapesType.SAME;

	private StartEndHandshapesType nondomHandShapesSameDifferent = StartEndHandshapesType.SAME;

	public int getSignClassifications() {
		return signClassifications;
	}

	public void setSignClassifications(int signClassifications) {
		this.signClassifications = signClassifications;
	}

	public boolean isNameSign() {
		return nameSign;
	}

	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
	}

	public boolean isOneFrameGloss() {
		return oneFrameGloss;
	}

	public void setOneFrameGloss(boolean oneFrameGloss) {
		this.oneFrameGloss = oneFrameGloss;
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

	public void setMarkedNamberOfHands(boolean markedNumberOfHands) {
		this.markedNumberOfHands = markedNumberOfHands;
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

	public StartEndHandshapesType getDomHandShapesSameDifferent() {
		return domHandShapesSameDifferent;
	}

	public void setDomHandShapesSameDIfferent(StartEndHandshapesType domHandShapesSameDifferent) {
		this.domHandShapesSameDifferent = domHandShapesSameDifferent;
	}

	public StartEndHandshapesType getNondomHandShapesSameDifferent() {
		return nondomHandShapesSameDifferent;
	}

	public void setNondomHandShapesSameDIfferent(StartEndHandshapesType nondomHandShapesSameDifferent) {
		this.nondomHandShapesSameDifferent = nondomHandShapesSameDifferent;
	}

	/**
	 * Copies every value into a new object.
	 */
	public GlossClassifications cloneGlossClassifications() {
		// Writes the private fields directly, so no setter runs; primitives are copied by value
		// and the two StartEndHandshapesType fields copy the reference, so later assignments to
		// either object's fields leave the other unchanged.
		GlossClassifications clone = new GlossClassifications();
		clone.signClassifications = signClassifications;
		clone.nameSign = nameSign;
		clone.oneFrameGloss = oneFrameGloss;
		clone.passiveBaseArm = passiveBaseArm;
		clone.markedNumberOfHands = markedNumberOfHands;
		clone.numberOfHands = numberOfHands;
		clone.sameHandshapes = sameHandshapes;
		clone.domHandShapesSameDifferent = domHandShapesSameDifferent;
		clone.nondomHandShapesSameDifferent = nondomHandShapesSameDifferent;
		return clone;
	}
}
