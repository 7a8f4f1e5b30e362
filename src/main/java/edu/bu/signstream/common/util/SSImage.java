/*
 * Pairs an AWT image with two identifier strings, set once in the constructor and read only
 * through getters.
 */
package edu.bu.signstream.common.util;

import java.awt.Image;

public class SSImage {
	private Image image;
	private String id;
	private String fieldID;
	
	public SSImage(Image image, String id, String fieldID){
		this.image = image;
		this.id = id;
		this.fieldID = fieldID;
	}

	public String getFieldID() {
		return fieldID;
	}

	public Image getImage() {
		return image;
	}

	public String getID() {
		return id;
	}
}
