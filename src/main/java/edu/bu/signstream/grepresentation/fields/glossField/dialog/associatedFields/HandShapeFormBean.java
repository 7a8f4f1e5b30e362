/*
 * Form state for a hand-shape dialog: a coding scheme, gloss or gesture field wrappers and entity
 * properties, a type character, hand flags, and six selection lists. The lists cover dominant and
 * non-dominant hand shapes, fingertip orientations and palm orientations. Each list is created
 * once and never replaced, since setters clear and refill it and clear methods empty it in place.
 * Lists returned by the getters therefore stay live and see every later change. The right-hand
 * answer is computed from the fingerspelled and one-handed flag pairs.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEntityProperties;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;
import edu.bu.signstream.grepresentation.fields.nonManualField.GlossEntityProperties;

import java.util.ArrayList;

public class HandShapeFormBean {

	private SS3CodingScheme cs = null;

	private GlossFieldWrapper glsFieldWrapper = null;

	private boolean fingerspelledSelected = false;

	private boolean fingerspelledR = false;

	private boolean oneHandedSelected = false;

	private boolean oneHandedR = false;

	private char type;

	private boolean isRightHandSelected = true;

	/**
	 * Treated as a fixed container: setters copy elements into it instead of swapping in the
	 * caller's list.
	 */
	private ArrayList<HandShapeImage> slctDomHandShapeImages = new ArrayList<HandShapeImage>();

	private ArrayList<HandShapeImage> slctNdomHandShapeImages = new ArrayList<HandShapeImage>();

	private ArrayList<FingerTipImage> slctDomOrientationFingerTipImages = new ArrayList<FingerTipImage>();

	private ArrayList<FingerTipImage> slctNdomOrientationFingerTipImages = new ArrayList<FingerTipImage>();

	private ArrayList<PalmImage> slctDomOrientationPalmImages = new ArrayList<PalmImage>();

	private ArrayList<PalmImage> slctNdomOrientationPalmImages = new ArrayList<PalmImage>();

	private GlossEntityProperties properties;

	private GestureEntityProperties gestureProperties;

	private GestureFieldWrapper gestFieldWrapper;

	public void setGlossEntityProperties(GlossEntityProperties properties) {
		this.properties = properties;
	}

	public GlossEntityProperties getGlossEntityProperties() {
		return properties;
	}

	public SS3CodingScheme getSS3CodingScheme() {
		return cs;
	}

	public void setSS3CodingScheme(SS3CodingScheme cs) {
		this.cs = cs;
	}

	private boolean updated = false;

	/**
	 * True only when fingerspelled or one-handed is selected with the right
	 * hand flag set.
	 */
	public boolean isRightHandSelected() {
		// Each branch returns a flag that is already true there, so the result is true exactly
		// when either pair is fully set. For example, fingerspelled selected with its R flag
		// false, but one-handed selected with its R flag true, falls to the second branch and
		// returns true.
		if (fingerspelledSelected && fingerspelledR) {
			return fingerspelledR;
		} else if (oneHandedSelected && oneHandedR) {
			return oneHandedR;
		}
		return false;
	}

	public void setSelectedDomHandShapeImages(ArrayList<HandShapeImage> handShapes) {
		// Clearing first means that passing the list from getSelectedDomHandShapeImages empties
		// it, because addAll then copies from an already empty list.
		slctDomHandShapeImages.clear();
		slctDomHandShapeImages.addAll(handShapes);
	}

	public void setSelectedNdomHandShapeImages(ArrayList<HandShapeImage> handShapes) {
		slctNdomHandShapeImages.clear();
		slctNdomHandShapeImages.addAll(handShapes);
	}

	public ArrayList<HandShapeImage> getSelectedDomHandShapeImages() {
		// Returns the internal list itself, so caller edits change the form state directly.
		return slctDomHandShapeImages;
	}

	public ArrayList<HandShapeImage> getSelectedNdomHandShapeImages() {
		return slctNdomHandShapeImages;
	}

	public void setSelectedDomOrientationFingerTipImages(ArrayList<FingerTipImage> orientations) {
		slctDomOrientationFingerTipImages.clear();
		slctDomOrientationFingerTipImages.addAll(orientations);
	}

	public void setSelectedNdomOrientationFingerTipImages(ArrayList<FingerTipImage> orientations) {
		slctNdomOrientationFingerTipImages.clear();
		slctNdomOrientationFingerTipImages.addAll(orientations);
	}

	public void setSelectedDomPalmOrientationImages(ArrayList<PalmImage> orientations) {
		slctDomOrientationPalmImages.clear();
		slctDomOrientationPalmImages.addAll(orientations);
	}

	public void setSelectedNdomPalmOrientationImages(ArrayList<PalmImage> orientations) {
		slctNdomOrientationPalmImages.clear();
		slctNdomOrientationPalmImages.addAll(orientations);
	}

	public ArrayList<FingerTipImage> getSelectedDomOrientationFingerTipImages() {
		return slctDomOrientationFingerTipImages;
	}

	public ArrayList<FingerTipImage> getSelectedNdomOrientationFingerTipImages() {
		return slctNdomOrientationFingerTipImages;
	}

	public ArrayList<PalmImage> getSelectedDomOrientationPalmImages() {
		return slctDomOrientationPalmImages;
	}

	public ArrayList<PalmImage> getSelectedNdomOrientationPalmImages() {
		return slctNdomOrientationPalmImages;
	}

	public void setGestureEntityProperties(GestureEntityProperties properties) {
		this.gestureProperties = properties;
	}

	public GestureEntityProperties getGestureEntityProperties() {
		return gestureProperties;
	}

	public void setRightHandSelected(boolean b) {
		isRightHandSelected = b;
	}

	public void clearNdomHandShapeImages() {
		// Empties the list in place, so references already handed out see it empty too.
		slctNdomHandShapeImages.clear();
	}

	public void clearDomHandShapeImages() {
		slctDomHandShapeImages.clear();
	}

	public void clearDomOrientationFingerTipImages() {
		slctDomOrientationFingerTipImages.clear();
	}

	public void clearNdomOrientationFingerTipImages() {
		slctNdomOrientationFingerTipImages.clear();
	}

	public void clearDomOrientationPalmImages() {
		slctDomOrientationPalmImages.clear();
	}

	public void clearNdomOrientationPalmImages() {
		slctNdomOrientationPalmImages.clear();
	}

	public void setUpdated(boolean b) {
		this.updated = b;
	}

	public void setFingerspelledR(boolean b) {
		this.fingerspelledR = b;
	}

	public void setFingerspelledSelected(boolean b) {
		this.fingerspelledSelected = b;
	}

	public void setOneHandedR(boolean b) {
		this.oneHandedR = b;
	}

	public void setOneHandedSelected(boolean b) {
		this.oneHandedSelected = b;
	}

	public void setType(char c) {
		this.type = c;
	}

	public char getType() {
		return type ;
	}

	public GlossFieldWrapper getGlsFieldWrapper() {
		return glsFieldWrapper;
	}

	public void setGlsFieldWrapper(GlossFieldWrapper wrapper) {
		this.glsFieldWrapper = wrapper;
	}

	public GestureFieldWrapper getGestFieldWrapper() {
		return gestFieldWrapper; 
	}

	public void setGestFieldWrapper(GestureFieldWrapper wrapper) {
		this.gestFieldWrapper = wrapper;
	}

}
