package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;

/**
 * Stand-in for AndEngine's BitmapTextureAtlas: a texture of fixed size that images are placed on.
 * An image must lie within it.
 */
public class BitmapTextureAtlas {

	private final int mWidth, mHeight;
	private String mUnreadableAssetPath;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight,
			final TextureOptions pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	/** Places an image, or records that it could not be read (its size then unknown). */
	void addAsset(final String pAssetPath, final int pX, final int pY, final int pWidth, final int pHeight, final boolean pReadable) {
		if (!pReadable) {
			mUnreadableAssetPath = pAssetPath;
		} else if (pX < 0 || pY < 0 || pX + pWidth > mWidth || pY + pHeight > mHeight) {
			throw new IllegalArgumentException("Supplied '" + pAssetPath + "' (" + pWidth + "x" + pHeight + " at " + pX + ","
					+ pY + ") must not exceed bounds of Texture (" + mWidth + "x" + mHeight + ").");
		}
	}

	public String getUnreadableAssetPath() {
		return mUnreadableAssetPath;
	}
}
