/*
 * Unlike AndEngine's TiledTextureRegion, holds no texture of its own and gives no access to a
 * single tile; width and height are only read from the current tile.
 */
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Stand-in for AndEngine's TiledTextureRegion: tiles numbered row by row from the top left. A
 * deep copy has a current tile of its own.
 */
public class TiledTextureRegion implements ITiledTextureRegion {

	private final ITextureRegion[] mTextureRegions;
	private int mCurrentTileIndex;

	public TiledTextureRegion(final ITextureRegion... pTextureRegions) {
		mTextureRegions = pTextureRegions;
	}

	public static TiledTextureRegion create(final BitmapTextureAtlas pTexture, final int pTextureX, final int pTextureY,
			final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		final ITextureRegion[] tiles = new ITextureRegion[pTileColumns * pTileRows];
		final int tileWidth = pWidth / pTileColumns, tileHeight = pHeight / pTileRows;
		for (int row = 0; row < pTileRows; row++) {
			for (int column = 0; column < pTileColumns; column++) {
				tiles[row * pTileColumns + column] = new TextureRegion(pTexture, pTextureX + column * tileWidth,
						pTextureY + row * tileHeight, tileWidth, tileHeight);
			}
		}
		return new TiledTextureRegion(tiles);
	}

	@Override
	public int getTileCount() {
		return mTextureRegions.length;
	}

	@Override
	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	@Override
	public void setCurrentTileIndex(final int pCurrentTileIndex) {
		mCurrentTileIndex = pCurrentTileIndex;
	}

	@Override
	public float getWidth() {
		return mTextureRegions[mCurrentTileIndex].getWidth();
	}

	@Override
	public float getHeight() {
		return mTextureRegions[mCurrentTileIndex].getHeight();
	}

	@Override
	public TiledTextureRegion deepCopy() {
		final ITextureRegion[] tiles = new ITextureRegion[mTextureRegions.length];
		for (int i = 0; i < tiles.length; i++) {
			tiles[i] = mTextureRegions[i].deepCopy();
		}
		final TiledTextureRegion copy = new TiledTextureRegion(tiles);
		copy.mCurrentTileIndex = mCurrentTileIndex;
		return copy;
	}
}
