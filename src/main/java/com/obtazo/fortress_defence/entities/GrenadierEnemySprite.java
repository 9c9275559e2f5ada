/*
 * A pooled enemy that moves along x to a stop point and then fires at the fortress on a fixed
 * cycle. Each cycle shows a muzzle flash, plays a sound and calls scene.inflictDamage.
 * setStartPosition places the sprite and starts the movement. Touches apply damage according to
 * the weapon chosen in PrefsManager. On death, onEnemyKill pays money, spawns a death sprite and
 * hands this sprite back to the pool, where resetEnemy restores health and hides the flash for
 * reuse.
 */
package com.obtazo.fortress_defence.entities;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.consts.Enemy;
import com.obtazo.fortress_defence.scenes.GameScene;

import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class GrenadierEnemySprite extends EnemySprite {

	private Random random = new Random();
	private Sprite flash;

	public GrenadierEnemySprite(GameScene scene, EnemyPool pool) {
		super(0, 0, Resources.enemiesTextureRegion[1].deepCopy(), GameActivity.self.getVertexBufferObjectManager());
		// The flash is a child sprite at local (50, -2). It stays hidden except during the short
		// firing step of the attack loop.
		this.flash = new Sprite(50, -2, 20, 20, Resources.shootFlashTextureRegion, GameActivity.self.getEngine().getVertexBufferObjectManager());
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
				// Weapon 0 deals 10 only when the finger lifts. Weapon 1 acts while the finger is
				// held: when the scene's touch-down count is a multiple of 4 (for example 8), it
				// has a 40% chance of dealing 5. Weapon 3 deals 7 on every multiple of 3. Any
				// other weapon index deals nothing.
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
				// This runs after every touch inside the bounds, even one that dealt no damage. It
				// only acts once isKilled is true.
				onEnemyKill();
			}
		} else { // otherwise let the parent handle the touch
			return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		// Touches inside the bounds are consumed, even while the scene is reloading.
		return true;
	}

	@Override
	public void resetEnemy() {
		health = Enemy.HEALTH[Enemy.GRENADIER];
		this.flash.setVisible(false);
		this.setVisible(true);
	}

	@Override
	public void onEnemyKill() {
		if (isKilled()) {
			// increase player money level
			scene.addMoney(Enemy.WORTH[Enemy.GRENADIER]);

			EnemysDeathSprite enemysDeathSprite = new EnemysDeathSprite(scene, pool);
			enemysDeathSprite.init(this);
			scene.attachChild(enemysDeathSprite);

			// Recycled last, because the death sprite's init reads this sprite's position first.
			pool.recycleItem(this);
		}
	}

	@Override
	public void setStartPosition(GameScene scene, float startY) {
		// The travel distance is always cameraWidth - 370. With cameraWidth 800 and startY 400:
		// endX = 195.2 + 100 = 295.2 and initPosX = -134.8, so the sprite moves 430 units along x.
		float endX = startY * 0.488f + GameActivity.self.cameraWidth - 700;

		float initPosX = endX - GameActivity.self.cameraWidth + 370;
		float initPosY = startY; 

		setPosition(initPosX, initPosY);
		// The z-index comes from the bottom edge, so sprites lower on screen are drawn in front.
		setZIndex((int) (initPosY + getHeight()));

		startAnimation(scene, initPosX, endX);
	}

	@Override
	public void startAnimation(final GameScene scene, float initialX, float endX) {   
		float duration = Enemy.SPEED[Enemy.GRENADIER];
		long[] walkDuration = {100, 100, 100, 100, 100};
		int[] frames = new int[] {0, 1, 2, 3, 4};
		
		animate(walkDuration, frames);

		MoveXModifier entityModifier = new MoveXModifier(duration, initialX, endX);
		entityModifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// This attack loop repeats forever. Its first step lasts 1560 ms and its second 40
				// ms, and both show tile 0. The flash is visible only during the second step. Each
				// finished loop plays the shot sound and deals damage, once every 1600 ms.
				GrenadierEnemySprite.this.animate(new long[]{1560, 40}, new int[]{0, 0}, true, new IAnimationListener(){


					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}

					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
						GrenadierEnemySprite.this.flash.setVisible(pNewFrameIndex == 1);
					}

					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
						if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
							Resources.grenadierSound.play();
						}
						scene.inflictDamage(Enemy.ATTACK[Enemy.GRENADIER]);
					}

					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {}

				});
			}	
		});
		registerEntityModifier(entityModifier);
	} 
}
