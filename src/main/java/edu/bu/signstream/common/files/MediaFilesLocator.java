package edu.bu.signstream.common.files;

import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MediaFilesLocator {
	
	/**
	 * Holds path strings. Duplicates collapse, and the hash set decides iteration order, so when
	 * several locations hold the file, which one wins does not follow the order of addLocation
	 * calls.
	 */
	private Set paths = new HashSet();
	
	private String lastLoadedDirectory = "";
	
	public String getLastLoadedDirectory() {
		return lastLoadedDirectory;
	}
	
	public void setLastLoadedDirectory(String lastLoadedDirectory) {
		this.lastLoadedDirectory = lastLoadedDirectory;
	}
	
	public void addLocation(String path) {
		this.paths.add(path);
	}

	public Set getLocations() {
		return paths;
	}
	
	
	/**
	 * Looks for the file, first as given and then inside each
	 * registered location.
	 * 
	 * This method also sets the lastLoadedDirectory
	 * field, which can be accessed by outside parties.
	 * @param fileName  This field can be a single filename
	 * or a path of a file.
	 * @return  The file that the method has found, or a file for the
	 * given name as is if it was not found in any location.
	 */
	public File locateMediaFile(final String fileName) {
		//If the user gave the full pathname to the file, just trust the user
		File file = new File(fileName);
		if (file.exists()) {
			// lastLoadedDirectory changes only when a file is found. A miss leaves the previous
			// value in place.
			lastLoadedDirectory = (file.getParentFile() != null ? file.getParentFile() : file.getAbsoluteFile().getParentFile()).getPath();
			return file;
		}

		//The user gave us just the filename, relative to the corpus directory.
		//Test to see if the file exists in any location...
		String dv = SS3Singleton.getFilesLocation().getFileSeparator();
		Iterator it = paths.iterator();
		while (it.hasNext()) {
			String path = (String) it.next();
			// Each location is joined to the name with the application's file separator, e.g.
			// "media" + "/" + "a.mov".
			String fPath = path + dv + fileName;
			File nfile = new File(fPath);
			if (nfile.exists()) {
				lastLoadedDirectory = nfile.getParentFile().getPath();
				return nfile;
			}
		}
		// When the file is not found, the unresolved name comes back, not null, so callers must
		// check exists() themselves.
		return file;
	}
}
