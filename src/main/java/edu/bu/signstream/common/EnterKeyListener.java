package edu.bu.signstream.common;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;

/**
 * Presses the button it is attached to when Enter is pressed while the button has the focus.
 */
public class EnterKeyListener extends KeyAdapter {

	private final AbstractButton button;

	public EnterKeyListener(AbstractButton button) {
		this.button = button;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && button.isEnabled()) {
			e.consume();
			button.doClick();
		}
	}
}
