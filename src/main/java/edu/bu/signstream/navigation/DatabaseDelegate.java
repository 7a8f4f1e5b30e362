package edu.bu.signstream.navigation;

import edu.bu.signstream.common.db.ss3.SS3Reader;
import edu.bu.signstream.common.util.vo.Excerpt;
import edu.bu.signstream.common.util.vo.ss3.db.SS3Database;
import edu.bu.signstream.grepresentation.requestsHandler.SS3Singleton;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The model behind the navigation tree: a root holding the open collection's node (its name as a
 * String), which holds one leaf per macro unit with the macro unit's Excerpt.
 */
public class DatabaseDelegate {

	private static final Logger logger = Logger.getLogger("edu.bu.signstream.navigation");

	private static final String CONFIG_FILE_NAME = "signstream.conf";
	private static final String COLLECTION_EXTENSION = ".ssc";

	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Collections");

	public DefaultMutableTreeNode getMutableTreeNode() {
		return root;
	}

	/**
	 * Adds a node for a collection of the given name and returns it.
	 */
	public DefaultMutableTreeNode addNewDatabase(String name) {
		DefaultMutableTreeNode collectionNode = new DefaultMutableTreeNode(name);
		root.add(collectionNode);
		return collectionNode;
	}

	/**
	 * Adds a macro unit's leaf under the collection node.
	 */
	public DefaultMutableTreeNode addExcerpt(DefaultMutableTreeNode collectionNode, Excerpt excerpt) {
		DefaultMutableTreeNode excerptNode = new DefaultMutableTreeNode(excerpt, false);
		collectionNode.add(excerptNode);
		return excerptNode;
	}

	/**
	 * The node of the open collection, or null when none is open.
	 */
	public DefaultMutableTreeNode getCollectionNode() {
		if (root.getChildCount() == 0) {
			return null;
		}
		return (DefaultMutableTreeNode) root.getChildAt(0);
	}

	/**
	 * Reads the macro unit files unzipped from a collection archive into the directory given,
	 * registers each macro unit in the database collection and adds the collection with its macro
	 * units to the tree. Every database keeps the archive's folder and name, so a plain Save writes
	 * the same archive again. A file that cannot be read fails the whole open.
	 */
	public void openDb(File unzippedDirectory, File archive) throws Exception {
		File[] files = unzippedDirectory.listFiles(file -> file.isFile() && !CONFIG_FILE_NAME.equals(file.getName()));
		if (files == null) {
			throw new IOException("Cannot read the directory " + unzippedDirectory.getPath());
		}
		// The unzipped files are named file<i>.xml after their place in the archive.
		Arrays.sort(files, Comparator.comparingInt(DatabaseDelegate::fileIndex).thenComparing(File::getName));

		String archiveName = archive.getName();
		String collectionName = archiveName;
		if (collectionName.toLowerCase().endsWith(COLLECTION_EXTENSION)) {
			collectionName = collectionName.substring(0, collectionName.length() - COLLECTION_EXTENSION.length());
		} else if (collectionName.toLowerCase().endsWith(SS3Database.dbFileExtension.toLowerCase())) {
			collectionName = collectionName.substring(0, collectionName.length() - SS3Database.dbFileExtension.length());
			SS3Singleton.setDbOriginallyOldScheme(true);
		}

		DefaultMutableTreeNode collectionNode = addNewDatabase(collectionName);

		SS3Reader reader = new SS3Reader();
		for (File file : files) {
			SS3Database db = reader.readDatabase(file.getAbsolutePath());
			if (db == null) {
				throw new IOException("Cannot read the macro unit file " + file.getName() + " of " + archiveName);
			}

			db.setParentDirectoryPath(archive.getAbsoluteFile().getParent());
			db.setDirectory(archiveName);

			Excerpt excerpt = db.getExcerptObj();
			SS3Singleton.getSS3DatabaseCollection().addSS3Database(excerpt, db);
			addExcerpt(collectionNode, excerpt);

			logger.log(Level.INFO, "Macro unit [" + excerpt.getExcerpt() + "] read from " + archiveName);
		}
	}

	private static int fileIndex(File file) {
		String name = file.getName();
		if (name.startsWith("file") && name.endsWith(".xml")) {
			try {
				return Integer.parseInt(name.substring(4, name.length() - 4));
			} catch (NumberFormatException e) {
				return Integer.MAX_VALUE;
			}
		}
		return Integer.MAX_VALUE;
	}
}
