/*
 * Checks the start/end handshape choice each time the combo box fires. It reads the choice from
 * the shared HandShapePanel and, for a one-frame entity, turns DIFFERENT into an error message and
 * a reset to SAME.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Rejects different start and end handshapes on a one-frame gloss, reverting to SAME.
 */
class SameHandshapesStartEndComboBoxListener implements ActionListener
{
	private HandShapePanel panel = null;
	/**
	 * While true, actionPerformed skips the check entirely. It is changed only through
	 * setIgnoreFlag.
	 */
	private boolean ignore = false;

	public SameHandshapesStartEndComboBoxListener(HandShapePanel panel)
	{
		this.panel = panel;
	}

	public void setIgnoreFlag(boolean ignore)
	{
		this.ignore = ignore;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (ignore == false)
		{
			StartEndHandshapesType selected = panel.getSelectedSameDifStartEndHandshapes();
			// Both conditions must hold: DIFFERENT stays allowed on an entity longer than one
			// frame, and SAME always passes.
			if (selected == StartEndHandshapesType.DIFFERENT && panel.isOneFrameEntity())
			{
				SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.CANT_SET_DIF_START_END_ONE_FRAME);
				// Re-firing the listener finds SAME, so there is no loop.
				panel.setSelectedSameDifStartEndHandShapes(StartEndHandshapesType.SAME);
			}
		}
	}
}
