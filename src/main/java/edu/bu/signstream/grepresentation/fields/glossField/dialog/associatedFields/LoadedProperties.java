/*
 * Keeps the values a gloss had when it was loaded as plain fields, each with a getter and setter
 * and none checked. The two handshape lists are owned by the object and only ever changed in
 * place, while every other field is simply reassigned. The field initialisers and reset() set the
 * same starting values, so a new instance and a reset one hold identical state.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.DomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

/**
 * Snapshot of the gloss dialog's values when a gloss is loaded, which isChanged compares the
 * dialog against. It does no validation.
 */
class LoadedProperties {

	/**
	 * Starts as the empty string rather than null, and reset() puts back the same value.
	 */
	private String gloss = "";
	/**
	 * These eleven flags all start false, and reset() sets each of them back to false.
	 */
	private boolean fingerspelled = false;
	private boolean loan = false;
	private boolean number = false;
	private boolean lexical = false;
	private boolean classifier = false;
	private boolean gesture = false;
	private boolean nameSign = false;
	private boolean twoHanded = false;
	private boolean oneFrameGloss = false;
	private boolean markedNumberOfHands = false;
	private boolean passiveBaseArm = false;

	/**
	 * All four handshape choices start at SAME, the value reset() restores.
	 */
	private DomNdomHandshapesType sameDifferentDomNdomHandshapes = DomNdomHandshapesType.SAME;
	private StartEndHandshapesType sameDifStartEndHandshapes = StartEndHandshapesType.SAME;
	private StartEndHandshapesType sameDifStartEndHandshapesL = StartEndHandshapesType.SAME;
	private StartEndHandshapesType sameDifStartEndHandshapesR = StartEndHandshapesType.SAME;

	/**
	 * Created once; setters copy into them and reset() clears them, so lists obtained from the
	 * getters keep reflecting this object's state.
	 */
	private final ArrayList<HandShapeImage> rightHandSelectedHandshapes = new ArrayList<HandShapeImage>();
	private final ArrayList<HandShapeImage> leftHandSelectedHandshapes = new ArrayList<HandShapeImage>();

	public String getGloss() {
		return gloss;
	}
	public void setGloss(String gloss) {
		this.gloss = gloss;
	}
	public boolean isFingerspelled() {
		return fingerspelled;
	}
	public void setFingerspelled(boolean fingerspelled) {
		this.fingerspelled = fingerspelled;
	}
	public boolean isLoan() {
		return loan;
	}
	public void setLoan(boolean loan) {
		this.loan = loan;
	}
	public boolean isNumber() {
		return number;
	}
	public void setNumber(boolean number) {
		this.number = number;
	}
	public boolean isLexical() {
		return lexical;
	}
	public void setLexical(boolean lexical) {
		this.lexical = lexical;
	}
	public boolean isClassifier() {
		return classifier;
	}
	public void setClassifier(boolean classifier) {
		this.classifier = classifier;
	}
	public boolean isGesture() {
		return gesture;
	}
	public void setGesture(boolean gesture) {
		this.gesture = gesture;
	}
	public boolean isNameSign() {
		return nameSign;
	}
	public void setNameSign(boolean nameSign) {
		this.nameSign = nameSign;
	}
	public boolean isTwoHanded() {
		return twoHanded;
	}
	public void setTwoHanded(boolean twoHanded) {
		this.twoHanded = twoHanded;
	}
	public boolean isOneFrameGloss() {
		return oneFrameGloss;
	}
	public void setOneFrameGloss(boolean oneFrameGloss) {
		this.oneFrameGloss = oneFrameGloss;
	}
	public boolean isMarkedNumberOfHands() {
		return markedNumberOfHands;
	}
	public void setMarkedNumberOfHands(boolean markedNumberOfHands) {
		this.markedNumberOfHands = markedNumberOfHands;
	}
	public boolean isPassiveBaseArm() {
		return passiveBaseArm;
	}
	public void setPassiveBaseArm(boolean passiveBaseArm) {
		this.passiveBaseArm = passiveBaseArm;
	}

	public DomNdomHandshapesType getSameDifferentDomNdomHandshapes() {
		return sameDifferentDomNdomHandshapes;
	}
	public void setSameDifferentDomNdomHandshapes(DomNdomHandshapesType sameDifferentDomNdomHandshapes) {
		this.sameDifferentDomNdomHandshapes = sameDifferentDomNdomHandshapes;
	}
	public StartEndHandshapesType getSameDifStartEndHandshapes() {
		return sameDifStartEndHandshapes;
	}
	public void setSameDifStartEndHandshapes(StartEndHandshapesType sameDifStartEndHandshapes) {
		this.sameDifStartEndHandshapes = sameDifStartEndHandshapes;
	}
	public StartEndHandshapesType getSameDifStartEndHandshapesL() {
		return sameDifStartEndHandshapesL;
	}
	public void setSameDifStartEndHandshapesL(StartEndHandshapesType sameDifStartEndHandshapesL) {
		this.sameDifStartEndHandshapesL = sameDifStartEndHandshapesL;
	}
	public StartEndHandshapesType getSameDifStartEndHandshapesR() {
		return sameDifStartEndHandshapesR;
	}
	public void setSameDifStartEndHandshapesR(StartEndHandshapesType sameDifStartEndHandshapesR) {
		this.sameDifStartEndHandshapesR = sameDifStartEndHandshapesR;
	}

	/**
	 * Returns the owned list itself, not a copy, so a caller's edits change this snapshot, and
	 * later setter or reset() calls show through any list already handed out.
	 */
	public ArrayList<HandShapeImage> getRightHandSelectedHandshapes() {
		return rightHandSelectedHandshapes;
	}
	/**
	 * Copies into the owned list. The argument is copied first, so passing the list the getter
	 * returned keeps its contents.
	 */
	public void setRightHandSelectedHandshapes(ArrayList<HandShapeImage> handshapes) {
		// Trace: if handshapes is the list the getter returned and holds three images, clearing
		// first would empty that same list and addAll would add nothing, leaving zero; the copy
		// keeps all three.
		ArrayList<HandShapeImage> copy = new ArrayList<HandShapeImage>(handshapes);
		rightHandSelectedHandshapes.clear();
		rightHandSelectedHandshapes.addAll(copy);
	}
	public ArrayList<HandShapeImage> getLeftHandSelectedHandshapes() {
		return leftHandSelectedHandshapes;
	}
	/**
	 * Same copy-then-clear order as the right-hand setter; a null argument throws in the copy
	 * constructor before the owned list is touched.
	 */
	public void setLeftHandSelectedHandshapes(ArrayList<HandShapeImage> handshapes) {
		ArrayList<HandShapeImage> copy = new ArrayList<HandShapeImage>(handshapes);
		leftHandSelectedHandshapes.clear();
		leftHandSelectedHandshapes.addAll(copy);
	}

	/**
	 * Restores every value to its initial state so the same instance can be reused.
	 */
	public void reset() {
		// These values must match the field initialisers, so a field added to the class needs a
		// line both there and here.
		gloss = "";
		fingerspelled = false;
		loan = false;
		number = false;
		lexical = false;
		classifier = false;
		gesture = false;
		nameSign = false;
		twoHanded = false;
		oneFrameGloss = false;
		markedNumberOfHands = false;
		passiveBaseArm = false;
		sameDifferentDomNdomHandshapes = DomNdomHandshapesType.SAME;
		sameDifStartEndHandshapes = StartEndHandshapesType.SAME;
		sameDifStartEndHandshapesL = StartEndHandshapesType.SAME;
		sameDifStartEndHandshapesR = StartEndHandshapesType.SAME;
		// Cleared in place because the fields are final and callers may still hold the lists from
		// the getters.
		rightHandSelectedHandshapes.clear();
		leftHandSelectedHandshapes.clear();
	}
}
