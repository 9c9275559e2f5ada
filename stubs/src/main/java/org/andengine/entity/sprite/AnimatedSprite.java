package org.andengine.entity.sprite;

import java.util.Arrays;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stand-in for AndEngine's AnimatedSprite: steps through tiles on the engine's update, one
 * duration (ms) per step, and tells its listener of the start, each step, each finished loop
 * and the end of a run that does not loop. Frame indexes given to the listener are positions in
 * the frame list, not tile numbers. A new animate call replaces the running animation.
 */
public class AnimatedSprite extends TiledSprite {

	public static final int LOOP_CONTINUOUS = -1;

	private long[] mFrameDurations;
	private int[] mFrames;
	private boolean mLoop;
	private IAnimationListener mAnimationListener;
	private boolean mAnimationRunning;
	private boolean mAnimationStartedFired;
	private float mAnimationProgress;
	private int mCurrentFrameIndex;

	public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	/** Every tile in turn, pFrameDurationEach ms each. */
	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[getTiledTextureRegion().getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		animate(frameDurations, null, pLoop, pAnimationListener);
	}

	/** The first tiles in turn, one per duration, looping. */
	public void animate(final long[] pFrameDurations) {
		animate(pFrameDurations, null, true, null);
	}

	public void animate(final long[] pFrameDurations, final IAnimationListener pAnimationListener) {
		animate(pFrameDurations, null, true, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames) {
		animate(pFrameDurations, pFrames, true, null);
	}

	/** pFrames holds the tile of each step; null means tiles 0, 1, 2 and so on. */
	public void animate(final long[] pFrameDurations, final int[] pFrames, final boolean pLoop,
			final IAnimationListener pAnimationListener) {
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mLoop = pLoop;
		mAnimationListener = pAnimationListener;
		mAnimationProgress = 0;
		mCurrentFrameIndex = 0;
		mAnimationStartedFired = false;
		mAnimationRunning = true;
		setCurrentTileIndex(getTile(0));
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning) {
			onUpdateAnimation(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void onUpdateAnimation(final float pSecondsElapsed) {
		// A listener may start another animation; the old one then says nothing more.
		final long[] frameDurations = mFrameDurations;
		final IAnimationListener listener = mAnimationListener;
		final int loopCount = mLoop ? LOOP_CONTINUOUS : 0;

		if (!mAnimationStartedFired) {
			mAnimationStartedFired = true;
			if (listener != null) {
				listener.onAnimationStarted(this, loopCount);
				if (frameDurations != mFrameDurations) {
					return;
				}
			}
		}

		long duration = 0;
		for (final long frameDuration : frameDurations) {
			duration += frameDuration;
		}

		mAnimationProgress += pSecondsElapsed * 1000;
		while (mAnimationProgress >= duration) {
			mAnimationProgress -= duration;
			if (!mLoop || duration <= 0) {
				mAnimationRunning = false;
				if (listener != null) {
					listener.onAnimationFinished(this);
				}
				return;
			}
			if (listener != null) {
				listener.onAnimationLoopFinished(this, loopCount, loopCount);
				if (frameDurations != mFrameDurations || !mAnimationRunning) {
					return;
				}
			}
		}

		int frameIndex = 0;
		for (float elapsed = frameDurations[0]; elapsed <= mAnimationProgress; elapsed += frameDurations[frameIndex]) {
			frameIndex++;
		}
		if (frameIndex != mCurrentFrameIndex) {
			final int oldFrameIndex = mCurrentFrameIndex;
			mCurrentFrameIndex = frameIndex;
			setCurrentTileIndex(getTile(frameIndex));
			if (listener != null) {
				listener.onAnimationFrameChanged(this, oldFrameIndex, frameIndex);
			}
		}
	}

	private int getTile(final int pFrameIndex) {
		return mFrames == null ? pFrameIndex : mFrames[pFrameIndex];
	}

	public static interface IAnimationListener {

		void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

		void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

		void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

		void onAnimationFinished(AnimatedSprite pAnimatedSprite);
	}
}
