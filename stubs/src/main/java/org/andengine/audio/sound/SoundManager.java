package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's SoundManager: there is no sound device, so it holds nothing.
 */
public class SoundManager {
}
