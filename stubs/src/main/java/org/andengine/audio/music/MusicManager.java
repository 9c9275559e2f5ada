package org.andengine.audio.music;

/**
 * Stand-in for AndEngine's MusicManager: there is no sound device, so it holds nothing.
 */
public class MusicManager {
}
