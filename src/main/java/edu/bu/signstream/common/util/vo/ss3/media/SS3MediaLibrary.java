package edu.bu.signstream.common.util.vo.ss3.media;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The media files the user has used before, keyed by id in the order they were added.
 */
public class SS3MediaLibrary {
	private LinkedHashMap<String, SS3MediaFile> mediaFiles = new LinkedHashMap<String, SS3MediaFile>();

	/**
	 * A file with the same id replaces the earlier one.
	 */
	public void addMediaFile(SS3MediaFile mediaFile) {
		mediaFiles.put(mediaFile.getId(), mediaFile);
	}

	public SS3MediaFile removeMediaFile(String id) {
		return mediaFiles.remove(id);
	}

	public SS3MediaFile getMediaFile(String id) {
		return mediaFiles.get(id);
	}

	public ArrayList<SS3MediaFile> getMediaFiles() {
		return new ArrayList<SS3MediaFile>(mediaFiles.values());
	}

	public ArrayList<SS3MediaFile> getVideoFiles() {
		ArrayList<SS3MediaFile> list = new ArrayList<SS3MediaFile>();
		for (SS3MediaFile file : mediaFiles.values()) {
			if (!file.isAudio()) {
				list.add(file);
			}
		}
		return list;
	}

	public ArrayList<SS3MediaFile> getAudioFiles() {
		ArrayList<SS3MediaFile> list = new ArrayList<SS3MediaFile>();
		for (SS3MediaFile file : mediaFiles.values()) {
			if (file.isAudio()) {
				list.add(file);
			}
		}
		return list;
	}

	public boolean isEmpty() {
		return mediaFiles.isEmpty();
	}
}
