package edu.bu.signstream.ui;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File dialog filter showing folders and collection files (.ssc, and legacy collections).
 */
public class ZipFormatFilenameFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String name) {
		return new File(dir, name).isDirectory() || SignStream3FilesFilter.isCollectionFile(name);
	}
}
