package org.andengine.opengl.font;

/**
 * Stand-in for AndEngine's FontManager: no glyphs are rendered, so loading a font does nothing.
 */
public class FontManager {

	public void loadFont(final Font pFont) {
	}
}
