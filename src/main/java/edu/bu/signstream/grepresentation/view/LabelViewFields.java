package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.UIPalette;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the visible fields of one or more label groups, one row per visible label object
 * in the order of the rows of the segment's graphic representation, each row as high as its
 * field's row there.
 */
public class LabelViewFields extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Set while the tree is rebuilt or selected from code, so selection changes are not user ones. */
	public boolean updating = false;

	protected final ArrayList<LabelObject> groups = new ArrayList<LabelObject>();

	protected Segment segment;

	protected final FieldWrappersCollection fwc;

	private final JTree tree;

	private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();

	public LabelViewFields(ArrayList<LabelObject> groups, Segment segment, FieldWrappersCollection fwc) {
		this.groups.addAll(groups);
		this.segment = segment;
		this.fwc = fwc;

		tree = new JTree(new DefaultTreeModel(rootNode));
		tree.setRootVisible(false);
		tree.setShowsRootHandles(false);
		tree.setRowHeight(0);
		tree.setCellRenderer(new RowRenderer());
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setBackground(UIPalette.getBackground());
		// The first row starts below the top axis of the graphic representation.
		tree.setBorder(BorderFactory.createEmptyBorder(SegmentGraphReprUtil.axesTopHeight, 0,
				SegmentGraphReprUtil.axesBottomHeight, 0));
		tree.setFocusable(false);
		tree.setToggleClickCount(0);

		setLayout(new BorderLayout());
		setBackground(UIPalette.getBackground());
		add(tree, BorderLayout.CENTER);
		update();
	}

	public JTree getTree() {
		return tree;
	}

	/**
	 * Rebuilds the rows from the visibility of the label objects, keeping the selected field.
	 */
	public void update() {
		updating = true;
		try {
			LabelObject selected = getSelectedLabelObject();
			rootNode.removeAllChildren();
			for (LabelObject group : groups) {
				addVisibleChildren(rootNode, group);
			}
			((DefaultTreeModel) tree.getModel()).reload();
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
			if (selected != null) {
				select(selected);
			}
			Dimension d = tree.getPreferredSize();
			setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH, d.height));
			revalidate();
			repaint();
		} finally {
			updating = false;
		}
	}

	/**
	 * A hidden object's visible descendants hang from its nearest visible ancestor, so the rows
	 * stay in the order of the wrappers collection.
	 */
	private void addVisibleChildren(DefaultMutableTreeNode parentNode, LabelObject parent) {
		for (LabelObject child : parent.getChildrenAsList()) {
			if (child.isVisible()) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(child);
				parentNode.add(node);
				addVisibleChildren(node, child);
			} else {
				addVisibleChildren(parentNode, child);
			}
		}
	}

	/**
	 * Shows the field's row and selects it.
	 */
	public void showNode(LabelObject obj) {
		obj.setVisible(true);
		update();
		updating = true;
		try {
			select(obj);
		} finally {
			updating = false;
		}
	}

	private void select(LabelObject obj) {
		for (int row = 0; row < tree.getRowCount(); row++) {
			TreePath path = tree.getPathForRow(row);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (node.getUserObject() == obj) {
				tree.setSelectionPath(path);
				return;
			}
		}
	}

	public LabelObject getSelectedLabelObject() {
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return null;
		}
		Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
		return (userObject instanceof LabelObject) ? (LabelObject) userObject : null;
	}

	public void deselect() {
		if (!updating) {
			tree.clearSelection();
		}
	}

	/**
	 * Rows as high as the field rows of the graphic representation.
	 */
	private static class RowRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 1L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			label.setIcon(null);
			int height = SegmentGraphReprUtil.cellHeight;
			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			if (userObject instanceof LabelObject && ((LabelObject) userObject).getWrapper() != null) {
				height = SegmentGraphicRepresentation.getRowHeight(((LabelObject) userObject).getWrapper());
			}
			// The renderer's label is shared: the size set for the row drawn before is cleared
			// first, so that the width follows this row's own text.
			label.setPreferredSize(null);
			label.setPreferredSize(new Dimension(label.getPreferredSize().width, height));
			return label;
		}
	}
}
