package edu.bu.signstream.grepresentation.fields;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.ViewMode;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.RootLabelObject;
import edu.bu.signstream.grepresentation.view.ViewDataManager;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.Dimension;
import java.util.ArrayList;

/**
 * One segment tier as shown in the utterance view: its tier field, the label tree of its coding
 * scheme fields with their wrappers, its utterances and its view settings.
 */
public class Segment {

	private final SignStreamSegmentPanel segmentPanel;

	private final PresentationField parentField;

	private final String ID;

	private final FieldWrappersCollection fieldWrappersCollection = new FieldWrappersCollection();

	private RootLabelObject rootLabelObject;

	private ArrayList<SS3GlossWindowItem> glossWindowItems = new ArrayList<SS3GlossWindowItem>();

	private ViewDataManager viewDataManager;

	private ViewMode viewMode;

	private Dimension segmentPanelSize;

	public Segment(SignStreamSegmentPanel segmentPanel, PresentationField parentField, String ID) {
		this.segmentPanel = segmentPanel;
		this.parentField = parentField;
		this.ID = ID;
	}

	public String getID() {
		return ID;
	}

	/**
	 * The segment tier field this segment shows.
	 */
	public PresentationField getParentField() {
		return parentField;
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fieldWrappersCollection;
	}

	public void addFieldWrapper(FieldWrapper wrapper) {
		fieldWrappersCollection.addFieldWrapper(wrapper);
	}

	public RootLabelObject getRootLabelObject() {
		return rootLabelObject;
	}

	public void setRootLabelObject(RootLabelObject rootLabelObject) {
		this.rootLabelObject = rootLabelObject;
	}

	public ArrayList<SS3GlossWindowItem> getSS3GlossWindowItems() {
		return glossWindowItems;
	}

	public void setSS3GlossWindowItems(ArrayList<SS3GlossWindowItem> glossWindowItems) {
		this.glossWindowItems = glossWindowItems;
	}

	public ViewDataManager getViewDataManager() {
		return viewDataManager;
	}

	public void setViewDataManager(ViewDataManager viewDataManager) {
		this.viewDataManager = viewDataManager;
	}

	public ViewMode getViewMode() {
		return viewMode;
	}

	public void setViewMode(ViewMode viewMode) {
		this.viewMode = viewMode;
	}

	/**
	 * The size of the segment's pane in the utterance view, or null while it has not been laid out.
	 */
	public Dimension getSegmentPanelSize() {
		return segmentPanelSize;
	}

	public void setSegmentPanelSize(Dimension segmentPanelSize) {
		this.segmentPanelSize = segmentPanelSize;
	}
}
