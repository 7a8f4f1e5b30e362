package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Label panel of the non-manual view (non-manual and graph fields) or of the custom view (custom
 * fields): the tree of the visible fields, scrolled together with the view's graphic
 * representation.
 */
public class FieldsLabelView extends JPanel {

	private static final long serialVersionUID = 1L;

	private Segment segment;

	/** True for the non-manual view, false for the custom view. */
	private final boolean nonManual;

	private final JPanel fieldView;

	private final FieldWrappersCollection fwc;

	private LabelViewFields labelTree = null;

	protected JScrollPane pictureScrollPane;

	/**
	 * Fills the collection shared with the view's graphic representation with the wrappers of the
	 * view's groups, in tree order.
	 */
	public FieldsLabelView(Segment segment, boolean nonManual, JPanel fieldView, FieldWrappersCollection fwc) {
		this.segment = segment;
		this.nonManual = nonManual;
		this.fieldView = fieldView;
		this.fwc = fwc;
		for (LabelObject group : getGroups()) {
			for (LabelObject obj : group.getAllChildren()) {
				if (obj.getWrapper() != null) {
					fwc.addFieldWrapper(obj.getWrapper());
				}
			}
		}
		initUI();
	}

	/**
	 * The label groups this view shows.
	 */
	public ArrayList<LabelObject> getGroups() {
		ArrayList<LabelObject> groups = new ArrayList<LabelObject>();
		RootLabelObject root = segment.getRootLabelObject();
		if (nonManual) {
			groups.add(root.getNonManualLabelObject());
			groups.add(root.getGraphLabelObject());
		} else {
			groups.add(root.getCustomLabelObject());
		}
		return groups;
	}

	/**
	 * Every field label of the view's groups, in tree order.
	 */
	public ArrayList<LabelObject> getLabels() {
		ArrayList<LabelObject> labels = new ArrayList<LabelObject>();
		for (LabelObject group : getGroups()) {
			labels.addAll(group.getAllChildren());
		}
		return labels;
	}

	public void initUI() {
		removeAll();
		labelTree = new LabelViewFields(getGroups(), segment, fwc);
		pictureScrollPane = new JScrollPane(labelTree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		// The bars are kept but shrunk to nothing; the view's own vertical bar drives both.
		pictureScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		pictureScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
		setLayout(new BorderLayout(0, 1));
		add(pictureScrollPane, BorderLayout.CENTER);
		revalidate();
	}

	public void update() {
		initUI();
	}

	public void update(Segment segment) {
		this.segment = segment;
		initUI();
	}

	public JPanel getFieldView() {
		return fieldView;
	}

	public void deselect() {
		if (labelTree != null) {
			labelTree.deselect();
		}
	}

	public void setVerticalScrollModel(BoundedRangeModel model) {
		pictureScrollPane.getVerticalScrollBar().setModel(model);
	}

	public void setVerticalScrollValue(int value) {
		pictureScrollPane.getVerticalScrollBar().setValue(value);
	}
}
