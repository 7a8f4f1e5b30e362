/*
 * Mutable holder for one panel's ID, its percentage share of space, and its position in the panel
 * ordering. A value of -1, or "-1" for the ID, marks a field the chosen constructor left unset.
 */
package edu.bu.signstream.grepresentation.view;

/**
 * Data class store information of a JPanel component.
 */
public class ViewData {
	
	private String panelID;
	
	/**
	 * Share in percent, adjusted by callers as panels come and go.
	 */
	private double panelPercentage;
	
	private int order;
	
	public ViewData() {
		this.order = -1;
		this.panelID = "-1";
		this.panelPercentage = -1;
	}
	
	public ViewData(int order) {
		this.order = order;
		this.panelID = "-1";
		this.panelPercentage = -1;
	}
	
	public ViewData(String panelID, int order) {
		this.order = order;
		this.panelID = panelID;
		this.panelPercentage = -1;
	}
	
	public ViewData(String panelID, int order, double panelPercentage) {
		this.order = order;
		this.panelID = panelID;
		this.panelPercentage = panelPercentage;
	}
	
	public int getOrder() {
		return order;
	}
	
	public void setOrder(int order) {
		this.order = order;
	}
	
	public double getPanelPercentage() {
		return panelPercentage;
	}

	public void setPanelPercentage(double panelPercentage) {
		this.panelPercentage = panelPercentage;
	}
	
	public void setPanelID(String panelID) {
		this.panelID = panelID;
	}

	public String getPanelID() {
		return panelID;
	}
	
	@Override
	public String toString() {
		// The %f format prints six decimals, so an unset ratio shows as -1.000000.
		return (String.format("PANEL_ID=%s PANEL_RATIO=%f ORDER=%d", panelID, panelPercentage, order));
	}
}
