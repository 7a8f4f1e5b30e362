package edu.bu.signstream.common.util.vo.ss3.media;

import edu.bu.signstream.media.Audio;
import edu.bu.signstream.media.Video;

import java.io.File;

/**
 * A media file known to the program: its id (the file URI), the file, and the video or audio
 * medium once it is loaded.
 */
public class SS3MediaFile {
	public static final String VIDEO = "VIDEO";
	public static final String AUDIO = "AUDIO";

	private String id = "";
	private File file = null;
	private String type = VIDEO;
	private Video video = null;
	private Audio audio = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	/**
	 * VIDEO or AUDIO.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isAudio() {
		return AUDIO.equals(type);
	}

	public Video getVideo() {
		return video;
	}

	public void setVideo(Video video) {
		this.video = video;
		this.type = VIDEO;
	}

	public Audio getAudio() {
		return audio;
	}

	public void setAudio(Audio audio) {
		this.audio = audio;
		this.type = AUDIO;
	}

	@Override
	public String toString() {
		return file != null ? file.getName() : id;
	}
}
