package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindow;
import edu.bu.signstream.common.util.vo.ss3.db.SS3GlossWindowSegment;
import edu.bu.signstream.common.util.vo.ss3.db.SS3TemporalPartition;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationFieldWrapper;
import edu.bu.signstream.grepresentation.fields.presentation.SegmentFieldWrapper;
import edu.bu.signstream.grepresentation.listener.FieldsListener;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The database view of a macro unit: the timeline with the zoom control, and below it the label
 * tree of the Display Time Period, the temporal partitions and their segment tiers next to their
 * utterance rows over the whole recording.
 */
public class DatabaseView extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SignStreamSegmentPanel segmentPanel;

	/** The segment of the view: its presentation group holds the rows. */
	private final Segment segment;

	private final FieldWrappersCollection fwc = new FieldWrappersCollection();

	private final SegmentGraphicRepresentation rep;

	private final DatabaseLabelView labelView;

	private final TimelineView timelineView;

	JScrollPane pictureScrollPane;

	private final JSplitPane sp;

	private final HashMap<LabelObject, SS3TemporalPartition> partitions = new HashMap<LabelObject, SS3TemporalPartition>();

	private final HashMap<LabelObject, SS3GlossWindowSegment> tiers = new HashMap<LabelObject, SS3GlossWindowSegment>();

	private final SplitPaneListener splitPaneListener = new SplitPaneListener();

	public DatabaseView(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		segment = new Segment(segmentPanel, null, "");
		segment.setRootLabelObject(new RootLabelObject());

		rep = new SegmentGraphicRepresentation(segmentPanel, segment, fwc);
		rep.setShowUtterance(false);
		FieldsListener listener = new FieldsListener(segmentPanel, rep);
		rep.addMouseListener(listener);
		rep.addMouseMotionListener(listener);

		labelView = new DatabaseLabelView(this::rowText);
		JScrollPane labelScrollPane = new JScrollPane(labelView, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		labelScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(0, 0));
		labelScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
		labelScrollPane.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH, 0));

		pictureScrollPane = new JScrollPane(rep, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		pictureScrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
		pictureScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new Corner());
		labelScrollPane.getVerticalScrollBar().setModel(pictureScrollPane.getVerticalScrollBar().getModel());

		timelineView = new TimelineView(segmentPanel);
		timelineView.getJScrollPane().getHorizontalScrollBar().setModel(pictureScrollPane.getHorizontalScrollBar().getModel());

		sp = new JSplitPane();
		sp.setLeftComponent(labelScrollPane);
		sp.setRightComponent(pictureScrollPane);
		splitPaneListener.addSplitPane(sp);
		splitPaneListener.addSplitPane(timelineView.getSplitPane());

		setLayout(new BorderLayout());
		add(timelineView, BorderLayout.NORTH);
		add(sp, BorderLayout.CENTER);
	}

	/**
	 * Partition rows read as their label, tier rows as "label (participant)", the default tier
	 * marked with an asterisk.
	 */
	private String rowText(LabelObject obj) {
		SS3GlossWindowSegment tier = tiers.get(obj);
		if (tier == null) {
			return obj.getLabel();
		}
		String text = obj.getLabel();
		if (!tier.getParticipantLabel().isEmpty()) {
			text += " (" + tier.getParticipantLabel() + ")";
		}
		return tier.isDefault() ? text + " *" : text;
	}

	/**
	 * Rebuilds the rows from the database's gloss window; null empties the view. The selection
	 * stays on the same partition or tier when it still exists.
	 */
	public void load(SS3Database db) {
		String selectedID = null;
		DefaultMutableTreeNode selectedNode = labelView.getSelectedNode();
		if (selectedNode.getUserObject() instanceof LabelObject) {
			selectedID = ((LabelObject) selectedNode.getUserObject()).getFieldID();
		}
		load(db, selectedID);
	}

	/**
	 * As load(db), selecting the partition or tier with the ID.
	 */
	public void load(SS3Database db, String selectedID) {
		fwc.removeAll();
		partitions.clear();
		tiers.clear();
		LabelObject presentation = new LabelObject("", "");
		segment.getRootLabelObject().setPresentationLabelObject(presentation);
		DefaultMutableTreeNode root = labelView.getRootNode();
		root.removeAllChildren();
		LabelObject toSelect = null;

		SS3GlossWindow window = (db == null) ? null : db.getSS3GlossWindow();
		if (window != null) {
			if (window.getDisplayTimePeriod() != null) {
				SS3TemporalPartition displayPeriod = new SS3TemporalPartition();
				displayPeriod.setLabel(window.getDisplayTimePeriod().getLabel());
				displayPeriod.setGlossWindowSegment(window.getDisplayTimePeriod());
				addRow(root, presentation, displayPeriod, window.getDisplayTimePeriod(), null, null);
			}
			for (SS3TemporalPartition partition : window.getTemporalPartitions()) {
				PresentationFieldWrapper partitionWrapper = (PresentationFieldWrapper) addRow(root, presentation,
						partition, partition.getGlossWindowSegment(), null, null).getWrapper();
				DefaultMutableTreeNode partitionNode = (DefaultMutableTreeNode) root.getLastChild();
				LabelObject partitionObj = (LabelObject) partitionNode.getUserObject();
				partitions.put(partitionObj, partition);
				if (partition.getID().equals(selectedID)) {
					toSelect = partitionObj;
				}
				for (SS3GlossWindowSegment tier : partition.getTemporalPartitionSegments()) {
					LabelObject tierObj = addRow(partitionNode, partitionObj, partition, tier,
							(PresentationField) partitionWrapper.getField(), partitionWrapper);
					tiers.put(tierObj, tier);
					if (tier.getID().equals(selectedID)) {
						toSelect = tierObj;
					}
				}
			}
		}
		labelView.reload(toSelect);
		updateSize();
	}

	/**
	 * One row: a presentation field over the gloss window segment, its wrapper in the collection
	 * and its label under the parent.
	 */
	private LabelObject addRow(DefaultMutableTreeNode parentNode, LabelObject parentObj, SS3TemporalPartition partition,
			SS3GlossWindowSegment glossWindowSegment, PresentationField partitionField, PresentationFieldWrapper partitionWrapper) {
		PresentationField field = new PresentationField(partition, glossWindowSegment, segmentPanel, partitionField);
		SegmentFieldWrapper wrapper;
		if (partitionWrapper == null) {
			wrapper = new PresentationFieldWrapper(field, segmentPanel, SS3Singleton.getVideoTimeRange());
		} else {
			wrapper = new SegmentFieldWrapper(field, segmentPanel, SS3Singleton.getVideoTimeRange());
			partitionWrapper.addSegmentFieldWrapper(wrapper);
		}
		fwc.addFieldWrapper(wrapper);

		String label = (partitionField == null) ? partition.getLabel() : glossWindowSegment.getLabel();
		LabelObject obj = new LabelObject(parentObj, (partitionField == null) ? partition.getID() : glossWindowSegment.getID(), label);
		obj.setWrapper(wrapper);
		obj.setVisible(true);
		parentObj.addChild(obj);
		parentNode.add(new DefaultMutableTreeNode(obj));
		return obj;
	}

	public Segment getSegment() {
		return segment;
	}

	public DatabaseLabelView getLabelView() {
		return labelView;
	}

	public ZoomCorner getUpperLeft() {
		return timelineView.getUpperLeftCorner();
	}

	public SegmentGraphicRepresentation getSegmentGraphicRepresentation() {
		return rep;
	}

	public JScrollPane getJScrollPane() {
		return pictureScrollPane;
	}

	/**
	 * The partition of the selected row (of its parent for a tier), or null for the Display Time
	 * Period and an empty tree.
	 */
	public SS3TemporalPartition getSelectedPartition() {
		DefaultMutableTreeNode node = labelView.getSelectedNode();
		if (node.getLevel() == 2) {
			node = (DefaultMutableTreeNode) node.getParent();
		}
		return partitions.get(node.getUserObject());
	}

	/**
	 * The tier of the selected row, or null when no tier is selected.
	 */
	public SS3GlossWindowSegment getSelectedTier() {
		return tiers.get(labelView.getSelectedNode().getUserObject());
	}

	public int getVisibleWidth2() {
		return pictureScrollPane.getViewport().getExtentSize().width;
	}

	/**
	 * Sizes the rows and the ruler to the media at the current zoom.
	 */
	public void updateSize() {
		rep.update();
		Dimension d = rep.getPreferredSize();
		LinenView linen = timelineView.getLinenView();
		linen.setPreferredSize(new Dimension(d.width, linen.getPreferredSize().height));
		linen.revalidate();
		labelView.revalidate();
		repaint();
	}

	/**
	 * Scrolls so that x is the left edge of the visible rows.
	 */
	public void scrollRectToVisible(Point point) {
		pictureScrollPane.getHorizontalScrollBar().setValue(point.x);
	}
}
