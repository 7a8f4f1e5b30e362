package edu.bu.signstream.common.files;

import java.io.File;

/**
 * Where collections are kept: the default collection folder and the last opened collection.
 */
public class FilesLocation {
	public static final String defaultDatabaseLocation = SSResources.collectionPath;

	private String lastOpenedDatabaseLocation = defaultDatabaseLocation;

	/**
	 * Creates the default collection folder when it is missing, since new collections are saved
	 * there.
	 */
	public FilesLocation() {
		new File(defaultDatabaseLocation).mkdirs();
	}

	public String getLastOpenedDatabaseLocation() {
		return lastOpenedDatabaseLocation;
	}

	public void setLastOpenedDatabaseLocation(String location) {
		this.lastOpenedDatabaseLocation = location;
	}

	public String getDefaultDatabaseLocation() {
		return defaultDatabaseLocation;
	}

	public String getFileSeparator() {
		return File.separator;
	}
}
