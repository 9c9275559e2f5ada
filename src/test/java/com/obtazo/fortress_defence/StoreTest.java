/*
 * Opens the store between days by calling finishLevel on a game scene and letting one tick pass,
 * then taps its tabs, items and Buy button and checks money, the saved strings and the HUD. A
 * BillingClient subclass stands in for InAppHelper's static client to note products and choose
 * payment, and @After puts a plain one back. Bought and upgrade strings hold a digit per weapon at
 * index weapon + 3. The towers string holds a digit per place, 1, 2 or 3 for the towers shown by
 * item regions 8, 9 and 10.
 */
package com.obtazo.fortress_defence;

import static com.obtazo.fortress_defence.Resources.creditsDialogTextureRegion;
import static com.obtazo.fortress_defence.Resources.donateButtonTextureRegion;
import static com.obtazo.fortress_defence.Resources.houseUpgradeTextureRegion;
import static com.obtazo.fortress_defence.Resources.storeButtonsTextureRegion;
import static com.obtazo.fortress_defence.Resources.storeItemsTextureRegion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.obtazo.fortress_defence.entities.EnemySprite;
import com.obtazo.fortress_defence.scenes.GameCompleteScene;
import com.obtazo.fortress_defence.scenes.GameScene;
import com.obtazo.fortress_defence.scenes.StoreScene;
import com.obtazo.fortress_defence_v.R;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15-21: the store between days, in-app billing and the end of the campaign. */
public class StoreTest extends GameTestBase {

	/**
	 * Product ids in the order billing was asked for them; billingPays decides whether the next
	 * call returns OK.
	 */
	private final List<String> billingAsked = new ArrayList<String>();
	private boolean billingPays;

	@After
	public void plainBilling() {
		InAppHelper.billingClient = new BillingClient();
	}

	/** Billing that notes each product asked for; it pays only once the test says so. */
	private void watchBilling() {
		InAppHelper.billingClient = new BillingClient() {
			@Override
			public int launchBillingFlow(Activity pActivity, String pProductId) {
				billingAsked.add(pProductId);
				// Unpaid calls go to the plain client, and the tests expect no credit from them.
				return billingPays ? OK : super.launchBillingFlow(pActivity, pProductId);
			}
		};
	}

	/**
	 * The saved state, set before launch: the game scene reads the spawn rate, workers, towers and
	 * weapon when it is built. Spawn rate 1 keeps the soldier spawned at Play alone for 30 s.
	 */
	private PrefsManager saved(int money) {
		PrefsManager saved = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
		saved.setSpawnRate(1);
		saved.setMaxStrength(300);
		saved.setHouseStrength(300);
		saved.setMoneyBalance(money);
		return saved;
	}

	private GameScene play() {
		launch();
		tap(findText(activity.getEngine().getScene(), string(R.string.menu_play)));
		return SceneManager.getGameScene();
	}

	/** Ends the day as its timer does; the store opens at the next engine tick. */
	private StoreScene openStore(GameScene game) {
		game.finishLevel();
		nextTick();
		return (StoreScene) game.getChildScene();
	}

	/** Lets the engine tick, running the work queued for its update thread. */
	private void nextTick() {
		idleFor(20);
	}

	private static void assertShown(Entity root, String text) {
		assertNotNull("shows " + text, findText(root, text));
	}

	/**
	 * Dimmed to half alpha or, for the repairman, greyed: its setColor(Color) sets the alpha back to
	 * 1, as AndEngine's does.
	 */
	private static boolean dimmed(Sprite item) {
		return item.getAlpha() < 1 || item.getRed() < 1;
	}

	private static Sprite weaponItem(StoreScene store, int weapon) {
		return findSprite(store, storeItemsTextureRegion[weapon]);
	}

	private static boolean hudShowsWeapon(GameScene game, int weapon) {
		// True only if, of the 8 weapon sprites, exactly the given one is visible.
		for (int i = 0; i < 8; i++) {
			if (findSprite(game, storeItemsTextureRegion[i]).isVisible() != (i == weapon)) return false;
		}
		return true;
	}

	/** The tower's timer thread fills misslesList, then attaches the rocket. */
	private static boolean rocketAttached(GameScene game) {
		// An empty list and a rocket not yet attached both count as not fired.
		Sprite rocket = game.misslesList.isEmpty() ? null : game.misslesList.get(0);
		return rocket != null && rocket.hasParent();
	}

	private void tapAndTick(Sprite item) {
		tap(item);
		nextTick();
	}

	@Test
	public void houseItemsChargeTheirPriceOnlyWhenAffordable() {
		// 7320 buys one of each item. 820 leaves 6500, 2400 leaves 4100, 4000 leaves 100, and the
		// 100 repair leaves 0. Two gunmen and four repairmen set the first two prices, and the new
		// counts 3 and 5 show in the HUD.
		PrefsManager saved = saved(820 + 2400 + 4000 + 100);
		saved.setGunmenCount(2);
		saved.setRepairmenCount(4);
		saved.setMaxStrength(100);
		saved.setHouseStrength(50);
		GameScene game = play();
		StoreScene store = openStore(game);
		Sprite[] items = new Sprite[4];
		for (int i = 0; i < 4; i++) {
			items[i] = findSprite(store, houseUpgradeTextureRegion[i]);
			assertFalse(dimmed(items[i]));
		}
		assertShown(store, "Gunman\n$820");
		assertShown(store, "Repairman\n$2400");
		assertShown(store, "Upgrade Wall\n$4000");
		assertShown(store, "Repair House\n$100");

		tap(items[0]);
		assertEquals(6500, prefs.getMoneyBalance());
		assertEquals(3, prefs.getGunmenCount());
		assertShown(game, "3");

		tap(items[1]);
		assertEquals(4100, prefs.getMoneyBalance());
		assertEquals(5, prefs.getRepairmenCount());
		assertShown(game, "5");

		tap(items[2]);
		assertEquals(100, prefs.getMoneyBalance());
		// The wall raises the maximum from 100 to 200 and leaves strength at 50.
		assertEquals(200, prefs.getMaxStrength());
		assertShown(game, "50/200");

		// The repair costs the 100 its label shows, so it is still offered with only 100 left.
		assertFalse(dimmed(items[3]));
		tap(items[3]);
		assertEquals(0, prefs.getMoneyBalance());
		assertEquals(100, prefs.getHouseStrength());
		assertShown(game, "$ 0");
		assertShown(game, "100/200");

		// Nothing is affordable now: every item is dimmed and a tap changes nothing.
		for (int i = 0; i < 4; i++) {
			assertTrue(dimmed(items[i]));
			tap(items[i]);
		}
		assertEquals(0, prefs.getMoneyBalance());
		assertEquals(3, prefs.getGunmenCount());
		assertEquals(5, prefs.getRepairmenCount());
		assertEquals(200, prefs.getMaxStrength());
		assertEquals(100, prefs.getHouseStrength());
	}

	@Test
	public void aWeaponBoughtOnItsTabDimsTheHouseItemsItLeavesUnaffordable() {
		// Buying weapon 1 for 6000 leaves 1000, too little for the repairman, which is dimmed at
		// once even though the Weapons tab is open.
		saved(7000);
		StoreScene store = openStore(play());
		Sprite repairman = findSprite(store, houseUpgradeTextureRegion[1]);
		assertFalse(dimmed(repairman));
		tapAndTick(findSprite(store, storeButtonsTextureRegion[2]));
		tapAndTick(weaponItem(store, 1));
		tapAndTick(findSprite(store, storeButtonsTextureRegion[4]));
		assertEquals(1000, prefs.getMoneyBalance());
		assertTrue(dimmed(repairman));
	}

	@Test
	public void housePricesRiseWithEachLevelAndStopAtTheCaps() {
		// 171440 pays the raised prices, 1040, 4400 and 156000, and leaves 10000; 24 hired and a
		// maximum of 500 put each item one step from its cap.
		PrefsManager saved = saved(1040 + 4400 + 156000 + 10000);
		saved.setGunmenCount(24);
		saved.setRepairmenCount(24);
		saved.setMaxStrength(500);
		saved.setHouseStrength(500);
		StoreScene store = openStore(play());
		assertShown(store, "Gunman\n$1040");
		assertShown(store, "Repairman\n$4400");
		assertShown(store, "Upgrade Wall\n$156000");

		for (int i = 0; i < 3; i++) tap(findSprite(store, houseUpgradeTextureRegion[i]));
		assertEquals(10000, prefs.getMoneyBalance());
		assertEquals(25, prefs.getGunmenCount());
		assertEquals(25, prefs.getRepairmenCount());
		assertEquals(600, prefs.getMaxStrength());

		// At 25 hired and wall level 5 the items stay dimmed however much money is left.
		for (int i = 0; i < 3; i++) {
			Sprite item = findSprite(store, houseUpgradeTextureRegion[i]);
			assertTrue(dimmed(item));
			tap(item);
		}
		assertEquals(10000, prefs.getMoneyBalance());
		assertEquals(25, prefs.getGunmenCount());
		assertEquals(25, prefs.getRepairmenCount());
		assertEquals(600, prefs.getMaxStrength());
	}

	@Test
	public void towersFillFourPlacesCloseButtonsFreeThemAndARocketFiresNextDay() throws Exception {
		// 160000 buys tower 9 for 35000, tower 10 for 50000 and tower 8 three times for 25000
		// each, ending at 0. Each Buy puts the selected tower in the first free place: "2000",
		// "2300", then "2311", and after the close at place 2, "2111".
		saved(35000 + 50000 + 25000 + 25000 + 25000);
		GameScene game = play();
		StoreScene store = openStore(game);
		Sprite buy = findSprite(store, storeButtonsTextureRegion[4]);

		tapAndTick(findSprite(store, storeItemsTextureRegion[9]));
		tapAndTick(buy);
		assertEquals("2000", prefs.getTowersBought());
		assertEquals(125000, prefs.getMoneyBalance());
		assertSame(storeItemsTextureRegion[9], game.tower1.getTextureRegion());
		assertTrue(game.tower1.hasParent());
		assertShown(game, "$ 125000");

		tapAndTick(findSprite(store, storeItemsTextureRegion[10]));
		tapAndTick(buy);
		assertEquals("2300", prefs.getTowersBought());
		assertEquals(75000, prefs.getMoneyBalance());
		assertSame(storeItemsTextureRegion[10], game.tower2.getTextureRegion());

		tapAndTick(findSprite(store, storeItemsTextureRegion[8]));
		tapAndTick(buy);
		tapAndTick(buy);
		assertEquals("2311", prefs.getTowersBought());
		assertEquals(25000, prefs.getMoneyBalance());
		assertSame(storeItemsTextureRegion[8], game.tower4.getTextureRegion());

		// All four places are taken: Buy does nothing although the money is there.
		tapAndTick(buy);
		assertEquals("2311", prefs.getTowersBought());
		assertEquals(25000, prefs.getMoneyBalance());

		// The laser tower's close button removes it and frees place 2 for the next Buy.
		Sprite laserTower = game.tower2;
		// The close button is the tower sprite's first child.
		Sprite close = (Sprite) laserTower.getChildByIndex(0);
		tapAndTick(close);
		assertFalse(laserTower.hasParent());
		assertEquals("2011", prefs.getTowersBought());
		tapAndTick(buy);
		assertEquals("2111", prefs.getTowersBought());
		assertEquals(0, prefs.getMoneyBalance());
		assertSame(storeItemsTextureRegion[8], game.tower2.getTextureRegion());
		// The removed close button frees nothing more.
		tapAndTick(close);
		assertEquals("2111", prefs.getTowersBought());

		// Done starts the next day, with the rocket tower still in place 1.
		tapAndTick(findSprite(store, storeButtonsTextureRegion[0]));
		GameScene next = SceneManager.getGameScene();
		assertSame(storeItemsTextureRegion[9], next.tower1.getTextureRegion());
		// The rocket tower fires every 3 s of real time; its timer thread hands each shot to the
		// update thread, so none is fired between engine ticks. The rocket flies 1.5 s and kills
		// the soldier, who pays $30.
		Thread.sleep(3_500);
		// No tick has run, so the queued shot has not yet reached the list.
		assertTrue(next.misslesList.isEmpty());
		// Ticks every 20 ms for up to 10 s of real time until the rocket is attached; 2 s more of
		// looper time cover its flight.
		long end = System.currentTimeMillis() + 10_000;
		while (!rocketAttached(next) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			nextTick();
		}
		assertTrue("a rocket was fired", rocketAttached(next));
		idleFor(2000);
		assertShown(next, "$ 30");
	}

	@Test
	public void aLostGamesLaserTowerStopsWithIt() throws Exception {
		// A 3 in place 1 is the laser tower. Damage 300 takes strength 300 to 0, and after the tap
		// SceneManager holds another game scene.
		saved(0).setTowersBought("3000");
		GameScene game = play();
		game.inflictDamage(300);
		tap(640, 300);
		assertNotSame(game, SceneManager.getGameScene());
		// The laser tower would fire 3.5 s after the lost game was made.
		Thread.sleep(4_000);
		nextTick();
		// The old scene's laser list stays empty after the tower's first firing time.
		assertTrue(game.laserList.isEmpty());
	}

	@Test
	public void weaponsAreBoughtWhenAffordableEquippedWhenViewedAndUpgradedUpToTheirCaps() {
		PrefsManager saved = saved(6500);
		// Weapon 0 starts at ammo level 6, shown as 13 bullets, and at accuracy level 4.
		saved.setItemsUpgrade1("00060000000");
		saved.setItemsUpgrade2("00040000000");
		GameScene game = play();
		assertShown(game, "10/13");
		StoreScene store = openStore(game);
		// A tap on the hidden button of the open Towers tab leaves the tower slots as they were.
		tapAndTick(findSprite(store, storeButtonsTextureRegion[1]));
		tapAndTick(findSprite(store, storeButtonsTextureRegion[2]));
		Sprite buy = findSprite(store, storeButtonsTextureRegion[4]);
		Sprite owned = findSprite(store, storeButtonsTextureRegion[5]);

		// Weapon 2 costs more than 6500, so Buy changes nothing. Weapon 1 costs 6000 and is
		// equipped at once, and Owned, button 5, takes the place of Buy.
		tapAndTick(weaponItem(store, 2));
		tapAndTick(buy);
		assertEquals(6500, prefs.getMoneyBalance());
		assertEquals("00010000000", prefs.getItemsBought());

		tapAndTick(weaponItem(store, 1));
		tapAndTick(buy);
		assertEquals(500, prefs.getMoneyBalance());
		assertEquals("00011000000", prefs.getItemsBought());
		assertEquals(1, prefs.getCurrentWeapon());
		assertTrue(hudShowsWeapon(game, 1));
		assertTrue(owned.isVisible());
		assertFalse(buy.isVisible());
		assertShown(game, "$ 500");

		// Viewing an owned weapon equips it with no tap on Buy.
		tapAndTick(weaponItem(store, 0));
		assertEquals(0, prefs.getCurrentWeapon());
		assertTrue(hudShowsWeapon(game, 0));

		// Weapon 0 at ammo level 6 of 7 and accuracy 4 of 5: one upgrade each, the second tap is refused.
		tap(findText(store, "Upgrade\n$100"));
		tap(findText(store, "Upgrade\n$100"));
		// Each upgrade raises its digit by one and charges its label's price: money goes from 500
		// to 400, then to 200.
		assertEquals("00070000000", prefs.getItemsUpgrade1());
		assertEquals(400, prefs.getMoneyBalance());
		tap(findText(store, "Upgrade\n$200"));
		tap(findText(store, "Upgrade\n$200"));
		assertEquals("00050000000", prefs.getItemsUpgrade2());
		assertEquals(200, prefs.getMoneyBalance());
		assertShown(game, "$ 200");

		// On the Towers tab the hidden Upgrade buttons take no taps.
		tapAndTick(findSprite(store, storeButtonsTextureRegion[1]));
		tapAndTick(findSprite(store, storeItemsTextureRegion[9]));
		tap(findText(store, "Upgrade\n$100"));
		assertEquals(200, prefs.getMoneyBalance());
		assertEquals("00070000000", prefs.getItemsUpgrade1());

		tapAndTick(findSprite(store, storeButtonsTextureRegion[0]));
		// The ammo upgrade shows on the next day, as a maximum of 14 instead of 13.
		assertShown(SceneManager.getGameScene(), "10/14");
	}

	@Test
	public void eachWeaponCostsThePriceItsLabelShowsOnce() {
		int[] labels = { R.string.weapon_1_price, R.string.weapon_2_price, R.string.weapon_3_price, R.string.weapon_4_price,
				R.string.weapon_5_price, R.string.weapon_6_price, R.string.weapon_7_price };
		// The seven prices add up to 395100, spent down to 0; weapon 0 starts unowned here too.
		saved(1000 + 6000 + 10000 + 18000 + 20100 + 40000 + 300000).setItemsBought("00000000000");
		StoreScene store = openStore(play());
		tapAndTick(findSprite(store, storeButtonsTextureRegion[2]));
		for (int weapon = 0; weapon < 7; weapon++) {
			tapAndTick(weaponItem(store, weapon));
			String label = string(labels[weapon]);
			assertTrue(findText(store, label).isVisible());
			int before = prefs.getMoneyBalance();
			tapAndTick(findSprite(store, storeButtonsTextureRegion[4]));
			// The second tap lands on the hidden Buy button of the weapon now owned.
			tapAndTick(findSprite(store, storeButtonsTextureRegion[4]));
			// The price is the label with its first character dropped, and the digit at index
			// weapon + 3 must turn to 1.
			assertEquals(label, before - Integer.parseInt(label.substring(1)), prefs.getMoneyBalance());
			assertEquals(label, '1', prefs.getItemsBought().charAt(weapon + 3));
		}
		assertEquals(0, prefs.getMoneyBalance());
	}

	@Test
	public void creditPacksAreAddedOnlyWhenPaidAndCancelGivesTouchesBackToTheTab() {
		// 1000 is too little for the repairman, so it starts dimmed.
		saved(1000);
		GameScene game = play();
		StoreScene store = openStore(game);
		Sprite repairman = findSprite(store, houseUpgradeTextureRegion[1]);
		assertTrue(dimmed(repairman));
		watchBilling();
		// Tapped twice, the Credits button still opens one dialog that Cancel closes.
		tapAndTick(findSprite(store, storeButtonsTextureRegion[3]));
		tapAndTick(findSprite(store, storeButtonsTextureRegion[3]));
		Sprite dialog = findSprite(store, creditsDialogTextureRegion);
		assertTrue(dialog.isVisible());
		String[] packs = { "5000 Credits ($0.99)", "30000 Credits ($4.99)", "75000 Credits ($9.99)",
				"175000 Credits ($19.99)", "500000 Credits ($49.99)" };
		for (String pack : packs) assertShown(dialog, pack);

		// Rows lie 71 px apart, starting 70 px below the dialog's top, at 240 px across; this
		// first tap asks billing, which does not pay.
		tap(dialog.getX() + 240, dialog.getY() + 70);
		assertEquals(1, billingAsked.size());
		assertEquals(1000, prefs.getMoneyBalance());

		billingPays = true;
		int money = 1000;
		for (int row = 0; row < 5; row++) {
			tap(dialog.getX() + 240, dialog.getY() + 70 + 71 * row);
			// A pack's credits are the number before the first space of its label, so 1000 plus
			// 785000 ends at 786000 after six billing calls.
			money += Integer.parseInt(packs[row].substring(0, packs[row].indexOf(' ')));
			assertEquals(packs[row], money, prefs.getMoneyBalance());
		}
		assertEquals(6, billingAsked.size());
		assertShown(game, "$ " + money);
		assertFalse(dimmed(repairman));

		// Cancel lies 450 px below the dialog's top.
		tap(dialog.getX() + 240, dialog.getY() + 450);
		assertFalse(dialog.isVisible());
		// Under the dialog's first row lies the rocket tower: it now answers, and billing is not asked.
		tapAndTick(findSprite(store, storeItemsTextureRegion[9]));
		assertShown(store, string(R.string.tower_2_name));
		assertEquals(6, billingAsked.size());
		assertEquals(money, prefs.getMoneyBalance());
	}

	@Test
	public void theCreditsDialogCoversTheUpgradeButtonsUntilCancel() {
		saved(1000);
		StoreScene store = openStore(play());
		tapAndTick(findSprite(store, storeButtonsTextureRegion[2]));
		watchBilling();
		tapAndTick(findSprite(store, storeButtonsTextureRegion[3]));
		Sprite dialog = findSprite(store, creditsDialogTextureRegion);

		// The ammo Upgrade button lies under the 500000 row, the accuracy one under Cancel.
		tap(findText(store, "Upgrade\n$100"));
		assertEquals(1, billingAsked.size());
		// This tap lands on Cancel and closes the dialog without charging the upgrade; only then
		// does the ammo Upgrade charge its 100.
		tap(findText(store, "Upgrade\n$200"));
		assertFalse(dialog.isVisible());
		assertEquals(1000, prefs.getMoneyBalance());

		tap(findText(store, "Upgrade\n$100"));
		assertEquals(900, prefs.getMoneyBalance());
	}

	@Test
	public void finishingDaySixtyStopsTheSpawning() throws Exception {
		// Rate 600 would spawn every 50 to 150 ms. Day 59, set after Play, makes finishLevel end
		// day 60, and 500 ms later a tick must add no enemy.
		saved(0).setSpawnRate(600);
		GameScene game = play();
		prefs.setCurrentDay(59);
		game.finishLevel();
		Thread.sleep(100);
		nextTick();
		int enemies = findAll(game, EnemySprite.class).size();
		Thread.sleep(500);
		nextTick();
		assertEquals(enemies, findAll(game, EnemySprite.class).size());
	}

	@Test
	public void theSpaceLaserIsOwnedAndEquippedOnlyWhenPaid() {
		saved(1000);
		GameScene game = play();
		StoreScene store = openStore(game);
		tapAndTick(findSprite(store, storeButtonsTextureRegion[2]));
		tapAndTick(weaponItem(store, 7));
		Sprite buy = findSprite(store, storeButtonsTextureRegion[4]);
		watchBilling();

		// Unpaid, the space laser is asked of billing but is neither owned nor equipped.
		tapAndTick(buy);
		assertEquals(1, billingAsked.size());
		assertEquals("00010000000", prefs.getItemsBought());
		assertEquals(0, prefs.getCurrentWeapon());
		assertTrue(buy.isVisible());

		billingPays = true;
		tapAndTick(buy);
		// Paid, the digit at index 10 turns to 1 and weapon 7 is equipped, with no credits spent.
		assertEquals("00010000001", prefs.getItemsBought());
		assertEquals(7, prefs.getCurrentWeapon());
		assertTrue(hudShowsWeapon(game, 7));
		assertTrue(findSprite(store, storeButtonsTextureRegion[5]).isVisible());
		assertEquals(1000, prefs.getMoneyBalance());
	}

	@Test
	public void doneStartsTheNextDayInAFreshSceneWithTheSavedState() {
		saved(30000).setItemsBought("00011000000");
		GameScene game = play();
		// 100 s of looper time end day 0, and idle runs the queued store opening.
		idleFor(100_000);
		idle();
		StoreScene store = (StoreScene) game.getChildScene();
		assertEquals(1, prefs.getCurrentDay());
		int strength = prefs.getHouseStrength();
		assertTrue(strength < 300);
		tapAndTick(findSprite(store, storeButtonsTextureRegion[2]));
		// Weapon 1, owned by the saved string, is equipped by viewing it. On the Towers tab, Buy
		// takes the tower shown first, region 8, for 25000, leaving 5000.
		tapAndTick(weaponItem(store, 1));
		tapAndTick(findSprite(store, storeButtonsTextureRegion[1]));
		tapAndTick(findSprite(store, storeButtonsTextureRegion[4]));

		tapAndTick(findSprite(store, storeButtonsTextureRegion[0]));
		GameScene next = SceneManager.getGameScene();
		assertNotSame(game, next);
		assertSame(next, activity.getEngine().getScene());
		assertFalse(next.hasChildScene());
		assertShown(next, "Day 2");
		assertShown(next, "$ 5000");
		assertShown(next, strength + "/300");
		assertTrue(hudShowsWeapon(next, 1));
		// Day 1 is shown as Day 2, and the tower bought the day before stands in place 1.
		assertSame(next.tower1, findSprite(next, storeItemsTextureRegion[8]));
	}

	@Test
	public void finishingDaySixtyShowsTheEndAndItsButtonStartsANewGame() {
		PrefsManager saved = saved(1234);
		saved.setMaxStrength(1000);
		saved.setHouseStrength(1000);
		saved.setGunmenCount(3);
		saved.setRepairmenCount(2);
		StoreScene store = openStore(play());
		// Set while the store is open, day 59 makes Done open Day 60, whose end after 100 s shows
		// the end screen instead of the store.
		saved.setCurrentDay(59);
		tapAndTick(findSprite(store, storeButtonsTextureRegion[0]));
		GameScene lastDay = SceneManager.getGameScene();
		assertShown(lastDay, "Day 60");
		idleFor(100_000);
		idle();
		assertTrue(activity.getEngine().getScene() instanceof GameCompleteScene);

		// The end screen's button saves the starting values and opens a new game scene.
		tap(findSprite(activity.getEngine().getScene(), donateButtonTextureRegion));
		GameScene next = SceneManager.getGameScene();
		assertNotSame(lastDay, next);
		assertSame(next, activity.getEngine().getScene());
		assertShown(next, "Day 1");
		assertShown(next, "$ 0");
		assertShown(next, "100/100");
		assertEquals(0, prefs.getCurrentDay());
		assertEquals(30, prefs.getSpawnRate());
		assertEquals(0, prefs.getGunmenCount());
		assertEquals(0, prefs.getRepairmenCount());
		assertEquals(100, prefs.getMaxStrength());
	}
}
