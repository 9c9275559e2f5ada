package com.obtazo.fortress_defence.entities;

import android.os.CountDownTimer;
import android.util.Log;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.SceneManager;
import com.obtazo.fortress_defence.consts.Enemy;
import com.obtazo.fortress_defence.scenes.GameScene;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Spawns enemies at random delays on a java.util.Timer. Also runs a 100 s level countdown whose
 * ticks drive repairmen and gunmen.
 */
public class EnemyGenerator {

	public EnemyPool soldierEnemyPool;
	public EnemyPool grenadierEnemyPool;
	public EnemyPool jeepEnemyPool;
	public EnemyPool tankEnemyPool;

	private GameScene scene;

	// spawn mech
	private Random random;

	private int spawnRate;
	private Timer spawnTimer;
	/**
	 * Raised by pause and resume, so a spawn still waiting for the update thread from an earlier
	 * chain is dropped.
	 */
	private volatile int spawnChain;

	// level timer
	private CountDownTimer levelTimer;
	/**
	 * Not reset on pause or resume, so the countdown continues with the time left.
	 */
	private int decisecondsPassed; // deciseconds

	// repairman and gunman
	private int repairRate;
	private int gunmanRate;

	// CONSTRUCTOR */
	public EnemyGenerator(GameScene scene) {
		this.scene = scene;

		// spawn mech
		random = new Random();

		// pools
		soldierEnemyPool = new EnemyPool(scene, Enemy.SOLDIER);
		grenadierEnemyPool = new EnemyPool(scene, Enemy.GRENADIER);
		jeepEnemyPool = new EnemyPool(scene, Enemy.JEEP);
		tankEnemyPool = new EnemyPool(scene, Enemy.TANK);

	}

	/* init */
	public void init() {
		// Reset only here, so init starts a new level and resume continues one.
		decisecondsPassed = 0;
		// A cancelled java.util.Timer cannot schedule again, so a fresh one is made here and in
		// resume.
		spawnTimer = new Timer();
		spawnRate = PrefsManager.getInstance(GameActivity.self).getSpawnRate();

		// get repairman and gunman data
		int repairmenCount = PrefsManager.getInstance(GameActivity.self)
				.getRepairmenCount();
		// Rates are tick intervals. 200 / count is integer division: 3 workers act every 66 ticks
		// (6.6 s), and above 200 the result is 0, which disables them as if none were bought.
		int gunmenCount = PrefsManager.getInstance(GameActivity.self)
				.getGunmenCount();

		// how often (in deciseconds) repairman will repair a house
		repairRate = (repairmenCount == 0) ? 0 : Math.round(200 / repairmenCount);

		// how often (in deciseconds) gunman will kill soldier
		gunmanRate = (gunmenCount == 0) ? 0 : Math.round(200 / gunmenCount);
	}

	/* resume */
	public void resume() {
		spawnChain++;
		spawnTimer = new Timer();
		startLevelTimer();
		// Spawns at once and then restarts the self-scheduling chain.
		spawnEnemy();

		for (int i = 0; i < jeepEnemyPool.enemyList.size(); i++) {
			((JeepEnemySprite) jeepEnemyPool.enemyList.get(i)).jeepSound
					.resume();
		}
		for (int i = 0; i < tankEnemyPool.enemyList.size(); i++) {
			((TankEnemySprite) tankEnemyPool.enemyList.get(i)).tankSound
					.resume();
		}
	}

	/* pause */
	public void pause() {
		// Cancelling drops the pending spawn task, which ends the chain until resume.
		spawnChain++;
		spawnTimer.cancel();
		pauseLevelTimer();

		for (int i = 0; i < jeepEnemyPool.enemyList.size(); i++) {
			((JeepEnemySprite) jeepEnemyPool.enemyList.get(i)).jeepSound
					.pause();
		}
		for (int i = 0; i < tankEnemyPool.enemyList.size(); i++) {
			((TankEnemySprite) tankEnemyPool.enemyList.get(i)).tankSound
					.pause();
		}
	}

	// spawn sprites in random delay
	public void spawnEnemy() {
		final float posY = getRandomSpawnPosition();
		final EnemySprite enemySprite = getNextEnemy();
		// Recycling detaches on the update thread later, so a just-recycled sprite may still have
		// a parent. It is then placed and attached after that detach, which is queued before this.
		Runnable attach = new Runnable() {
			@Override
			public void run() {
				enemySprite.setStartPosition(scene, posY);
				scene.registerTouchArea(enemySprite);
				scene.attachChild(enemySprite);
				scene.sortChildren();
			}
		};
		if (enemySprite.hasParent()) GameActivity.self.runOnUpdateThread(attach);
		else attach.run();

		// Each spawn schedules the next one. The chain stops only when pause or resume raises
		// spawnChain.
		scheduleNextSpawn();
	}

	public void scheduleNextSpawn() {

		int difficulty = PrefsManager.getInstance(GameActivity.self)
				.getDifficulty(); // default is 0
		// For example, 30 + 2 * 25 = 80 per minute gives an average of 750 ms, and the delay falls
		// in [375, 1125) ms.
		int playerSpawnRate = spawnRate + difficulty * 25; // number of soldiers
															// per minute

		float averageSpawnDelay = 60f * 1000 / playerSpawnRate; // 1000 * 60 =
																// 1 min
		int randomSpawnDelay = (int) (averageSpawnDelay / 2 + averageSpawnDelay
				* random.nextFloat());

		// run() fires on the Timer's own background thread, so the spawn is handed to the update
		// thread.
		final int chain = spawnChain;
		spawnTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				GameActivity.self.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						if (chain == spawnChain) spawnEnemy();
					}
				});
			}
		}, randomSpawnDelay);
	}

	// get a random enemy
	private EnemySprite getNextEnemy() {
		float luck = random.nextFloat();
		int currentDay = PrefsManager.getInstance(GameActivity.self)
				.getCurrentDay();

		// Bands add up, and negative terms shrink the later bands. Day 10: -0.0665 - 0.014 + 0.225
		// = 0.1445, so about 14% grenadiers. From about day 26 the grenadier threshold passes 1
		// and soldiers stop spawning.
		if (luck < (currentDay - 29) * 0.0035) { // tank spawning starts at day
													// 30, number of tanks
													// grows gradually
			return tankEnemyPool.obtainItem();
		} else if (luck < (currentDay - 29) * 0.0035 + (currentDay - 14)
				* 0.0035) { // jeep spawning starts earlier than tank spawning
			return jeepEnemyPool.obtainItem();
		} else if (luck < (currentDay - 29) * 0.0035 + (currentDay - 14)
				* 0.0035 + (currentDay - 5) * 0.045) { // number of grenadiers
														// grows much faster
														// than other types
			return grenadierEnemyPool.obtainItem();
		}

		return soldierEnemyPool.obtainItem(); // at first only soldiers will be
												// spawned, everything else
												// starts gradually
	}

	// get random spawn position: spawn coordinates are in the range [360, 589]
	private int getRandomSpawnPosition() {
		// nextInt(230) gives 0..229.
		return random.nextInt(230) + 360;
	}

	/* ================ KILL RELATED STUFF ================== */
	public void killEnemiesInRadius(float tx, float ty, float radius) {
		Log.i("TS", tx + " " + ty);
		soldierEnemyPool.killEnemiesInRadius(tx, ty, radius);
		grenadierEnemyPool.killEnemiesInRadius(tx, ty, radius);
		jeepEnemyPool.killEnemiesInRadius(tx, ty, radius);
		tankEnemyPool.killEnemiesInRadius(tx, ty, radius);
	}

	public void killAllEnemies() {
		soldierEnemyPool.killAllEnemies();
		grenadierEnemyPool.killAllEnemies();
		jeepEnemyPool.killAllEnemies();
		tankEnemyPool.killAllEnemies();
	}

	/* ================ LEVEL TIMER ================== */
	/* start level timer (100 secs for the whole level) */
	public void startLevelTimer() {

		// start level timer
		GameActivity.self.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// Created on the UI thread because CountDownTimer posts its ticks through that
				// thread's Looper. The duration is the time left, e.g. after 400 ticks 600 * 100 =
				// 60000 ms.
				levelTimer = new CountDownTimer(
						(1000 - decisecondsPassed) * 100, 100L) {

					public void onTick(long millisUntilFinished) {
						decisecondsPassed++;

						// repair (if player has bought repairmen worker)
						if ((repairRate != 0)
								&& (decisecondsPassed % repairRate == 0)) {
							scene.incrementHealth();
						}

						// every x deciseconds kill a soldier at top 1 spot in
						// the list
						if (gunmanRate != 0
								&& (decisecondsPassed % gunmanRate == 0)) {

							// tap "soldier"
							EnemySprite target = null;

							// Index 0 is the oldest live sprite of each pool. Of the two
							// candidates, the gunman takes the one with the greater X.
							if (soldierEnemyPool.enemyList.size() > 0)
								target = soldierEnemyPool.enemyList.get(0);

							if (grenadierEnemyPool.enemyList.size() > 0) {
								// if soldierList is empty or grenadier has
								// greater X position
								if (target == null
										|| grenadierEnemyPool.enemyList.get(0)
												.getX() > target.getX())
									target = grenadierEnemyPool.enemyList.get(0);
							}

							// get rid of the soldier
							if (target != null) {

								// play gunman sound
								if (PrefsManager.getInstance(GameActivity.self)
										.getSoundEnabled()) {
									Resources.gunmanShotSound.play();
								}

								// 10 damage equals a soldier's full HEALTH. A full-health
								// grenadier (30) is left at 20.
								target.takeHit(10); // shoot soldier by
														// gunman

								target.onEnemyKill();

								// gunman's gun flash
								scene.showGunmanFlash();
							}

						}
					}

					// level is finished
					public void onFinish() {
						// Fires only when the whole remaining time has run out. A pause cancels it
						// first.
						SceneManager.getGameScene().finishLevel();
					}

				};
				levelTimer.start();
			}
		});
	}

	/* pause level timer, decisecondsPassed is kept for resuming */
	public void pauseLevelTimer() {
		// Set to null, so pausing twice does nothing the second time.
		if (levelTimer != null) {
			levelTimer.cancel();
			levelTimer = null;
		}
	}

}
