/*
 * Holds one set of gesture hand-shape choices: hand-shape images and fingertip and palm
 * orientation images, each kept separately for the dominant and non-dominant hand, plus a type
 * character and an updated flag. Each list is created once and never reassigned. The set methods
 * clear the held list and copy the given elements into it. The get methods hand out the held list
 * itself, so a caller that edits a returned list edits the bean.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.OrientationImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

public class GestureHandShapeBean
{
	/**
	 * Stays the char zero until setType is called; nothing here checks its value.
	 */
	private char type;
	
	private boolean isRightHandSelected = true;
	/**
	 * Starts false and changes only through setUpdated; getUpdated and isUpdated both read this
	 * same flag.
	 */
	private boolean updated = false; 

	/**
	 * Because these lists are never replaced, a reference taken from a getter keeps tracking the
	 * bean through later set and clear calls.
	 */
	private ArrayList<HandShapeImage> selectedDomHandShapeImages = new ArrayList<HandShapeImage>();
	private ArrayList<HandShapeImage> selectedNdomHandShapeImages = new ArrayList<HandShapeImage>();
	
	private ArrayList<OrientationImage> selectedDomOrientationFingerTipImages = new ArrayList<OrientationImage>();
	private ArrayList<OrientationImage> selectedNdomOrientationFingerTipImages = new ArrayList<OrientationImage>();
	
	private ArrayList<OrientationImage> selectedDomOrientationPalmImages = new ArrayList<OrientationImage>();
	private ArrayList<OrientationImage> selectedNdomOrientationPalmImages = new ArrayList<OrientationImage>();
	
	public GestureHandShapeBean()
	{
		
	}

	public void setUpdated(boolean updated)
	{
		this.updated = updated;
	}
	
	public boolean getUpdated()
	{
		return updated;
	}
	
	public boolean isUpdated()
	{
		return updated;
	}
	
	public void clearNdomHandShapeImages()
	{
		selectedNdomHandShapeImages.clear();
	}
	
	public void clearDomHandShapeImages()
	{
		selectedDomHandShapeImages.clear();
	}
	
	public void clearDomOrientationFingerTipImages()
	{
		selectedDomOrientationFingerTipImages.clear();
	}
	
	public void clearNdomOrientationFingerTipImages()
	{
		selectedNdomOrientationFingerTipImages.clear();
	}
	
	public void clearDomOrientationPalmImages()
	{
		selectedDomOrientationPalmImages.clear();
	}
	
	public void clearNdomOrientationPalmImages()
	{
		selectedNdomOrientationPalmImages.clear();
	}
	
	public void setRightHandSelected(boolean isRightHandSelected)
	{
		this.isRightHandSelected = isRightHandSelected; 
	}
		
	/**
	 * Returns the held list rather than a copy, so adding to or removing from the result changes
	 * this bean's selection directly.
	 */
	public ArrayList<HandShapeImage> getSelectedNdomHandShapeImages()
	{
		return this.selectedNdomHandShapeImages;
	}
	
	public ArrayList<HandShapeImage> getSelectedDomHandShapeImages()
	{
		return this.selectedDomHandShapeImages;
	}
	
	public ArrayList<OrientationImage> getSelectedDomOrientationFingerTipImages()
	{
		return this.selectedDomOrientationFingerTipImages; 
	}
	
	public ArrayList<OrientationImage> getSelectedNdomOrientationFingerTipImages()
	{
		return this.selectedNdomOrientationFingerTipImages; 
	}
	
	public ArrayList<OrientationImage> getSelectedDomOrientationPalmImages()
	{
		return this.selectedDomOrientationPalmImages; 
	}
	
	public ArrayList<OrientationImage> getSelectedNdomOrientationPalmImages()
	{
		return this.selectedNdomOrientationPalmImages; 
	}
	
	public char getType()
	{
		return type;
	}
	
	///// setter methods //////////
	public void setSelectedNdomHandShapeImages(ArrayList<HandShapeImage> list)
	{
		// Clearing first makes the result exactly the given elements rather than an append.
		// Passing the list this bean's own getter returned leaves it empty, since clear runs
		// before addAll. A null list empties the field and then addAll throws
		// NullPointerException.
		this.clearNdomHandShapeImages();
		this.selectedNdomHandShapeImages.addAll(list);
	}
	
	public void setSelectedDomHandShapeImages(ArrayList<HandShapeImage> list)
	{
		clearDomHandShapeImages();
		this.selectedDomHandShapeImages.addAll(list);
	}
	
	public void setSelectedNdomOrientationFingerTipImages(ArrayList<OrientationImage> list)
	{
		clearNdomOrientationFingerTipImages();
		this.selectedNdomOrientationFingerTipImages.addAll(list);
	}
	
	public void setSelectedDomOrientationFingerTipImages(ArrayList<OrientationImage> list)
	{
		clearDomOrientationFingerTipImages();
		this.selectedDomOrientationFingerTipImages.addAll(list);
	}
	
	public void setSelectedDomOrientationPalmImages(ArrayList<OrientationImage> list)
	{
		clearDomOrientationPalmImages();
		this.selectedDomOrientationPalmImages.addAll(list);
	}
	
	public void setSelectedNdomOrientationPalmImages(ArrayList<OrientationImage> list)
	{
		clearNdomOrientationPalmImages();
		this.selectedNdomOrientationPalmImages.addAll(list);
	}
	
	/**
	 * Stored as given with no check; getType returns it unchanged.
	 */
	public void setType(char c)
	{
		this.type = c;
	}
}
