/*
 * Lays out one row as a horizontal JSplitPane: a plain panel in the background colour on the left,
 * sized to the left panel width and the header/footer height, and a ScrollBarView built on the
 * segment panel on the right; the getters hand out the split pane and the scroll bar view.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Bottom row of the utterance view: the horizontal scroll bar shared by every pane, with the
 * field visibility toggles over the label column.
 */
public class UtteranceViewFooter extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ScrollBarView scrollBarView;

	private final JSplitPane sp;

	public UtteranceViewFooter(SignStreamSegmentPanel segmentPanel, UtteranceView view) {
		JPanel left = new JPanel();
		left.setBackground(Palette.BACKGROUND_COLOR);
		left.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH,
				SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
		// Minimum width equals the preferred width, so dragging the divider cannot narrow the left
		// side below it, while zero height lets the row shrink.
		left.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH, 0));

		scrollBarView = new ScrollBarView(segmentPanel);

		sp = new JSplitPane();
		sp.setLeftComponent(left);
		sp.setRightComponent(scrollBarView);
		setLayout(new BorderLayout());
		add(sp, BorderLayout.CENTER);
	}

	public ScrollBarView getScrollBarView() {
		return scrollBarView;
	}

	public JSplitPane getSplitPane() {
		return sp;
	}
}
