/*
 * Components register this wrapper, and the real listener is held only weakly, so the caller must
 * keep a strong reference to it for events to keep arriving. The source is held weakly as well, so
 * the wrapper never keeps the component reachable.
 */
package edu.bu.signstream.grepresentation.listener;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.ref.WeakReference;

/**
 * Forwards focus events to a weakly held delegate; once the delegate is collected the listener
 * detaches itself from its component.
 */
public class WeakFocusListener implements FocusListener {

	private final WeakReference<FocusListener> delegate;
	private final WeakReference<Component> source;

	public WeakFocusListener(FocusListener delegate, Component source) {
		this.delegate = new WeakReference<FocusListener>(delegate);
		this.source = new WeakReference<Component>(source);
	}

	/**
	 * Returns null once the delegate is gone. As a side effect it removes this wrapper from the
	 * component if the component still exists, and both focus callbacks then drop the event.
	 */
	private FocusListener delegate() {
		FocusListener listener = delegate.get();
		if (listener == null) {
			Component component = source.get();
			if (component != null) {
				component.removeFocusListener(this);
			}
		}
		return listener;
	}

	@Override
	public void focusGained(FocusEvent e) {
		FocusListener listener = delegate();
		if (listener != null) listener.focusGained(e);
	}

	@Override
	public void focusLost(FocusEvent e) {
		FocusListener listener = delegate();
		if (listener != null) listener.focusLost(e);
	}
}
