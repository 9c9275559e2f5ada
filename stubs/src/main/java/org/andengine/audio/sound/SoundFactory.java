package org.andengine.audio.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * Stand-in for AndEngine's SoundFactory: opens the asset, so a missing one fails with an
 * IOException as it does on a device, and gives a Sound that plays nowhere.
 */
public class SoundFactory {

	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		final AssetFileDescriptor assetFileDescriptor = pContext.getAssets().openFd(pAssetPath);
		assetFileDescriptor.close();
		return new Sound();
	}
}
