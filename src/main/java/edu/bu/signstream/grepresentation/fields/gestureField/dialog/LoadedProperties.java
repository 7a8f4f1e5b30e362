/*
 * Holds the gesture properties a dialog has loaded or edited: text, category flags,
 * handshape-relation choices, per-hand selections of handshape, fingertip and palm images, and an
 * optional GesturePropertyEntity. Values pass in and out only through the accessors. The six
 * selection lists are created with the object, and their setters replace the contents rather than
 * the reference, so a list obtained earlier stays attached to this state. reset() returns most
 * fields to their construction defaults so one instance can be reused between loads.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureDomNdomHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.gestureField.gesturePropertyField.GesturePropertyEntity;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

/**
 * Package-private state holder with no validation, so any combination of flags can be stored,
 * including several category flags true at once.
 */
class LoadedProperties {

	
	/**
	 * Starts as empty text rather than null, and reset() puts the same empty value back.
	 */
	private String gestText = "";
	/**
	 * Category flags, all false until set; they are independent booleans, so nothing here keeps at
	 * most one of them true.
	 */
	private boolean fingerspelled = false;
	private boolean loan = false;
	private boolean number = false;
	private boolean lexical = false;
	private boolean classifier = false;
	private boolean gesture = false;
	private boolean nameSign = false;
	private boolean twoHanded = false;
	
	/**
	 * Further per-gesture flags, also false by default and cleared by reset().
	 */
	private boolean oneFrameGesture = false;
	private boolean markedNumberOfHands = false;
	private boolean passiveBaseArm = false;
	
	/**
	 * Starts as SAME, and reset() restores SAME.
	 */
	private GestureDomNdomHandshapesType sameDIfferentDomNdomHandshapes = GestureDomNdomHandshapesType.SAME;
		
	/**
	 * Start/end handshape relation kept separately for the L and R variants plus a combined value;
	 * all three start as SAME, but reset() restores only the L and R ones and leaves the combined
	 * value as last set.
	 */
	private GestureStartEndHandshapesType sameDifStartEndHandshapesL = GestureStartEndHandshapesType.SAME;
	private GestureStartEndHandshapesType sameDifStartEndHandshapesR = GestureStartEndHandshapesType.SAME;
	private GestureStartEndHandshapesType sameDifStartEndHandshapes = GestureStartEndHandshapesType.SAME;
	
	/**
	 * No setter reassigns these lists, so the same list instances live as long as this object and
	 * are what the getters hand out.
	 */
	private ArrayList<HandShapeImage> rightHandSelectedHandshapes = new ArrayList<HandShapeImage>();
	private ArrayList<HandShapeImage> leftHandSelectedHandshapes = new ArrayList<HandShapeImage>();
	private ArrayList<FingerTipImage> rightHandSelectedFingerTipOrientations = new ArrayList<FingerTipImage>();
	private ArrayList<FingerTipImage> leftHandSelectedFingerTipOrientations = new ArrayList<FingerTipImage>();
	private ArrayList<PalmImage> rightHandSelectedPalmOrientations = new ArrayList<PalmImage>();
	private ArrayList<PalmImage> leftHandSelectedPalmOrientations = new ArrayList<PalmImage>();

	/**
	 * Null until setGesturePropertyEntity is called; reset() does not touch it, so it carries over
	 * between loads unless replaced.
	 */
	private GesturePropertyEntity gesturePropertyEntity = null;
	
	
	
	public GestureDomNdomHandshapesType getSameDIfferentDomNdomHandshapes() {
		return sameDIfferentDomNdomHandshapes;
	}
	public void setSameDIfferentDomNdomHandshapes(GestureDomNdomHandshapesType sameDIfferentDomNdomHandshapes) {
		this.sameDIfferentDomNdomHandshapes = sameDIfferentDomNdomHandshapes;
	}
	public void setSameDifStartEndHandshapes(GestureStartEndHandshapesType sameDifStartEndHandshapes){
		this.sameDifStartEndHandshapes = sameDifStartEndHandshapes;
	}
	public GestureStartEndHandshapesType getSameDifStartEndHandshapes(){
		return sameDifStartEndHandshapes;
	}
	public GestureStartEndHandshapesType getSameDifStartEndHandshapesL() {
		return sameDifStartEndHandshapesL;
	}
	public void setSameDifStartEndHandshapesL(GestureStartEndHandshapesType sameDifStartEndHandshapesL) {
		this.sameDifStartEndHandshapesL = sameDifStartEndHandshapesL;
	}
	public GestureStartEndHandshapesType getSameDifStartEndHandshapesR() {
		return sameDifStartEndHandshapesR;
	}
	public void setSameDifStartEndHandshapesR(GestureStartEndHandshapesType sameDifStartEndHandshapesR) {
		this.sameDifStartEndHandshapesR = sameDifStartEndHandshapesR;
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
	public boolean isOneFrameGesture() {
		return oneFrameGesture;
	}
	public void setOneFrameGesture(boolean oneFrameGesture) {
		this.oneFrameGesture = oneFrameGesture;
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
	
	
	/**
	 * Returns the internal list itself, not a copy, so adding to or clearing the result changes
	 * this object's state directly; the other list getters behave the same way.
	 */
	public ArrayList<HandShapeImage> getRightHandSelectedHandshapes() {
		return rightHandSelectedHandshapes;
	}
	/**
	 * Clears the existing list and then copies the elements into it. The argument must not be the
	 * list returned by the matching getter, since clear() would empty it before addAll copies
	 * anything. A null argument makes addAll throw NullPointerException after the list has already
	 * been cleared. The other list setters follow the same pattern.
	 */
	public void setRightHandSelectedHandshapes(ArrayList<HandShapeImage> rightHandSelectedHandshapes) {
		this.rightHandSelectedHandshapes.clear();
		this.rightHandSelectedHandshapes.addAll(rightHandSelectedHandshapes);
	}
	public ArrayList<HandShapeImage> getLeftHandSelectedHandshapes() {
		return leftHandSelectedHandshapes;
	}
	public void setLeftHandSelectedHandshapes(ArrayList<HandShapeImage> leftHandSelectedHandshapes) {
		this.leftHandSelectedHandshapes.clear();
		this.leftHandSelectedHandshapes.addAll(leftHandSelectedHandshapes);
	}
	public ArrayList<FingerTipImage> getRightHandSelectedFingerTipOrientations() {
		return rightHandSelectedFingerTipOrientations;
	}
	public ArrayList<PalmImage> getRightHandSelectedPalmOrientations() {
		return rightHandSelectedPalmOrientations;
	}
	public void setRightHandSelectedFingerTipOrientations(ArrayList<FingerTipImage> rightHandSelectedOrientations) {
		rightHandSelectedFingerTipOrientations.clear();
		rightHandSelectedFingerTipOrientations.addAll(rightHandSelectedOrientations);
	}
	public ArrayList<FingerTipImage> getLeftHandSelectedFingerTipOrientations() {
		return leftHandSelectedFingerTipOrientations;
	}
	public ArrayList<PalmImage> getLeftHandSelectedPalmOrientations() {
		return leftHandSelectedPalmOrientations;
	}
	public void setLeftHandSelectedFingerTipOrientations(ArrayList<FingerTipImage> leftHandSelectedOrientations) {
		leftHandSelectedFingerTipOrientations.clear();
		leftHandSelectedFingerTipOrientations.addAll(leftHandSelectedOrientations);
	}
	public void setLeftHandSelectedPalmOrientations(ArrayList<PalmImage> leftHandSelectedPalmOrientations) {
		this.leftHandSelectedPalmOrientations.clear();
		this.leftHandSelectedPalmOrientations.addAll(leftHandSelectedPalmOrientations);
	}
	public void setRightHandSelectedPalmOrientations(ArrayList<PalmImage> rightHandSelectedPalmOrientations) {
		this.rightHandSelectedPalmOrientations.clear();
		this.rightHandSelectedPalmOrientations.addAll(rightHandSelectedPalmOrientations);
	}
	public String getGestText() {
		return gestText;
	}
	public void setGestText(String gestText) {
		this.gestText = gestText;
	}
	
	public GesturePropertyEntity getGesturePropertyEntity() {
		return gesturePropertyEntity;
	}
	public void setGesturePropertyEntity(GesturePropertyEntity gesturePropertyEntity) {
		this.gesturePropertyEntity = gesturePropertyEntity;
	}
	/**
	 * Returns the object to its initial values for reuse: text emptied, every flag false, the
	 * dom/ndom and L/R handshape relations back to SAME, and all six selection lists emptied in
	 * place, so lists previously obtained from the getters are emptied too. The combined start/end
	 * relation and the property entity are left as they are.
	 */
	public void reset() {
		
		gestText = "";
		fingerspelled = false;
		loan = false;
		number = false;
		lexical = false;
		classifier = false;
		gesture = false;
		nameSign = false;
		twoHanded = false;
		
		oneFrameGesture = false;
		markedNumberOfHands = false;
		passiveBaseArm = false;
		
		sameDIfferentDomNdomHandshapes = GestureDomNdomHandshapesType.SAME;
			
		sameDifStartEndHandshapesL = GestureStartEndHandshapesType.SAME;
		
		sameDifStartEndHandshapesR = GestureStartEndHandshapesType.SAME;
		
		rightHandSelectedHandshapes.clear();
		leftHandSelectedHandshapes.clear();
		rightHandSelectedFingerTipOrientations.clear();
		leftHandSelectedFingerTipOrientations.clear();
		rightHandSelectedPalmOrientations.clear();
		leftHandSelectedPalmOrientations.clear();
		
	}
	
	
	
}
