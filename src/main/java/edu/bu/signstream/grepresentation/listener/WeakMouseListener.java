/*
 * Only the five MouseListener callbacks are wrapped, not motion or wheel events. The delegate is
 * reachable only through a weak reference, so the caller must keep it strongly referenced. Once it
 * is collected, the next mouse event removes this wrapper from the component.
 */
package edu.bu.signstream.grepresentation.listener;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.ref.WeakReference;

/**
 * Forwards mouse events to a weakly held delegate; once the delegate is collected the listener
 * detaches itself from its component.
 */
public class WeakMouseListener implements MouseListener {

	private final WeakReference<MouseListener> delegate;
	private final WeakReference<Component> source;

	public WeakMouseListener(MouseListener delegate, Component source) {
		this.delegate = new WeakReference<MouseListener>(delegate);
		this.source = new WeakReference<Component>(source);
	}

	/**
	 * Shared by all five callbacks. A null result means the delegate was collected, and this
	 * wrapper has by then been removed from the component, unless the component is itself already
	 * gone.
	 */
	private MouseListener delegate() {
		MouseListener listener = delegate.get();
		if (listener == null) {
			Component component = source.get();
			if (component != null) {
				component.removeMouseListener(this);
			}
		}
		return listener;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		MouseListener listener = delegate();
		if (listener != null) listener.mouseClicked(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		MouseListener listener = delegate();
		if (listener != null) listener.mousePressed(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		MouseListener listener = delegate();
		if (listener != null) listener.mouseReleased(e);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		MouseListener listener = delegate();
		if (listener != null) listener.mouseEntered(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		MouseListener listener = delegate();
		if (listener != null) listener.mouseExited(e);
	}
}
