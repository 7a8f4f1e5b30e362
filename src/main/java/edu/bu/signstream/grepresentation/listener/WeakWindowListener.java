/*
 * This wrapper is what gets added to the window, with the real listener reachable only through a
 * weak reference, so the caller must keep the delegate strongly referenced elsewhere or its events
 * stop. Removal is lazy, on the first window event that follows collection, and the window itself
 * is held weakly so the wrapper never keeps it reachable.
 */
package edu.bu.signstream.grepresentation.listener;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.ref.WeakReference;

/**
 * Forwards window events to a weakly held delegate; once the delegate is collected the listener
 * detaches itself from its window.
 */
public class WeakWindowListener implements WindowListener {

	private final WeakReference<WindowListener> delegate;
	private final WeakReference<Window> source;

	public WeakWindowListener(WindowListener delegate, Window source) {
		this.delegate = new WeakReference<WindowListener>(delegate);
		this.source = new WeakReference<Window>(source);
	}

	/**
	 * Returns null once the delegate has been collected, first removing this wrapper from the
	 * window if the window still exists. Each of the seven callbacks forwards the event only when
	 * the result is non-null.
	 */
	private WindowListener delegate() {
		WindowListener listener = delegate.get();
		if (listener == null) {
			Window window = source.get();
			if (window != null) {
				window.removeWindowListener(this);
			}
		}
		return listener;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		WindowListener listener = delegate();
		if (listener != null) listener.windowOpened(e);
	}

	@Override
	public void windowClosing(WindowEvent e) {
		WindowListener listener = delegate();
		if (listener != null) listener.windowClosing(e);
	}

	@Override
	public void windowClosed(WindowEvent e) {
		WindowListener listener = delegate();
		if (listener != null) listener.windowClosed(e);
	}

	@Override
	public void windowIconified(WindowEvent e) {
		WindowListener listener = delegate();
		if (listener != null) listener.windowIconified(e);
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
		WindowListener listener = delegate();
		if (listener != null) listener.windowDeiconified(e);
	}

	@Override
	public void windowActivated(WindowEvent e) {
		WindowListener listener = delegate();
		if (listener != null) listener.windowActivated(e);
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		WindowListener listener = delegate();
		if (listener != null) listener.windowDeactivated(e);
	}
}
