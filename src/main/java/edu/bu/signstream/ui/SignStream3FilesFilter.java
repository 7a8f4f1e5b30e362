/*
 * Accepts folders and collection files in a Swing file chooser. The name test in isCollectionFile
 * is also used by ImageFileView and ZipFormatFilenameFilter.
 */
package edu.bu.signstream.ui;

import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and collection files (.ssc, and legacy collections).
 */
public class SignStream3FilesFilter extends FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || isCollectionFile(file.getName());
	}

	@Override
	public String getDescription() {
		return "Collections (*.ssc, *" + SS3Database.dbFileExtension + ")";
	}

	/**
	 * The suffix test ignores case, so "Data.SSC" is accepted.
	 */
	static boolean isCollectionFile(String name) {
		String lowerCaseName = name.toLowerCase();
		return lowerCaseName.endsWith(".ssc") || lowerCaseName.endsWith(SS3Database.dbFileExtension.toLowerCase());
	}
}
