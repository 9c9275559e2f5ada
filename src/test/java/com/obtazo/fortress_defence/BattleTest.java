/*
 * Plays whole battles on the launched game: each test saves progress, opens the game scene with
 * the menu's Play text, then moves looper time and sends touches at screen points or at entities.
 * The checks read the HUD texts, the position, health and parent of each enemy sprite, the open
 * child scene and the values saved in PrefsManager. Walking, hits and the day timer follow looper
 * time. Spawns and the gunman's flash follow real time, so some tests also sleep, and queued
 * spawns join only when the looper idles.
 */
package com.obtazo.fortress_defence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.obtazo.fortress_defence.entities.EnemySprite;
import com.obtazo.fortress_defence.entities.EnemysDeathSprite;
import com.obtazo.fortress_defence.entities.JeepEnemySprite;
import com.obtazo.fortress_defence.entities.TankEnemySprite;
import com.obtazo.fortress_defence.scenes.GameScene;
import com.obtazo.fortress_defence.scenes.MenuScene;
import com.obtazo.fortress_defence.scenes.PauseScene;
import com.obtazo.fortress_defence.scenes.StoreScene;
import com.obtazo.fortress_defence_v.R;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The battle (jobs 7-11, 13, 14), played on the launched game with touches and looper time.
 * Saving spawn rate 1 puts the next spawn at least 30 s of real time away, so each game here has
 * the one soldier that spawns when Play attaches the game scene (day 0-7 spawn only soldiers).
 * It walks 1050 px in 10 s, then hits for 1 every 500 ms. Weapon 0 holds 7 bullets at upgrade 0.
 */
public class BattleTest extends GameTestBase {

	/** Saved progress from an earlier session: set before launch, as the game scene reads some when built. */
	private PrefsManager saved() {
		// Uses the application context, since no activity exists before launch.
		return PrefsManager.getInstance(RuntimeEnvironment.getApplication());
	}

	private GameScene play() {
		return play(1);
	}

	/**
	 * The assertion checks that Play put the game scene on the engine, which it does not do from
	 * day 50, where the end screen opens instead.
	 */
	private GameScene play(int spawnRate) {
		saved().setSpawnRate(spawnRate);
		launch();
		tap(findText(activity.getEngine().getScene(), string(R.string.menu_play)));
		GameScene game = SceneManager.getGameScene();
		assertEquals(game, activity.getEngine().getScene());
		return game;
	}

	/**
	 * Fails unless exactly one enemy is in the scene, so a test can follow the lone soldier
	 * spawned at Play.
	 */
	private static EnemySprite onlySoldier(GameScene game) {
		List<EnemySprite> enemies = findAll(game, EnemySprite.class);
		assertEquals(1, enemies.size());
		return enemies.get(0);
	}

	/**
	 * Matches the texture region by identity and counts only visible sprites.
	 */
	private static boolean shows(Entity root, ITextureRegion region) {
		for (Sprite sprite : findAll(root, Sprite.class)) {
			if (sprite.getTextureRegion() == region && sprite.isVisible()) return true;
		}
		return false;
	}

	/** The HUD texts: "bullets/max" at the left, "strength/max" at the right, "$ money" between. */
	private static String hudText(GameScene game, boolean left, String mark) {
		// Tells the side by comparing x with 640, half the 1280-px camera width; the money text is
		// matched by "$" on either side. Returns the first match in depth-first order, or null.
		for (Text text : findAll(game, Text.class)) {
			String value = text.getText().toString();
			if (value.contains(mark) && (mark.equals("$") || (text.getX() < 640) == left)) return value;
		}
		return null;
	}

	private static String ammo(GameScene game) {
		return hudText(game, true, "/");
	}

	private static String strength(GameScene game) {
		return hudText(game, false, "/");
	}

	private static String money(GameScene game) {
		return hudText(game, false, "$");
	}

	/**
	 * A point where a tap fires: the weapon test shows that taps at (640, 100) and (100, 90) in
	 * the HUD band spend no bullet.
	 */
	private void tapBelowHud() {
		tap(640, 300);
	}

	/**
	 * At 105 px a second, the soldier is 1023.75 px in at 9750 ms, between the 900 and 1050
	 * bounds. By 10250 ms it stands at exactly 1050 and keeps its y, and the first hit comes
	 * between 10250 and 10750 ms.
	 */
	@Test
	public void enemiesSpawnInTheBandWalkToTheFortressAndAttackOnceALoop() {
		GameScene game = play();
		EnemySprite soldier = onlySoldier(game);
		float startX = soldier.getX(), y = soldier.getY();
		assertTrue(y >= 360 && y < 590);
		assertTrue("starts off screen left", startX + soldier.getWidth() <= 0);

		idleFor(9_750);
		assertTrue(soldier.getX() > startX + 900 && soldier.getX() < startX + 1050);
		idleFor(500);
		assertEquals(startX + 1050, soldier.getX(), 0.01f);
		assertEquals(y, soldier.getY(), 0f);
		assertEquals("100/100", strength(game));
		idleFor(500);
		assertEquals("99/100", strength(game));
		idleFor(500);
		assertEquals("98/100", strength(game));
		assertEquals(startX + 1050, soldier.getX(), 0.01f);
	}

	/** Spawn rate 600 spawns every 50-150 ms of real time: soldiers only, on day 1. */
	@Test
	public void spawnsJoinOnTheUpdateThreadAfterAnEarlierRecycleAndNotOnceThePauseCameBeforeThem()
			throws Exception {
		// After 3 s of looper time, a 300 ms sleep with no tick adds no enemy, because due spawns
		// join only on the update thread.
		GameScene game = play(600);
		EnemySprite soldier = onlySoldier(game);
		idleFor(3_000);
		int enemies = findAll(game, EnemySprite.class).size();
		Thread.sleep(300);
		assertEquals(enemies, findAll(game, EnemySprite.class).size());

		// Killed after that spawn came due, the soldier is the one it takes from the pool.
		touch(MotionEvent.ACTION_DOWN, soldier.getX() + 35, soldier.getY() + 40);
		touch(MotionEvent.ACTION_UP, soldier.getX() + 35, soldier.getY() + 40);
		// 40 ms of ticks runs the spawn that reuses the killed sprite, which is back with its full
		// 10 health.
		idleFor(40);
		assertTrue(soldier.hasParent());
		assertTrue(soldier.isVisible());
		assertEquals(10, soldier.getHealth());

		// The sleep lets another spawn come due before the pause button at (1228, 55) is tapped; a
		// second of ticks after the pause must not add it.
		Thread.sleep(300);
		tap(1228, 55);
		enemies = findAll(game, EnemySprite.class).size();
		idleFor(1_000);
		assertEquals(enemies, findAll(game, EnemySprite.class).size());
	}

	@Test
	public void withTheSoundOffJeepsAndTanksDriveSilently() throws Exception {
		// Day 45 is set so that rate-600 spawns can include jeeps and tanks.
		saved().setSoundEnabled(false);
		saved().setCurrentDay(45);
		GameScene game = play(600);
		long end = System.currentTimeMillis() + 10_000;
		// Each real-time sleep lets spawns come due and each idle adds them; the loop stops after
		// 10 s of real time.
		while (!hasVehicle(game) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idleFor(20);
		}
		assertTrue("a jeep or tank came", hasVehicle(game));
		idleFor(100);
		assertFalse(Resources.jeepSound.isPlaying());
	}

	private static boolean hasVehicle(GameScene game) {
		for (EnemySprite enemy : findAll(game, EnemySprite.class)) {
			if (enemy instanceof JeepEnemySprite || enemy instanceof TankEnemySprite) return true;
		}
		return false;
	}

	@Test
	public void weapon0KillsASoldierOnReleaseAndSpendsABulletBelowTheHudOnly() {
		// After 8 s the soldier is about 840 px in. The down at (35, 40) inside it does nothing;
		// the release kills it, pays $30, leaves a death sprite at its x and spends one bullet.
		GameScene game = play();
		EnemySprite soldier = onlySoldier(game);
		idleFor(8_000);
		assertEquals(10, soldier.getHealth());
		assertEquals("$ 0", money(game));

		touch(MotionEvent.ACTION_DOWN, soldier.getX() + 35, soldier.getY() + 40);
		assertEquals(10, soldier.getHealth());
		touch(MotionEvent.ACTION_UP, soldier.getX() + 35, soldier.getY() + 40);
		idleFor(20);
		assertFalse(soldier.hasParent());
		assertTrue(findAll(game, EnemySprite.class).isEmpty());
		List<EnemysDeathSprite> deaths = findAll(game, EnemysDeathSprite.class);
		assertEquals(1, deaths.size());
		assertEquals(soldier.getX(), deaths.get(0).getX(), 0f);
		assertEquals("$ 30", money(game));
		assertEquals("6/7", ammo(game));

		// A tap with no enemy under it still spends a bullet, but taps in the HUD band do not; the
		// death sprite is gone within a second.
		tapBelowHud();
		assertEquals("5/7", ammo(game));
		tap(640, 100);
		tap(100, 90);
		assertEquals("5/7", ammo(game));
		assertEquals("$ 30", money(game));
		idleFor(1_000);
		assertTrue(findAll(game, EnemysDeathSprite.class).isEmpty());
	}

	@Test
	public void automaticAreaWeaponSpendsBulletsWhileHeldAndKillsWithinItsRadius() {
		// Upgrade strings keep one digit per weapon at index weapon + 3, so the 1 at index 9 is
		// weapon 6's first upgrade at level 1, shown with 225 bullets as the maximum.
		saved().setCurrentWeapon(6);
		saved().setItemsUpgrade1("00000000010");
		GameScene game = play();
		assertEquals("10/225", ammo(game));
		EnemySprite soldier = onlySoldier(game);
		idleFor(8_000);
		float cx = soldier.getX() + soldier.getWidth() / 2, cy = soldier.getY() + soldier.getHeight() / 2;

		// The down and four moves spend nothing, and the fifth move, the hold's sixth event,
		// spends one bullet; aimed 200 px from the soldier's centre, it misses.
		touch(MotionEvent.ACTION_DOWN, cx + 200, cy);
		for (int i = 0; i < 4; i++) touch(MotionEvent.ACTION_MOVE, cx + 200, cy);
		assertEquals("10/225", ammo(game));
		touch(MotionEvent.ACTION_MOVE, cx + 200, cy);
		assertEquals("9/225", ammo(game));
		assertEquals(10, soldier.getHealth());

		// Aimed 100 px above the centre, the next bullet comes six events later. The hit is
		// applied only on a later tick, and the release spends nothing.
		for (int i = 0; i < 5; i++) touch(MotionEvent.ACTION_MOVE, cx, cy - 100);
		assertEquals(10, soldier.getHealth());
		touch(MotionEvent.ACTION_MOVE, cx, cy - 100);
		assertEquals("8/225", ammo(game));
		touch(MotionEvent.ACTION_UP, cx, cy - 100);
		assertEquals("8/225", ammo(game));
		idleFor(50);
		assertFalse(soldier.hasParent());
		assertEquals("$ 30", money(game));
	}

	@Test
	public void reloadFromTheAmmoBarOrAtZeroFillsTheMagazineAndBlocksFiring() {
		// Tapping the ammo bar at (233, 53) with 5 of 7 bullets starts a reload: a tap 100 ms in
		// spends nothing, and by 400 ms the magazine is full. At 0 the reload starts by itself and
		// blocks shots, even at the soldier, until it ends within a second.
		GameScene game = play();
		EnemySprite soldier = onlySoldier(game);
		idleFor(8_000);
		for (int i = 0; i < 2; i++) tapBelowHud();
		assertEquals("5/7", ammo(game));

		tap(233, 53);
		idleFor(100);
		tapBelowHud();
		assertEquals("5/7", ammo(game));
		idleFor(300);
		assertEquals("7/7", ammo(game));

		for (int i = 0; i < 7; i++) tapBelowHud();
		assertEquals("0/7", ammo(game));
		idleFor(100);
		tapBelowHud();
		tap(soldier);
		assertEquals("0/7", ammo(game));
		assertEquals(10, soldier.getHealth());
		idleFor(1_000);
		assertEquals("7/7", ammo(game));
		tapBelowHud();
		assertEquals("6/7", ammo(game));
	}

	@Test
	public void pauseStopsEnemiesAndTheDayTimerUntilTheNextRelease() {
		// After the resume the soldier walks on and then hits about twice a second for some 88 s;
		// strength 1000 lasts past the store's opening.
		saved().setMaxStrength(1000);
		saved().setHouseStrength(1000);
		GameScene game = play();
		EnemySprite soldier = onlySoldier(game);
		idleFor(1_000);
		float x = soldier.getX();

		tap(1228, 55);
		assertTrue(game.getChildScene() instanceof PauseScene);
		assertTrue(shows(game.getChildScene(), Resources.pauseMessageTextureRegion));
		idleFor(100_000);
		assertEquals(x, soldier.getX(), 0f);
		assertTrue(game.getChildScene() instanceof PauseScene);
		assertEquals(0, prefs.getCurrentDay());

		// Only the release ends the pause.
		touch(MotionEvent.ACTION_DOWN, 640, 300);
		assertTrue(game.getChildScene() instanceof PauseScene);
		touch(MotionEvent.ACTION_UP, 640, 300);
		assertNull(game.getChildScene());
		// The day timer goes on with the 99 s that were left at the pause.
		idleFor(98_000);
		assertTrue(soldier.getX() > x);
		assertNull(game.getChildScene());
		// 98 s plus 1.5 s passes the 99 s that were left, so the store opens within this step.
		idleFor(1_500);
		assertTrue(game.getChildScene() instanceof StoreScene);
	}

	@Test
	public void leavingTheActivityPausesTheBattleUntilATapAfterItsReturn() {
		// controller.pause() runs onPause, which presses the pause button; even 101 s later the
		// day has not ended, and after resume one tap closes the pause.
		GameScene game = play();
		controller.pause();
		assertTrue(game.getChildScene() instanceof PauseScene);
		idleFor(101_000);
		assertEquals(0, prefs.getCurrentDay());

		controller.resume();
		tapBelowHud();
		assertNull(game.getChildScene());
	}

	@Test
	public void strengthZeroLosesResetsProgressAndTheNextReleaseLeadsToAFreshGame() {
		// With strength 3, the soldier arrives at 10 s and hits every 500 ms, so 1 is left at
		// 11250 ms and 0 at 11750 ms. Every other saved value starts away from its starting value,
		// so the checks show the loss reset each one.
		PrefsManager saved = saved();
		saved.setCurrentDay(4);
		saved.setMoneyBalance(500);
		saved.setBulletsCount(5);
		saved.setHouseStrength(3);
		saved.setMaxBullets(12);
		saved.setMaxStrength(150);
		saved.setShieldPercent(20);
		saved.setGunmenCount(1);
		saved.setRepairmenCount(1);
		saved.setItemsBought("00011000000");
		saved.setItemsUpgrade1("00000020000");
		saved.setItemsUpgrade2("00000010000");
		saved.setCurrentWeapon(3);
		GameScene game = play();

		idleFor(11_250);
		assertEquals("1/150", strength(game));
		assertFalse(shows(game, Resources.gameLostBGTextureRegion));
		idleFor(500);
		assertEquals("0/150", strength(game));
		assertTrue(shows(game, Resources.gameLostBGTextureRegion));
		assertTrue(shows(game, Resources.gameLostMessageTextureRegion));
		assertEquals(0, prefs.getCurrentDay());
		assertEquals(30, prefs.getSpawnRate());
		assertEquals(0, prefs.getMoneyBalance());
		assertEquals(10, prefs.getBulletsCount());
		assertEquals(100, prefs.getHouseStrength());
		assertEquals(10, prefs.getMaxBullets());
		assertEquals(100, prefs.getMaxStrength());
		assertEquals(0, prefs.getShieldPercent());
		assertEquals(0, prefs.getGunmenCount());
		assertEquals(0, prefs.getRepairmenCount());
		// Only the digit at index 3, weapon 0, stays owned, and weapon 0 is equipped again.
		assertEquals("00010000000", prefs.getItemsBought());
		assertEquals("0000", prefs.getTowersBought());
		assertEquals("00000000000", prefs.getItemsUpgrade1());
		assertEquals("00000000000", prefs.getItemsUpgrade2());
		assertEquals(0, prefs.getCurrentWeapon());

		// A down on the lost screen keeps the game scene, and the release goes to the menu, where
		// Play builds a new one.
		touch(MotionEvent.ACTION_DOWN, 640, 300);
		assertEquals(game, activity.getEngine().getScene());
		touch(MotionEvent.ACTION_UP, 640, 300);
		assertTrue(activity.getEngine().getScene() instanceof MenuScene);

		tap(findText(activity.getEngine().getScene(), string(R.string.menu_play)));
		GameScene fresh = SceneManager.getGameScene();
		assertNotSame(game, fresh);
		assertEquals(fresh, activity.getEngine().getScene());
		assertNotNull(findText(fresh, "Day 1"));
		assertEquals("100/100", strength(fresh));
		assertEquals("7/7", ammo(fresh));
		assertEquals("$ 0", money(fresh));
		assertFalse(shows(fresh, Resources.gameLostBGTextureRegion));
		// Progress reset saved spawn rate 30, so only the first enemy is certain here.
		assertFalse(findAll(fresh, EnemySprite.class).isEmpty());
	}

	@Test
	public void after100SecondsTheDayEndsSavesTheGameAndOpensTheStore() {
		// Day 7 still spawns only soldiers. By 12250 ms the soldier has hit four times, taking
		// strength from 500 to 496, and its kill pays $30, taking money from 250 to 280.
		PrefsManager saved = saved();
		saved.setCurrentDay(7);
		saved.setMoneyBalance(250);
		saved.setHouseStrength(500);
		saved.setMaxStrength(1000);
		GameScene game = play();
		EnemySprite soldier = onlySoldier(game);

		idleFor(12_250);
		assertEquals("496/1000", strength(game));
		tap(soldier);
		assertEquals("$ 280", money(game));
		assertEquals("6/7", ammo(game));

		idleFor(87_250); // 99.5 s into the day
		assertNull(game.getChildScene());
		assertEquals(7, prefs.getCurrentDay());
		// The day ends between 99.5 and 100.5 s: the store opens over the same scene, and day 8,
		// spawn rate 3 and the money, bullets and strength as they stood are saved.
		idleFor(1_000);
		assertTrue(game.getChildScene() instanceof StoreScene);
		assertEquals(game, activity.getEngine().getScene());
		assertEquals(8, prefs.getCurrentDay());
		assertEquals(3, prefs.getSpawnRate());
		assertEquals(280, prefs.getMoneyBalance());
		assertEquals(6, prefs.getBulletsCount());
		assertEquals(496, prefs.getHouseStrength());
	}

	@Test
	public void gunmenShootASoldierWithAFlashAndRepairmenMendUpToTheMaximumAtTheirRates() {
		PrefsManager saved = saved();
		saved.setGunmenCount(4);
		saved.setRepairmenCount(4);
		saved.setHouseStrength(99);
		GameScene game = play();
		EnemySprite soldier = onlySoldier(game);

		// 4 gunmen shoot and 4 repairmen mend every 200 / 4 ticks of 100 ms.
		idleFor(4_850);
		// At 4850 ms, before 50 ticks of 100 ms have passed, neither the shot nor the mend has
		// come.
		assertEquals(10, soldier.getHealth());
		assertEquals("99/100", strength(game));
		assertFalse(gunmanFlashShows(game));
		// Step until the shot, as the flash hides itself 200 ms later in real time.
		for (int i = 0; i < 20 && soldier.getHealth() > 0; i++) idleFor(10);
		assertTrue("a gunman's flash shows", gunmanFlashShows(game));
		// The kill pays $30 and the mend reaches 100. The next 5.5 s, which include another mend,
		// leave it at the maximum.
		idleFor(100);
		assertFalse(soldier.hasParent());
		assertEquals("$ 30", money(game));
		assertEquals("100/100", strength(game));
		idleFor(5_500);
		assertEquals("100/100", strength(game));
	}

	private static boolean gunmanFlashShows(GameScene game) {
		// The flash is any visible child sprite of the main base sprite.
		for (Sprite sprite : findAll(game, Sprite.class)) {
			if (sprite.getTextureRegion() == Resources.mainBaseTextureRegion) {
				for (Sprite flash : findAll(sprite, Sprite.class)) if (flash.isVisible()) return true;
			}
		}
		return false;
	}
}
