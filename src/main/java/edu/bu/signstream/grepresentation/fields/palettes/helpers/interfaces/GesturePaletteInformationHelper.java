/*
 * Declares what a gesture palette needs from its parent dialog: the hand and frame queries
 * inherited for gesture start/end handshape types, plus one call for passing back the chosen
 * images.
 */
package edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.FingerTipImage;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GestureStartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.PalmImage;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

public interface GesturePaletteInformationHelper extends ParentPaletteInformationHelper<GestureStartEndHandshapesType>{
    /**
     * Gives handshape, fingertip and palm image lists, each split into a dominant-hand list and a
     * non-dominant-hand list.
     */
    void updateParentInfoSelectedEntities(
            ArrayList<HandShapeImage> domHandShapes, ArrayList<HandShapeImage> nonDomHandShapes,
            ArrayList<FingerTipImage> domFingerTips, ArrayList<FingerTipImage> nonDomFingerTips,
            ArrayList<PalmImage> domPalms, ArrayList<PalmImage> nonDomPalms
    );
}
