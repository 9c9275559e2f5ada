/*
 * Saves game progress, purchases and settings in one private SharedPreferences file named after
 * the app's package. One instance is created on first use through getInstance and then shared; it
 * holds the preferences object and a single Editor that every setter reuses. Each getter reads its
 * key with a fixed default, and that default is returned until the matching setter first runs.
 * Each setter puts one value and then calls commit, which writes synchronously, so the value is
 * stored by the time the call returns. Callers such as EnemyGenerator and EnemyPool call
 * getInstance again on every use and re-read values like difficulty and current weapon each time
 * rather than caching them.
 */
package com.obtazo.fortress_defence;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {


	/**
	 * Created by the first getInstance call; the Context given then chooses the preferences file,
	 * and the Context argument of every later call is ignored.
	 */
	private static PrefsManager instance;

	/**
	 * Key names inside the preferences file; if one is renamed, values saved under the old name
	 * are no longer found and the getter returns its default.
	 */
	private final String PREF_CURRENT_DAY = "currentDay";
	private final String PREF_DIFFICULTY = "difficulty";
	private final String PREF_SPAWN_RATE = "spawnRate";
	private final String PREF_MONEY_BALANCE = "moneyBalance";
	private final String PREF_BULLETS_COUNT = "bulletsCount";
	private final String PREF_HOUSE_STRENGTH = "houseStrength";
	private final String PREF_MAX_BULLETS = "maxBullets";
	private final String PREF_MAX_STRENGTH = "maxStrength";
	private final String PREF_SHIELD_PERCENT = "shieldPercent";
	private final String PREF_GUNMEN_COUNT = "gunmenCount";
	private final String PREF_REPAIRMEN_COUNT = "repairmenCount";
	private final String PREF_ITEMS_BOUGHT = "itemsBought";
	private final String PREF_TOWERS_BOUGHT = "towersBought";
	private final String PREF_ITEMS_UPGRADE_1 = "itemsUpgrade1";
	private final String PREF_ITEMS_UPGRADE_2 = "itemsUpgrade2";
	private final String PREF_CURRENT_WEAPON = "currentWeapon";
	private final String PREF_SOUND_ENABLED = "soundEnabled";


	private SharedPreferences prefs;
	/**
	 * A single editor shared by every setter; each setter commits right after its put, so no
	 * change stays pending between calls.
	 */
	private SharedPreferences.Editor prefsEditor;

	// CONSTRUCTOR
	private PrefsManager(Context context) {
		// The file name is the package name, and MODE_PRIVATE limits access to this app.
		prefs = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}


	// get/set CURRENT DAY
	public int getCurrentDay() {
		return prefs.getInt(PREF_CURRENT_DAY, 0);
	}

	// set current day
	public void setCurrentDay(int currentDay) {
		prefsEditor.putInt(PREF_CURRENT_DAY, currentDay);
		prefsEditor.commit();
	}

	// get/set DIFFICULTY
	public int getDifficulty() {
		return prefs.getInt(PREF_DIFFICULTY, 0);
	}

	// set difficulty
	public void setDifficulty(int difficulty) {
		prefsEditor.putInt(PREF_DIFFICULTY, difficulty);
		prefsEditor.commit();
	}

	// get/set SPAWN RATE
	public int getSpawnRate() {
		return prefs.getInt(PREF_SPAWN_RATE, 30); // default spawn rate is 30 soldiers per minute
	}

	// set spawn rate
	public void setSpawnRate(int spawnRate) {
		prefsEditor.putInt(PREF_SPAWN_RATE, spawnRate);
		prefsEditor.commit();
	}

	// get/set MONEY BALANCE
	public int getMoneyBalance() {
		return prefs.getInt(PREF_MONEY_BALANCE, 0);
	}

	// set money balance
	public void setMoneyBalance(int moneyBalance) {
		prefsEditor.putInt(PREF_MONEY_BALANCE, moneyBalance);
		prefsEditor.commit();
	}

	// get/set BULLETS COUNT
	public int getBulletsCount() {
		// Default of 10 equals the default of getMaxBullets, so a fresh save starts with a full
		// load.
		return prefs.getInt(PREF_BULLETS_COUNT, 10);
	}

	// set bullets count
	public void setBulletsCount(int bulletsCount) {
		prefsEditor.putInt(PREF_BULLETS_COUNT, bulletsCount);
		prefsEditor.commit();
	}

	// get/set HOUSE STRENGTH
	public int getHouseStrength() {
		// Default of 100 equals the default of getMaxStrength, so a fresh save starts at full
		// strength.
		return prefs.getInt(PREF_HOUSE_STRENGTH, 100);
	}

	// set  house strength
	public void setHouseStrength(int houseStrength) {
		prefsEditor.putInt(PREF_HOUSE_STRENGTH, houseStrength);
		prefsEditor.commit();
	}

	// get/set MAX BULLETS
	public int getMaxBullets() {
		return prefs.getInt(PREF_MAX_BULLETS, 10);
	}

	// set max bullets
	public void setMaxBullets(int maxBullets) {
		prefsEditor.putInt(PREF_MAX_BULLETS, maxBullets);
		prefsEditor.commit();
	}

	// get/set  MAX STRENGTH
	public int getMaxStrength() {
		return prefs.getInt(PREF_MAX_STRENGTH, 100);
	}

	// set max strength
	public void setMaxStrength(int maxStrength) {
		prefsEditor.putInt(PREF_MAX_STRENGTH, maxStrength);
		prefsEditor.commit();
	}

	// get/set SHIELD PERCENT
	public int getShieldPercent() {
		return prefs.getInt(PREF_SHIELD_PERCENT, 0);
	}

	// set shield percent
	public void setShieldPercent(int percent) {
		prefsEditor.putInt(PREF_SHIELD_PERCENT, percent);
		prefsEditor.commit();
	}

	// get/set GUNMEN COUNT
	public int getGunmenCount() {
		return prefs.getInt(PREF_GUNMEN_COUNT, 0);
	}

	// set  gunmen count
	public void setGunmenCount(int count) {
		prefsEditor.putInt(PREF_GUNMEN_COUNT, count);
		prefsEditor.commit();
	}

	// get/set REPAIRMEN COUNT
	public int getRepairmenCount() {
		return prefs.getInt(PREF_REPAIRMEN_COUNT, 0);
	}

	// set repairmen count
	public void setRepairmenCount(int count) {
		prefsEditor.putInt(PREF_REPAIRMEN_COUNT, count);
		prefsEditor.commit();
	}

	// get/set ITEMS BOUGHT
	public String getItemsBought() {
		// Default is an 11-character digit string, the same length as the defaults of both upgrade
		// strings.
		return prefs.getString(PREF_ITEMS_BOUGHT, "00010000000");
	}

	// set items bought
	public void setItemsBought(String items_bought) {
		prefsEditor.putString(PREF_ITEMS_BOUGHT, items_bought);
		prefsEditor.commit();
	}

	// get/set TOWERS BOUGHT
	public String getTowersBought() {
		// Default is a 4-character digit string.
		return prefs.getString(PREF_TOWERS_BOUGHT, "0000");
	}

	// set towers bought
	public void setTowersBought(String towers_bought) {
		prefsEditor.putString(PREF_TOWERS_BOUGHT, towers_bought);
		prefsEditor.commit();
	}

	// get/set ITEMS UPGRADE 1
	public String getItemsUpgrade1() {
		return prefs.getString(PREF_ITEMS_UPGRADE_1, "00000000000");
	}

	// set items upgrade 1 bought
	public void setItemsUpgrade1(String items_upgrade1) {
		prefsEditor.putString(PREF_ITEMS_UPGRADE_1, items_upgrade1);
		prefsEditor.commit();
	}

	// get/set ITEMS UPGRADE 2
	public String getItemsUpgrade2() {
		return prefs.getString(PREF_ITEMS_UPGRADE_2, "00000000000");
	}

	// set items upgrade 2 bought
	public void setItemsUpgrade2(String items_upgrade2) {
		prefsEditor.putString(PREF_ITEMS_UPGRADE_2, items_upgrade2);
		prefsEditor.commit();
	}

	// get/set CURRENT WEAPON
	public int getCurrentWeapon() {
		return prefs.getInt(PREF_CURRENT_WEAPON, 0);
	}

	// set current weapon
	public void setCurrentWeapon(int currentWeapon) {
		prefsEditor.putInt(PREF_CURRENT_WEAPON, currentWeapon);
		prefsEditor.commit();
	}

	// get/set SOUND ENABLED
	public boolean getSoundEnabled() {
		// Sound is on until the player turns it off.
		return prefs.getBoolean(PREF_SOUND_ENABLED, true);
	}

	// set sound enabled
	public void setSoundEnabled(boolean soundEnabled) {
		prefsEditor.putBoolean(PREF_SOUND_ENABLED, soundEnabled);
		prefsEditor.commit();
	}

	// INSTANCE
	public static synchronized PrefsManager getInstance(Context context) {
		if (PrefsManager.instance == null) {
			PrefsManager.instance = new PrefsManager(context);
		}

		return PrefsManager.instance;
	}


}
