package org.andengine.opengl.texture.region;

/**
 * Stand-in for AndEngine's ITiledTextureRegion: a region cut into equal tiles, one of them
 * current; its size is the current tile's.
 */
public interface ITiledTextureRegion extends ITextureRegion {

	int getTileCount();

	int getCurrentTileIndex();

	void setCurrentTileIndex(int pCurrentTileIndex);

	@Override
	ITiledTextureRegion deepCopy();
}
