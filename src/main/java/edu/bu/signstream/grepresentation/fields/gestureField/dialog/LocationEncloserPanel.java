package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations.GestureLocationInfo;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Stacks the dominant and non-dominant hand location panels and pairs them so each can copy into
 * the other.
 */
public class LocationEncloserPanel extends JPanel {

	private final LocationPanel domLocation;
	private final LocationPanel ndomLocation;
	
	/**
	 * Both panels are created before initUI because each association needs the other hand's
	 * display panels.
	 */
	public LocationEncloserPanel(GestureInfoPanel gip) {
		domLocation = new LocationPanel(gip);
		ndomLocation = new LocationPanel(gip);
		initUI();
	}
	
	
	private void initUI() {
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// The label names the target hand and ends up in the copy button text, e.g. "Copy All To
		// NonDom Hand".
		domLocation.createDepHandAssociations(ndomLocation.getLocDispPanels(), "NonDom");
		add(domLocation);
		
		ndomLocation.createDepHandAssociations(domLocation.getLocDispPanels(), "Dom");
		add(ndomLocation);
		
		
		setPanelRegionText(domLocation, "Dom Hand");
		setPanelRegionText(ndomLocation, "NonDom Hand");
	}
	
	
	public void resetHands() {
		domLocation.resetHand();
		ndomLocation.resetHand();
	}
	
	public void resetDialogs() {
		domLocation.resetDialogs();
		ndomLocation.resetDialogs();
	}
	
	public GestureLocationInfo getDomLocationInfo() {
		return domLocation.getCurrentLocationInfo();
	}

	public GestureLocationInfo getNDomLocationInfo() {
		return ndomLocation.getCurrentLocationInfo();
	}
	
	public void setDomLocationInfo(GestureLocationInfo currentLocationInfo) {
		 domLocation.setCurrentLocationInfo(currentLocationInfo);
	}

	public void setNDomLocationInfo(GestureLocationInfo currentLocationInfo) {
		ndomLocation.setCurrentLocationInfo(currentLocationInfo);
	}
	
	private void setPanelRegionText(LocationPanel location, String text) {
		location.setVisible(true);
		location.setBorder(BorderFactory.createTitledBorder(text));
	}
	
	
	
	public void clearDOMRegion() {
		domLocation.clearRegions();
	}
	
	public void clearNDOMRegion() {
		ndomLocation.clearRegions();
	}
	
	
	/**
	 * enableOrDisableOtherLocationCopyButton(false) also disables Copy All and Clear All on the
	 * dom panel. It must follow enableButtons, which would turn them back on.
	 */
	public void enableOnlyDOM() {
		//Enable everything for Dom Location dialog
		domLocation.enableButtons();
		
		//Disable everything for Ndom Location dialog
		ndomLocation.disableButtons();
		//Disable copy to NDOM buttons on DOM dialog
		domLocation.enableOrDisableOtherLocationCopyButton(false);
	}

	/**
	 * Same order rule as enableOnlyDOM, with the hands swapped.
	 */
	public void enableOnlyNDOM() {
		//Enable everything for NDom Location dialog
		ndomLocation.enableButtons();
		
		//Disable everything for Dom Location dialog
		domLocation.disableButtons();
		//Disable copy to DOM buttons on NDOM dialog
		ndomLocation.enableOrDisableOtherLocationCopyButton(false);
	}
	
	public void enableDOMandNDOM() {
		//Enable everything for Dom Location dialog
		domLocation.enableButtons();
		//Enable copy to NDOM button from DOM dialog
		domLocation.enableOrDisableOtherLocationCopyButton(true);
		
		//Enable everything for Ndom Location dialog
		ndomLocation.enableButtons();
		//Enable copy to DOM button from NDOM dialog
		ndomLocation.enableOrDisableOtherLocationCopyButton(true);
	}
	
	
	
}
