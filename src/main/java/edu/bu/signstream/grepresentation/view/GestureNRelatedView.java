/*
 * Lays out a gesture field section as a split pane, with a GestureFieldsLabelView on the left and
 * a scrolled SegmentGraphicRepresentation on the right. The constructor builds both around one
 * shared FieldWrappersCollection, then calls createUI. createUI sets the drawing's width to the
 * wider of two values: the utterance's screen width at the current zoom and the representation's
 * own preferred width. It then matches the drawing's height to the label panel. Vertical scrolling
 * is linked: the label panel adopts this pane's vertical model, and each side forwards adjustment
 * values to the other. As an observer, an SSObservable notification refreshes the drawing and the
 * label panel.
 */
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
import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

public class GestureNRelatedView extends JPanel implements SSObserver, SSBasicPanel{
	protected GestureFieldsLabelView labelView;
	protected JScrollPane pictureScrollPane;
	protected JSplitPane sp;
	private Segment segment;
	private SignStreamSegmentPanel panel;
	private SegmentGraphicRepresentation rep = null;
	private PresentationField parentField = null;
	private LabelObject selectedField;

	/**
	 * The same collection instance goes to both the label view and the graphic representation, so
	 * both work from one set of field wrappers.
	 */
	private FieldWrappersCollection fwc = new FieldWrappersCollection();

	private final String panelID;
	
	public GestureNRelatedView(Segment segment, SignStreamSegmentPanel panel, UtteranceView utteranceView, PresentationField parentField, String panelID) {
		this.segment = segment;
		this.panel = panel;
		this.parentField = parentField;

		setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
		
		// builds the labelview
		labelView = new GestureFieldsLabelView(segment, utteranceView, this, fwc);
		rep = new SegmentGraphicRepresentation(panel, segment, fwc);

		this.panelID = panelID;
		
		createUI();
	}

	public String getPanelID() {
		return panelID;
	}

	public void update(Segment segment) {
		this.segment = segment;
		labelView.update(segment);
	}

	public GestureFieldsLabelView getLabelView() {
		return labelView;
	}

	public JScrollPane getJScrollPane() {
		return pictureScrollPane;
	}

	public JSplitPane getSplitPane() {
		return sp;
	}

	public void createUI() {
		
		// The utterance duration in timestamps, rounded to nearest, becomes a screen width through
		// the zoomer. If that gives 800 px and the representation prefers 1000, the width is 1000.
		double mDuration =  SegmentGraphReprUtil.utteranceInterval().duration().as(TimeUnit.TIMESTAMP, Rounding.NEAREST);
		int length = panel.getZoomer().getCoordinateTimeConvertor().getScreenWidth(mDuration);
		length = Math.max(length,  rep.getPreferredDimension().width);
		rep.setPreferredSize(new Dimension(length, (int)rep.getPreferredDimension().getHeight()));
		if (rep != null) {
			labelView.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH, rep.getPreferredDimension().height));
			labelView.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH, 0));
		} else {
			labelView.setPreferredHeight(480);
		}
		// The drawing takes the label panel's preferred height so both sides scroll over the same
		// vertical range.
		rep.setPreferredSize(new Dimension(rep.getPreferredSize().width, (int)labelView.getPreferredSize().getHeight())); 

		// Both bars are always present; the horizontal bar is then shrunk to 0x0 so it takes no
		// space.
		pictureScrollPane = new JScrollPane(rep,
		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);

		// we need to setup the scroll pane so
		// that it didn't show the scroll bar
		pictureScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
		pictureScrollPane.setPreferredSize(new Dimension(300, 250));
		pictureScrollPane.setViewportBorder(BorderFactory.createLineBorder(Color.black));
		// Empty corner cells are filled with Corner components.
		pictureScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(ScrollPaneConstants.LOWER_LEFT_CORNER, new Corner());
		pictureScrollPane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new Corner());

		// make the vertical scroll with the graphic
		// representation
		labelView.setVerticalScrollModel(getVerticalScrollModel());

		pictureScrollPane.getVerticalScrollBar().addAdjustmentListener(e -> labelView.setVerticalScrollValue(e.getValue()));

		 // When an utterance start is known, its absolute time is rounded to a coordinate and
		 // passed on with a y of 10.
		 if (SegmentGraphReprUtil.utteranceStart != null) {
			 long x = SegmentGraphReprUtil.utteranceStart.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
			 scrollRectToVisible(new Point((int) x, 10));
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
	 * The drawing gets the height plus generalGlossGestureOffset, while the label panel gets the
	 * height as given. The drawing is set as the viewport view again so the viewport picks up its
	 * new size.
	 */
	public void setScrollPaneHeight(int height) {
		if (rep != null) {
			rep.setPreferredSize(new Dimension(rep.getPreferredDimension().width,
					height + SegmentGraphReprUtil.generalGlossGestureOffset));
			pictureScrollPane.getViewport().setView(rep);
		}
		if (labelView != null) {
			labelView.setPreferredHeight(height);
		}
	}

	public void scrollRectToVisible(Point point) {
		pictureScrollPane.invalidate();
		pictureScrollPane.revalidate();
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fwc;
	}

	public SignStreamSegmentPanel getSignStreamSegmentPanel(){
		return panel;
	}
	
	public SegmentGraphicRepresentation getSegmentGraphicRep(){
		return rep;
	}
	
	/**
	 * Rebuilds the label panel first, then copies its new preferred height to the drawing while
	 * keeping the drawing's width.
	 */
	public void update(){
		labelView.update();
		labelView.invalidate();
		labelView.revalidate();
		rep.setPreferredSize(new Dimension(rep.getPreferredSize().width,labelView.getPreferredSize().height));
		rep.invalidate();
		rep.revalidate();
	}

	/**
	 * The drawing is refreshed first because its new preferred height sizes the label panel, fixed
	 * at 150 wide. The panel is then installed as the drawing pane's row header.
	 */
	@Override
	public void update(SSObservable subj, Object o){
		rep.update();
		labelView.update();
		labelView.setPreferredSize(new Dimension(150, rep.getPreferredSize().height));
		pictureScrollPane.setRowHeaderView(labelView);
		repaint();
	}

	private BoundedRangeModel getHorizontalScrollModel() {
		return getJScrollPane().getHorizontalScrollBar().getModel();
	}
	private BoundedRangeModel getVerticalScrollModel() {
		return getJScrollPane().getVerticalScrollBar().getModel();
	}

	public LabelObject getSelectedField(){
		return selectedField;
	}
	
	/**
	 * Because the label panel shares this bar's model, setting a value moves both bars. A default
	 * range model fires no event for an unchanged value.
	 */
	public void setVerticalScrollValue(int value) {
		pictureScrollPane.getVerticalScrollBar().setValue(value);
	}

	@Override
	public String getID() {
		return panelID;
	}
}
