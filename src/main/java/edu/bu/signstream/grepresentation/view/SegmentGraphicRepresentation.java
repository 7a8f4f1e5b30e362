package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.SegmentGraphReprUtil;
import edu.bu.signstream.grepresentation.fields.FieldWrapper;
import edu.bu.signstream.grepresentation.fields.FieldWrappersCollection;
import edu.bu.signstream.grepresentation.fields.Segment;
import edu.bu.signstream.grepresentation.fields.graphField.GraphField;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;
import edu.bu.signstream.time.Rounding;
import edu.bu.signstream.time.TimeUnit;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * The drawing surface of a segment: one row per visible field wrapper, top to bottom in the order
 * of the wrappers collection (the order of the label tree next to it), the utterance span shaded
 * and the playhead slider on top. The field listeners hit-test its rows through the same
 * collection.
 */
public class SegmentGraphicRepresentation extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final Color UTTERANCE_COLOR = new Color(236, 242, 250);
	private static final Color SLIDER_COLOR = Color.RED;

	private final SignStreamSegmentPanel segmentPanel;

	private final FieldWrappersCollection fwc;

	/** Whether the span of the loaded utterance is shaded (utterance view only). */
	private boolean showUtterance = true;

	public SegmentGraphicRepresentation(SignStreamSegmentPanel segmentPanel, Segment segment, FieldWrappersCollection fwc) {
		this.segmentPanel = segmentPanel;
		this.fwc = fwc;
		setBackground(Color.WHITE);
		setOpaque(true);
		ToolTipManager.sharedInstance().registerComponent(this);
		setPreferredSize(getPreferredDimension());
	}

	public FieldWrappersCollection getFieldWrappersCollection() {
		return fwc;
	}

	public void setShowUtterance(boolean showUtterance) {
		this.showUtterance = showUtterance;
	}

	/**
	 * Height of the row of a wrapper: hand shape and orientation rows hold images, graph rows
	 * hold a plot, every other row one line of text.
	 */
	public static int getRowHeight(FieldWrapper wrapper) {
		if (wrapper.getField() instanceof GraphField) {
			return SegmentGraphReprUtil.getCorrectCellHeight((GraphField) wrapper.getField());
		}
		String type = wrapper.getType();
		if (type != null) {
			switch (type.toUpperCase()) {
				case "DHSH":
				case "NHSH":
				case "DGHS":
				case "NGHS":
				case "DFTORN":
				case "NFTORN":
				case "DHPO":
				case "NHPO":
					return SegmentGraphReprUtil.hsAndOrientationHeight;
				default:
					break;
			}
		}
		return SegmentGraphReprUtil.cellHeight;
	}

	/**
	 * Width: the media duration in pixels plus 50, or the current width when wider. Height: the
	 * visible rows between the top and bottom axes.
	 */
	public Dimension getPreferredDimension() {
		int height = SegmentGraphReprUtil.axesTopHeight + SegmentGraphReprUtil.axesBottomHeight;
		for (FieldWrapper wrapper : fwc.getWrappers()) {
			if (wrapper != null && wrapper.isVisible()) {
				height += getRowHeight(wrapper);
			}
		}
		int width = mediaWidth();
		Dimension current = getPreferredSize();
		if (current != null && current.width > width) {
			width = current.width;
		}
		return new Dimension(width, height);
	}

	private int mediaWidth() {
		try {
			return (int) SS3Singleton.getMediaPlayer().duration().as(TimeUnit.COORDINATE) + 50;
		} catch (RuntimeException ex) {
			return SegmentGraphReprUtil.UTTERANCE_VIEW_GRAPH_PANEL_WIDTH;
		}
	}

	/**
	 * Recomputes the size after rows were shown, hidden or the zoom changed.
	 */
	public void update() {
		Dimension d = getPreferredDimension();
		d.width = mediaWidth();
		setPreferredSize(d);
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		if (showUtterance && SegmentGraphReprUtil.utteranceStart != null && SegmentGraphReprUtil.utteranceEnd != null) {
			long x1 = SegmentGraphReprUtil.utteranceStart.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
			long x2 = SegmentGraphReprUtil.utteranceEnd.absolute().as(TimeUnit.COORDINATE, Rounding.NEAREST);
			g2d.setColor(UTTERANCE_COLOR);
			g2d.fillRect((int) x1, 0, (int) (x2 - x1), getHeight());
		}

		Font font = SegmentGraphReprUtil.getGraphReprFont();
		g2d.setFont(font);
		int y = SegmentGraphReprUtil.axesTopHeight;
		for (FieldWrapper wrapper : fwc.getWrappers()) {
			if (wrapper == null || !wrapper.isVisible()) {
				continue;
			}
			int height = getRowHeight(wrapper);
			y += height;
			// The field's line sits just above the bottom of its row.
			double Y = y - SegmentGraphReprUtil.valueHeight;
			try {
				g2d.setColor(Color.BLACK);
				wrapper.getField().paint(g2d, Y, font);
			} catch (RuntimeException ex) {
				SS3SignStreamApplication.logger.log(Level.SEVERE, "Painting field " + wrapper.getField().getFieldID(), ex);
			}
		}

		double sliderX = segmentPanel.getSlider().getSliderPosition();
		g2d.setColor(SLIDER_COLOR);
		g2d.drawLine((int) sliderX, 0, (int) sliderX, getHeight());
	}
}
