/*
 * Edits CheckBoxNode leaves by reusing its own renderer's check box as the editing component.
 * isCellEditable admits only mouse events over a row whose node holds a CheckBoxNode.
 * getTreeCellEditorComponent records that node and hooks the box so that any state change stops
 * editing at once. The tree then reads getCellEditorValue, which copies the box state into the
 * recorded node, so one click toggles and commits.
 */
package edu.bu.signstream.grepresentation.view;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Lets the user toggle {@link CheckBoxNode} leaves of a tree; a toggle ends the edit and stores
 * the new state in the node.
 */
public class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor {

	private static final long serialVersionUID = 1L;

	/**
	 * A separate renderer instance, so the box being edited is not the one painting the other
	 * rows.
	 */
	private final CheckBoxNodeRenderer renderer = new CheckBoxNodeRenderer();

	private final JTree tree;

	/**
	 * Node under edit; null when the edited value holds no CheckBoxNode.
	 */
	private CheckBoxNode editedNode = null;

	public CheckBoxNodeEditor(JTree tree) {
		this.tree = tree;
	}

	@Override
	public Object getCellEditorValue() {
		JCheckBox checkbox = renderer.getLeafRenderer();
		if (editedNode != null) {
			editedNode.setSelected(checkbox.isSelected());
			return editedNode;
		}
		// Without a recorded node, a new node is built from the box's text and state.
		return new CheckBoxNode(checkbox.getText(), checkbox.isSelected());
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		// Refuses keyboard starts, programmatic starts and null events; only a click on a row can
		// edit.
		if (!(event instanceof MouseEvent)) {
			return false;
		}
		MouseEvent mouseEvent = (MouseEvent) event;
		TreePath path = tree.getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
		if (path == null) {
			return false;
		}
		return userObject(path.getLastPathComponent()) instanceof CheckBoxNode;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row) {
		Object userObject = userObject(value);
		editedNode = userObject instanceof CheckBoxNode ? (CheckBoxNode) userObject : null;

		// selected is passed as true, so a CheckBoxNode leaf gets the selection colors while it is
		// edited.
		Component editor = renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);

		if (editor instanceof JCheckBox) {
			JCheckBox checkbox = (JCheckBox) editor;
			// The renderer returns the same JCheckBox each time, so listeners from earlier edits
			// are removed first; otherwise they would pile up across edits.
			for (ItemListener listener : checkbox.getItemListeners()) {
				checkbox.removeItemListener(listener);
			}
			checkbox.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent itemEvent) {
					stopCellEditing();
				}
			});
		}
		return editor;
	}

	private Object userObject(Object value) {
		if (value instanceof DefaultMutableTreeNode) {
			return ((DefaultMutableTreeNode) value).getUserObject();
		}
		return value;
	}
}
