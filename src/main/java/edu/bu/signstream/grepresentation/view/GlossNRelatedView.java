package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.presentation.PresentationField;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.observer.SSObservable;
import edu.bu.signstream.observer.SSObserver;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.TimeUnit;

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
 * Split pane with the gloss label tree on the left and the segment's graphic representation of
 * the gloss and gloss-related fields on the right. Both sides keep the same vertical scroll
 * position.
 */
public class GlossNRelatedView extends JPanel implements SSObserver, SSBasicPanel {

	private static final long serialVersionUID = 1L;

	protected GlossFieldsLabelView labelView;
	protected JScrollPane pictureScrollPane;
	protected JSplitPane sp;
	private Segment segment;
	private SignStreamSegmentPanel panel;
	private SegmentGraphicRepresentation rep = null;

	/**
	 * Shared by the label view and the graphic representation, so both see the same wrappers.
	 */
	private FieldWrappersCollection fwc = new FieldWrappersCollection();

	private final String panelID;

	public GlossNRelatedView(Segment segment, SignStreamSegmentPanel panel, UtteranceView utteranceView,
			PresentationField parentField, String panelID) {
		this.segment = segment;
		this.panel = panel;
		this.panelID = panelID;

		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

		// The label view fills the collection the representation receives.
		labelView = new GlossFieldsLabelView(segment, utteranceView, this, fwc);
		rep = new SegmentGraphicRepresentation(panel, segment, fwc);

		createUI();
	}

	public String getPanelID() {
		return panelID;
	}

	@Override
	public String getID() {
		return panelID;
	}

	public void update(Segment segment) {
		this.segment = segment;
		labelView.update(segment);
		update();
	}

	public GlossFieldsLabelView getLabelView() {
		return labelView;
	}

	public JScrollPane getJScrollPane() {
		return pictureScrollPane;
	}

	public JSplitPane getSplitPane() {
		return sp;
	}

	private void createUI() {
		rep.update();
		labelView.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH,
				rep.getPreferredDimension().height));
		labelView.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH, 0));

		pictureScrollPane = new JScrollPane(rep, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		// The horizontal bar is kept for its model but shown only in the footer.
		pictureScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
		pictureScrollPane.setPreferredSize(new Dimension(300, 250));
		pictureScrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
		pictureScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new Corner());

		labelView.setVerticalScrollModel(pictureScrollPane.getVerticalScrollBar().getModel());
		pictureScrollPane.getVerticalScrollBar().addAdjustmentListener(e -> labelView.setVerticalScrollValue(e.getValue()));

		if (SegmentGraphReprUtil.utteranceStart != null) {
			long x = SegmentGraphReprUtil.utteranceStart.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
			scrollRectToVisible(new Point((int) x, 0));
		}

		sp = new JSplitPane();
		sp.setLeftComponent(labelView);
		sp.setRightComponent(pictureScrollPane);
		add(sp);
	}

	public Segment getSegment() {
		return segment;
	}

	/**
	 * Scrolls the representation so that x is the left edge of the visible area.
	 */
	public void scrollRectToVisible(Point point) {
		pictureScrollPane.getHorizontalScrollBar().setValue(point.x);
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fwc;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel() {
		return panel;
	}

	public SegmentGraphicRepresentation getSegmentGraphicRep() {
		return rep;
	}

	/**
	 * Rebuilds the label tree, then sizes both sides to the visible rows.
	 */
	public void update() {
		labelView.update();
		rep.update();
		int height = rep.getPreferredSize().height;
		labelView.setPreferredSize(new Dimension(labelView.getPreferredSize().width, height));
		labelView.revalidate();
		revalidate();
		repaint();
	}

	@Override
	public void update(SSObservable subj, Object o) {
		update();
	}

	public void setVerticalScrollValue(int value) {
		pictureScrollPane.getVerticalScrollBar().setValue(value);
	}
}
