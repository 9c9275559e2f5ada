/*
 * A pooled foot enemy that walks along x to a stop point and then attacks the fortress in a loop.
 * Each attack plays a metal-hit sound and calls scene.inflictDamage. setStartPosition places the
 * sprite and starts the walk. Touches apply damage according to the selected weapon. On death,
 * onEnemyKill pays money, removes this sprite as a touch area, spawns a death sprite and returns
 * this sprite to the pool. resetEnemy restores health and makes the sprite visible again for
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
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class SoldierEnemySprite extends EnemySprite {

	private Random random = new Random();
	
	public SoldierEnemySprite(GameScene scene, EnemyPool pool) {

		super(0, 0, Resources.enemiesTextureRegion[0].deepCopy(), GameActivity.self.getVertexBufferObjectManager());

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
				// Weapon 0 deals 10 when the finger lifts. Weapon 1, while the finger is held,
				// rolls a 40% chance of 5 damage when the touch-down count is a multiple of 4.
				// Weapon 3 deals 7 when the count is a multiple of 3. Other indices deal nothing.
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
				// This runs after every in-bounds touch and acts only once the sprite is killed.
				onEnemyKill();
			}
		} else { // otherwise let the parent handle the touch
			return super.onAreaTouched(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		return true;
	}

	@Override
	public void resetEnemy() {
		health = Enemy.HEALTH[Enemy.SOLDIER];
		this.setVisible(true);
	}

	@Override
	public void onEnemyKill() {
		if (isKilled()) {
			// increase player money level
			scene.addMoney(Enemy.WORTH[Enemy.SOLDIER]);
			// Unregistering the touch area stops the recycled sprite from receiving touches until
			// it is registered again.
			scene.unregisterTouchArea(this);

			EnemysDeathSprite enemysDeathSprite = new EnemysDeathSprite(scene, pool);
			enemysDeathSprite.init(this);
			scene.attachChild(enemysDeathSprite);
			// Recycled after the death sprite has read this sprite's position.
			pool.recycleItem(this);
		}
	}

	@Override
	public void setStartPosition(GameScene scene, float startY) {
		// The travel distance is cameraWidth - 230. With cameraWidth 800 and startY 400: endX =
		// 191.3 + 200 = 391.3 and initPosX = -178.7, a walk of 570 units.
		float endX = startY * 0.47826f + GameActivity.self.cameraWidth - 600;

		float initPosX = endX - GameActivity.self.cameraWidth + 230;
		float initPosY = startY; 

		setPosition(initPosX, initPosY);
		setZIndex((int) (initPosY + getHeight()));

		startAnimation(scene, initPosX, endX);
	}

	@Override
	public void startAnimation(final GameScene scene, float initialX, float endX) {   
		float duration = Enemy.SPEED[Enemy.SOLDIER];
		long[] walkDuration = {100, 100, 100, 100};
		int[] frames = new int[] {0, 1, 2, 3};

		// Tiles 0 to 3 are the walk cycle, at 100 ms each.
		animate(walkDuration, frames);

		MoveXModifier modifier = new MoveXModifier(duration, initialX, endX);
	
		modifier.addModifierListener(new IModifier.IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					IEntity pItem) {
				// When the walk ends, the sprite switches to attack tiles 4 and 5, shown for 300
				// ms and 200 ms and looped forever. Sound and damage come once per 500 ms loop.
				animate(new long[]{300, 200}, new int[]{4, 5}, true, new IAnimationListener() {
					
					@Override
					public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {}
					
					@Override
					public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {} 
					
					@Override
					public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
						if (PrefsManager.getInstance(GameActivity.self).getSoundEnabled()) {
							Resources.metalHitSound.play();
						}
						scene.inflictDamage(Enemy.ATTACK[Enemy.SOLDIER]);
					}
					
					@Override
					public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {}
				});
			}	
		});
		registerEntityModifier(modifier);
	} 
}
