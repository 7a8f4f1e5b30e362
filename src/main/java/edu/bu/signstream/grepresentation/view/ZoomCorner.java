package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.Palette;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

/**
 * The zoom control in the upper-left corner of the timeline: a slider over the zoom range
 * ([0,1], logarithmic) and a lock that keeps the zoom when moving between utterances.
 */
public class ZoomCorner extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final int TICKS = 1000;

	private final SignStreamSegmentPanel segmentPanel;

	private final JSlider slider = new JSlider(0, TICKS, 0);

	private final JCheckBox lockBox = new JCheckBox("Lock");

	/** Set while the controls are moved from code, so they do not zoom again. */
	private boolean adjusting = false;

	public ZoomCorner(SignStreamSegmentPanel segmentPanel) {
		this.segmentPanel = segmentPanel;
		setLayout(new BorderLayout(2, 0));
		setBackground(Palette.BACKGROUND_COLOR);

		JLabel label = new JLabel(" Zoom");
		slider.setOpaque(false);
		slider.setFocusable(false);
		slider.setToolTipText("Zoom the timeline");
		slider.addChangeListener(e -> {
			if (!adjusting) {
				this.segmentPanel.zoom(slider.getValue() / (double) TICKS);
			}
		});
		lockBox.setOpaque(false);
		lockBox.setFocusable(false);
		lockBox.setToolTipText("Keep the zoom when moving to another utterance");
		lockBox.addActionListener(e -> {
			if (!adjusting) {
				this.segmentPanel.zoomLock(lockBox.isSelected());
			}
		});

		add(label, BorderLayout.WEST);
		add(slider, BorderLayout.CENTER);
		add(lockBox, BorderLayout.EAST);
	}

	/**
	 * Shows the zoom value, in [0,1], without zooming again.
	 */
	public void setZoom(double zoom) {
		adjusting = true;
		try {
			slider.setValue((int) Math.round(Math.max(0, Math.min(1, zoom)) * TICKS));
		} finally {
			adjusting = false;
		}
	}

	/**
	 * Shows the lock state without changing the panel's.
	 */
	public void lock(boolean locked) {
		adjusting = true;
		try {
			lockBox.setSelected(locked);
		} finally {
			adjusting = false;
		}
	}
}
