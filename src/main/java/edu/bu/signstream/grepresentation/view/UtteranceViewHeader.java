/*
 * Builds one row as a horizontal JSplitPane: a background-coloured panel with a button back to the
 * database view on the left, a TimelineView on the same segment panel on the right. The button and
 * loadDatabaseView both end in the segment panel's loadDatabaseView.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Top row of the utterance view: the way back to the database view over the pane controls, the
 * timeline over the fields.
 */
public class UtteranceViewHeader extends JPanel {

	private static final long serialVersionUID = 1L;

	private final SignStreamSegmentPanel segmentPanel;

	private final TimelineView timelineView;

	private final JSplitPane sp;

	public UtteranceViewHeader(SignStreamSegmentPanel segmentPanel, UtteranceView view) {
		this.segmentPanel = segmentPanel;

		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		left.setBackground(Palette.BACKGROUND_COLOR);
		JButton back = new JButton("Database View");
		back.setToolTipText("Return to the database view");
		// Not focusable, so a click does not pull keyboard focus away from the panes.
		back.setFocusable(false);
		back.addActionListener(e -> loadDatabaseView());
		left.add(back);
		// The extra 4 pixels match the preferred height of the TimelineView's scroll pane, so both
		// sides of the split ask for the same height.
		left.setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH,
				SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT + 4));
		left.setMinimumSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_LEFT_PANEL_WIDTH, 0));

		timelineView = new TimelineView(segmentPanel);

		sp = new JSplitPane();
		sp.setLeftComponent(left);
		sp.setRightComponent(timelineView);
		setLayout(new BorderLayout());
		add(sp, BorderLayout.CENTER);
	}

	public TimelineView getTimelineView() {
		return timelineView;
	}

	public JSplitPane getSplitPane() {
		return sp;
	}

	/**
	 * Leaves the utterance view, keeping its edits in the collection.
	 */
	public void loadDatabaseView() {
		// Does nothing when no utterance is open; otherwise the segment panel writes the panes
		// back before restoring its database view's zoom and scroll.
		segmentPanel.loadDatabaseView();
	}
}
