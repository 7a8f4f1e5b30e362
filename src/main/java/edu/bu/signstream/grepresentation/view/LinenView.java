/*
 * Paints the time ruler for the utterance view. It shades the current utterance's span, read from
 * the start and end times shared in SegmentGraphReprUtil. It draws the baseline and ticks only
 * across the clip area and labels each major tick with its time in the current step range. Finally
 * it draws the red playhead at the segment panel's slider position.
 */
package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.Time;
import edu.bu.signstream.time.TimeRange;
import edu.bu.signstream.time.TimeUnit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * The time ruler above the fields: a tick every TICK_SPACING pixels labelled with its time in the
 * step range (frames or seconds), the span of the loaded utterance and the playhead.
 */
public class LinenView extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixels between labelled major ticks; minor ticks fall every quarter of this, so 20 pixels
	 * apart.
	 */
	private static final int TICK_SPACING = 80;

	private final SignStreamSegmentPanel segmentPanel;

	public LinenView(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH,
				SegmentGraphReprUtil.UTTERANCE_VIEW_HEADER_FOOTER_HEIGHT));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		Rectangle clip = g2d.getClipBounds();
		int height = getHeight();

		if (SegmentGraphReprUtil.utteranceStart != null && SegmentGraphReprUtil.utteranceEnd != null) {
			long x1 = SegmentGraphReprUtil.utteranceStart.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
			long x2 = SegmentGraphReprUtil.utteranceEnd.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
			g2d.setColor(new Color(236, 242, 250));
			g2d.fillRect((int) x1, 0, (int) (x2 - x1), height);
		}

		g2d.setColor(Color.BLACK);
		g2d.drawLine(clip.x, height - 1, clip.x + clip.width, height - 1);
		g2d.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		// Rounds the clip's left edge down to a major tick so that labels keep fixed positions:
		// with clip.x at 130 the ticks start at 80, continue at 100, 120 and 140, and the next
		// label is at 160.
		int first = (clip.x / TICK_SPACING) * TICK_SPACING;
		for (int x = first; x <= clip.x + clip.width; x += TICK_SPACING / 4) {
			boolean major = x % TICK_SPACING == 0;
			g2d.drawLine(x, major ? height - 10 : height - 5, x, height - 1);
			if (major) {
				g2d.drawString(label(TimeRange.ABSOLUTE.time(x, TimeUnit.COORDINATE)), x + 2, height - 12);
			}
		}

		int slider = (int) segmentPanel.getSlider().getSliderPosition();
		g2d.setColor(Color.RED);
		g2d.drawLine(slider, 0, slider, height);
	}

	/**
	 * The time in the step range: a frame number in frame ranges, seconds otherwise.
	 */
	private static String label(Time time) {
		// When the converted unit is a frame type the label is a plain frame number; any other
		// unit prints as seconds to two decimals, such as 1.50s.
		Time t = time.in(Util.getStepRange());
		if (t.unit().type() == TimeUnit.Type.FRAME) {
			return String.valueOf(t.value());
		}
		return String.format("%.2fs", t.as(TimeUnit.SECOND));
	}
}
