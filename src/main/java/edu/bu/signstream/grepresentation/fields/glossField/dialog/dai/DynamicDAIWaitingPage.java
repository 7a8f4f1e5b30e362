package edu.bu.signstream.grepresentation.fields.glossField.dialog.dai;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * Waiting page shown while a DAI search runs. It keeps a reference to its Cancel button so the
 * search can attach the cancelling listener.
 */
class DynamicDAIWaitingPage extends JDialog {

    private static final long serialVersionUID = 1L;

    private JButton cancelButton;

    public JButton getCancelButton() {
        return cancelButton;
    }

    public void setCancelButton(JButton cancelButton) {
        this.cancelButton = cancelButton;
    }
}
