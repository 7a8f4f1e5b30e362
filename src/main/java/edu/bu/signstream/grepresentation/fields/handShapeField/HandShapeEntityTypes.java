package edu.bu.signstream.grepresentation.fields.handShapeField;

/**
 * Type codes stored on a handshape entity.
 */
public class HandShapeEntityTypes {

	public static final char ONE_HANDED = 'O';

	public static final char FINGERSPELLED = 'F';
}
