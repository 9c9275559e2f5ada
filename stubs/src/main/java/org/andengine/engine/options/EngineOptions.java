package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;

/**
 * Stand-in for AndEngine's EngineOptions: only the camera is kept, since nothing is rendered.
 */
public class EngineOptions {

	private final Camera mCamera;

	public EngineOptions(final Camera pCamera) {
		mCamera = pCamera;
	}

	public Camera getCamera() {
		return mCamera;
	}
}
