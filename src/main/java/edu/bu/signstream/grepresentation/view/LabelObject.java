package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;

import java.util.ArrayList;

/**
 * A node of a segment's label tree: one coding-scheme field (or a group of fields) with its
 * display label, its field wrapper and whether its row is shown. Group nodes have no wrapper.
 */
public class LabelObject {

	private LabelObject parent = null;

	private String fieldID;

	private String label;

	private FieldWrapper wrapper = null;

	private boolean visible = false;

	private final ArrayList<LabelObject> children = new ArrayList<LabelObject>();

	private boolean permanentlyVisibleAcrossSegmentTier = false;

	private boolean permanentlyVisibleGlobally = false;

	/** Utterances that keep this field shown. */
	private final ArrayList<SS3GlossWindowItem> permanentlyVisibleUtterances = new ArrayList<SS3GlossWindowItem>();

	public LabelObject(String fieldID, String label) {
		this.fieldID = fieldID;
		this.label = label;
	}

	public LabelObject(LabelObject parent, String fieldID, String label) {
		this(fieldID, label);
		this.parent = parent;
	}

	public void addChild(LabelObject child) {
		child.parent = this;
		children.add(child);
	}

	/**
	 * Direct children, in the order they were added.
	 */
	public ArrayList<LabelObject> getChildrenAsList() {
		return new ArrayList<LabelObject>(children);
	}

	/**
	 * Every descendant, depth first, each node before its own children. The list is new on every
	 * call, so callers may add to it.
	 */
	public ArrayList<LabelObject> getAllChildren() {
		ArrayList<LabelObject> all = new ArrayList<LabelObject>();
		for (LabelObject child : children) {
			all.add(child);
			all.addAll(child.getAllChildren());
		}
		return all;
	}

	/**
	 * Descendants that are visible, in the order of getAllChildren.
	 */
	public ArrayList<LabelObject> getVisibleObjects() {
		ArrayList<LabelObject> visibleObjects = new ArrayList<LabelObject>();
		for (LabelObject obj : getAllChildren()) {
			if (obj.isVisible()) {
				visibleObjects.add(obj);
			}
		}
		return visibleObjects;
	}

	/**
	 * First descendant with the field ID, or null.
	 */
	public LabelObject getChildWithFieldID(String fieldID) {
		for (LabelObject obj : getAllChildren()) {
			if (obj.getFieldID() != null && obj.getFieldID().equals(fieldID)) {
				return obj;
			}
		}
		return null;
	}

	public String getFieldID() {
		return fieldID;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public FieldWrapper getWrapper() {
		return wrapper;
	}

	public void setWrapper(FieldWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * The wrapper follows, so the row of the graphic representation shows exactly when the label
	 * does.
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		if (wrapper != null) {
			wrapper.setVisible(visible);
		}
	}

	public void setPermanentlyVisibleAcrossSegmentTier(boolean permanentlyVisibleAcrossSegmentTier) {
		this.permanentlyVisibleAcrossSegmentTier = permanentlyVisibleAcrossSegmentTier;
	}

	public void setPermanentlyVisibleGlobally(boolean permanentlyVisibleGlobally) {
		this.permanentlyVisibleGlobally = permanentlyVisibleGlobally;
	}

	public void setUtterancePermanentlyVisible(SS3GlossWindowItem utterance) {
		if (!permanentlyVisibleUtterances.contains(utterance)) {
			permanentlyVisibleUtterances.add(utterance);
		}
	}

	/**
	 * True when the field is kept shown globally, for the whole segment tier, or for the given
	 * utterance.
	 */
	public boolean isPermanentlyVisible(SS3GlossWindowItem utterance) {
		return permanentlyVisibleGlobally || permanentlyVisibleAcrossSegmentTier
				|| (utterance != null && permanentlyVisibleUtterances.contains(utterance));
	}

	/**
	 * Tree rows are matched by their text, so the label is the text.
	 */
	@Override
	public String toString() {
		return label;
	}
}
