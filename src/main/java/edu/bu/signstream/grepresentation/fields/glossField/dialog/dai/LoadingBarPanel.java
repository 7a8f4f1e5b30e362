/*
 * Holds a single progress bar that animates without a known amount of work.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.dai;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * An indeterminate, animated loading bar.
 */
class LoadingBarPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public LoadingBarPanel() {
        super(new BorderLayout());
        final JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        // A BorderLayout centre child fills the panel, so this preferred size sets the panel's
        // packed size.
        bar.setPreferredSize(new Dimension(300, 20));
        add(bar, BorderLayout.CENTER);
    }
}
