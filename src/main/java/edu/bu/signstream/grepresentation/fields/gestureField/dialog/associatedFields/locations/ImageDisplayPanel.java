package edu.bu.signstream.grepresentation.fields.gestureField.dialog.associatedFields.locations;

import edu.bu.signstream.common.util.Util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Shows the parent image fitted into a 160x170 box, with the subregion's polygons drawn over it in
 * translucent green.
 */
class ImageDisplayPanel extends JPanel {

    private static final int width = 160;
    private static final int height = 170;

    /**
     * Scale of the image to fit the panel
     */
    private double scale;

    /**
     * The subregion of the parent that this image represents; may be {@link GestureRegion#NONE}
     */
    private GestureRegion subregion;

    /**
     * The parent of the subregion (i.e. the primary image)
     */
    private GestureLocationImage parentImage;

    /**
     * Whether the image is mirrored
     */
    private boolean flip;


    ImageDisplayPanel( GestureRegion subregion, GestureLocationImage image, boolean flip ) {
        this.subregion = subregion;
        this.parentImage = image;
        this.flip = flip;

        // The image must already be loaded. The smaller ratio keeps the whole image inside the
        // box. For example, a 320x200 image gives 0.5 and 0.85, so the scale is 0.5.
        double wScale = (width + 0.0) / this.parentImage.getBufferedImage().getWidth();
        double hScale = (height + 0.0) / this.parentImage.getBufferedImage().getHeight();
        this.scale = Math.min(wScale, hScale);
    }

    public void paint( Graphics graphics ) {
        Graphics2D g = (Graphics2D) graphics;
        if (!this.subregion.equals(GestureRegion.NONE)) {

            // scale the parent image by the same scale as the polygons drawn over it will be
            int imageWidth = (int) (this.parentImage.getBufferedImage().getWidth() * this.scale);
            int imageHeight = (int) (this.parentImage.getBufferedImage().getHeight() * this.scale);

            // since the parent image is centered, we need to shift the polygons as well
            int translateX = (width - imageWidth) / 2;
            // The image is centered, with integer division truncating. In the 320x200 example it
            // becomes 160x100, so translateX is 0 and translateY is (170-100)/2 = 35.
            int translateY = (height - imageHeight) / 2;

            // The transform is saved before flipping and restored after drawing, but only when
            // flipped.
            AffineTransform currentTransform = g.getTransform();

            // mirror the image horizontally if specified by UI
            if (this.flip) {
                Util.flipHorizontal(width, g);
            }

            // draw image
            g.drawImage(this.parentImage.getBufferedImage(),
                    translateX, translateY, translateX + imageWidth, translateY + imageHeight,
                    0, 0, this.parentImage.getBufferedImage().getWidth(), this.parentImage.getBufferedImage().getHeight(),
                    this);
            // draw overlay polygons, scaled and shifted to match the image
            ArrayList<Polygon> polygons = this.subregion.getParent().getPolygons(this.subregion);
            // The subregion's parent must be set and must hold polygons for this subregion.
            for (Polygon poly : polygons) {
                // Scaling comes before translating because the offsets are already in panel
                // pixels. Scaling afterwards would shrink the offsets too.
                Polygon scaled = PolygonHelper.scaleBy(this.scale, poly);
                Polygon translated = PolygonHelper.translateBy(translateX, translateY, scaled);
                g.setColor(Color.GREEN);
                g.drawPolygon(translated);
                // An alpha of 128 makes the fill half-transparent, so the image shows through
                // under the opaque outline.
                g.setColor(new Color(0, 255, 0, 128));
                g.fillPolygon(translated);
            }

            // reset transform if necessary
            if (this.flip) {
                g.setTransform(currentTransform);
            }
        } else {
            g.setBackground(this.getBackground());
            // For NONE, the cleared area uses the image's own pixel size, not the 160x170 panel
            // size.
            g.clearRect(0, 0, this.parentImage.getBufferedImage().getWidth(), this.parentImage.getBufferedImage().getHeight());
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // This is fixed to the same box that the scale is fitted to.
        return new Dimension(width, height);
    }
}
