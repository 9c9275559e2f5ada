package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: no sound device is reached; it only keeps whether it is
 * playing, paused or stopped.
 */
public class Sound {

	private boolean mPlaying;
	private boolean mPaused;

	public void play() {
		mPlaying = true;
		mPaused = false;
	}

	public void stop() {
		mPlaying = false;
		mPaused = false;
	}

	public void pause() {
		if (mPlaying) {
			mPlaying = false;
			mPaused = true;
		}
	}

	public void resume() {
		if (mPaused) {
			play();
		}
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/** Nothing is heard, so a sound that loops plays on as one that does not. */
	public void setLooping(final boolean pLooping) {
	}
}
