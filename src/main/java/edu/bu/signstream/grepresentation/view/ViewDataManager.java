package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.Panel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * ViewDataManager holds data in form of {@code ViewData} package and handles it.
 * A {@code ViewData} stores information of a JPanel component.
 */
public class ViewDataManager {
	
	/**
	 * viewDataList
	 * A list contain {@code ViewData} object, each of which store infromation for a JPanel Component
	 * in the window.
	 */
	private final ArrayList<ViewData> viewDataList;

	public ViewDataManager() {
		viewDataList = new ArrayList<ViewData>();
	}

	/**
	 * Sorts the caller's list in place and keeps that same list object.
	 */
	public ViewDataManager(ArrayList<ViewData> viewDataList) {
		viewDataList.sort(Comparator.comparingInt(ViewData::getOrder));
		this.viewDataList = viewDataList;
	}

	/**
	 * The list is re-sorted by order after every add.
	 */
	public void addViewData(ViewData viewData) {
		viewDataList.add(viewData);
		viewDataList.sort(Comparator.comparingInt(ViewData::getOrder));
	}
	
	public void addPanel(Panel panel, Dimension outerPanelDimension, int panelOrder) {
		// Each secondary panel has below minimun height is not allowed
		int minimumPanelHeight = 50;
		
		// Minimum height as a percent of the outer height, e.g. 50 px of 500 px gives 10.0.
		double minimumRatio = (double)minimumPanelHeight / (double)outerPanelDimension.height * 100.0;
		
		// Get the target ratio for the small panel waiting to be added. This is simply average 
		double targetPanelPercentage = 100.0 / (viewDataList.size() + 1.0);
		
		// A separator indicates how many panels the small panel need to take before stopping
		double ratioAccumulator = 0.0;
		
		// Loop over each panel and modify their different in percentage
		for (ViewData viewDataIterator : viewDataList) {
			double currentPanelPercentage = viewDataIterator.getPanelPercentage();
			// Each existing panel gives up an equal part of the target, e.g. 3 panels: 25 / 3 ≈
			// 8.33. With an empty list the loop does not run and the new panel gets 0.0.
			double desiredQuantityToAdd = (100.0 / (viewDataList.size() + 1.0)) / (double)viewDataList.size();
			
			// If the ratio between is below the minimumRatio then we reduce it to the point it is same 
			// as the minimumRatio
			if ((currentPanelPercentage - desiredQuantityToAdd) < minimumRatio) {
				// Sets the panel to exactly minimumRatio, and the difference is what it gives up.
				double quantityToRemove = currentPanelPercentage - minimumRatio;
				
				viewDataIterator.setPanelPercentage(currentPanelPercentage - quantityToRemove);
				ratioAccumulator += quantityToRemove;
			}
			// Else we reduce the ratio of it by the desired quantity divideded by the number of panels
			else {
				viewDataIterator.setPanelPercentage(currentPanelPercentage - desiredQuantityToAdd);
				ratioAccumulator += desiredQuantityToAdd;
			}
			
			// Terminate when there are enough space
			if (ratioAccumulator >= targetPanelPercentage) {
				break;
			}
		}
		
		// The new panel gets exactly the total taken from the others, so the sum of percentages is
		// unchanged.
		ViewData viewData = new ViewData(panel.id, panelOrder, ratioAccumulator);
		viewDataList.add(viewData);
		viewDataList.sort(Comparator.comparingInt(ViewData::getOrder));
	}
	
	public void removePanel(Panel panel) {
		
		double currentPanelPercentage = 0.0;
		
		for (ViewData viewDataIterator : viewDataList) {
			if (viewDataIterator.getPanelID().equals(panel.id)) {
				currentPanelPercentage = viewDataIterator.getPanelPercentage(); 
				// Removing inside a for-each is safe only because of the break right after it;
				// continuing would throw ConcurrentModificationException.
				viewDataList.remove(viewDataIterator);
				break;
			}
		}
		
		for (ViewData viewDataIterator : viewDataList) {
			double currentPercentage = viewDataIterator.getPanelPercentage();
			// The freed share is spread evenly, e.g. 30 freed over 3 panels adds 10 to each. If no
			// ID matches, 0 is added.
			double newPercentage = currentPercentage +  currentPanelPercentage / viewDataList.size();
			viewDataIterator.setPanelPercentage(newPercentage);
		}
	}

	public void removeViewData(ViewData viewData) {
		viewDataList.remove(viewData);
	}

	public boolean removeViewData(int order) {
		for (ViewData viewDataIterator : viewDataList) {
			if (viewDataIterator.getOrder() == order) {
				// Only the first match is removed, and returning at once avoids
				// ConcurrentModificationException.
				viewDataList.remove(viewDataIterator);
				return true;
			}
		}
		return false;
	}

	public boolean removeViewData(String panelID) {
		for (ViewData viewDataIterator : viewDataList) {
			if (viewDataIterator.getPanelID().equals(panelID)) {
				viewDataList.remove(viewDataIterator);
				return true;
			}
		}
		return false;
	}

	public ViewData getViewData(String panelID) {
		for (ViewData viewDataIterator : viewDataList) {
			if (viewDataIterator.getPanelID().equals(panelID)) {
				return viewDataIterator;
			}
		}
		return null;
	}
	
	public boolean containsViewData(String panelID) {
		for (ViewData viewDataIterator : viewDataList) {
			if (viewDataIterator.getPanelID().equals(panelID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the live list, so changes made by the caller change the manager.
	 */
	public ArrayList<ViewData> getViewDataList() {
		return viewDataList;
	}
	
	public Set<String> getPanelIDAsSet() {
		Set<String> panelIDSet = new HashSet<String>();
		for (ViewData viewDataIterator : viewDataList) {
			panelIDSet.add(viewDataIterator.getPanelID());
		}
		return panelIDSet;
	}
}
