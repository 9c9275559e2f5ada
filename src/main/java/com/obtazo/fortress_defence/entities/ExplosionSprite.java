/*
 * Shows a one-shot explosion at a destroyed enemy, then removes itself from the scene. After
 * construction, init must be called. It places the sprite on the enemy, plays three 160 ms frames
 * once, and detaches the sprite when the last frame ends.
 */
package com.obtazo.fortress_defence.entities;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;

public class ExplosionSprite extends AnimatedSprite{

	public ExplosionSprite(GameScene scene, EnemyPool pool) {

		super(0, 0, Resources.enemiesTextureRegion[5].deepCopy(), GameActivity.self.getVertexBufferObjectManager());
	}

	public void init(EnemySprite enemySprite) {

		// Centres the explosion horizontally on the enemy and lines up their bottom edges. For
		// example, an enemy at x 100 with width 80 and an explosion 40 wide gives x = 100 + (80 -
		// 40) / 2 = 120.
		this.setPosition(enemySprite.getX() + (enemySprite.getWidth() - getWidth()) / 2, enemySprite.getY() + enemySprite.getHeight() - getHeight());
		setZIndex(enemySprite.getZIndex());

		long[] duration = {160, 160, 160};
		int[] indices = new int[] {0, 1, 2};	
		this.animate(duration, indices, false, new IAnimationListener() {

			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite,
					int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite,
					int pOldFrameIndex, int pNewFrameIndex) {
			}

			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite,
					int pRemainingLoopCount, int pInitialLoopCount) {
			}

			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				// The detach is posted to the update thread so the scene graph is not changed from
				// inside the animation callback.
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
