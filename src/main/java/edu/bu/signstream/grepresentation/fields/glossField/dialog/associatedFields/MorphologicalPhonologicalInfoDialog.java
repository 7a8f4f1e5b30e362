package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.grepresentation.fields.glossField.GlossChainedEventsEntity;
import edu.bu.signstream.grepresentation.fields.glossField.GlossFieldWrapper;
import edu.bu.signstream.grepresentation.listener.WeakWindowListener;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.grepresentation.view.GlossNRelatedView;
import edu.bu.signstream.ui.ConfirmationDialog;
import edu.bu.signstream.ui.SignStreamDialogInterface;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JDialog;

/**
 * Morphological/phonological information of the selected gloss, a child of the main window.
 * Closing it asks for confirmation only when the panel reports unsaved changes.
 */
public class MorphologicalPhonologicalInfoDialog extends JDialog implements WindowListener,
		SignStreamDialogInterface {

	private static final long serialVersionUID = 1L;

	private AssociatedFieldsPanel panel = null;

	public MorphologicalPhonologicalInfoDialog(GlossFieldWrapper wrapper, GlossNRelatedView view) {
		super(SS3Singleton.getSignStreamApplication(), "Morphological/Phonological Info");

		super.setLocationRelativeTo(SS3Singleton.getSignStreamApplication());
		// windowClosing decides whether the dialog hides, so Cancel in the confirmation keeps it open.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		panel = new AssociatedFieldsPanel(wrapper, view, this);
		addWindowListener(new WeakWindowListener(this, this));

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(150, 150));
		contentPane.add(panel, BorderLayout.CENTER);
		pack();
	}

	/**
	 * Reuses the panel for another gloss instead of building a new dialog.
	 */
	public void update(GlossFieldWrapper wrapper, GlossNRelatedView view) {
		panel.update(wrapper, view);
	}

	/** Called when the close button is clicked. */
	public void windowClosing(WindowEvent e) {
		if (panel.isChanged()) {
			ConfirmationDialog dialog = new ConfirmationDialog(this);
			dialog.setLocationRelativeTo(this);
			dialog.setModal(true);
			dialog.setVisible(true);
		}
		else {
			setVisible(false);
		}
	}

	public boolean saveChanges() {
		return panel.saveChanges();
	}

	public void discardChanges() {
		dispose();
		setVisible(false);
	}

	public GlossChainedEventsEntity getCurrentGlossEntity() {
		return panel.getCurrentGlossEntity();
	}

	public AssociatedFieldsPanel getAssociatedFieldsPanel() {
		return panel;
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
