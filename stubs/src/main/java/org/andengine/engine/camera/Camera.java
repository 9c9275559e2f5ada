package org.andengine.engine.camera;

/**
 * Stand-in for AndEngine's Camera: the visible part of the scene, fixed in place.
 */
public class Camera {

	private final float mXMin, mYMin;

	/** Nothing is drawn, so only where the camera is matters, not its size. */
	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		mXMin = pX;
		mYMin = pY;
	}

	public float getXMin() {
		return mXMin;
	}

	public float getYMin() {
		return mYMin;
	}
}
