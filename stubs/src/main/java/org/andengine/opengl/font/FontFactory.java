/*
 * Asset paths are used as given in this stub; AndEngine's FontFactory prepends the base path set
 * with setAssetBasePath.
 */
package org.andengine.opengl.font;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's FontFactory: fonts from TTF assets, through Typeface.createFromAsset.
 */
public class FontFactory {

	public static Font createFromAsset(final FontManager pFontManager, final BitmapTextureAtlas pTexture,
			final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias,
			final int pColor) {
		return new Font(pFontManager, pTexture, Typeface.createFromAsset(pAssetManager, pAssetPath), pSize, pAntiAlias, pColor);
	}

	public static StrokeFont createStrokeFromAsset(final FontManager pFontManager, final BitmapTextureAtlas pTexture,
			final AssetManager pAssetManager, final String pAssetPath, final float pSize, final boolean pAntiAlias,
			final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		return new StrokeFont(pFontManager, pTexture, Typeface.createFromAsset(pAssetManager, pAssetPath), pSize, pAntiAlias,
				pColor, pStrokeWidth, pStrokeColor);
	}
}
