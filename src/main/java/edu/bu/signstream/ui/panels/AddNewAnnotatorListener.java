package edu.bu.signstream.ui.panels;

import edu.bu.signstream.common.db.UtilityFilesXMLWriter;
import edu.bu.signstream.common.util.vo.ss3.participants.SS3Participant;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;
import edu.bu.signstream.ui.SS3SignStreamApplication;
import edu.bu.signstream.ui.panels.newDatabase.ParticipantsPaneScrolledView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

/**
 * This class is an action listener that is attached to the "Add New" button. When the button is pressed,
 * the annotators dialog will be created and displayed.  When the annotators dialog closes, it will return
 * an SS3Participant that was either added (or selected) or cancelled.  If it was added or selected, the new
 * participant will be added to the combo box list and selected in the combo box.  If the SS3Participant
 * returned is null, nothing else needs to be done.
 *
 */
class AddNewAnnotatorListener implements ActionListener {

	private AnnotatorSelectionPanel panel = null;
	
	public AddNewAnnotatorListener(AnnotatorSelectionPanel parent) {
		this.panel = parent;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// A modal dialog's setVisible(true) returns only after the dialog closes, so the selection
		// read below reflects what the user chose.
		panel.getAnnotatorsDialog().setLocation(250, 250);
		panel.getAnnotatorsDialog().setVisible(true);
		panel.getAnnotatorsDialog().setModal(true);
		AnnotatorsPanel annotatorsPanel = panel.getAnnotatorsDialog().getAnnotatorsPanel();
		SS3Participant annotatorJustCreated = annotatorsPanel.getNewSelectedParticipant();
		// Null means the dialog was cancelled. A label already in the list is skipped, so the same
		// label is never added twice.
		if ( annotatorJustCreated != null && !panel.getAllAnnotators().contains(annotatorJustCreated.getLabel()) ) {
			// Add new annotator to the SS3Database objects list
    		boolean proceed = true;
    		// The participant/annotator mode picks both the database list and, below, the library
    		// file written.
    		if (panel.isParticipant()) {
                proceed = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().addSelectedParticipant(annotatorJustCreated);
    		} else {
    			proceed = SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database().addSelectedAnnotator(annotatorJustCreated);
    		}
            // If the database rejects the entry, the view, library, combo box and list stay
            // unchanged; the segment panel update still runs.
            if (proceed) {
        		// Add annotator to the participants view
	    	    ParticipantsPaneScrolledView annotatorsPaneScrolledView = annotatorsPanel.getParticipantsPaneScrolledView();
	    	    annotatorsPaneScrolledView.addParticipant(annotatorJustCreated);
	    	    
	    	    //Save the annotators/participants library to XML
	    	    UtilityFilesXMLWriter writer = new UtilityFilesXMLWriter();
   	    	
	    	    // A failed library write is only logged; the combo box and list are still updated.
	    	    try {
	    	    	if (panel.isParticipant()) {
	    	    		writer.saveParticipantsLibrary(annotatorsPaneScrolledView.getParticipantLibrary());
	    	    	} else {
                        writer.saveAnnotatorsLibrary(annotatorsPaneScrolledView.getParticipantLibrary());
                	}
	    	    } catch (Exception ex) {
	    	    	ex.printStackTrace();
	                SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
	    	    }
	    	    // Add annotator to the combo box and set it to be selected
	    		panel.addAndSetComboBoxSelectedTo(annotatorJustCreated.getLabel());
	        
	            // Add newly created participant to the list of participants associated with this database
	            panel.getAnnotatorList().add(annotatorJustCreated);
        	}
            // Tell the SignStreamSegmentPanel that the data apparatus has changed
            SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().update(
            		SS3Singleton.getSignStreamApplication().getSignStreamSegmentPanel().getSS3Database());
		}
	}
}
