package org.andengine.opengl.font;

import android.graphics.Typeface;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's StrokeFont: a font whose glyphs would be outlined in a second colour.
 * No glyphs are rendered, so the outline is not kept.
 */
public class StrokeFont extends Font {

	public StrokeFont(final FontManager pFontManager, final BitmapTextureAtlas pTexture, final Typeface pTypeface,
			final float pSize, final boolean pAntiAlias, final int pColor, final float pStrokeWidth, final int pStrokeColor) {
		super(pFontManager, pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
