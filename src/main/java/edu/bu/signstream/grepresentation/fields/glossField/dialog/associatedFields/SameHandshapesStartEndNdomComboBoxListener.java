/*
 * Works like the Dom listener, but for the panel's SameDifStartEndHandshapesNdom selection.
 * DIFFERENT on a one-frame entity brings up an error message and a reset to SAME, and the ignore
 * flag disables the check while true.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SameHandshapesStartEndNdomComboBoxListener implements ActionListener
{
	private HandShapePanel panel = null;
	private boolean ignore       =  false;
	
	public SameHandshapesStartEndNdomComboBoxListener(HandShapePanel panel)
	{
		this.panel = panel;
	}
    
	/**
	 * The flag keeps its value until this is called again. The field starts false, so checking is
	 * on from construction.
	 */
	public void setIgnoreFlag (boolean ignore )
	{
		this.ignore = ignore;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		if (ignore == false)
		{
			StartEndHandshapesType selectedSameDifStartEndHandshapesNdomIndex = panel.getSelectedSameDifStartEndHandshapesNdom();
			if (selectedSameDifStartEndHandshapesNdomIndex == StartEndHandshapesType.DIFFERENT && panel.isOneFrameEntity())
			{
				SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SET_DIF_START_END_ONE_FRAME);            
				// Resetting to SAME restores the only state this listener accepts for a one-frame
				// entity.
				panel.setSelectedSameDifStartEndHandshapesNdom(StartEndHandshapesType.SAME);
			}
		}
	}
}
