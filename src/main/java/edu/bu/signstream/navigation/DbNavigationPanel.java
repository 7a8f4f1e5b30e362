package edu.bu.signstream.navigation;

import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationEventsEntity;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * Shows the open collection and its macro units as a tree. Row 0 is the root, row 1 the
 * collection, the rows after it the macro units.
 */
public class DbNavigationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final DatabaseDelegate databaseDelegate = new DatabaseDelegate();
	private final JTree tree;
	private SignStreamSegmentPanel segmentPanel;

	public DbNavigationPanel() {
		this(null);
	}

	/**
	 * The segment panel is the workspace that enterUtteranceView switches; without one, the main
	 * window's is used.
	 */
	public DbNavigationPanel(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;

		tree = new JTree(new DefaultTreeModel(databaseDelegate.getMutableTreeNode()));
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(200, 150));

		setLayout(new BorderLayout());
		add(new JLabel(" Collection"), BorderLayout.NORTH);
		add(scrollPane, BorderLayout.CENTER);
	}

	public JTree getJTree() {
		return tree;
	}

	public DatabaseDelegate getDatabaseDelegate() {
		return databaseDelegate;
	}

	/**
	 * Shows the tree under the given root again and expands every row.
	 */
	public void refresh(DefaultMutableTreeNode root) {
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		if (model.getRoot() != root) {
			model.setRoot(root);
		} else {
			model.reload(root);
		}
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		tree.repaint();
	}

	/**
	 * Switches the workspace from the database view to the utterance view of the loaded macro
	 * unit, opening the first utterance of the first segment tier that has one.
	 */
	public void enterUtteranceView() {
		SignStreamSegmentPanel panel = getSegmentPanel();
		if (panel == null || panel.isUtteranceLoaded() || panel.getDatabaseView() == null) {
			return;
		}

		ArrayList<FieldWrapper> wrappers = panel.getDatabaseView().getSegmentGraphicRepresentation()
				.getFieldWrappersCollection().getWrappers();
		for (FieldWrapper wrapper : wrappers) {
			if (!(wrapper instanceof PresentationFieldWrapper)) {
				continue;
			}
			for (SegmentFieldWrapper segmentWrapper : ((PresentationFieldWrapper) wrapper).getSegmentsFieldWrappers()) {
				PresentationField field = (PresentationField) segmentWrapper.getField();
				ArrayList<PresentationEventsEntity> utterances = field.getEntities();
				if (utterances != null && !utterances.isEmpty()) {
					PresentationEventsEntity utterance = utterances.get(0);
					SS3Singleton.getMediaToolBar().enterUtterance(utterance);
					panel.loadUtteranceView(field, utterance);
					return;
				}
			}
		}
	}

	private SignStreamSegmentPanel getSegmentPanel() {
		if (segmentPanel == null && SS3Singleton.getSignStreamApplication() != null) {
			return SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		}
		return segmentPanel;
	}
}
