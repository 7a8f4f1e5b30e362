/*
 * Pairs a coding-scheme field value with its picture. The picture is read from a file under the
 * handshape images folder, at the relative path the scheme gives for the value's iid.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.files.SSResources;
import edu.bu.signstream.common.util.Util;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldTypeImg;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;
import edu.bu.signstream.ui.SS3SignStreamApplication;

import java.awt.Image;
import java.io.File;
import java.util.logging.Level;

import javax.imageio.ImageIO;

public class HandShapeImage {
	
	private Image image;
	private SS3FieldValue value;
	private SS3CodingScheme scheme;
	
	private static final String path = SSResources.resourcesPath + "/images/handShapes/";

	public HandShapeImage(SS3FieldValue value, SS3CodingScheme scheme) {
		this.value = value;
		this.scheme = scheme;
		SS3FieldTypeImg img = scheme.getImage(value.getIid());
		String imgPath = path + img.getPath();
		// The image is read once, here; if reading throws, the exception is logged and getImage
		// returns null.
		this.loadImage(imgPath);
	}
	
	public HandShapeImage cloneHandShapeImage()
	{
		SS3FieldValue clonedValue = this.value.cloneFieldValue();
		// The copy gets a fresh unique id so it is a separate entry from the source, and the
		// constructor reads its image from disk again.
		clonedValue.setId(Util.getLongUniqueNumber());
		return new HandShapeImage(clonedValue, scheme);
	}
	
	public SS3FieldValue getSS3FieldValue()
	{
		return value;
	}
	
	private void loadImage(String imgPath) 
	{
		if (imgPath != null)
		{
			try 
			{
				image = ImageIO.read(new File(imgPath));
			} 
			catch(Exception ex) 
			{
				ex.printStackTrace();
				SS3SignStreamApplication.logger.log(Level.SEVERE, "Exception", ex);
			}
		}
	}
	
	public Image getImage()
	{
		return image;
	}
}
