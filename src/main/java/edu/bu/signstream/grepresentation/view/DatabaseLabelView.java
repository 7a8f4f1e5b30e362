package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.UIPalette;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.function.Function;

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
 * The label tree of the database view: under a hidden root, the Display Time Period and the
 * temporal partitions (level 1), each with its segment tiers (level 2). Every node holds a
 * LabelObject, and a node is always selected.
 */
public class DatabaseLabelView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(new LabelObject("", ""));

	private final JTree tree = new JTree(new DefaultTreeModel(rootNode));

	public DatabaseLabelView(Function<LabelObject, String> rowText) {
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setRowHeight(SegmentGraphReprUtil.cellHeight);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setBackground(UIPalette.getBackground());
		// The first row lines up with the first row of the graphic representation.
		tree.setBorder(BorderFactory.createEmptyBorder(SegmentGraphReprUtil.axesTopHeight, 0,
				SegmentGraphReprUtil.axesBottomHeight, 0));
		tree.setToggleClickCount(0);
		tree.setFocusable(false);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
					boolean expanded, boolean leaf, int row, boolean hasFocus) {
				JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				label.setIcon(null);
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				if (userObject instanceof LabelObject) {
					label.setText(rowText.apply((LabelObject) userObject));
				}
				return label;
			}
		});
		setLayout(new BorderLayout());
		setBackground(UIPalette.getBackground());
		add(tree, BorderLayout.CENTER);
	}

	public DefaultMutableTreeNode getRootNode() {
		return rootNode;
	}

	/**
	 * The selected node; the root when the tree is empty.
	 */
	public DefaultMutableTreeNode getSelectedNode() {
		TreePath path = tree.getSelectionPath();
		if (path == null) {
			return rootNode;
		}
		return (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	/**
	 * Shows the nodes under the root again, all expanded, and selects the node holding the
	 * label object, or the first partition.
	 */
	public void reload(LabelObject toSelect) {
		((DefaultTreeModel) tree.getModel()).reload();
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		DefaultMutableTreeNode selected = null;
		for (int row = 0; row < tree.getRowCount(); row++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getPathForRow(row).getLastPathComponent();
			if (node.getUserObject() == toSelect) {
				selected = node;
			}
		}
		if (selected == null && rootNode.getChildCount() > 1) {
			selected = (DefaultMutableTreeNode) rootNode.getChildAt(1);
		}
		if (selected != null) {
			tree.setSelectionPath(new TreePath(selected.getPath()));
		} else {
			tree.clearSelection();
		}
		setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH, tree.getPreferredSize().height));
		revalidate();
		repaint();
	}
}
