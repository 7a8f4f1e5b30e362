package edu.bu.signstream.media;

/**
 * An audio medium.
 */
public interface Audio extends Media {
}
