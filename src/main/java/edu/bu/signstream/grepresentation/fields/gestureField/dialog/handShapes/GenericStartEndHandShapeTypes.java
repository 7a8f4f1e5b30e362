/*
 * Declares an empty interface with no methods or constants.
 */
package edu.bu.signstream.grepresentation.fields.gestureField.dialog.handShapes;

public interface GenericStartEndHandShapeTypes {
}
