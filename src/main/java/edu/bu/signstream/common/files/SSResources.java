/*
 * Resolves the program's directory and file paths once, in a static initializer run when the class
 * is first used, and exposes them as static fields. If the "bundle" system property is set, lib
 * and Resources are looked for one level above the working directory; otherwise they are looked
 * for inside it. The xml, signbank and collection paths are built from rootPath, so they follow
 * whichever layout was chosen.
 */
package edu.bu.signstream.common.files;

import java.nio.file.Paths;

import javax.swing.ImageIcon;

public class SSResources {

	public final static String tmpPath;
	public static String libPath;
	public static String resourcesPath;
	public static String rootPath;
	public final static String xmlPath;
	public final static String signbankPath;
	public final static String collectionPath;
	public static String infoPath;
	public static String ffmpegPath;
	public final static String ffmpegOutputDirectoryPath;
	public static String daiSearchURL;
	public static String ssTempDirectoryPath;
	
	//absolute paths
	static {
		String cwd = normalize(System.getProperty("user.dir"));

		// When running from a build bundle, lib and Resources sit next to the working directory
		boolean bundled = System.getProperty("bundle") != null;
		if (bundled) {
			libPath = normalize(cwd + "/../lib");
			resourcesPath = normalize(cwd + "/../Resources");
			// With a working directory of /a/b/c/d, rootPath becomes /a while libPath becomes
			// /a/b/c/lib.
			rootPath = normalize(cwd + "/../../..");
			infoPath = resourcesPath + "/info.txt";
			ffmpegPath = normalize(cwd + "/../lib/bin/ffmpeg");
		}
		else {
			// These two are joined without normalize, so they keep whatever form user.dir had
			// instead of being collapsed like the bundled paths.
			libPath = cwd + "/lib";
			resourcesPath = cwd + "/resources";
			rootPath = cwd;
			infoPath = normalize(cwd + "/info.txt");
			ffmpegPath = normalize(cwd + "/lib/bin/ffmpeg");
		}

		ssTempDirectoryPath = "/tmp/SignStream/";
		// Must come after the temp directory assignment, since the ffmpeg output directory is
		// built from it.
		ffmpegOutputDirectoryPath = ssTempDirectoryPath + ".ffmpeg/";
		tmpPath = "/tmp/SignStream";

		xmlPath = rootPath + "/newXMLfiles";
		signbankPath = rootPath + "/signbank";
		collectionPath = rootPath + "/SignStreamDatabases";

		daiSearchURL = "https://recognition-service.example/process";

		System.out.println("libPath = " + libPath);
		System.out.println("resourcesPath = " + resourcesPath);
		System.out.println("xmlPath = " + xmlPath);
		System.out.println("signbankPath = " + signbankPath);
		System.out.println("collectionPath = " + collectionPath);
		System.out.println("infoPath = " + infoPath);
	}

	/**
	 * Collapses "." and ".." segments, then makes the path absolute.
	 */
	private static String normalize(String path) {
		return Paths.get(path).normalize().toAbsolutePath().toString();
	}

	// Loads an icon from the resources icons folder
	public static ImageIcon icon(String name) {
		try {
			return new ImageIcon(resourcesPath + "/icons/" + name);
		}
		catch (Exception e) {
			return null;
		}
	}
}
