/*
 * A pooled heavy vehicle enemy that drives along x with a looping engine sound until it reaches a
 * stop point. It then fires at the fortress every 3600 ms, with a muzzle flash and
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

public class TankEnemySprite extends EnemySprite {

	/**
	 * This uses the same Sound object as Resources.jeepSound, so any holder of that object that
	 * stops or starts it changes it for all of them.
	 */
	public final Sound tankSound = Resources.jeepSound; 
	private Random random = new Random();
	private Sprite flash;

	public TankEnemySprite(GameScene scene, EnemyPool pool) {
		super(0, 0, Resources.enemiesTextureRegion[3].deepCopy(), GameActivity.self.getVertexBufferObjectManager());
		// The flash child sits at local (332, 11) and is 20 by 20.
		this.flash = new Sprite(332, 11, 20, 20, Resources.shootFlashTextureRegion, GameActivity.self.getEngine().getVertexBufferObjectManager());
		this.flash.setVisible(false);
		this.attachChild(flash);

		this.scene = scene;
		this.pool = pool;

		reset();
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
				// a 40% chance of dealing 5 when the touch-down count is a multiple of 4, for
				// example 12. Weapon 3 deals 7 on multiples of 3. Other indices deal nothing.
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
				// This runs after every in-bounds touch, even one with no damage. It only acts
				// once the sprite is killed.
				onEnemyKill();
			}
		} else { // otherwise let the parent handle the touch
			return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return true;
	}

	@Override
	public void resetEnemy() {
		health = Enemy.HEALTH[Enemy.TANK];
		this.flash.setVisible(false);
		this.setVisible(true);
	}

	@Override
	public void onEnemyKill() {
		if (isKilled()) {
			// stop the movement sound
			tankSound.stop();
			// play the explosion sound
			if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
				Resources.explosionSound.play();
			}
			// increase player money level
			scene.addMoney(Enemy.WORTH[Enemy.TANK]);

			ExplosionSprite explosionSprite = new ExplosionSprite(scene, pool);
			explosionSprite.init(this);
			scene.attachChild(explosionSprite);
			
			// Recycled only after the explosion has copied this sprite's position and z-index.
			pool.recycleItem(this);
		}
	}

	@Override
	public void setStartPosition(GameScene scene, float startY) {
		// The travel distance is cameraWidth - 540. With cameraWidth 800 and startY 400: endX =
		// 195.2 - 340 = -144.8 and initPosX = -484.8, a move of 260 units that can end partly off
		// the left edge.
		float endX = startY * 0.488f + GameActivity.self.cameraWidth - 1140;

		float initPosX = endX - GameActivity.self.cameraWidth + 540;
		float initPosY = startY; 

		setPosition(initPosX, initPosY);
		setZIndex((int) (initPosY + getHeight()));

		startAnimation(scene, initPosX, endX);
	}

	@Override
	public void startAnimation(final GameScene scene, float initialX, float endX) {   
		float duration = Enemy.SPEED[Enemy.TANK];
		long[] flip = {100,100};
		int[] frames = new int[] {0,1};

		animate(flip, frames);

		MoveXModifier entityModifier = new MoveXModifier(duration, initialX, endX);
		entityModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// play the movement sound
				if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
					// Looping is set before play so the engine sound lasts until the move ends or
					// the tank is destroyed.
					tankSound.setLooping(true);
					tankSound.play();
				}
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// The driving flicker stops first so the firing loop has the sprite to itself.
				stopAnimation();
				tankSound.stop();
				// This loop repeats forever: 3560 ms, then 40 ms on the same tile, with the flash
				// visible only in the 40 ms step. The shot sound and the damage come at the end of
				// each 3600 ms loop.
				TankEnemySprite.this.animate(new long[]{3560, 40}, new int[]{0, 0}, true, new IAnimationListener(){


					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
						TankEnemySprite.this.flash.setVisible(pNewFrameIndex == 1);
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
						if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
							Resources.grenadierSound.play();
						}
						scene.inflictDamage(Enemy.ATTACK[Enemy.TANK]);
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {}

				});
			}	
		});
		registerEntityModifier(entityModifier);
	} 
}
