package edu.bu.signstream.ui.frame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.plaf.LayerUI;

/**
 * A window whose content can be blocked while another flow runs. Blocking covers the content
 * returned by child() with a shade that swallows mouse and key input; the menu bar stays usable.
 * Blocks nest: every block() needs its unblock(), and unblockAll() lifts them all.
 */
public class SSFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final List<SSFrame> frames = new ArrayList<SSFrame>();

	private final JPanel child = new JPanel(new BorderLayout());
	private final JLayer<JComponent> layer;
	private int blockCount = 0;

	public SSFrame() {
		this("");
	}

	public SSFrame(String title) {
		super(title);

		layer = new JLayer<JComponent>(child, new LayerUI<JComponent>());
		JPanel shade = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				g.setColor(new Color(128, 128, 128, 60));
				g.fillRect(0, 0, getWidth(), getHeight());
			}
		};
		shade.setOpaque(false);
		shade.setFocusable(true);
		shade.setFocusTraversalKeysEnabled(false);
		shade.addMouseListener(new MouseAdapter() { });
		shade.addMouseMotionListener(new MouseAdapter() { });
		shade.addMouseWheelListener(new MouseAdapter() { });
		shade.addKeyListener(new KeyAdapter() { });
		layer.setGlassPane(shade);
		shade.setVisible(false);

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(layer, BorderLayout.CENTER);

		synchronized (frames) {
			frames.add(this);
		}
	}

	/**
	 * The container that holds the window's content.
	 */
	public Container child() {
		return child;
	}

	public void block() {
		blockCount++;
		layer.getGlassPane().setVisible(true);
		layer.getGlassPane().requestFocusInWindow();
	}

	/**
	 * Lifts one block. On a window that is not blocked this does nothing.
	 */
	public void unblock() {
		if (blockCount > 0) {
			blockCount--;
		}
		if (blockCount == 0) {
			layer.getGlassPane().setVisible(false);
		}
	}

	public boolean blocked() {
		return blockCount > 0;
	}

	/**
	 * Lifts every block of every open window.
	 */
	public static void unblockAll() {
		List<SSFrame> openFrames;
		synchronized (frames) {
			openFrames = new ArrayList<SSFrame>(frames);
		}
		for (SSFrame frame : openFrames) {
			while (frame.blocked()) {
				frame.unblock();
			}
		}
	}

	@Override
	public void dispose() {
		synchronized (frames) {
			frames.remove(this);
		}
		super.dispose();
	}
}
