package edu.bu.signstream.common.util;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours shared by the palettes and label views.
 */
public class UIPalette {

    private static final Color DEFAULT_BACKGROUND = new Color(238, 238, 238);

    /**
     * The panel background of the current look and feel.
     */
    public static Color getBackground() {
        Color color = UIManager.getColor("Panel.background");
        return (color != null) ? color : DEFAULT_BACKGROUND;
    }
}
