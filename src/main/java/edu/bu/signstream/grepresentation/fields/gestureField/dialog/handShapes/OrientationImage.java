package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.grepresentation.fields.handShapeField.dialogs.SS3Image;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Image;
import java.io.File;
import java.util.logging.Level;

import javax.imageio.ImageIO;

/**
 * Provide lookup of individual orientation image, if exists
 *
 */
public class OrientationImage implements SS3Image, Cloneable {

    //image associated with the orientation value
    private Image image;

    //field value associated with this image.  Optional.
    private SS3FieldValue value;

    //keep track of the codingScheme used to find imaged and value.
    private SS3CodingScheme scheme;

    public OrientationImage(Image image) {
        this.image = image;
    }

    /**
     * Expects a non-null value and scheme. When the scheme has no image for the value's Iid, image
     * stays null and getImage returns null.
     */
    public OrientationImage(SS3FieldValue fValue, SS3CodingScheme codingScheme) {
        this.value = fValue;
        this.scheme = codingScheme;

        SS3FieldTypeImg img = scheme.getImage(fValue.getIid());
        if (img == null) {
            return;
        }
        String imgPath = img.getPath();
        loadImage(SSResources.resourcesPath + imgPath);
    }


    @Override
    public SS3FieldValue getSS3FieldValue() {
        return value;
    }

    private void loadImage(String imgPath) {
        if (imgPath != null) {
            try {
                // A read failure is logged and leaves image null. ImageIO.read also returns null
                // when no registered reader accepts the file.
                image = ImageIO.read(new File(imgPath));
            } catch (Exception ex) {
                SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
            }
        }
    }


    @Override
    public Image getImage() {
        return image;
    }

    /**
     * Returns a new OrientationImage with the field value's id uniquely changed
     */
    @Override
    public OrientationImage clone() {
        // Needs an instance built from a field value, because the image-only constructor leaves
        // value null. The image is loaded from disk again for the copy.
        SS3FieldValue clonedValue = value.cloneFieldValue();
        clonedValue.setId(Util.uuid());

        //uses the same coding scheme but different field value
        return new OrientationImage(clonedValue, scheme);

    }
}
