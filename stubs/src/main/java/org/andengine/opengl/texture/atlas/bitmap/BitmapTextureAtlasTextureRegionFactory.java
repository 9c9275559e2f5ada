/*
 * Asset paths are used as given in this stub; AndEngine's factory prepends the base path set with
 * setAssetBasePath.
 */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory: places an asset image on an
 * atlas and gives its region, sized from the image file. An unreadable image is logged and fails
 * when its atlas is loaded, as on a device.
 */
public class BitmapTextureAtlasTextureRegionFactory {

	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options bounds = placeAsset(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, bounds.outWidth, bounds.outHeight);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTextureX, final int pTextureY, final int pTileColumns, final int pTileRows) {
		final BitmapFactory.Options bounds = placeAsset(pBitmapTextureAtlas, pContext, pAssetPath, pTextureX, pTextureY);
		return TiledTextureRegion.create(pBitmapTextureAtlas, pTextureX, pTextureY, bounds.outWidth, bounds.outHeight,
				pTileColumns, pTileRows);
	}

	private static BitmapFactory.Options placeAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
			final String pAssetPath, final int pTextureX, final int pTextureY) {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		boolean readable;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, bounds);
			readable = bounds.outWidth > 0;
		} catch (final IOException e) {
			Log.e("AndEngine", "Failed loading Bitmap. AssetPath: " + pAssetPath, e);
			readable = false;
		}
		pBitmapTextureAtlas.addAsset(pAssetPath, pTextureX, pTextureY, bounds.outWidth, bounds.outHeight, readable);
		return bounds;
	}
}
