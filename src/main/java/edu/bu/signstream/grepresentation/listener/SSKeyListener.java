package edu.bu.signstream.grepresentation.listener;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.main.SignStreamSegmentPanel;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener for the components of the workspace: Left and Right step the media one step, Up
 * and Down move to the previous and next utterance of the selected pane in the utterance view.
 */
public class SSKeyListener implements KeyListener {

	@Override
	public void keyTyped(KeyEvent e) {
	}

	@Override
	public void keyPressed(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT:
			case KeyEvent.VK_RIGHT:
				SS3Singleton.getVideoControlKeyListener().keyPressed(e);
				break;
			case KeyEvent.VK_UP:
				offsetSelectedUtterance(-1);
				break;
			case KeyEvent.VK_DOWN:
				offsetSelectedUtterance(1);
				break;
			default:
				break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	private void offsetSelectedUtterance(int offset) {
		if (SS3Singleton.getSignStreamApplication() == null) {
			return;
		}
		SignStreamSegmentPanel panel = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel();
		if (panel != null && panel.isUtteranceLoaded()
				&& panel.getUtteranceView().getSelectedSegmentTemplate() != null) {
			panel.getUtteranceView().getSelectedSegmentTemplate().getSegmentControlPanel()
					.offsetSelectedUtterance(offset);
		}
	}
}
