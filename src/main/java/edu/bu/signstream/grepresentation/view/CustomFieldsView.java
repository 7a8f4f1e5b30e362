/*
 * Shows the custom fields as a split pane, with the label tree on the left and the segment's
 * graphic representation on the right. Both sides share one FieldWrappersCollection, which the
 * FieldsLabelView constructor fills with the custom group's wrappers. The picture's vertical
 * scroll bar leads, and the label view takes its model and follows its value. update rebuilds the
 * label tree, recomputes the representation and then gives the label panel the picture's height so
 * that the rows line up, and observer notifications run the same update.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.observer.SSObservable;
import edu.bu.signstream.observer.SSObserver;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

/**
 * Split pane with the custom field labels on the left and the segment's graphic representation
 * of the custom interval, point and section fields on the right.
 */
public class CustomFieldsView extends JPanel implements SSObserver, SSBasicPanel {

	private static final long serialVersionUID = 1L;

	protected FieldsLabelView labelView;
	protected JScrollPane pictureScrollPane;
	protected JSplitPane sp;
	private Segment segment;
	private SegmentGraphicRepresentation rep;
	/**
	 * Created at declaration so that it exists before labelView and rep, which both receive it.
	 */
	private FieldWrappersCollection fwc = new FieldWrappersCollection();
	private final String panelID;

	public CustomFieldsView(Segment segment, SignStreamSegmentPanel panel, SegmentControlPanel controlPanel,
			PresentationField parentField, String panelID) {
		this.segment = segment;
		this.panelID = panelID;

		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		// false selects the custom group, not the non-manual and graph groups.
		labelView = new FieldsLabelView(segment, false, this, fwc);
		rep = new SegmentGraphicRepresentation(panel, segment, fwc);
		createUI();
	}

	private void createUI() {
		// The representation is updated before its height is read, so the label panel starts at
		// the height just computed.
		rep.update();
		labelView.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH,
				rep.getPreferredDimension().height));
		// A height of 0 leaves height free, while the divider cannot make the labels narrower than
		// the panel width.
		labelView.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH, 0));

		pictureScrollPane = new JScrollPane(rep, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		// A zero-size bar that is kept so the scroll model still exists; scrollRectToVisible moves
		// it.
		pictureScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
		pictureScrollPane.setPreferredSize(new Dimension(300, 100));
		pictureScrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
		pictureScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new Corner());

		// Shares the range with the picture's bar, but only for the label view's first scroll
		// pane, because initUI replaces that pane on every update.
		labelView.setVerticalScrollModel(pictureScrollPane.getVerticalScrollBar().getModel());
		// Pushes each picture scroll value to whatever scroll pane the label view holds at that
		// moment, so the rows keep lining up after updates that replace it.
		pictureScrollPane.getVerticalScrollBar().addAdjustmentListener(e -> labelView.setVerticalScrollValue(e.getValue()));

		sp = new JSplitPane();
		sp.setLeftComponent(labelView);
		sp.setRightComponent(pictureScrollPane);
		add(sp);
	}

	public String getPanelID() {
		return panelID;
	}

	@Override
	public String getID() {
		return panelID;
	}

	public FieldsLabelView getLabelView() {
		return labelView;
	}

	public JScrollPane getJScrollPane() {
		return pictureScrollPane;
	}

	public JSplitPane getSplitPane() {
		return sp;
	}

	public SegmentGraphicRepresentation getSegmentGraphicRep() {
		return rep;
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fwc;
	}

	public Segment getSegment() {
		return segment;
	}

	/**
	 * Only x is used, as the horizontal scroll value; y is ignored.
	 */
	public void scrollRectToVisible(Point point) {
		pictureScrollPane.getHorizontalScrollBar().setValue(point.x);
	}

	/**
	 * Stores the segment and hands it to the label view, which rebuilds its tree from it, and then
	 * resizes both sides.
	 */
	public void update(Segment segment) {
		this.segment = segment;
		labelView.update(segment);
		update();
	}

	/**
	 * Rebuilds the label tree, then sizes both sides to the visible rows.
	 */
	public void update() {
		labelView.update();
		rep.update();
		// Keeps the label width but takes the representation's height, so both sides scroll over
		// the same range.
		labelView.setPreferredSize(new Dimension(labelView.getPreferredSize().width, rep.getPreferredSize().height));
		labelView.revalidate();
		revalidate();
		repaint();
	}

	@Override
	public void update(SSObservable subj, Object o) {
		update();
	}

	/**
	 * Sets the picture's bar; the listener added in createUI carries the value to the label view.
	 */
	public void setVerticalScrollValue(int value) {
		pictureScrollPane.getVerticalScrollBar().setValue(value);
	}
}
