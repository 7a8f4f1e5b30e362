/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package edu.bu.signstream.common.util;

public class SSOptionPaneWrapper {
	
}
