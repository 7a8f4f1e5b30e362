/*
 * Bundles one view state into a single object: a database, a segment list, onset time, slider and
 * zoom positions, a selected template index, utterance ID and text, and two labels. It has no
 * behaviour beyond returning what the constructor received.
 */
package edu.bu.signstream.ui.panels.search;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.time.Time;

import java.util.ArrayList;

public class SearchSavedState
{
	/**
	 * These seven fields are package-private and not final, so other classes in this package can
	 * change them after construction; only the last three are fixed.
	 */
	SS3Database database; 
	ArrayList<String> segmentsList;
	Time visibleOnsetTime;
	double sliderPosition; 
	double zoomerValue; 
	int selectedSegmentTemplateIndex; 
	String selectedUtteranceId;

	private final String selectedUtterance;
	private final String temporalPartitionLabel;
	private final String segmentLabel;
	

	//-------------------------------------------------
	public SearchSavedState(SS3Database database, ArrayList<String> segmentsList,
			Time visibleOnsetTime, double sliderPosition, double zoomerValue,
			int selectedSegmentTemplateIndex, String selectedUtteranceId,
			String selectedUtteranceString, String segmentLabel,
			String temporalPartitionLabel)
	{
		// segmentLabel comes before temporalPartitionLabel among the parameters, the reverse of
		// the field order; both are Strings, so swapped arguments still compile.
		super();
		this.database = database;
		// The list is stored by reference, so later changes to the caller's list show through
		// getSegmentsList.
		this.segmentsList = segmentsList;
		this.visibleOnsetTime = visibleOnsetTime;
		this.sliderPosition = sliderPosition;
		this.zoomerValue = zoomerValue;
		this.selectedSegmentTemplateIndex = selectedSegmentTemplateIndex;
		this.selectedUtteranceId = selectedUtteranceId;
		
		// The selectedUtteranceString argument is what getSelectedUtterance returns, kept separate
		// from the utterance ID.
		selectedUtterance = selectedUtteranceString;
		this.temporalPartitionLabel = temporalPartitionLabel;
		this.segmentLabel = segmentLabel;
	}
	//-------------------------------------------------
	public SS3Database getDatabase()
	{
		return database;
	}

	//-------------------------------------------------
	public ArrayList<String> getSegmentsList()
	{
		return segmentsList;
	}

	//-------------------------------------------------
	public Time getVisibleOnsetTime()
	{
		return visibleOnsetTime;
	}

	//-------------------------------------------------
	public double getSliderPosition()
	{
		return sliderPosition;
	}

	//-------------------------------------------------
	public double getZoomerValue()
	{
		return zoomerValue;
	}

	//-------------------------------------------------
	public String getSelectedUtteranceId()
	{
		return selectedUtteranceId;
	}

	//-------------------------------------------------
	public int getSelectedSegmentTemplateIndex()
	{
		return selectedSegmentTemplateIndex;
	}
	//-------------------------------------------------
	public String getSelectedUtterance()
	{
		return selectedUtterance;
	}
	//-------------------------------------------------
	public String getTemporalPartitionLabel()
	{
		return temporalPartitionLabel;
	}
	//-------------------------------------------------
	public String getSegmentLabel()
	{
		return segmentLabel;
	}
}
