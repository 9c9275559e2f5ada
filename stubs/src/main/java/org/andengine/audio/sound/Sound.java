package org.andengine.audio.sound;

/**
 * Stand-in for AndEngine's Sound: no sound device is reached; it only keeps whether it is
 * playing, paused or stopped, and whether it loops.
 */
public class Sound {

	private boolean mPlaying;
	private boolean mPaused;
	private boolean mLooping;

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

	public boolean isLooping() {
		return mLooping;
	}

	public void setLooping(final boolean pLooping) {
		mLooping = pLooping;
	}
}
