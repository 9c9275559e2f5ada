package org.andengine.opengl.texture;

/**
 * Stand-in for AndEngine's TextureOptions: how a texture would be sampled; nothing is drawn.
 */
public class TextureOptions {

	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
