/*
 * Checks each change of the panel's SameDifStartEndHandshapesDom selection. Choosing DIFFERENT for
 * a one-frame entity shows an error and sets the selection back to SAME. The ignore flag turns the
 * check off until it is cleared.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SameHandshapesStartEndDomComboBoxListener implements ActionListener
{
	private HandShapePanel panel = null;
	private boolean ignore       =  false;
	
	public SameHandshapesStartEndDomComboBoxListener(HandShapePanel panel)
	{
		this.panel = panel;
	}
    
	/**
	 * While true, actionPerformed returns without reading or changing the selection.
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
			StartEndHandshapesType selectedSameDifStartEndHandshapesDomIndex = panel.getSelectedSameDifStartEndHandshapesDom();
			// Only DIFFERENT on a one-frame entity is rejected. SAME, or any choice on an entity
			// that is not one frame, is kept as selected.
			if (selectedSameDifStartEndHandshapesDomIndex == StartEndHandshapesType.DIFFERENT && panel.isOneFrameEntity())
			{
				SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SET_DIF_START_END_ONE_FRAME);            
				panel.setSelectedSameDifStartEndHandshapesDom(StartEndHandshapesType.SAME);
			}
		}
	}
}
