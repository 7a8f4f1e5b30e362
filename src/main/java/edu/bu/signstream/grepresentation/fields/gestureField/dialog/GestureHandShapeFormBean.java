/*
 * Carries the state of a gesture hand-shape form: the coding scheme, the gesture field wrapper and
 * entity properties it works on, a type character, paired flags for the fingerspelled and
 * one-handed choices, and six selection lists split by dominant and non-dominant hand.
 * isRightHandSelected and isTwoHanded derive their answers from the flags set through the four
 * boolean setters, so those setters decide what the form reports about handedness. The list
 * setters clear the held list and copy elements in, while the getters return the held lists
 * directly.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureEntityProperties;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.OrientationImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

public class GestureHandShapeFormBean {
	private SS3CodingScheme cs = null;
	private GestureFieldWrapper gestFieldWrapper = null;

	/**
	 * Each choice has a selected flag and a right-hand flag. The right-hand flag only counts in
	 * isRightHandSelected when its selected flag is also true.
	 */
	private boolean fingerspelledSelected = false;
	private boolean fingerspelledR = false;
	
	private boolean oneHandedSelected = false; 
	private boolean oneHandedR = false;

	private char type;

	/**
	 * Created once and never reassigned, so callers holding a returned list see the effect of
	 * later set calls.
	 */
	private ArrayList<HandShapeImage> slctDomHandShapeImages = new ArrayList<HandShapeImage>();
	private ArrayList<HandShapeImage> slctNdomHandShapeImages = new ArrayList<HandShapeImage>();

	private ArrayList<OrientationImage> slctDomOrientationFingerTipImages = new ArrayList<OrientationImage>();
	private ArrayList<OrientationImage> slctNdomOrientationFingerTipImages = new ArrayList<OrientationImage>();

	private ArrayList<OrientationImage> slctDomOrientationPalmImages = new ArrayList<OrientationImage>();
	private ArrayList<OrientationImage> slctNdomOrientationPalmImages = new ArrayList<OrientationImage>();

	private GestureEntityProperties properties; // The Gesture Entity
												// properties.

	public GestureHandShapeFormBean() {
	}

	public void setGestureEntityProperties(GestureEntityProperties props) {
		this.properties = props;
	}

	public GestureEntityProperties getGestureEntityProperties() {
		return this.properties;
	}
	
	public SS3CodingScheme getSS3CodingScheme() {
		return cs;
	}

	public void setSS3CodingScheme(SS3CodingScheme cs) {
		this.cs = cs;
	}
	
	/**
	 * Returns true only when fingerspelled is selected with its right flag set, or one-handed is
	 * selected with its right flag set. For example, fingerspelledR true but fingerspelledSelected
	 * false, with oneHandedSelected true and oneHandedR false, yields false.
	 */
	public boolean isRightHandSelected()
	{
		if(fingerspelledSelected && fingerspelledR)
		{
			return fingerspelledR;
		}
		
		else if(oneHandedSelected && oneHandedR)
		{
			return oneHandedR;
		}
		
		else
			return false; 
	}
	
	/**
	 * Depends only on oneHandedSelected, so a form with neither choice selected, or with only
	 * fingerspelled selected, counts as two-handed.
	 */
	public boolean isTwoHanded()
	{
		return !oneHandedSelected;
	}

	public void setSelectedDomHandShapeImages(ArrayList<HandShapeImage> handShapes) {
		// Clearing before addAll replaces the contents instead of appending. A null argument
		// leaves the list empty and then throws NullPointerException from addAll.
		slctDomHandShapeImages.clear();
		slctDomHandShapeImages.addAll(handShapes);
	}

	public void setSelectedNdomHandShapeImages(ArrayList<HandShapeImage> handShapes) {
		slctNdomHandShapeImages.clear();
		slctNdomHandShapeImages.addAll(handShapes);
	}

	/**
	 * Returns the held list itself, not a copy, so edits by the caller change the form's
	 * selection.
	 */
	public ArrayList<HandShapeImage> getSelectedDomHandShapeImages() {
		return slctDomHandShapeImages;
	}

	public ArrayList<HandShapeImage> getSelectedNdomHandShapeImages() {
		return slctNdomHandShapeImages;
	}

	public void setSelectedDomOrientationFingerTipImages(
			ArrayList<OrientationImage> orientations) {
		slctDomOrientationFingerTipImages.clear();
		slctDomOrientationFingerTipImages.addAll(orientations);
	}

	public void setSelectedNdomOrientationFingerTipImages(
			ArrayList<OrientationImage> orientations) {
		slctNdomOrientationFingerTipImages.clear();
		slctNdomOrientationFingerTipImages.addAll(orientations);
	}

	public void setSelectedDomPalmOrientationImages(ArrayList<OrientationImage> orientations) {
		slctDomOrientationPalmImages.clear();
		slctDomOrientationPalmImages.addAll(orientations);
	}

	public void setSelectedNdomPalmOrientationImages(ArrayList<OrientationImage> orientations) {
		slctNdomOrientationPalmImages.clear();
		slctNdomOrientationPalmImages.addAll(orientations);
	}

	public ArrayList<OrientationImage> getSelectedDomOrientationFingerTipImages() {
		return slctDomOrientationFingerTipImages;
	}

	public ArrayList<OrientationImage> getSelectedNdomOrientationFingerTipImages() {
		return slctNdomOrientationFingerTipImages;
	}

	public ArrayList<OrientationImage> getSelectedDomPalmOrientationImages() {
		return slctDomOrientationPalmImages;
	}

	public ArrayList<OrientationImage> getSelectedNdomPalmOrientationImages() {
		return slctNdomOrientationPalmImages;
	}

	public void setFingerspelledR(boolean b)
	{
		this.fingerspelledR = b;
	}
	
	public void setFingerspelledSelected(boolean b)
	{
		this.fingerspelledSelected = b;
	}
	
	public void setOneHandedR(boolean b)
	{
		this.oneHandedR = b;
	}
	
	public void setOneHandedSelected(boolean b)
	{
		this.oneHandedSelected = b;
	}
	
	public void setType(char c) {
		this.type = c;
	}

	public char getType() {
		return this.type;
	}

	public GestureFieldWrapper getGestFieldWrapper() {
		return gestFieldWrapper;
	}

	public void setGestFieldWrapper(GestureFieldWrapper gestFieldWrapper) {
		this.gestFieldWrapper = gestFieldWrapper;
	}
}
