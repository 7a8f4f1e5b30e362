/*
 * The real listener is held only weakly, so registering this wrapper does not keep it alive and
 * the caller must keep a strong reference. Removal is lazy: nothing is unhooked until a key event
 * arrives after the delegate has been collected.
 */
package edu.bu.signstream.grepresentation.listener;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.ref.WeakReference;

/**
 * Forwards key events to a weakly held delegate; once the delegate is collected the listener
 * detaches itself from its component.
 */
public class WeakKeyListener implements KeyListener {

	private final WeakReference<KeyListener> delegate;
	private final WeakReference<Component> source;

	public WeakKeyListener(KeyListener delegate, Component source) {
		this.delegate = new WeakReference<KeyListener>(delegate);
		this.source = new WeakReference<Component>(source);
	}

	/**
	 * Returns null after collection and unhooks this wrapper from a still-live component. Each of
	 * the three key callbacks routes through here, so whichever event comes first triggers the
	 * removal.
	 */
	private KeyListener delegate() {
		KeyListener listener = delegate.get();
		if (listener == null) {
			Component component = source.get();
			if (component != null) {
				component.removeKeyListener(this);
			}
		}
		return listener;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		KeyListener listener = delegate();
		if (listener != null) listener.keyTyped(e);
	}

	@Override
	public void keyPressed(KeyEvent e) {
		KeyListener listener = delegate();
		if (listener != null) listener.keyPressed(e);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		KeyListener listener = delegate();
		if (listener != null) listener.keyReleased(e);
	}
}
