package edu.bu.signstream.grepresentation.listener;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.ref.WeakReference;

/**
 * Forwards item events to a weakly held delegate; once the delegate is collected the listener
 * detaches itself from its source.
 */
public class WeakItemListener implements ItemListener {

	private final WeakReference<ItemListener> delegate;
	private final WeakReference<Component> source;

	public WeakItemListener(ItemListener delegate, Component source) {
		this.delegate = new WeakReference<ItemListener>(delegate);
		this.source = new WeakReference<Component>(source);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		ItemListener listener = delegate.get();
		if (listener != null) {
			listener.itemStateChanged(e);
		} else {
			Component component = source.get();
			if (component instanceof ItemSelectable) {
				((ItemSelectable) component).removeItemListener(this);
			}
		}
	}
}
