/*
 * Makes the annotator picked in the toolbar drop-down the application's current annotator.
 */
package edu.bu.signstream.grepresentation.view.mediaControl;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listens on the drop-down menu used to select a current annotator.
 *
 */
public class AnnotatorSelectionListener extends BaseListener implements ActionListener {

  AnnotatorSelectionListener(MediaToolBar bar) {
    super(bar);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The source must be a JComboBox holding Strings; an empty selection passes null on.
    JComboBox cb = (JComboBox)e.getSource();
    String selectedAnnotator = (String)cb.getSelectedItem();

    SS3Singleton.setCurrentAnnotator(selectedAnnotator);
  }

}
