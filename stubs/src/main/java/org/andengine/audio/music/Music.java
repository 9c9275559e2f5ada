package org.andengine.audio.music;

/**
 * Stand-in for AndEngine's Music: no sound device is reached; it only keeps whether it plays.
 */
public class Music {

	private boolean mPlaying;

	public boolean isPlaying() {
		return mPlaying;
	}

	public void play() {
		mPlaying = true;
	}
}
