package edu.bu.signstream.media.fileNavigation;

import edu.bu.signstream.common.util.vo.ss3.media.SS3MediaFile;

/**
 * One media file row of the macro unit dialog: the file and whether it is displayed, loaded in the
 * player and found on disk.
 */
public class LoadedMediaFile {

  private SS3MediaFile mediaFile;
  private boolean display = true;
  private boolean loaded = false;
  private boolean located = false;
  private boolean audio = false;

  public SS3MediaFile getMediaFile() {
    return mediaFile;
  }

  public void setMediaFile(SS3MediaFile mediaFile) {
    this.mediaFile = mediaFile;
  }

  public boolean isDisplay() {
    return display;
  }

  public void setDisplay(boolean display) {
    this.display = display;
  }

  public boolean isLoaded() {
    return loaded;
  }

  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public boolean isLocated() {
    return located;
  }

  public void setLocated(boolean located) {
    this.located = located;
  }

  public boolean isAudio() {
    return audio;
  }

  /**
   * Marks the file as an audio file; files are videos otherwise.
   */
  public void setAudio() {
    this.audio = true;
  }
}
