package edu.bu.signstream.grepresentation.fields.handShapeField;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the hand shape images of the coding scheme once and keeps them by their path, which is
 * relative to the hand shape image folder.
 */
public class HandShapesImageManager {

	private HashMap<String, Image> images = new HashMap<String, Image>();

	/**
	 * A file that can't be read gives an empty icon.
	 */
	public Icon getImageIcon(String relPath) {
		Image image = getImage(relPath);
		if (image == null) {
			return new ImageIcon();
		}
		return new ImageIcon(image);
	}

	/**
	 * Returns null, after logging, when the file can't be read.
	 */
	public Image getImage(String relPath) {
		Image image = images.get(relPath);
		if (image == null) {
			try {
				image = ImageIO.read(new File(SSResources.resourcesPath + "/images/handShapes/" + relPath));
			} catch (IOException ex) {
				SS3SignStreamApplication.logger.log(Level.SEVERE, "Can't read hand shape image " + relPath, ex);
			}
			if (image != null) {
				images.put(relPath, image);
			}
		}
		return image;
	}
}
