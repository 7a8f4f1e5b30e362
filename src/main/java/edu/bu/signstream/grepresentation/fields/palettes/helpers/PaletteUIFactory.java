/*
 * Builds a Swing combo box from label/flag pairs, adding each label in list order and selecting
 * the flagged ones, so the output of getTemplateData plugs straight in.
 */
package edu.bu.signstream.grepresentation.fields.palettes.helpers;

import edu.bu.signstream.common.util.Pair;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class PaletteUIFactory {
    // returns a ComboBox with all given items, with the flagged ones selected
    public static JComboBox<String> createComboBox(ArrayList<Pair<String, Boolean>> templateData) {
        JComboBox<String> paletteComboBox = new JComboBox<>();
        for (Pair<String, Boolean> pair : templateData) {
            paletteComboBox.addItem(pair.first);
            // If several pairs are flagged, the last one added stays selected.
            if (pair.second) {
                paletteComboBox.setSelectedItem(pair.first);
            }
        }

        return paletteComboBox;
    }

}
