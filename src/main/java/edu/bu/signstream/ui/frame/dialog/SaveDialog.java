/*
 * Asks whether to save changes before a pending action, and offers four choices: Don't Save,
 * Cancel, Save and Save As. Closing the window counts as a fifth, cancel-like choice. Each choice
 * first hides the dialog and then runs one of the two callbacks: onRun lets the pending action go
 * ahead, and onCancel abandons it. Only after the callback returns does it clear the singleton's
 * saving flag and drop the singleton's reference to this dialog. Save and Save As run onRun only
 * when saveCollection returns a non-null result; otherwise they run onCancel.
 */
package edu.bu.signstream.ui.frame.dialog;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SaveDialog extends Dialog{
    public SaveDialog(Runnable onRun, Runnable onCancel){
        SS3SignStreamApplication app = SS3Singleton.getSignStreamApplication();
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,0));
        JButton dontSave = new JButton("Don't Save");
        // Proceeds without saving, so onRun is called directly and saveCollection is never
        // invoked.
        dontSave.addActionListener(l -> {
            this.setVisible(false); 
            onRun.run();
            // The saving flag is cleared after the callback, so the callback still runs while the
            // flag is set.
            SS3Singleton.setSavingFlag(false);
            SS3Singleton.nullifySaveDialog();
        });
        panel.add(dontSave);
        JButton cancel = new JButton("Cancel");

        cancel.addActionListener(l -> {
            this.setVisible(false);
            onCancel.run();
            SS3Singleton.setSavingFlag(false);
            SS3Singleton.nullifySaveDialog();
        });
        panel.add(cancel);
        JButton save = new JButton("Save");
        save.addActionListener(l -> {
            this.setVisible(false);
            // A null result from saveCollection counts as no save having happened, so the pending
            // action is cancelled instead of run.
            if (app.saveCollection(SS3SignStreamApplication.SAVE) != null) onRun.run();
            else onCancel.run();
            SS3Singleton.setSavingFlag(false);
            SS3Singleton.nullifySaveDialog();
        });
        panel.add(save);
        JButton save_as = new JButton("Save As");
        save_as.addActionListener(l -> {
            this.setVisible(false);
            // Follows the same null rule as Save, but passes SAVE_AS to saveCollection.
            if (app.saveCollection(SS3SignStreamApplication.SAVE_AS) != null) onRun.run();
            else onCancel.run();
            SS3Singleton.setSavingFlag(false);
            SS3Singleton.nullifySaveDialog();
        });
        panel.add(save_as);
        JPanel label = new JPanel();
        label.add(new JLabel("Save changes before proceeding?"));
        this.add(label);
        this.add(panel);
        // Closing the window follows the same path as the Cancel button.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                SaveDialog.this.setVisible(false);
                onCancel.run();
                SS3Singleton.setSavingFlag(false);
                SS3Singleton.nullifySaveDialog();
            };
        });
        // The focus request is queued on the event thread rather than made during construction, so
        // Save holds focus once the dialog is shown.
        SwingUtilities.invokeLater(save::requestFocus);
    }
}
