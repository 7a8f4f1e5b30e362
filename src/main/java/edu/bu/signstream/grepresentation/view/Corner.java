package edu.bu.signstream.grepresentation.view;

import edu.bu.signstream.common.util.vo.Palette;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Empty component that fills the corners of the scroll panes of the utterance view.
 */
public class Corner extends JComponent {

	private static final long serialVersionUID = 1L;

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(Palette.BACKGROUND_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
