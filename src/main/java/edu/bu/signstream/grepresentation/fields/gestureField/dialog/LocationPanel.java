/*
 * Builds one hand's location editor: one LocationDisplayPanel per location type from the shared
 * gesture location configuration, laid out in a row, plus a button bar for copying to and clearing
 * the hand. After construction, createDepHandAssociations must be called with the other hand's
 * panels to pair panels by index and create the copy and clear buttons. The enable and disable
 * methods rely on those buttons existing. getCurrentLocationInfo and setCurrentLocationInfo
 * convert between the panels and a GestureLocationInfo keyed by location type.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationInfo;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationObject;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureRegion;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.LocationDisplayPanel;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.ButtonPanel;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class LocationPanel extends JPanel {
	
	/**
	 * One panel per configured location type, in the configuration's order; index-based pairing
	 * and setCurrentLocationInfo depend on that order.
	 */
	private ArrayList<LocationDisplayPanel> locDispPanels = new ArrayList<LocationDisplayPanel>();
	
	/**
	 * Maps each of this hand's panels to the panel for the same location type on the other hand;
	 * filled by createHandSiblings.
	 */
	private HashMap<LocationDisplayPanel, LocationDisplayPanel> handSiblings = new HashMap<>();
	
	/**
	 * Both buttons are null until generateButtonPanelForHand runs, so enabling or disabling before
	 * createDepHandAssociations would throw NullPointerException.
	 */
	private JButton copyAllToOtherHand;
	private JButton clearAll;
	
	public LocationPanel(GestureInfoPanel gip) {
		ArrayList<GestureLocationType> locationTypes = SS3Singleton.getGestureLocationConfig().getLocationTypes();
		for(GestureLocationType locationType : locationTypes) {
			locDispPanels.add(new LocationDisplayPanel(locationType, gip)); 
		}
		
		// Each panel gets every other panel of this hand as its siblings, matched with equals so
		// the panel itself is skipped, and init() runs only after the siblings are set; with three
		// types, each panel receives the other two.
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			ArrayList<LocationDisplayPanel> siblings = new ArrayList<>();
			for(LocationDisplayPanel locationDisplayPanel : locDispPanels) {
				if(locationDisplayPanel.equals(locDispPanel)) 
					continue;
				
				siblings.add(locationDisplayPanel);
			}
			locDispPanel.setSiblingPanels(siblings);
			locDispPanel.init();
		}
		initUI();
	}
	
	private void initUI() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		JPanel regionPanel = new JPanel();
		regionPanel.setLayout(new FlowLayout());
		
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			regionPanel.add(locDispPanel);
		}
		add(regionPanel);
	}
	
	protected ArrayList<LocationDisplayPanel> getLocDispPanels() {
		return locDispPanels;
	}

	public void createDepHandAssociations(ArrayList<LocationDisplayPanel> depLocDispPanels, String type) {
		createHandSiblings(depLocDispPanels);
		createCopyButtonsToOtherHand(type);
		generateButtonPanelForHand(type);
	}
		
	/**
	 * Pairs by position: panel i here with panel i of the other hand. Both lists come from the
	 * same configuration list, so equal indexes mean the same location type; a shorter other list
	 * would throw IndexOutOfBoundsException.
	 */
	private void createHandSiblings(ArrayList<LocationDisplayPanel> depLocDispPanels) {
		for (int i = 0; i < locDispPanels.size(); i++) {
			handSiblings.put(locDispPanels.get(i), depLocDispPanels.get(i));
		}
	}
	
	private void createCopyButtonsToOtherHand(String type) {
		for(LocationDisplayPanel ldp : locDispPanels) {
			ldp.createCopyButtonToOtherHand(handSiblings.get(ldp), type);
		}
	}	
	
	private void generateButtonPanelForHand(String type) {
		ButtonPanel buttonPanel = new ButtonPanel();
		copyAllToOtherHand = new JButton("Copy All To " + type + " Hand");
		// Copies each panel's current location object into its paired panel on the other hand; the
		// map's iteration order does not matter because each pair is independent.
		copyAllToOtherHand.addActionListener(copy -> {
			for(LocationDisplayPanel ldp : handSiblings.keySet()) {
				handSiblings.get(ldp).copyFrom(ldp.getLocationObject());
			}
		});
		buttonPanel.add(copyAllToOtherHand);
		
		clearAll = new JButton("Clear All");
		clearAll.addActionListener(clear -> resetHand());
		buttonPanel.add(clearAll);
		
		add(buttonPanel);
	}
	
	public void resetHand() {
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			locDispPanel.resetPanel();
		}
	}
	
	public void resetDialogs() {
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			locDispPanel.resetDialog();
		}
	}
	
	public void clearRegions() {
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			locDispPanel.clearCategorySelection();
			locDispPanel.setRegionToNull();
		}
	}
	
	public GestureLocationInfo getCurrentLocationInfo() {
		// Builds a new map and GestureLocationInfo on each call, one entry per panel keyed by its
		// location type, holding the panel's region and contralateral flag.
		HashMap<GestureLocationType, GestureLocationObject> locations = new HashMap<>(); 
		for (LocationDisplayPanel locDispPanel : locDispPanels) {
			GestureLocationType locationType = locDispPanel.getLocationType();
			GestureRegion region = locDispPanel.getRegion();
			Boolean isConstralateral = locDispPanel.getIsContralateral();
			locations.put(locationType, new GestureLocationObject(region, isConstralateral));
		}
		return new GestureLocationInfo(locations);
	}
	
	/**
	 * Re-reads the configured types and pairs type i with panel i, relying on the configuration
	 * order being the one used at construction. For a region of NONE, the category selection is
	 * cleared instead of setting the contralateral flag.
	 */
	public void setCurrentLocationInfo(GestureLocationInfo currentLocationInfo) {
		ArrayList<GestureLocationType> locationTypes = SS3Singleton.getGestureLocationConfig().getLocationTypes();
		for (int i = 0; i < locDispPanels.size(); i++) {
			GestureLocationType locationType = locationTypes.get(i);
			GestureLocationObject locObj = currentLocationInfo.getLocationObj(locationType);
			locDispPanels.get(i).setLocationObject(locObj);
			locDispPanels.get(i).setRegion(locDispPanels.get(i).getLocationObject().getRegion());
			if(locObj.getRegion().equals(GestureRegion.NONE)) {
				locDispPanels.get(i).clearCategorySelection();
			} else {
				locDispPanels.get(i).setIsContralateral(locObj.isContralateral());
			}
		}
	}
	
	public void disableButtons() {
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			locDispPanel.enableOrDisableButtons(false);
		}
		
		enableOrDisableButtonsOnButtonPanel(false);
	}
	
	
	public void enableButtons() {
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			locDispPanel.enableOrDisableButtons(true);
		}
		
		enableOrDisableButtonsOnButtonPanel(true);
	}
	
	
	/**
	 * Switches the per-panel copy buttons and also both buttons in this hand's bar, so passing
	 * false disables Clear All as well as Copy All.
	 */
	public void enableOrDisableOtherLocationCopyButton(boolean flag) {
		
		enableOrDisableCopyToDepHand(flag);
		enableOrDisableButtonsOnButtonPanel(flag);
	}
	
	
	private void enableOrDisableButtonsOnButtonPanel(boolean flag) {
		copyAllToOtherHand.setEnabled(flag);
		clearAll.setEnabled(flag);
	}
	
	private void enableOrDisableCopyToDepHand(boolean flag) {
		for(LocationDisplayPanel locDispPanel : locDispPanels) {
			locDispPanel.enableOrDisableCopyToDepHand(flag);
		}
	}
	
}
