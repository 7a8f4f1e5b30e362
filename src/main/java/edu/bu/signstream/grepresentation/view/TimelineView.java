package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;

/**
 * The timeline row: the zoom control over the label column and the time ruler over the fields,
 * scrolled with them.
 */
public class TimelineView extends JPanel {

	private static final long serialVersionUID = 1L;

	protected JScrollPane pictureScrollPane;

	protected LinenView linenView;

	private final ZoomCorner upperLeftCorner;

	private final JSplitPane sp;

	public TimelineView(SignStreamSegmentPanel segmentPanel) {
		upperLeftCorner = new ZoomCorner(segmentPanel);
		upperLeftCorner.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LABEL_PANEL_WIDTH,
				SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
		upperLeftCorner.setMinimumSize(new Dimension(0, SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));

		linenView = new LinenView(segmentPanel);
		pictureScrollPane = new JScrollPane(linenView, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		pictureScrollPane.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		// Both bars keep their models but take no room; the vertical one lines the ruler up with
		// the field panes, which show a vertical bar.
		pictureScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(0, 0));
		pictureScrollPane.getVerticalScrollBar().setEnabled(false);
		pictureScrollPane.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH,
				SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT + 4));

		sp = new JSplitPane();
		sp.setLeftComponent(upperLeftCorner);
		sp.setRightComponent(pictureScrollPane);
		setLayout(new BorderLayout());
		add(sp, BorderLayout.CENTER);
	}

	public ZoomCorner getUpperLeftCorner() {
		return upperLeftCorner;
	}

	public JSplitPane getSplitPane() {
		return sp;
	}

	public LinenView getLinenView() {
		return linenView;
	}

	public JScrollPane getJScrollPane() {
		return pictureScrollPane;
	}

	public void scrollRectToVisible(Point point) {
		pictureScrollPane.getHorizontalScrollBar().setValue(point.x);
	}
}
