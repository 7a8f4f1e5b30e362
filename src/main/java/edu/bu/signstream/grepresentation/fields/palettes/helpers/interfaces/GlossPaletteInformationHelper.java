/*
 * Declares what a gloss palette needs from its parent: the inherited hand queries for gloss
 * start/end handshape types, plus one call for passing back dominant and non-dominant handshape
 * choices.
 */
package edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces;

import edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.handshapeTypes.StartEndHandshapesType;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.HandShapeImage;

import java.util.ArrayList;

public interface GlossPaletteInformationHelper extends ParentPaletteInformationHelper<StartEndHandshapesType> {
  void updateParentInfoSelectedHandshapes(ArrayList<HandShapeImage> domHandshapes, ArrayList<HandShapeImage> nonDomHandShapes);
}
