package edu.bu.signstream.common.util.vo;

import java.awt.Color;

/**
 * Colours shared by the views.
 */
public class Palette {
	public static final Color BACKGROUND_COLOR = new Color(238, 238, 238);
}
