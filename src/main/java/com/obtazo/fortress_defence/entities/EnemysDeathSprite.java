/*
 * Plays a one-time death animation where an enemy was. init copies the enemy's position and
 * z-index, then plays frames 0 to 6 at 100 ms each, 700 ms in all, without looping. When the
 * animation ends, the sprite removes itself from the scene.
 */
package com.obtazo.fortress_defence.entities;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;

public class EnemysDeathSprite extends AnimatedSprite {

	public EnemysDeathSprite(GameScene pScene, EnemyPool pool) {
		super(0, 0, Resources.enemiesTextureRegion[4].deepCopy(), GameActivity.self.getVertexBufferObjectManager());

	}

	public void init(EnemySprite enemySprite) {

		setPosition(enemySprite);
		// Taking the enemy's z-index makes the scene's sortChildren draw the animation at the same
		// depth as the enemy it replaces.
		setZIndex(enemySprite.getZIndex());

		// animate once, then remove from the scene
		animate(new long[] { 100, 100, 100, 100, 100, 100, 100 }, new int[] { 0, 1, 2, 3, 4, 5, 6 }, false,
				new AnimatedSprite.IAnimationListener() {

					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex,
							int pNewFrameIndex) {
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount,
							int pInitialLoopCount) {
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
						// The detach is posted to the update thread instead of running inside the
						// animation callback, the same way EnemyPool detaches recycled sprites.
						GameActivity.self.runOnUpdateThread(new Runnable() {

							@Override
							public void run() {

								detachSelf();

							}
						});

					}
				});

	}

}
