package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.grepresentation.fields.gestureField.GestureEventsEntity;
import edu.bu.signstream.grepresentation.fields.gestureField.GestureFieldWrapper;
import edu.bu.signstream.grepresentation.listener.WeakWindowListener;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GestureNRelatedView;
import edu.bu.signstream.ui.ConfirmationDialog;
import edu.bu.signstream.ui.SignStreamDialogInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Child of the main application window. Closing it asks for confirmation only when the panel
 * reports unsaved changes.
 */
public class GestureInfoDialog extends JDialog implements WindowListener,
		SignStreamDialogInterface {

	/**
	 * The serial version ID.
	 */
	private static final long serialVersionUID = 1L;

	// private class variable

	private GestureInfoPanel panel = null;

	/**
	 * Constructor
	 * 
	 * @param wrapper
	 * @param view
	 */
	public GestureInfoDialog(GestureFieldWrapper wrapper, GestureNRelatedView view) {
		super(SS3Singleton.getSignStreamApplication(), "Gesture Info");

		super.setLocationRelativeTo(SS3Singleton.getSignStreamApplication());
		// windowClosing decides whether the dialog hides, so Cancel in the confirmation keeps it open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		panel = new GestureInfoPanel(wrapper, view, this);
		// The dialog listens to its own window events, and that is what routes the close button to
		// windowClosing.
		addWindowListener(new WeakWindowListener(this, this));

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(150, 150));
		contentPane.add(panel, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Reuses the existing panel for another wrapper and view instead of building a new dialog.
	 */
	public void update(GestureFieldWrapper wrapper, GestureNRelatedView view) {
		panel.update(wrapper, view);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	/** This method is automatically called when close button is clicked. */
	public void windowClosing(WindowEvent e) {

		// With no changes the dialog is only hidden, not disposed, so it can be shown again later
		// and refreshed through update.
		boolean isChanged = panel.isChanged();

		if (isChanged) {
			// The confirmation dialog receives this dialog, so it can call saveChanges or
			// discardChanges. Because it is modal, setVisible(true) blocks until it closes.
			ConfirmationDialog dialog = new ConfirmationDialog(this);
			dialog.setLocationRelativeTo(this);
			dialog.setModal(true);
			dialog.setVisible(true);
		} else {
			setVisible(false);
		}
	}

	// ///////////////////////
	// Utility Functions
	// ///////////////////////

	public boolean saveChanges() {
		// Returns whatever the panel's updateChanges reports.
		return panel.updateChanges();
	}

	/**
	 * Releases the window's screen resources. The panel stays referenced, so getGestureInfoPanel
	 * still returns it afterwards.
	 */
	public void discardChanges() {
		dispose();
		setVisible(false);
	}

	/** Releases the screeen resources held by this dialog. */
	public void dispose() {
		super.dispose();
	}

	public GestureEventsEntity getCurrentGestureEntity() {
		return panel.getCurrentGestureEntity();
	}

	public GestureInfoPanel getGestureInfoPanel() {
		return panel;
	}


	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	public void windowActivated(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	public void windowClosed(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	public void windowDeactivated(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	public void windowDeiconified(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	public void windowIconified(WindowEvent e) {
	}

	/* (non-Javadoc)
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	public void windowOpened(WindowEvent e) {
	}

}
