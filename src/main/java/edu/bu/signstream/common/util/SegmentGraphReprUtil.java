/*
 * Holds layout sizes for the segment graph and utterance views as public static fields, plus
 * shared utterance and visible time bounds. The sizes are mutable statics, so a change made
 * anywhere is seen by every reader. The two interval methods build intervals from the start and
 * end fields, and fall back to an empty interval at absolute zero while either bound of a pair is
 * unset.
 */
package edu.bu.signstream.common.util;

import edu.bu.signstream.grepresentation.fields.graphField.GraphField;
import edu.bu.signstream.time.Interval;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;

import java.awt.Font;

public class SegmentGraphReprUtil {
	
	public static int axesTopHeight  = 12;
	public static int axesBottomHeight = 13;
	public static int generalGlossGestureOffset=11;
	
	public static int customHeightOffset=-13;
	public static int nonmanHeightOffset=1;
	public static int valueHeight = 5;

	public static int cellHeight = 20;
	public static int hsAndOrientationHeight = 30;
	public static int graphFieldCellHeight = 40;
	
	public static int maximizedGraphFieldCellHeight = 100;
	
	public static int linenHeight = 0;
	public static int treeTableCellHeight = 17;
	
	public static int maxUnitIncrement = 1;
	
	/**
	 * These stay null until assigned elsewhere; the interval methods below read them in start and
	 * end pairs.
	 */
	public static Time utteranceStart;
	public static Time utteranceEnd;
	public static Time visibleStart;
	public static Time visibleEnd;


	
	// Fields for UtteranceViewer resizing
	public static int UTTERANCE_VIEW_LEFT_PANEL_WIDTH = 200;
	public static int UTTERANCE_VIEW_LABEL_PANEL_WIDTH = 165;
	public static int UTTERANCE_VIEW_GRAPH_PANEL_WIDTH = 1000;
	public static int UTTERANCE_VIEW_GLOSS_PANEL_HEIGHT = 175;
	public static int UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT = 30;
	public static int UTTERANCE_VIEW_SEGMENT_HEIGHT = -1;


	/**
	 * Builds a new 14-point plain font on every call instead of reusing one.
	 */
	public static Font getGraphReprFont()
	{
		int fontSize = 14;	
		int fontStyle = Font.PLAIN;
		String fontFamily = "Times-Roman"; // logical font name
		
		java.awt.Font myFont = new java.awt.Font(fontFamily, fontStyle, fontSize);
		return myFont;
	}
	
	/**
	 * With the current static values, a maximized field gets 100 pixels per cell and any other
	 * field gets 40.
	 */
	public static int getCorrectCellHeight(GraphField f){
		if (f.isMaximized()) {
			return SegmentGraphReprUtil.maximizedGraphFieldCellHeight;
		}
		return SegmentGraphReprUtil.graphFieldCellHeight;
	}
	
	/**
	 * Return this utterance's interval
	 */
	public static Interval utteranceInterval() {
	    if (utteranceStart != null && utteranceEnd != null) {
	        return utteranceStart.to(utteranceEnd);
	    }else {
	        // A zero-length interval from absolute zero to itself, so callers get an Interval
	        // instead of null.
	        return TimeRange.ABSOLUTE.zero().to(TimeRange.ABSOLUTE.zero());
	    }
	}
	
	/**
	 * Return the visible interval
	 */
	public static Interval visibleInterval() {
	    if (visibleStart != null && visibleEnd != null) {
	        return visibleStart.to(visibleEnd);
	    }else {
	        return TimeRange.ABSOLUTE.zero().to(TimeRange.ABSOLUTE.zero());
	    }
	}
	
}
