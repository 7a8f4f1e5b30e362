/*
 * Wraps one location picture together with its id and dominance value, loading the file from disk
 * as soon as the object is constructed.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class GestureLocationImage {

    private String id;
    private String path;
    private BufferedImage image;
    private String dominance;


    public GestureLocationImage( String id, String imagePath, String dominance ) {
        this.id = id;
        this.path = imagePath;
        this.dominance = dominance;
        this.loadImage();
    }

    public String getId() {
        return id;
    }

    public BufferedImage getBufferedImage() {
        return this.image;
    }

    public String getDominance() {
        return this.dominance;
    }

    private void loadImage() {
        try {
            // The file is resolved under GestureLocationConfig.IMAGE_BASE_PATH. On an IOException
            // the trace is printed and image stays null, and ImageIO.read also returns null when
            // no reader supports the file.
            this.image = ImageIO.read(new File(GestureLocationConfig.IMAGE_BASE_PATH + File.separator + this.path));
        } catch( IOException e ) {
            e.printStackTrace();
        }
    }


}
