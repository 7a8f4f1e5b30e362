package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A tree whose selection is a set of checked nodes: clicking a node adds it to the selection or,
 * when it is already checked, takes it out, instead of replacing the selection. The renderer
 * draws the checked state.
 */
public class CheckBoxTree extends JTree {

	private static final long serialVersionUID = 1L;

	public CheckBoxTree(DefaultMutableTreeNode root) {
		super(root);
		setRootVisible(true);
		setShowsRootHandles(true);
	}

	/**
	 * Toggles the path rather than making it the only selected one.
	 */
	@Override
	public void setSelectionPath(TreePath path) {
		if (path != null) {
			addSelectionPath(path);
		}
	}

	@Override
	public void setSelectionPaths(TreePath[] paths) {
		if (paths != null) {
			addSelectionPaths(paths);
		}
	}
}
