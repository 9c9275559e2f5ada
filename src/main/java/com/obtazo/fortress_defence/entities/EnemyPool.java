/*
 * Holds reusable enemy sprites of one enemy type and keeps track of the ones in play. obtainItem
 * takes a sprite from the AndEngine GenericPool, which creates the subclass chosen by type when it
 * has none to reuse; the sprite is reset through resetEnemy and added to enemyList. recycleItem
 * takes the sprite off the list and hands it back to the pool. The pool then schedules the scene
 * detach on the update thread, which is why EnemyGenerator checks hasParent before it attaches the
 * sprite again.
 */
package com.obtazo.fortress_defence.entities;

import android.util.Log;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.consts.Enemy;
import com.obtazo.fortress_defence.scenes.GameScene;

import java.util.ArrayList;
import java.util.List;

import org.andengine.util.adt.pool.GenericPool;

public class EnemyPool extends GenericPool<EnemySprite> {

	/**
	 * Sprites now in play; EnemyGenerator takes index 0 as the gunman's target and walks the list
	 * to pause and resume vehicle sounds.
	 */
	public List<EnemySprite> enemyList = new ArrayList<EnemySprite>();

	private GameScene scene;
	private int type;

	// CONSTRUCTOR
	public EnemyPool(GameScene scene, int type) {
		this.scene = scene;
		this.type = type;
	}

	// ON ALLOCATE
	// return new instance depending on the type
	@Override
	protected EnemySprite onAllocatePoolItem() {

		EnemySprite enemySprite;

		// Any type other than TANK, JEEP or GRENADIER, including SOLDIER, gets a
		// SoldierEnemySprite.
		if (type == Enemy.TANK) {

			enemySprite = new TankEnemySprite(scene, this);

		} else if (type == Enemy.JEEP) {

			enemySprite = new JeepEnemySprite(scene, this);

		} else if (type == Enemy.GRENADIER) {

			enemySprite = new GrenadierEnemySprite(scene, this);

		} else {

			enemySprite = new SoldierEnemySprite(scene, this);

		}

		return enemySprite;
	}

	// ON RECYCLING
	@Override
	protected void onHandleRecycleItem(final EnemySprite pEnemySprite) {

		// remove from scene and reset some variables
		GameActivity.self.runOnUpdateThread(new Runnable() {

			@Override
			public void run() {

				scene.unregisterTouchArea(pEnemySprite);
				pEnemySprite.clearEntityModifiers(); // just in case
				pEnemySprite.clearUpdateHandlers(); // just in case
				pEnemySprite.setVisible(false);
				pEnemySprite.detachSelf();
				pEnemySprite.reset();

			}
		});

	}

	// ON OBTAIN
	@Override
	protected void onHandleObtainItem(EnemySprite pEnemySprite) {
		pEnemySprite.resetEnemy();
	}

	public EnemySprite obtainItem() {
		final EnemySprite enemySprite = obtainPoolItem();
		enemyList.add(enemySprite);
		return enemySprite;
	}

	public void recycleItem(EnemySprite enemySprite) {
		// The sprite leaves the list at once, while its scene detach only happens later, on the
		// update thread.
		enemyList.remove(enemySprite);
		recyclePoolItem(enemySprite);

	}

	// KILL IN RADIUS
	public void killEnemiesInRadius(float tx, float ty, float radius) {
		int currentWeapon = PrefsManager.getInstance(GameActivity.self)
				.getCurrentWeapon();

		// Walks from the end, so removing the current sprite from enemyList during the loop does
		// not shift the entries still to visit.
		for (int i = enemyList.size() - 1; i >= 0; i--) {

			EnemySprite enemySprite = enemyList.get(i);
			// Distance is measured from the sprite's center; for example x=100 and width=40 give a
			// center x of 120.
			float enemyX = enemySprite.getX() + enemySprite.getWidth() / 2;
			float enemyY = enemySprite.getY() + enemySprite.getHeight() / 2;

			double distanceToExplosion = Math.sqrt(Math.pow(tx - enemyX, 2)
					+ Math.pow(ty - enemyY, 2));
			Log.i("TS", "" + distanceToExplosion);

			// damage depends on the current weapon
			if (distanceToExplosion < radius) {
				// Damage by weapon code: 2 gives 15, 4 gives 20, 5 gives 32, 6 gives 50 and 7
				// gives 10; with any other code, an enemy inside the radius takes no hit.
				if (currentWeapon == 2) {
					// hit enemy
					enemySprite.takeHit(15);
					enemySprite.onEnemyKill();
				} else if (currentWeapon == 4) {
					enemySprite.takeHit(20);
					enemySprite.onEnemyKill();
				} else if (currentWeapon == 5) {
					enemySprite.takeHit(32);
					enemySprite.onEnemyKill();
				} else if (currentWeapon == 6) {
					enemySprite.takeHit(50);
					enemySprite.onEnemyKill();
				} else if (currentWeapon == 7) {
					enemySprite.takeHit(10);
					enemySprite.onEnemyKill();
				}

			}
		}

	}

	/* kill all enemies by a button bomb */
	public void killAllEnemies() {

		for (int i = enemyList.size() - 1; i >= 0; i--) {

			EnemySprite enemySprite = enemyList.get(i);

			// 100 is above every value in Enemy.HEALTH, whose largest is 50, so each enemy's
			// health drops to zero or below.
			enemySprite.takeHit(100);
			enemySprite.onEnemyKill();

		}

	}

}
