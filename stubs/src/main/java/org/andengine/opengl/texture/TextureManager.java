package org.andengine.opengl.texture;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TextureManager: there is no GL, so loading a texture only checks that
 * every image placed on it could be read, where a device fails uploading it.
 */
public class TextureManager {

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		final String unreadable = pTexture.getUnreadableAssetPath();
		if (unreadable != null) {
			throw new IllegalStateException("Asset '" + unreadable + "' returned a null Bitmap.");
		}
	}
}
