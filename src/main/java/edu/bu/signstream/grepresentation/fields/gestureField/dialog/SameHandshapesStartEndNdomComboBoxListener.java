/*
 * Applies the one-frame rule to the non-dominant hand's start/end handshape combo. Choosing
 * DIFFERENT on a one-frame entity shows an error and puts that combo back to SAME.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog;

import edu.bu.signstream.common.util.ErrorMessages;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SameHandshapesStartEndNdomComboBoxListener implements ActionListener {

    private GestureHandShapePanel panel = null;
    /**
     * While true, selection changes are dropped, so the non-dominant combo can be set
     * programmatically without triggering the check.
     */
    private boolean ignore = false;

    public SameHandshapesStartEndNdomComboBoxListener( GestureHandShapePanel panel ) {
        super();
        this.panel = panel;
    }

    public void setIgnoreFlag( boolean ignore ) {
        this.ignore = ignore;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param e action event
     */
    public void actionPerformed( ActionEvent e ) {
        if (!this.ignore) {
            GestureStartEndHandshapesType selectedSameDifStartEndHandshapesNdomIndex = panel.getSelectedSameDifStartEndHandshapesNdom();

            if ((selectedSameDifStartEndHandshapesNdomIndex == GestureStartEndHandshapesType.DIFFERENT) && panel.isOneFrameEntity()) {
                // a one-frame entity cannot have different start and end handshapes
                SS3Singleton.getErrorMessages().showErrorMessage(ErrorMessages.GESTURE_CANT_SET_DIF_START_END_ONE_FRAME);

                // If this reset fires the listener again, the SAME value passes the check
                // silently, so the error is shown only once.
                panel.setSelectedSameDifStartEndHandshapesNdom(GestureStartEndHandshapesType.SAME);
            }
        }
    }
}
