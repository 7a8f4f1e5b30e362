package edu.bu.signstream.grepresentation.fields.gestureField.handshapes;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;

import javax.imageio.ImageIO;

/**
 * Loads the gesture handshape images of the coding scheme once and keeps them scaled to the
 * height they are drawn at on the handshape row. Paths are relative to the resources folder.
 */
public class GestureHandShapesImageManager {

	public static final int IMAGE_HEIGHT = 28;

	private HashMap<String, Image> scaledImages = new HashMap<String, Image>();

	/**
	 * The image at the path scaled to the row height, or null, after logging, when the file
	 * can't be read.
	 */
	public Image getScaledImageInstance(String path, GestureHandShapeEntity entity) {
		Image scaled = scaledImages.get(path);
		if (scaled == null) {
			Image image = null;
			try {
				image = ImageIO.read(new File(SSResources.resourcesPath + "/images/handShapes/" + path));
			} catch (IOException ex) {
				SS3SignStreamApplication.logger.log(Level.SEVERE, "Can't read gesture handshape image " + path, ex);
			}
			if (image == null) {
				return null;
			}
			int width = Math.max(1, image.getWidth(null) * IMAGE_HEIGHT / Math.max(1, image.getHeight(null)));
			scaled = image.getScaledInstance(width, IMAGE_HEIGHT, Image.SCALE_SMOOTH);
			scaledImages.put(path, scaled);
		}
		return scaled;
	}
}
