/*
 * Key listener for a popup text field. On every key release it copies the field's text into either
 * an EnteredText or a GlossChainedEvent, whichever target was set last, and marks the loaded
 * collection as changed. Enter also hides the popup and repaints the segment panel.
 */
package edu.bu.signstream.grepresentation.fields.glossField;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class TextKeyListener extends KeyAdapter {

	/**
	 * True after setEnteredText and false after setSelectedEvent; it picks the target in
	 * keyReleased, so one of those setters must run before the first key release.
	 */
	boolean isText = false;

	private EnteredText enteredText = null;

	private GlossChainedEvent glsEvent = null;

	private JPopupMenu popup = null;

	TextKeyListener(JPopupMenu popup) {
		this.popup = popup;
	}

	public void setSelectedEvent(GlossChainedEvent glsEvent) {
		isText = false;
		this.glsEvent = glsEvent;
	}

	public void setEnteredText(EnteredText enteredText) {
		isText = true;
		this.enteredText = enteredText;
	}

	/**
	 * Copies the field's text to the current target; Enter closes the popup.
	 */
	public void keyReleased(KeyEvent e) {
		// The event source must be a JTextField, or the cast throws ClassCastException.
		JTextField comp = (JTextField) e.getSource();
		String text = comp.getText();
		if (isText) {
			enteredText.setText(text);
		} else {
			glsEvent.setText(text);
		}
		SS3Singleton.getApplicationStateController().setLoadedCollectionUpdated(true);
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			popup.setVisible(false);
			SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().repaint();
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}
}
