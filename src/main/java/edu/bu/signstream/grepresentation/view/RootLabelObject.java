/*
 * Holds the six group LabelObjects of a segment's label tree, each replaceable through its setter,
 * and gathers the descendants of all groups into one flat list.
 */
package edu.bu.signstream.grepresentation.view;

import java.util.ArrayList;

/**
 * Root of a segment's label tree: one group per kind of field (non-manual, gloss, graph, gesture,
 * custom) plus the presentation group of the temporal partitions and segment tiers.
 */
public class RootLabelObject {

	/**
	 * Each group starts as a LabelObject built with empty strings, so the getters and
	 * getAllLabelObjects work before any setter runs; setting a group to null makes
	 * getAllLabelObjects throw NullPointerException.
	 */
	private LabelObject nonManualLabelObject = new LabelObject("", "");

	private LabelObject glossLabelObject = new LabelObject("", "");

	private LabelObject graphLabelObject = new LabelObject("", "");

	private LabelObject gestureLabelObject = new LabelObject("", "");

	private LabelObject customLabelObject = new LabelObject("", "");

	private LabelObject presentationLabelObject = new LabelObject("", "");

	public LabelObject getNonManualLabelObject() {
		return nonManualLabelObject;
	}

	/**
	 * Replaces the non-manual group that getNonManualLabelObject and getAllLabelObjects read.
	 */
	public void setNonManuelLabelObject(LabelObject nonManualLabelObject) {
		this.nonManualLabelObject = nonManualLabelObject;
	}

	public LabelObject getGlossLabelObject() {
		return glossLabelObject;
	}

	public void setGlossLabelObject(LabelObject glossLabelObject) {
		this.glossLabelObject = glossLabelObject;
	}

	public LabelObject getGraphLabelObject() {
		return graphLabelObject;
	}

	public void setGraphLabelObject(LabelObject graphLabelObject) {
		this.graphLabelObject = graphLabelObject;
	}

	public LabelObject getGestureLabelObject() {
		return gestureLabelObject;
	}

	public void setGestureLabelObject(LabelObject gestureLabelObject) {
		this.gestureLabelObject = gestureLabelObject;
	}

	public LabelObject getCustomLabelObject() {
		return customLabelObject;
	}

	public void setCustomLabelObject(LabelObject customLabelObject) {
		this.customLabelObject = customLabelObject;
	}

	public LabelObject getPresentationLabelObject() {
		return presentationLabelObject;
	}

	public void setPresentationLabelObject(LabelObject presentationLabelObject) {
		this.presentationLabelObject = presentationLabelObject;
	}

	/**
	 * Every label object below the groups, without the group roots themselves, which carry no
	 * wrapper.
	 */
	public ArrayList<LabelObject> getAllLabelObjects() {
		ArrayList<LabelObject> all = new ArrayList<LabelObject>();
		// The list follows the order non-manual, graph, gloss, gesture, custom, presentation, so
		// graph labels come before gloss labels even though the fields declare gloss first.
		all.addAll(nonManualLabelObject.getAllChildren());
		all.addAll(graphLabelObject.getAllChildren());
		all.addAll(glossLabelObject.getAllChildren());
		all.addAll(gestureLabelObject.getAllChildren());
		all.addAll(customLabelObject.getAllChildren());
		all.addAll(presentationLabelObject.getAllChildren());
		return all;
	}
}
