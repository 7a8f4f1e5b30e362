package edu.bu.signstream.common.util;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Small helpers for building dialogs.
 */
public class UserInterfaceUtil {

    /**
     * Graph files are comma separated text.
     */
    public static final FileFilter GRAPH_FILES_FILTER = new FileNameExtensionFilter("Graph files (*.csv, *.txt)", "csv", "txt");

    private static final Font LABEL_FONT = new Font(Font.DIALOG, Font.PLAIN, 13);

    /**
     * The look of the message lines in warning and confirmation dialogs.
     */
    public static void setLabelLNF(JLabel label) {
        label.setFont(LABEL_FONT);
        label.setHorizontalAlignment(JLabel.LEFT);
    }

    /**
     * Lets the user pick one existing file. Returns null when the chooser is cancelled.
     *
     * @param directory the directory the chooser opens in
     * @param selected the file first selected, or null
     * @param filter the files shown, or null for all
     */
    public static File selectFile(Component parent, File directory, File selected, FileFilter filter, String title) {
        JFileChooser chooser = new JFileChooser(directory);
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (filter != null) {
            chooser.setFileFilter(filter);
        }
        if (selected != null) {
            chooser.setSelectedFile(selected);
        }
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile();
        }
        return null;
    }
}
