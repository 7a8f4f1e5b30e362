package edu.bu.signstream.common.util.vo.ss3.db;

import edu.bu.signstream.common.util.vo.Excerpt;

import java.util.LinkedHashMap;

/**
 * The databases (macro units) of the loaded collection, keyed by their Excerpt in the order they
 * were added.
 */
public class SS3DatabaseCollection {
	private LinkedHashMap<Excerpt, SS3Database> databases = new LinkedHashMap<Excerpt, SS3Database>();

	public LinkedHashMap<Excerpt, SS3Database> getDatabases() {
		return databases;
	}

	public SS3Database getSS3Database(Excerpt excerpt) {
		return databases.get(excerpt);
	}

	public void addSS3Database(Excerpt excerpt, SS3Database database) {
		databases.put(excerpt, database);
	}

	public SS3Database removeSS3Database(Excerpt excerpt) {
		return databases.remove(excerpt);
	}

	public void removeAll() {
		databases.clear();
	}

	public boolean isEmpty() {
		return databases.isEmpty();
	}
}
