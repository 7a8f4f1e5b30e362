/*
 * Paints tree rows, with inner nodes drawn by a DefaultTreeCellRenderer and leaves by one shared
 * JCheckBox reconfigured on each call. The font, the focus setting and the four colors come from
 * the UIManager tree keys, read once in the constructor. Because the same box is returned for
 * every leaf, a caller must use it before the next call, and CheckBoxNodeEditor reads its state
 * through getLeafRenderer.
 */
package edu.bu.signstream.grepresentation.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws tree leaves as check boxes and inner nodes as plain labels. A {@link CheckBoxNode} leaf
 * shows its own state; any other leaf is checked when its row is selected in the tree.
 */
public class CheckBoxNodeRenderer implements TreeCellRenderer {

	private final JCheckBox leafRenderer = new JCheckBox();

	private final DefaultTreeCellRenderer nonLeafRenderer = new DefaultTreeCellRenderer();

	private final Color selectionForeground;
	private final Color selectionBackground;
	private final Color textForeground;
	private final Color textBackground;

	public CheckBoxNodeRenderer() {
		// When the look and feel has no Tree.font the default is kept; each render call sets the
		// tree's font anyway.
		Font fontValue = UIManager.getFont("Tree.font");
		if (fontValue != null) {
			leafRenderer.setFont(fontValue);
		}
		Boolean drawFocus = (Boolean) UIManager.get("Tree.drawsFocusBorderAroundIcon");
		// The focus border is painted only when the key is present and true.
		leafRenderer.setFocusPainted(drawFocus != null && drawFocus.booleanValue());

		// The colors are captured once here, so a later look-and-feel change does not reach this
		// instance.
		selectionForeground = UIManager.getColor("Tree.selectionForeground");
		selectionBackground = UIManager.getColor("Tree.selectionBackground");
		textForeground = UIManager.getColor("Tree.textForeground");
		textBackground = UIManager.getColor("Tree.textBackground");
	}

	/**
	 * The check box used for leaves; the editor reads its state.
	 */
	protected JCheckBox getLeafRenderer() {
		return leafRenderer;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (!leaf) {
			// Passes selected as false, so group rows never show a selection highlight.
			return nonLeafRenderer.getTreeCellRendererComponent(tree, value, false, expanded, leaf, row, hasFocus);
		}

		Object userObject = value;
		if (value instanceof DefaultMutableTreeNode) {
			userObject = ((DefaultMutableTreeNode) value).getUserObject();
		}

		leafRenderer.setFont(tree.getFont());
		leafRenderer.setEnabled(tree.isEnabled());
		if (userObject instanceof CheckBoxNode) {
			CheckBoxNode node = (CheckBoxNode) userObject;
			leafRenderer.setText(node.getText());
			leafRenderer.setSelected(node.isSelected());
		} else {
			// Any other leaf takes its text from the tree, and its check mark mirrors whether the
			// row is selected.
			leafRenderer.setText(tree.convertValueToText(value, selected, expanded, leaf, row, false));
			leafRenderer.setSelected(selected);
		}

		// Selection colors only for CheckBoxNode leaves; other leaves already show selection as a
		// check mark.
		if (selected && userObject instanceof CheckBoxNode) {
			leafRenderer.setForeground(selectionForeground);
			leafRenderer.setBackground(selectionBackground);
		} else {
			leafRenderer.setForeground(textForeground);
			leafRenderer.setBackground(textBackground);
		}
		return leafRenderer;
	}
}
