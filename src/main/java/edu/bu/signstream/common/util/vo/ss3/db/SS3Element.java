package edu.bu.signstream.common.util.vo.ss3.db;

import java.awt.Point;
import java.util.HashMap;

/**
 * Base of the stored database elements that carry an id: tracks and gloss window items. An
 * element may also keep the on-screen locations of the media windows, keyed by file name.
 */
public class SS3Element {
	private String id = "";
	private HashMap<String, Point> videoOnScreenLocations = new HashMap<String, Point>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public HashMap<String, Point> getVideoOnScreenLocations() {
		return videoOnScreenLocations;
	}

	public void setVideoOnScreenLocations(HashMap<String, Point> videoOnScreenLocations) {
		this.videoOnScreenLocations = videoOnScreenLocations;
	}
}
