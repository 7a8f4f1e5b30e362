/*
 * Defines a fingertip-orientation image type that adds nothing to OrientationImage. Its two
 * constructors, one from a plain Image and one from a coding-scheme field value, pass straight to
 * the superclass.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3CodingScheme;
import edu.bu.signstream.common.util.vo.ss3.codingScheme.SS3FieldValue;

import java.awt.Image;

public class FingerTipImage extends OrientationImage {

	public FingerTipImage(Image image) {
		super(image);
	}

	public FingerTipImage(final SS3FieldValue ssValue, final SS3CodingScheme scheme) {
		super(ssValue, scheme);
	}
}
