/*
 * Marks an orientation image as a palm orientation, so the palette's click handler recognizes it
 * by type and passes it to addPalmOrientation.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Image;

public class PalmImage extends OrientationImage {
    public PalmImage(Image image) {
        super(image);
    }

    /**
     * The image stays null when the coding scheme has no image for the value's iid.
     */
    public PalmImage(SS3FieldValue fValue, SS3CodingScheme codingScheme) {
        super(fValue, codingScheme);
    }
}
