/*
 * A pooled vehicle enemy that drives along x with a looping engine sound until it reaches a stop
 * point. It then stops moving and fires at the fortress every 2500 ms, with a muzzle flash and
 * scene.inflictDamage on each shot. setStartPosition places the sprite and starts the drive.
 * Touches apply damage according to the selected weapon. On death, onEnemyKill stops the engine
 * sound, plays an explosion, pays money, spawns an ExplosionSprite and returns this sprite to the
 * pool. resetEnemy restores health and hides the flash for reuse.
 */
package com.obtazo.fortress_defence.entities;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.consts.Enemy;
import com.obtazo.fortress_defence.scenes.GameScene;

import java.util.Random;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class JeepEnemySprite extends EnemySprite {

	/**
	 * This holds the same Sound object as Resources.jeepSound, so stopping it here also stops it
	 * for any other sprite that holds that object.
	 */
	public final Sound jeepSound = Resources.jeepSound; 
	private Random random = new Random();
	private Sprite flash;
	
	public JeepEnemySprite(GameScene scene, EnemyPool pool) {
		super(0, 0, Resources.enemiesTextureRegion[2].deepCopy(), GameActivity.self.getVertexBufferObjectManager());
		// The flash child sits at local (149, 25) and is 15 by 15.
		this.flash = new Sprite(149, 25, 15, 15, Resources.shootFlashTextureRegion, GameActivity.self.getEngine().getVertexBufferObjectManager());
		flash.setVisible(false);
		this.attachChild(flash);
		
		this.scene = scene;
		this.pool = pool;
	}

	@Override
	public boolean onAreaTouched(TouchEvent pTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// A killed sprite takes no more damage, so the touch goes straight to the parent class.
		if (isKilled()) {
			return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		} 
		PrefsManager manager = PrefsManager.getInstance(GameActivity.self);
		// index of the currently selected weapon
		int index = manager.getCurrentWeapon();

		// if the sprite was touched, apply the selected weapon's damage
		if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= getWidth() && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= getHeight()) {
			if (!scene.isReloading()) {
				// Weapon 0 deals 10 when the finger lifts. Weapon 1, while the finger is held, has
				// a 40% chance of dealing 5 on every fourth touch-down count. Weapon 3 deals 7 on
				// every third count. Other indices deal nothing.
				if (index == 0 && pTouchEvent.isActionUp()) {
					takeHit(10);
				} else if (index == 1 && scene.isTouchDown()) {
					if (scene.getTouchDownCount() % 4 == 0) {
						if (random.nextFloat() < 0.4f) {
							takeHit(5);
						}
					}
				} else if (index == 3 && scene.isTouchDown()) {
					if (scene.getTouchDownCount() % 3  == 0) {
						takeHit(7);
					}
				}
				// This runs after every touch inside the bounds, whether or not it dealt damage.
				// It only acts once health marks the sprite killed.
				onEnemyKill();
			}
		} else { // otherwise let the parent handle the touch
			return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return true;
	}

	@Override
	public void resetEnemy() {
		health = Enemy.HEALTH[Enemy.JEEP];
		this.flash.setVisible(false);
		this.setVisible(true);
	}

	@Override
	public void onEnemyKill() {
		if (isKilled()) {
			// stop the movement sound
			jeepSound.stop();
			// play the explosion sound
			if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
				Resources.explosionSound.play();
			}
			// increase player money level
			scene.addMoney(Enemy.WORTH[Enemy.JEEP]);

			ExplosionSprite explosionSprite = new ExplosionSprite(scene, pool);
			explosionSprite.init(this);
			scene.attachChild(explosionSprite);
			
			// Recycled after the explosion has read this sprite's position and z-index.
			pool.recycleItem(this);
		}
	}

	@Override
	public void setStartPosition(GameScene scene, float startY) {
		// The travel distance is cameraWidth - 450. With cameraWidth 800 and startY 400: endX =
		// 195.2 - 80 = 115.2 and initPosX = -234.8, a move of 350 units.
		float endX = startY * 0.488f + GameActivity.self.cameraWidth - 880;

		float initPosX = endX - GameActivity.self.cameraWidth + 450;
		float initPosY = startY; 

		setPosition(initPosX, initPosY);
		setZIndex((int)(initPosY + getHeight()));

		startAnimation(scene, initPosX, endX);
	}

	@Override
	public void startAnimation(final GameScene scene, float initialX, float endX) {   
		float duration = Enemy.SPEED[Enemy.JEEP];
		long[] flip = {100, 100};
		int[] frames = new int[] {0,1};

		animate(flip, frames);

		MoveXModifier entityModifier = new MoveXModifier(duration, initialX, endX);
		entityModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// play the movement sound
				if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
					// Looping is set before play so the engine sound lasts for the whole drive. It
					// is started only if sound is enabled when the move begins.
					jeepSound.setLooping(true);
					jeepSound.play();
				}
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// Stops the two-frame driving flicker before the firing loop replaces it.
				stopAnimation();
				jeepSound.stop();
				
				// This loop repeats forever: 2460 ms, then 40 ms on the same tile, with the flash
				// shown only during the 40 ms step. The shot sound and the damage come at the end
				// of each 2500 ms loop.
				JeepEnemySprite.this.animate(new long[]{2460, 40}, new int[]{0, 0}, true, new IAnimationListener(){


					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
						JeepEnemySprite.this.flash.setVisible(pNewFrameIndex == 1);
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
						if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
							Resources.grenadierSound.play();
						}
						scene.inflictDamage(Enemy.ATTACK[Enemy.JEEP]);
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {}

				});
			}	
		});
		registerEntityModifier(entityModifier);
	} 
}
