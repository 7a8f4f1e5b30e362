/*
 * Edits one location type: a category (ipsilateral, contralateral or neither) and a chosen region,
 * with buttons to pick, clear and copy them. The region is held and drawn by a RegionDisplayPanel,
 * and a RegionSelectDialog, created on first use, reports a pick back through selectedRegion.
 * setSiblingPanels must be called before init, which builds the layout and one copy button per
 * sibling. createCopyButtonToOtherHand must be called before enableOrDisableButtons, since that
 * method uses the button it creates.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.GestureInfoPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class LocationDisplayPanel extends JPanel
{

	private RegionSelectDialog dialog;
	
	private RegionDisplayPanel regionDisplayPanel;
	private JButton selectRegionButton = new JButton("Select Region");
	private JButton clearButton = new JButton("Clear");
	
    /**
     * Created in init, so clearCategorySelection, and with it setLocationObject and resetPanel,
     * need init to have run.
     */
    ButtonGroup categoryGroup;
	private JCheckBox ipsilateralCheckBox = new JCheckBox("Ipsilateral");
	private JCheckBox contralateralCheckBox = new JCheckBox("Contralateral");
	private ArrayList<JButton> copyButtons = new ArrayList<>();
	private JButton copyToOtherHand;
	private GridBagConstraints constraints = new GridBagConstraints();
	
	private ArrayList<LocationDisplayPanel> siblingPanels;
	private GestureLocationType locationType;

	public LocationDisplayPanel(GestureLocationType locationType, GestureInfoPanel afp)
	{
		this.locationType = locationType;
		regionDisplayPanel = new RegionDisplayPanel(afp);
		setRegion(null);
	}

	public GestureLocationObject getLocationObject()
    {
	    // Null when neither box is checked; otherwise true for contralateral and false for
	    // ipsilateral, since the group lets at most one box be checked.
	    Boolean categoryBtn = null;
	    if (isRadioBtnSelected())
        {
            categoryBtn = contralateralCheckBox.isSelected();
        }
        return new GestureLocationObject(regionDisplayPanel.getRegion(), categoryBtn);
    }
	
	public void setLocationObject(GestureLocationObject locationObject)
    {
	    // An empty object clears the category; the region is set in both cases, and a null or
	    // parentless region is shown as NONE by RegionDisplayPanel.
	    if (locationObject.isEmpty()) {
            clearCategorySelection();
        } else {
            setIsContralateral(locationObject.isContralateral());
        }

        setRegion(locationObject.getRegion());
    }

	public void init() {
		this.setLayout(new GridBagLayout());
		
		// Alias of the shared constraints field: rows advance on it, so
		// createCopyButtonToOtherHand later adds its button at the row init left.
		GridBagConstraints constraints = this.constraints;
		constraints.gridy = 0;
		constraints.gridx = 0;
		
		setBorder(new TitledBorder(locationType.getName() + " Location"));
		selectRegionButton.addActionListener(selection -> {

            		// The dialog is kept between openings, so the user returns to the level they
            		// left; if the region has been cleared to NONE since then, the dialog restarts
            		// at the top level.
            		if (dialog == null){
						dialog = new RegionSelectDialog(this, locationType.getName());
            		}
            		else if (regionDisplayPanel.getRegion().equals(GestureRegion.NONE)){
            			dialog.reset();
            		}
				dialog.setVisible(true);
	});

		Box box = Box.createVerticalBox();
		// A plain ButtonGroup ignores a deselect request, so a checked box could never be
		// unchecked; clearing the group instead lets a click on the checked box leave both boxes
		// unchecked.
		categoryGroup = new ButtonGroup()
        {
            @Override
            public void setSelected(ButtonModel m, boolean selected)
            {
                if (selected)
                {
                    super.setSelected(m, selected);
                }
                else
                {
                    clearSelection();
                }
            }
        };
        categoryGroup.add(ipsilateralCheckBox);
        categoryGroup.add(contralateralCheckBox);
        box.add(ipsilateralCheckBox);
        box.add(contralateralCheckBox);
        box.setBorder(BorderFactory.createTitledBorder("Category"));
        add(box, this.constraints);
        constraints.gridy++;
		
		add(selectRegionButton, this.constraints);
		constraints.gridy++;
		add(regionDisplayPanel,this.constraints);
		constraints.gridy++;
				
		for (LocationDisplayPanel siblingPanel : siblingPanels){
			JButton button = new JButton("Copy to " + siblingPanel.getLocationType().getName());
			// The sibling's copyFrom takes only the region from the object, so the category is not
			// copied.
			button.addActionListener(copy -> siblingPanel.copyFrom(this.getLocationObject()));
			
			copyButtons.add(button);
			
			constraints.gridy++;
			add(button, constraints);
		}
		
        // Clears both the category and the region; setRegion(null) shows NONE.
        clearButton.addActionListener(clear -> {
			clearCategorySelection();
			setRegion(null);
		});
        constraints.gridy++;
		add(clearButton, constraints);
		constraints.gridy++;
	}
	
	public void setSiblingPanels(ArrayList<LocationDisplayPanel> siblings) {
		siblingPanels = new ArrayList<>(siblings);
	}

	/**
	 * Creates a button, which copies this {@link LocationDisplayPanel}'s Location Object
	 * to the {@link LocationDisplayPanel} of type {@code type}. The LocationDisplayPanel 
	 * is accessed via the passed in {@code depLocDisplayPanel}
	 * 
	 * @param depLocDisplayPanel the {@link LocationDisplayPanel} to copy the Location
	 * Object to
	 * @param type the Field Type that the copy is being copied to
	 */
    public void createCopyButtonToOtherHand(LocationDisplayPanel depLocDisplayPanel,
            String type)
    {
        copyToOtherHand = new JButton("Copy To " + type);
        copyToOtherHand.addActionListener(copy -> depLocDisplayPanel.copyFrom(this.getLocationObject()));
        this.add(copyToOtherHand, constraints);
    }
	
	public GestureLocationType getLocationType() {
		return locationType;
	}
	
	/**
	 * Only the region is taken; this panel's category boxes are left as they are.
	 */
	public void copyFrom(GestureLocationObject locObj) {
		setRegion(locObj.getRegion());
	}
	
	public GestureRegion getRegion() {
		return regionDisplayPanel.getRegion();
	}
	
	void selectedRegion(GestureRegion result) {
		GestureRegion r = result.getParent();
		// A region without a parent is ignored and the current region stays.
		if (r != null) //The selection on the RegionSelectDialog was valid.
		{
			setRegion(result);
		}
	}
	
	public void setRegion(GestureRegion sr) {
		regionDisplayPanel.setRegion(sr);
	}

	public Boolean getIsContralateral() {
		// The group allows at most one checked box, so the last branch returns null when neither
		// is checked.
		if (ipsilateralCheckBox.isSelected() && !contralateralCheckBox.isSelected()){
			return false;
		}
		else if (!ipsilateralCheckBox.isSelected() && contralateralCheckBox.isSelected()){
			return true;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Checking one box through the group unchecks the other.
	 */
	public void setIsContralateral(Boolean isContralateral) {
		if (isContralateral == null){
			clearCategorySelection();
		}
		else if (isContralateral){
			contralateralCheckBox.setSelected(true);
		}
		else {
			ipsilateralCheckBox.setSelected(true);
		}
	}

	public Boolean isRadioBtnSelected()
	{
		return contralateralCheckBox.isSelected() ||
				ipsilateralCheckBox.isSelected();
	}

	public void resetPanel()
	{
		clearCategorySelection();
		setRegionToNull();
	}

	public void resetDialog()
	{
		if (dialog != null)
		{
			dialog.reset();
		}
	}

	public void clearCategorySelection()
	{
		categoryGroup.clearSelection();
	}

	public void setRegionToNull()
	{
		setRegion(null);
	}

	public void enableOrDisableButtons(boolean flag)
	{
		ipsilateralCheckBox.setEnabled(flag);
		contralateralCheckBox.setEnabled(flag);
		selectRegionButton.setEnabled(flag);
		clearButton.setEnabled(flag);
		enableCopyFns(flag);
		enableOrDisableCopyToDepHand(flag);
        copyToOtherHand.setEnabled(flag);
	}

	public void enableOrDisableCopyToDepHand(boolean b)
	{
		copyToOtherHand.setEnabled(b);
	}

	private void enableCopyFns(boolean b)
	{
		for (JButton copyButton: copyButtons){
			copyButton.setEnabled(b);
		}
		
	}
}
