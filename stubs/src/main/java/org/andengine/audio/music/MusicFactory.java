package org.andengine.audio.music;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * Stand-in for AndEngine's MusicFactory: opens the asset, so a missing one fails with an
 * IOException as it does on a device, and gives a Music that plays nowhere.
 */
public class MusicFactory {

	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext,
			final String pAssetPath) throws IOException {
		final AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath);
		assetFileDescriptor.close();
		return new Music();
	}
}
