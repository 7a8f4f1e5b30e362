/*
 * Holds one body image of the location configuration, with its id and dominance string. The image
 * is read once, in the constructor, from the path joined to LocationConfig.IMAGE_BASE_PATH, so
 * that base path must be set before any instance is built. A failed read logs a warning and leaves
 * the image null.
 */
package edu.bu.signstream.grepresentation.fields.glossField.dialog.associatedFields.locations;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * A body image regions are drawn on, loaded from LocationConfig.IMAGE_BASE_PATH when built.
 */
public class LocationImage {

	private static final Logger logger = Logger.getLogger(LocationImage.class.getName());

	private final String id;
	private final String path;
	private final String dominance;
	private BufferedImage image;

	public LocationImage(String id, String path, String dominance) {
		this.id = id;
		this.path = path;
		this.dominance = dominance;
		loadImage();
	}

	public String getId() {
		return id;
	}

	public String getDominance() {
		return dominance;
	}

	/**
	 * Null when the file could not be read.
	 */
	public BufferedImage getBufferedImage() {
		return image;
	}

	private void loadImage() {
		// A null base path becomes the text "null" in this concatenation, so the read then fails.
		File file = new File(LocationConfig.IMAGE_BASE_PATH + File.separator + path);
		try {
			// ImageIO.read returns null when no reader handles the file and throws IOException
			// when the file can't be read; either way image stays null.
			image = ImageIO.read(file);
		}
		catch (IOException e) {
			logger.log(Level.WARNING, "Cannot read location image " + file, e);
		}
	}
}
