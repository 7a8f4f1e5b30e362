/*
 * Builds a check-box tree of the fields in the four views of a segment pane and, on Apply, sets
 * each field's visibility and updates those views. The constructor seeds the checked set from the
 * fields that are visible at that moment. refresh then builds one tree group per non-empty group,
 * with a CheckBoxNode leaf for each field that has a wrapper, and entries maps each leaf back to
 * its field. apply first copies the leaf states into selectedFields and then computes visibility,
 * so the leaves only drive the choice until the next refresh rebuilds them from selectedFields.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.Constants;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowItem;
import edu.bu.signstream.grepresentation.fields.EventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Interval;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * One check box per field of the four views of a segment pane. A field's row is shown when it is
 * static, kept permanently visible, checked (while the panel includes selected fields) or
 * annotated in the current utterance (while the panel includes annotated fields).
 */
public class CSFieldPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SignStreamSegmentPanel segmentPanel;
	private final SegmentControlPanel controlPanel;
	private final NonmanualFieldsView nonmanView;
	private final CustomFieldsView customView;
	private final GlossNRelatedView signView;
	private final GestureNRelatedView speechView;

	/** The checked fields. */
	private final Set<LabelObject> selectedFields = new HashSet<LabelObject>();

	/**
	 * Maps each current leaf to its field, in tree order; refresh clears it, so leaves from an
	 * earlier build are ignored by apply.
	 */
	private final Map<CheckBoxNode, LabelObject> entries = new LinkedHashMap<CheckBoxNode, LabelObject>();

	/**
	 * Hidden root holding one node per non-empty group; refresh empties and refills it.
	 */
	private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Fields");

	private final JTree tree;

	public CSFieldPanel(SignStreamSegmentPanel segmentPanel, SegmentControlPanel controlPanel, NonmanualFieldsView nonmanView,
			CustomFieldsView customView, GlossNRelatedView signView, GestureNRelatedView speechView, JDialog dialog) {
		this.segmentPanel = segmentPanel;
		this.controlPanel = controlPanel;
		this.nonmanView = nonmanView;
		this.customView = customView;
		this.signView = signView;
		this.speechView = speechView;

		// The fields shown when the pane opens start checked.
		for (LabelObject obj : allLabels()) {
			if (obj.isVisible()) {
				selectedFields.add(obj);
			}
		}

		tree = new JTree(new DefaultTreeModel(rootNode));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new CheckBoxNodeRenderer());
		// The editor writes each toggle into the CheckBoxNode itself; setEditable below is needed
		// or clicks never reach it.
		tree.setCellEditor(new CheckBoxNodeEditor(tree));
		tree.setEditable(true);
		// Runs only after tree is assigned, since refresh calls tree.isEditing, and after the
		// seeding above, so leaves start with those states.
		refresh();

		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(280, 420));

		JButton showAll = new JButton("Show All");
		showAll.addActionListener(e -> showAllFieldsCurrentUtterance());
		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> apply());
		JButton close = new JButton("Close");
		// Only hides the dialog: unapplied toggles stay in the leaves until the next refresh
		// resets them from selectedFields.
		close.addActionListener(e -> dialog.setVisible(false));

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(showAll);
		buttons.add(apply);
		buttons.add(close);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Any group other than the first three reads the speech view; Gloss and Gesture list the
	 * children of the parent label object, the other two the label view's own list.
	 */
	private ArrayList<LabelObject> labels(String group) {
		switch (group) {
			case "Non-Manual":
				return nonmanView.getLabelView().getLabels();
			case "Custom":
				return customView.getLabelView().getLabels();
			case "Gloss":
				return signView.getLabelView().getParentLabelObject().getAllChildren();
			default:
				return speechView.getLabelView().getParentLabelObject().getAllChildren();
		}
	}

	/**
	 * This order fixes the order of the tree groups and of allLabels.
	 */
	private static final String[] GROUPS = { "Non-Manual", "Custom", "Gloss", "Gesture" };

	private ArrayList<LabelObject> allLabels() {
		ArrayList<LabelObject> all = new ArrayList<LabelObject>();
		for (String group : GROUPS) {
			for (LabelObject obj : labels(group)) {
				// Fields without a wrapper get no leaf in refresh and are never touched by apply.
				if (obj.getWrapper() != null) {
					all.add(obj);
				}
			}
		}
		return all;
	}

	/**
	 * Rebuilds the check boxes from the checked fields.
	 */
	public void refresh() {
		// Ends a pending edit first so the editor stores its value into the node before the nodes
		// are dropped.
		if (tree.isEditing()) {
			tree.stopEditing();
		}
		entries.clear();
		rootNode.removeAllChildren();
		for (String group : GROUPS) {
			DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(group);
			for (LabelObject obj : labels(group)) {
				if (obj.getWrapper() == null) {
					continue;
				}
				CheckBoxNode node = new CheckBoxNode(obj.getLabel(), selectedFields.contains(obj));
				entries.put(node, obj);
				// false marks the node as unable to have children, so it renders as a leaf check
				// box.
				groupNode.add(new DefaultMutableTreeNode(node, false));
			}
			if (groupNode.getChildCount() > 0) {
				rootNode.add(groupNode);
			}
		}
		((DefaultTreeModel) tree.getModel()).reload();
		// getRowCount grows as rows expand, so the loop also reaches the group rows that expanding
		// the levels above reveals.
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
	}

	/**
	 * Takes the check boxes as the choice and shows the rows it gives in every view of the pane.
	 */
	public void apply() {
		// Commits a toggle still in the editor before the leaf states are read.
		if (tree.isEditing()) {
			tree.stopEditing();
		}
		for (Map.Entry<CheckBoxNode, LabelObject> entry : entries.entrySet()) {
			if (entry.getKey().isSelected()) {
				selectedFields.add(entry.getValue());
			} else {
				selectedFields.remove(entry.getValue());
			}
		}

		PresentationEventsEntity utterance = controlPanel.getSelectedUtterance();
		SS3GlossWindowItem item = (utterance == null) ? null : utterance.getSS3GlossWindowItem();
		// span is null with no utterance or a missing start or end time; isAnnotated then counts
		// any entity as annotation.
		Interval span = (utterance == null || utterance.getStartTimeInfo() == null || utterance.getEndTimeInfo() == null)
				? null : utterance.interval();

		for (LabelObject obj : allLabels()) {
			// Four tests joined by "or": for example, an unchecked field with displaySelected and
			// displayAnnotated both on is still shown if one entity overlaps span.
			boolean visible = Constants.isStaticField(obj.getFieldID())
					|| obj.isPermanentlyVisible(item)
					|| (segmentPanel.displaySelected() && selectedFields.contains(obj))
					|| (segmentPanel.displayAnnotated() && isAnnotated(obj, span));
			obj.setVisible(visible);
		}

		// The views update only after every flag is set, so each one lays out once with the final
		// visibility.
		nonmanView.update();
		customView.update();
		signView.update();
		speechView.update();
	}

	/**
	 * Checks every field and applies.
	 */
	public void showAllFieldsCurrentUtterance() {
		// Checks every leaf, including those not shown before; apply then adds them all to
		// selectedFields, and the repaint is needed because setting a node fires no model event.
		for (CheckBoxNode node : entries.keySet()) {
			node.setSelected(true);
		}
		apply();
		tree.repaint();
	}

	/**
	 * True when the field has an entity in the span; entities without times (typed, not yet
	 * anchored text) count everywhere.
	 */
	private boolean isAnnotated(LabelObject obj, Interval span) {
		// Stops at the first entity with a missing time or an interval overlapping span; when span
		// is null, any single entity is enough, and a field with no entities is false.
		for (Object o : obj.getWrapper().getField().getEntities()) {
			EventsEntity entity = (EventsEntity) o;
			if (span == null || entity.getStartTimeInfo() == null || entity.getEndTimeInfo() == null) {
				return true;
			}
			if (entity.interval().overlaps(span)) {
				return true;
			}
		}
		return false;
	}
}
