/*
 * Components register this wrapper, while the real listener is reachable only through a weak
 * reference, so registering it does not keep the delegate alive and the caller must hold it
 * strongly elsewhere. Removal is lazy and happens on the first action event after collection.
 */
package edu.bu.signstream.grepresentation.listener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

/**
 * Forwards action events to a weakly held delegate; once the delegate is collected the listener
 * detaches itself from its source.
 */
public class WeakActionListener implements ActionListener {

	private final WeakReference<ActionListener> delegate;
	private final WeakReference<Component> source;

	public WeakActionListener(ActionListener delegate, Component source) {
		this.delegate = new WeakReference<ActionListener>(delegate);
		this.source = new WeakReference<Component>(source);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ActionListener listener = delegate.get();
		if (listener != null) {
			listener.actionPerformed(e);
		} else {
			detach();
		}
	}

	/**
	 * Only buttons and combo boxes are unhooked. With any other source, or one already collected,
	 * the wrapper stays registered and repeats this check on each event.
	 */
	private void detach() {
		Component component = source.get();
		if (component instanceof AbstractButton) {
			((AbstractButton) component).removeActionListener(this);
		} else if (component instanceof JComboBox) {
			((JComboBox<?>) component).removeActionListener(this);
		}
	}
}
