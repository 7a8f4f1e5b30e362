/*
 * Carries everything a palette is built from: the offered values, the handshape, fingertip and
 * palm images already chosen, the title, the target hand, the palette type and ID, the coding
 * scheme and a fingerspelling flag. The values list is stored by reference, so the caller's list
 * is shared. The three selection setters instead copy elements into fixed lists, so the lists a
 * caller passed in stay its own. Anyone reading the getters' lists sees later refills.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

/**
 * Information for building a handshape palette for one hand (or both): the values offered, the
 * selections already made, the title and which hand the selection goes to. Used by the gloss and
 * gesture palettes alike.
 */
public class HandShapesPaletteFormBean {

	/**
	 * Names which hand or hands a palette serves; the field stays null until setPaletteType is
	 * called, so readers must allow for no type.
	 */
	public enum PaletteType {
		RIGHT, LEFT, RIGHT_N_LEFT
	};

	private ArrayList<SS3FieldValue> handValues = new ArrayList<SS3FieldValue>();

	/**
	 * The selected lists are created once and refilled in place by their setters, so the lists
	 * returned by the getters stay live.
	 */
	private final ArrayList<HandShapeImage> selectedHshImages = new ArrayList<HandShapeImage>();
	private final ArrayList<FingerTipImage> selectedFingerTipOrientationImages = new ArrayList<FingerTipImage>();
	private final ArrayList<PalmImage> selectedPalmOrientationImages = new ArrayList<PalmImage>();

	private String title = "";
	/**
	 * The right hand is the selection target until a caller says otherwise.
	 */
	private boolean rHandSelected = true;
	private boolean fingerspelled = false;
	private PaletteType paletteType;
	private int paletteID = 0;
	private SS3CodingScheme codingScheme = null;

	public boolean isRightHandSelected() {
		return rHandSelected;
	}

	public void setRightHandSelected(boolean rightHandSelected) {
		this.rHandSelected = rightHandSelected;
	}

	public void setPaletteID(int id) {
		this.paletteID = id;
	}

	public int getPaletteID() {
		return paletteID;
	}

	public PaletteType getPaletteType() {
		return paletteType;
	}

	public void setPaletteType(PaletteType paletteType) {
		this.paletteType = paletteType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<SS3FieldValue> getValues() {
		return handValues;
	}

	/**
	 * Stores the given list itself, so later changes to the caller's list show through getValues.
	 */
	public void setValues(ArrayList<SS3FieldValue> handValues) {
		this.handValues = handValues;
	}

	public ArrayList<HandShapeImage> getSelectedHshImages() {
		return selectedHshImages;
	}

	public void setSelectedHshImages(ArrayList<HandShapeImage> handshapes) {
		// The list is cleared before copying, so passing this bean's own selected list leaves it
		// empty.
		this.selectedHshImages.clear();
		this.selectedHshImages.addAll(handshapes);
	}

	public ArrayList<FingerTipImage> getSelectedFingerTipOrientationImages() {
		return selectedFingerTipOrientationImages;
	}

	public void setSelectedFingerTipOrientationImages(ArrayList<FingerTipImage> orientations) {
		// Same clear-then-copy rule as the handshape images: passing
		// getSelectedFingerTipOrientationImages back in empties it.
		this.selectedFingerTipOrientationImages.clear();
		this.selectedFingerTipOrientationImages.addAll(orientations);
	}

	public ArrayList<PalmImage> getSelectedPalmOrientationImages() {
		return selectedPalmOrientationImages;
	}

	public void setSelectedPalmOrientationImages(ArrayList<PalmImage> orientations) {
		// Same clear-then-copy rule: passing getSelectedPalmOrientationImages back in empties it.
		this.selectedPalmOrientationImages.clear();
		this.selectedPalmOrientationImages.addAll(orientations);
	}

	public SS3CodingScheme getCodingScheme() {
		return codingScheme;
	}

	public void setCodingScheme(SS3CodingScheme scheme) {
		this.codingScheme = scheme;
	}

	public boolean isFingerspelled() {
		return fingerspelled;
	}

	public void setFingerspelled(boolean fingerspelled) {
		this.fingerspelled = fingerspelled;
	}
}
