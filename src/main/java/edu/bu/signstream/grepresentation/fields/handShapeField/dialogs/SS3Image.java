/*
 * Declares an image paired with its coding-scheme field value, along with a way to copy both.
 */
package edu.bu.signstream.grepresentation.fields.handShapeField.dialogs;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Image;

public interface SS3Image {

	public Image getImage();
	
	public SS3FieldValue getSS3FieldValue();
	
	public SS3Image clone();
}
