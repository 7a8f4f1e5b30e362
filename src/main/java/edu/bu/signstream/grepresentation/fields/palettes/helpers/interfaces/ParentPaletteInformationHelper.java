package edu.bu.signstream.grepresentation.fields.palettes.helpers.interfaces;

import edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes.GenericStartEndHandShapeTypes;

/**
 * T must be an enum that also implements GenericStartEndHandShapeTypes, so the three getters below
 * return that enum's constants.
 */
public interface ParentPaletteInformationHelper<T extends Enum<?> & GenericStartEndHandShapeTypes> {
    boolean isDominantHandRight();

    boolean isDomHandSelected();
    boolean isNondomHandSelected();
    boolean isOneFrameEntity();

    T getSelectedSameDifStartEndHandshapes();

    T getSelectedSameDifStartEndHandshapesDom();

    T getSelectedSameDifStartEndHandshapesNdom();
}
