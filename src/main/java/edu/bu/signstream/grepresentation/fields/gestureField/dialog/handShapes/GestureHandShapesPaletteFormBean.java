package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;

import java.util.ArrayList;

/**
 * Class contains information for creating handshape palette that is used by
 * associated fields dialog.
 */
public class GestureHandShapesPaletteFormBean {

	/*
	 * Associated fields information
	 */
	private ArrayList handValues = new ArrayList();
	/*
	 * List of selected handshapes
	 */
	private ArrayList selectedHshImages=new ArrayList();
 
	/*
	 * Palette title
	 */
	private String title = "";
	/**
	 * true if right hand is selected else false
	 */
	private boolean rHandSelected = true;

	/**
	 * True until setRightHandSelected(false) is called.
	 */
	public boolean isRightHandSelected()
	{
		return this.rHandSelected;
	}


	private ArrayList<OrientationImage> selectedFingerTipOrientationImages=new ArrayList<OrientationImage>();
	private ArrayList<OrientationImage> selectedPalmOrientationImages=new ArrayList<OrientationImage>();
	/**
	 * Selected lists start empty and are refilled in place by their setters, so the lists returned
	 * by the getters remain live.
	 */
	private boolean fingerspelled=false;

	
	/**
	 * Palette type
	 */
	private PaletteType paletteType;

	/**
	 * RIGHT_N_LEFT means one selection applies to both hands.
	 */
	public enum PaletteType {
		RIGHT, LEFT, RIGHT_N_LEFT
	};
	
	/**
	 * Integer id of palette
	 */
	private int paletteID = 0;

	public void setPaletteID(int id) {
		this.paletteID = id;
	}

	public int getPaletteID() {
		return paletteID;
	}

	public PaletteType getPaletteType() {
		return paletteType;
	}
	


	private SS3CodingScheme codingScheme = null;

	/**
	 * 
	 * @return String title
	 */
	public String getTitle() {
		return title;
	}

	

	/**
	 * @return ArrayList handshape FieldValues
	 */
	public ArrayList getValues() {
		return handValues;
	}
	
	/**
	 * Method for setting field values
	 * @param handValues
	 */
	public void setValues(ArrayList handValues) {
		// Stores the caller's list itself; later changes to it show through getValues.
		this.handValues = handValues;
	}
	/**
	 * Method for update rHandSelected
	 * @param rightHandSelected
	 */
	public void setRightHandSelected(boolean rightHandSelected) {
		this.rHandSelected=rightHandSelected;
	}


	/**
	 * 
	 * @param title
	 *            Set given value as title for this palette.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * 
	 * @return current selected handshapes
	 */
	public ArrayList getSelectedHshImages() {
		return selectedHshImages;
	}
	
	public ArrayList getSelectedFingerTipOrientationImages() {
		return selectedFingerTipOrientationImages;
	}
	
	public ArrayList<OrientationImage> getSelectedPalmOrientationImages() {
		return selectedPalmOrientationImages;
	}
	/**
	 * 
	 * @param handshapes
	 *            set given value as the current selected handshapes.
	 */
	public void setSelectedHshImages(ArrayList handshapes) {
		// Passing this bean's own list returns it empty, because clear runs before addAll. A null
		// argument throws NullPointerException from addAll.
		this.selectedHshImages.clear();
		this.selectedHshImages.addAll(handshapes);
	}
	
	/**
	 * As with setSelectedHshImages, passing the returned list back in empties it.
	 */
	public void setSelectedFingerTipOrientationImages(ArrayList<OrientationImage> list) {
		this.selectedFingerTipOrientationImages.clear();
		this.selectedFingerTipOrientationImages.addAll(list);
	}
	
	public void setSelectedPalmOrientationImages(ArrayList<OrientationImage> palmOrientationImages) {
		this.selectedPalmOrientationImages.clear();
		this.selectedPalmOrientationImages.addAll(palmOrientationImages);
	}

	public SS3CodingScheme getCodingScheme() {
		return this.codingScheme;
	}

	/**
	 * 
	 * @param scheme
	 *            coding scheme
	 */
	public void setCodingScheme(SS3CodingScheme scheme) {
		this.codingScheme = scheme;

	}


	/**
	 * whether gesture is finger spelled
	 * @return true if finger spelled
	 */
	public boolean isFingerspelled() {
		return fingerspelled;
	}


	/**
	 * Used to update info whether gesture is finger spelled
	 * @param fingerspelled
	 */
	public void setFingerspelled(boolean fingerspelled) {
		this.fingerspelled = fingerspelled;
	}

	

}
