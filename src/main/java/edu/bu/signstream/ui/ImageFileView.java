package edu.bu.signstream.ui;

import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * Names collection files in the file chooser; everything else is left to the look and feel.
 */
public class ImageFileView extends FileView {

	@Override
	public String getTypeDescription(File file) {
		if (!file.isDirectory() && SignStream3FilesFilter.isCollectionFile(file.getName())) {
			return "Collection";
		}
		return null;
	}

	@Override
	public String getDescription(File file) {
		return getTypeDescription(file);
	}
}
