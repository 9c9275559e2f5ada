/*
 * Runs one day of play: it builds the HUD and base, turns touches into weapon fire, and ends the
 * day either by losing or by opening the store. Money, bullets and house strength live in fields
 * that the update*Text methods set and redraw. onSceneAttached loads them from PrefsManager, and
 * onSceneDetached and finishLevel write them back. Firing spends bullets through
 * updateBulletsCountText, and an empty magazine or a tap on the bullet bar starts reloadGun, whose
 * scale modifier reports back to this scene as its listener. Towers bought earlier are rebuilt
 * from a saved digit string and run flame loops or Timer threads that post rocket and laser shots
 * to the update thread.
 */
package com.obtazo.fortress_defence.scenes;

import static com.obtazo.fortress_defence.Resources.*;

import android.opengl.GLES20;
import android.util.Log;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.SceneManager;
import com.obtazo.fortress_defence.consts.Enemy;
import com.obtazo.fortress_defence.entities.EnemyGenerator;
import com.obtazo.fortress_defence.entities.EnemySprite;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.RotationAtModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimatedSprite.IAnimationListener;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;

/**
 * The scene listens only to the reload bar's scale modifier, so onModifierStarted and
 * onModifierFinished below mark the reload window and refill the magazine.
 */
public class GameScene extends Scene implements IModifierListener<IEntity> {
	
	/**
	 * Tower sprites for the four fixed slots, set by addTower; a slot without a tower leaves its
	 * field null.
	 */
	public Sprite tower1,tower2,tower3,tower4;
	private VertexBufferObjectManager vbom;
	public Sprite currentGun;
	/**
	 * Two 400 px wide bars: index 0 shows bullets left and doubles as the reload gauge, index 1
	 * shows house strength; widths are recomputed as count * 400 / maximum.
	 */
	private Sprite[] infoBars;
	/**
	 * Three muzzle flashes attached to mainBase, so their positions are in the base's own
	 * coordinates.
	 */
	private Sprite[] gunmanFlash;
	/**
	 * Indices 0 to 2 are fixed labels, 3 to 5 the shield, gunmen and repairmen values, 6 the day
	 * line.
	 */
	private Text[] gameInfoText;
	private Sprite crossHair;
	private Sprite laserFlash;
	/**
	 * One icon per weapon index 0 to 7, taken from the first eight store item regions; only the
	 * current weapon's icon is visible.
	 */
	private Sprite[] weaponsItems;
	private PrefsManager prefsManager;
	/**
	 * Beam for weapon 7; while it is visible the touch handler ignores further weapon 7 shots.
	 */
	private AnimatedSprite spaceLaserBeam;
	

	private EnemyGenerator enemyGenerator;
	private Text[] infoText;
	private Random random = new Random();

	/**
	 * isReloading blocks firing and the reload tap, isGameOver and isPaused send touches to the
	 * menu or to resume, isLevelCompleted leaves touches to the store child scene, isTouchDown
	 * marks a held finger for automatic weapons.
	 */
	private boolean isReloading,isPaused,isGameOver,isLevelCompleted,isTouchDown;

	/**
	 * Rebuilt on each reload; it scales infoBars[0] horizontally from its current fill to full.
	 */
	private ScaleModifier barScaleModifier;

	/**
	 * Live counters for the current day, changed only through the update*Text methods so text and
	 * bars stay in step.
	 */
	private int moneyBalance;
	private int bulletsCount;
	private int houseStrength;
	private int maxBullets;
	private int maxStrength;
	/**
	 * Touch events since the last ACTION_DOWN while the finger is held; automatic weapons spend a
	 * bullet when it reaches a multiple of their rate.
	 */
	private int touchDownCount;
	/**
	 * Null until the update-thread task in finishLevel creates the store.
	 */
	private StoreScene m_storeScene;

	/**
	 * Entities fired or spawned by towers, kept so finishLevel can detach whatever is still on
	 * screen when the day ends.
	 */
	public List<TiledSprite[]> flamesList = new ArrayList<TiledSprite[]>();
	public List<Sprite> laserList = new ArrayList<Sprite>();
	public List<Sprite> misslesList = new ArrayList<Sprite>();
	
	/**
	 * Requires the saved weapon index to be 0 to 7, because weaponsItems has eight entries; any
	 * other value throws ArrayIndexOutOfBoundsException.
	 */
	public void showCurrentWeapon() {
		int currentWeapon = prefsManager.getCurrentWeapon();
		for(int i=0;i<8;i++) weaponsItems[i].setVisible(false);
		weaponsItems[currentWeapon].setVisible(true);
	}
	
	/**
	 * Builds every HUD entity once with layout and placeholder text; the real values are filled in
	 * later by onSceneAttached.
	 */
	public GameScene() {
		
		vbom = GameActivity.self.getEngine().getVertexBufferObjectManager();

		prefsManager = PrefsManager.getInstance(GameActivity.self);

		enemyGenerator = new EnemyGenerator(this);
		enemyGenerator.init();

		this.setBackground(new SpriteBackground(new Sprite(0, 0, sceneryTextureRegion, vbom)));
		
		Sprite mainBase = new Sprite(0, 0, mainBaseTextureRegion, vbom);
		// Anchors the base to the bottom-right corner of the camera.
		mainBase.setPosition(GameActivity.self.cameraWidth - mainBase.getWidth(), GameActivity.self.cameraHeight - mainBase.getHeight());
		mainBase.setIgnoreUpdate(true);
		this.attachChild(mainBase);
		
		Sprite[] infoBarBorders = new Sprite[2];
		infoBarBorders[0] = new Sprite(30, 30, infoBarBorderTextureRegion, vbom);
		infoBarBorders[0].setIgnoreUpdate(true);
		this.attachChild(infoBarBorders[0]);

		infoBarBorders[1] = new Sprite(0, 30, infoBarBorderTextureRegion, vbom);
		infoBarBorders[1].setX(GameActivity.self.cameraWidth - infoBarBorders[1].getWidth() - 100);
		infoBarBorders[1].setIgnoreUpdate(true);
		this.attachChild(infoBarBorders[1]);

		infoBars = new Sprite[2];

		infoBars[0] = new Sprite(33, 33, 400, 40, infoBarBgTextureRegion[0], vbom);
		// Scaling from the left edge makes the reload animation fill the bar from left to right
		// instead of growing out of its middle.
		infoBars[0].setScaleCenterX(0);
		this.attachChild(infoBars[0]);

		infoBars[1] = new Sprite(0, 33, 400, 40, infoBarBgTextureRegion[1], vbom);
		infoBars[1].setX(GameActivity.self.cameraWidth - infoBars[1].getWidth() - 103);
		this.attachChild(infoBars[1]);

		infoText = new Text[3];
		for(int i=0; i<3; i++) {
			// In AndEngine the initial string sets a Text's character capacity, so later values
			// must fit in 12 characters; the money text (index 1) sits 10 px higher than the other
			// two.
			infoText[i] = new Text(0, (i == 1)? 22 : 32, infoBarTextFont[i], "1234567890/$", vbom);
			this.attachChild(infoText[i]);
		}

		Sprite pauseButton = new Sprite(GameActivity.self.cameraWidth - 84, 23, pauseTextureRegion, vbom);
		this.attachChild(pauseButton);
		
		Sprite gameInfoBG = new Sprite(0, 100, gameInfoBGTextureRegion, vbom);
		gameInfoBG.setX(GameActivity.self.cameraWidth - gameInfoBG.getWidth() - 35);
		gameInfoBG.setIgnoreUpdate(true);
		this.attachChild(gameInfoBG);

		gameInfoText = new Text[7];
		gameInfoText[0] = new Text(0, 110, gameInfoTextFont[0], "Shield:", vbom);
		gameInfoText[1] = new Text(0, 145, gameInfoTextFont[1], "Gunmen:", vbom);
		gameInfoText[2] = new Text(0, 180, gameInfoTextFont[2], "Repairmen:", vbom);
		// Placeholder lengths are the capacities: 11 characters for the shield, 10 for each count,
		// 14 for a day line such as "Day 60".
		gameInfoText[3] = new Text(0, 110, gameInfoTextFont[3], "0123456789%", vbom);
		gameInfoText[4] = new Text(0, 145, gameInfoTextFont[4], "0123456789", vbom);
		gameInfoText[5] = new Text(0, 180, gameInfoTextFont[5], "0123456789", vbom);
		gameInfoText[6] = new Text(0, 215, gameInfoTextFont[6], "Day 0123456789", vbom);

		for(int i=0; i<7; i++) {
			// Only the three labels are placed here, with their right edges at cameraWidth - 116;
			// texts 3 to 6 are placed after their text is set.
			if(i < 3) gameInfoText[i].setX(GameActivity.self.cameraWidth - gameInfoText[i].getWidth() - 116);
			this.attachChild(gameInfoText[i]);
		}

		gunmanFlash = new Sprite[3];
		for(int i=0; i<3; i++) {
			// Each flash is 24x24 at one of three fixed points inside mainBase: (150,109),
			// (191,156) or (235,219).
			gunmanFlash[i] = new Sprite((i == 0) ? 150:((i == 1) ? 191: 235), (i == 0) ? 109:((i == 1) ? 156: 219), 24, 24, shootFlashTextureRegion.deepCopy(), GameActivity.self.getEngine().getVertexBufferObjectManager());
			mainBase.attachChild(gunmanFlash[i]);
			gunmanFlash[i].setVisible(false);
		}
		crossHair = new Sprite(0, 0, 50, 50, crossHairTextureRegion.deepCopy(), GameActivity.self.getEngine().getVertexBufferObjectManager());
		this.attachChild(crossHair);
		crossHair.setVisible(false);

		laserFlash= new Sprite(0, 0, 100, 100, laserTowerFlashTextureRegion.deepCopy(), GameActivity.self.getEngine().getVertexBufferObjectManager());
		this.attachChild(laserFlash);
		laserFlash.setVisible(false);
		
		spaceLaserBeam= new AnimatedSprite(0, 0, 10, 320, laserBeamTextureRegion, vbom);
		spaceLaserBeam.setVisible(false);
		this.attachChild(spaceLaserBeam);
		
		// Each of the four characters is a tower slot: '0' leaves it empty, any other digit d
		// builds tower type d - 1 there, so "0201" puts type 1 (rocket) in slot 1 and type 0
		// (flame) in slot 3. The string needs at least four digit characters, or substring and
		// parseInt throw.
		String towers = prefsManager.getTowersBought();
		if(!towers.substring(0,1).equals("0")) addTower(0, Integer.parseInt(towers.substring(0,1))-1);
		if(!towers.substring(1,2).equals("0")) addTower(1, Integer.parseInt(towers.substring(1,2))-1);
		if(!towers.substring(2,3).equals("0")) addTower(2, Integer.parseInt(towers.substring(2,3))-1);
		if(!towers.substring(3,4).equals("0")) addTower(3, Integer.parseInt(towers.substring(3,4))-1);
		
		// Binding makes later move and up events go to the touch area that received the
		// ACTION_DOWN, even after the finger leaves it.
		this.setTouchAreaBindingOnActionDownEnabled(true);
		this.setTouchAreaBindingOnActionMoveEnabled(true);
		
		int currentWeapon = prefsManager.getCurrentWeapon();
		weaponsItems = new Sprite[8];
		for(int i=0;i<8;i++){
			weaponsItems[i] = new Sprite(0, 80, storeItemsTextureRegion[i], vbom);
			// Icons are right-aligned with the end of the bullet bar, at x = 433 minus the icon
			// width.
			weaponsItems[i].setX(infoBars[0].getX() + infoBars[0].getWidth() - weaponsItems[i].getWidth());
			weaponsItems[i].setVisible(false);
			this.attachChild(weaponsItems[i]);
		}
		weaponsItems[currentWeapon].setVisible(true);

	}

	/**
	 * Called when the reload bar modifier begins; from then on, touches below y 100 do not fire
	 * and the bar ignores taps.
	 */
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		isReloading = true;
	}

	/**
	 * Refilling through updateBulletsCountText resets text and bar width together; for weapons 0
	 * to 7 maxBullets is at least 4, so this never re-enters the empty-magazine reload.
	 */
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		updateBulletsCountText(maxBullets);
		isReloading = false;
	}

	/**
	 * Resets the per-day flags, derives the magazine size from the current weapon and its upgrade
	 * digit, clamps the saved bullet count into it, refreshes every HUD value and resumes
	 * spawning.
	 */
	public void onSceneAttached() {

		isReloading = false;
		isPaused = false;
		isGameOver = false;
		isLevelCompleted = false;
		isTouchDown = false;
		touchDownCount = 0;

		if(!backgroundMusic.isPlaying()) backgroundMusic.play();
		
		int currentWeapon = prefsManager.getCurrentWeapon();
		// Each weapon reads its own character of the upgrade string (positions 3 to 9 for weapons
		// 0 to 6) as a digit level; weapon 0 at level 2 gets 2 + 7 = 9 bullets.
		if(currentWeapon == 0) {
			String upgrade = prefsManager.getItemsUpgrade1().substring(3, 4);
			maxBullets = Integer.parseInt(upgrade) + 7;
		}
		else if(currentWeapon == 1) {
			String upgrade = prefsManager.getItemsUpgrade1().substring(4, 5);
			maxBullets = Integer.parseInt(upgrade) + 22;
		}
		else if(currentWeapon == 2) {
			String upgrade = prefsManager.getItemsUpgrade1().substring(5, 6);
			maxBullets = Integer.parseInt(upgrade) + 6;
		}
		else if(currentWeapon == 3) {
			String upgrade = prefsManager.getItemsUpgrade1().substring(6, 7);
			// Weapon 3 gains five bullets per level: level 3 gives 3 * 5 + 20 = 35.
			maxBullets = Integer.parseInt(upgrade)*5 + 20;
		}
		else if(currentWeapon == 4) {
			String upgrade = prefsManager.getItemsUpgrade1().substring(7, 8);
			maxBullets = Integer.parseInt(upgrade)*2 + 12;
		}
		else if(currentWeapon == 5) {
			String upgrade = prefsManager.getItemsUpgrade1().substring(8, 9);
			maxBullets =  Integer.parseInt(upgrade) + 8;
		}
		else if(currentWeapon == 7) {
			// Weapon 7 has no upgrade digit and always holds 4 shots.
			maxBullets = 4;
		}
		else if(currentWeapon == 6) {
			String upgrade = prefsManager.getItemsUpgrade1().substring(9, 10);
			// Weapon 6 gains 25 per level, so level 2 gives 250.
			maxBullets = Integer.parseInt(upgrade)*25 + 200;
		}
		
		maxStrength = prefsManager.getMaxStrength();		
		// Forces the saved count into 1..maxBullets: an empty or negative save starts full, and
		// one above the new size, such as 30 after switching to a 9-round weapon, is cut to 9.
		if(prefsManager.getBulletsCount() <= 0) prefsManager.setBulletsCount(maxBullets);
		if(prefsManager.getBulletsCount() > maxBullets) prefsManager.setBulletsCount(maxBullets);
		
		// These calls also set moneyBalance, bulletsCount and houseStrength; a saved strength of 0
		// would end the game right here through loseGame.
		updateMoneyBalanceText(prefsManager.getMoneyBalance());
		updateBulletsCountText(prefsManager.getBulletsCount());
		updateHouseStrengthText(prefsManager.getHouseStrength());
		
		gameInfoText[3].setText("" + prefsManager.getShieldPercent() + "%");
		gameInfoText[4].setText("" + prefsManager.getGunmenCount());
		gameInfoText[5].setText("" + prefsManager.getRepairmenCount());
		gameInfoText[6].setText("Day " + (prefsManager.getCurrentDay() + 1));
		
		// x = cameraWidth - width / 2 - 80 centres texts 3 to 5 on cameraWidth - 80, and the day
		// line on cameraWidth - 160.
		gameInfoText[6].setX(GameActivity.self.cameraWidth - (gameInfoText[6].getWidth() / 2) - 160);
		for(int i=3; i<6; i++) {
			gameInfoText[i].setX(GameActivity.self.cameraWidth - (gameInfoText[i].getWidth() / 2) - 80);
		}

		enemyGenerator.resume();
	}

	/**
	 * Pauses spawning, saves the live counters so onSceneAttached can restore them, and pauses the
	 * looping weapon and enemy sounds.
	 */
	public void onSceneDetached() {
		
		enemyGenerator.pause();

		prefsManager.setMoneyBalance(moneyBalance);
		prefsManager.setBulletsCount(bulletsCount);
		prefsManager.setHouseStrength(houseStrength);
		
		machineGunMegaSound.pause();
		machineGunSound.pause();
		sateliteLazerSound.pause();
		grenadierSound.pause();
		jeepSound.pause();
	}

	public boolean isReloading() {
		return isReloading;
	}
	
	public boolean isPaused() {
		return isPaused;
	}
	
	public boolean isGameOver() {
		return isGameOver;
	}
	
	public boolean isLevelCompleted() {
		return isLevelCompleted;
	}
	
	public boolean isTouchDown() {
		return isTouchDown;
	}
	
	public int getTouchDownCount() {
		return touchDownCount;
	}

	/**
	 * true opens the pause overlay and stops spawning; false removes whatever child scene is set
	 * and resumes spawning.
	 */
	public void onPauseButtonPressed(boolean isPause) {
		if(isPause) {
			isPaused = true;
			enemyGenerator.pause();
			PauseScene pauseScene = new PauseScene();
			// The flags make the pause scene modal for update and touch but not for drawing, so
			// the game stays drawn underneath while its own updates stop.
			this.setChildScene(pauseScene, false, true, true);
		}
		else {
			this.clearChildScene();
			enemyGenerator.resume();
			isPaused = false;
		}
	}

	/**
	 * Checks run in a fixed order: game-over and pause screens, the pause button, the bullet bar,
	 * then firing anywhere below y 100. Each earlier match returns true before the later checks;
	 * all other events reach super, which dispatches to touch areas and any child scene.
	 */
	@Override
	public boolean onSceneTouchEvent(TouchEvent pTouchEvent) {
		
		// After a loss, any release returns to the menu, and every event is consumed so nothing
		// fires.
		if(isLevelCompleted == false && isGameOver == true) {
			if(pTouchEvent.isActionUp()) {
				SceneManager.setMenuScene();
			}
			return true;
		}
		else if(isLevelCompleted == false && isPaused == true) {
			// While paused, a release anywhere resumes, and the event is consumed before super
			// could pass it to the pause scene.
			if(pTouchEvent.isActionUp()) {
				onPauseButtonPressed(false);
			}
			return true;
		}

		// Once the day is complete none of this runs, so touches go straight to super and the
		// store child scene.
		if(isLevelCompleted == false) {
			final float touchX = pTouchEvent.getX(), touchY = pTouchEvent.getY();

			// A 64 by 64 px box starting at the pause sprite's position (cameraWidth - 84, 23);
			// pausing waits for the release, so a press only plays the click.
			if(touchX > GameActivity.self.cameraWidth - 84 && touchX < GameActivity.self.cameraWidth - 20
					&& touchY > 23 && touchY < 87) {
				if(pTouchEvent.isActionDown()) {
					if(prefsManager.getSoundEnabled()) buttonClickSound.play();
					return true;
				}
				else if(pTouchEvent.isActionUp()) {		
					onPauseButtonPressed(true);
				}
				return true;
			}

			// A box around the bullet bar border at (30,30); a release there reloads early unless
			// a reload is already running.
			if(touchX > 30 && touchX < 436 && touchY > 30 && touchY < 76) {
				if(pTouchEvent.isActionUp() && isReloading == false) {
					reloadGun();
					Log.i("FB", "reloading");
				}
				return true;
			}

			// Firing is ignored during a reload, so events in that time neither count toward
			// automatic fire nor move the crosshair.
			if(touchY > 100 && isReloading == false) {
				int currentWeapon = prefsManager.getCurrentWeapon();
				Log.i("INAPP","Current Weapon: "+currentWeapon);
				// A new press restarts the held-fire count and starts the looping sound for the
				// automatic weapons 1, 3, 4 and 6.
				if(pTouchEvent.isActionDown()) {
					isTouchDown = true;
					touchDownCount = 0;
					if(prefsManager.getSoundEnabled()) {
						if(currentWeapon == 1 || currentWeapon == 3 || currentWeapon == 4) {
							machineGunSound.setLooping(true);
							machineGunSound.play();
						}
						else if(currentWeapon == 6) {
							machineGunMegaSound.setLooping(true);
							machineGunMegaSound.play();
						}
					}
				}
				else if(pTouchEvent.isActionUp() || pTouchEvent.isActionCancel() || pTouchEvent.isActionOutside()) {
					// Release, cancel or outside all end held fire and stop both looping gun
					// sounds, whatever the weapon.
					isTouchDown = false;
					machineGunSound.stop();
					machineGunMegaSound.stop();
				}

				// Counted after the reset, so the press itself is event 1; with weapon 1 the press
				// and three moves spend the first bullet on event 4.
				if(isTouchDown) touchDownCount++;
				// Weapons 0, 2, 5 and 7 fire once per release. Weapons 0, 1 and 3 only spend
				// bullets in this method, while 2, 4, 5 and 6 also call killEnemiesInRadius at the
				// touch point.
				if(currentWeapon == 0 && pTouchEvent.isActionUp()) {
					if(prefsManager.getSoundEnabled()) gunShotSound.play();
					updateBulletsCountText(bulletsCount - 1);
				}
				else if(currentWeapon == 1 && isTouchDown) {
					if(touchDownCount % 4 == 0) {
						updateBulletsCountText(bulletsCount - 1);
					}
				}
				else if(currentWeapon == 2 && pTouchEvent.isActionUp()) {
					if(prefsManager.getSoundEnabled()) shotgunSound.play();
					updateBulletsCountText(bulletsCount - 1);
					// The shotgun clears a 50 px radius, a third of the 150 used by weapons 4, 5
					// and 6.
					enemyGenerator.killEnemiesInRadius(touchX, touchY, 50);
				}
				else if(currentWeapon == 3 && isTouchDown) {
					if(touchDownCount % 3 == 0) {
						updateBulletsCountText(bulletsCount - 1);
					}
				}
				else if(currentWeapon == 4 && isTouchDown) {
					// Weapons 4 and 6 share rate and radius here: one bullet and one 150 px blast
					// per six held events.
					if(touchDownCount % 6 == 0) {
						updateBulletsCountText(bulletsCount - 1);
						enemyGenerator.killEnemiesInRadius(touchX, touchY, 150);
					}
				}
				else if(currentWeapon == 5 && pTouchEvent.isActionUp()) {
					if(prefsManager.getSoundEnabled()) gunShotSound.play();
					updateBulletsCountText(bulletsCount - 1);
					enemyGenerator.killEnemiesInRadius(touchX, touchY, 150);
					// Of all weapons, only weapon 5 shows an explosion at the touch point from
					// this handler.
					showGrenadeExplosion(touchX, touchY, 1);
				}
				else if(currentWeapon == 6 && isTouchDown) {
					if(touchDownCount % 6 == 0) {
						updateBulletsCountText(bulletsCount - 1);
						enemyGenerator.killEnemiesInRadius(touchX, touchY, 150);
					}
				}
				else if(currentWeapon == 7 && pTouchEvent.isActionUp()) {
					// A second weapon 7 release while the beam is still falling is consumed
					// without spending a bullet.
					if(spaceLaserBeam.isVisible()) return true;
					if(prefsManager.getSoundEnabled()) sateliteLazerSound.play();
					updateBulletsCountText(bulletsCount - 1);
					showSpaceLaserAnimation(touchX, touchY);
				}
				
				// While the finger is down the marker follows it, centred by subtracting half its
				// size (25 for the 50 px crosshair, 50 for the 100 px laser flash); a release
				// hides both.
				if(!pTouchEvent.isActionUp()) {
					if(currentWeapon == 7){
						laserFlash.setVisible(true);
						laserFlash.setPosition(touchX - 50, touchY - 50);
					}
					else {
						crossHair.setVisible(true);
						crossHair.setPosition(touchX - 25, touchY - 25);
					}
				}
				else {
					crossHair.setVisible(false);
					laserFlash.setVisible(false);
				}
			}
		}
		return super.onSceneTouchEvent(pTouchEvent);
	}

	/**
	 * Shows exactly one of the three flashes and hides it 200 ms later from a java.util.Timer
	 * thread; each call starts a new Timer.
	 */
	public void showGunmanFlash() {
		final int id = this.random.nextInt(3);
		for(int i=0; i<3; i++) gunmanFlash[i].setVisible((i == id));
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				gunmanFlash[id].setVisible(false);
			}
		}, 200);
	}

	/**
	 * Negative totals are rejected, so a change that would go below zero leaves the balance as it
	 * was; the text is centred on cameraWidth / 2 - 35.
	 */
	private void updateMoneyBalanceText(int pMoneyBalance) {
		if(pMoneyBalance >= 0) {
			moneyBalance = pMoneyBalance;
			infoText[1].setText("$ " + moneyBalance);
			infoText[1].setX((GameActivity.self.cameraWidth - infoText[1].getWidth()) / 2 - 35);
		}
	}
	/**
	 * Negative counts are ignored, so the magazine never drops below zero. With maxBullets 12 and
	 * 3 bullets, the bar is 3 * 400 / 12 = 100 px wide and "3/12" is centred at x 233, the middle
	 * of the bar spanning 33 to 433.
	 */
	private void updateBulletsCountText(int pBulletsCount) {
		if(pBulletsCount >= 0) {
			bulletsCount = pBulletsCount;
			infoText[0].setText(bulletsCount + "/" + maxBullets);
			infoText[0].setX(233 - (infoText[0].getWidth()) / 2);
			infoBars[0].setWidth((bulletsCount * 400) / (float)maxBullets);
			// Reaching zero starts an automatic reload.
			if(bulletsCount == 0) {
				reloadGun();
				Log.i("FB", "reloading when empty");
			}
		}
	}
	
	/**
	 * Same pattern for strength: 40 of 100 gives a 160 px bar, with the text centred on
	 * cameraWidth - 303, the middle of infoBars[1].
	 */
	private void updateHouseStrengthText(int pHouseStrength) {
		if(pHouseStrength >= 0) {
			houseStrength = pHouseStrength;
			infoText[2].setText(houseStrength + "/" + maxStrength);
			infoText[2].setX(GameActivity.self.cameraWidth - 303 - (infoText[2].getWidth() / 2));
			infoBars[1].setWidth((houseStrength * 400) / (float)maxStrength);
			// Only an exact zero ends the game; inflictDamage clamps at zero, so an overkill still
			// lands here.
			if(houseStrength == 0) {
				loseGame();
			}
		}
	}
	
	public void addMoney(int amount) {
		Log.i("INAPP","Add Money : "+amount);
		updateMoneyBalanceText(moneyBalance + amount);
	}
	
	/**
	 * Strength 8 and damage 20 give 0, which loses the game.
	 */
	public void inflictDamage(int damage) {
		updateHouseStrengthText(Math.max(houseStrength - damage, 0));
	}

	/**
	 * Plays a one-off explosion centred on (x, y) at the given scale and removes it after its
	 * first loop.
	 */
	private void showGrenadeExplosion(float x, float y, float scale) { 
		final AnimatedSprite explosion = new AnimatedSprite(0, 0, grenadeBoomTextureRegion.deepCopy(), vbom);
		explosion.setScale(scale);
		explosion.setPosition(x - (explosion.getWidth() / 2), y - (explosion.getHeight() / 2));
		this.attachChild(explosion);
		// Two 180 ms frames through the listener overload, which loops; the first loop end, after
		// 360 ms, posts the detach to the update thread.
		explosion.animate(new long[]{180, 180}, new IAnimationListener() {
			
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				
			}
			
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				GameActivity.self.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						explosion.detachSelf();
					}
				});
			}
			
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {

			}
			
			@Override
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
			}
		});
	}

	/**
	 * Stops the held-fire sounds, then does nothing if the bar is already full. Otherwise the
	 * reload time in seconds is the empty fraction of the bar times a per-weapon factor.
	 */
	private void reloadGun() {

		machineGunSound.stop();
		machineGunMegaSound.stop();
		if(infoBars[0].getWidth() >= 400) return;
		if(prefsManager.getSoundEnabled()) gunReloadSound.play();
		int currentWeapon = prefsManager.getCurrentWeapon();
		// A 100 px bar gives (400 - 100) / 400 = 0.75 s, and weapon 2 makes it 0.75 * 2.1 = 1.575
		// s; weapons 0 and 1 keep the base time.
		float reloadTime = ((400 - infoBars[0].getWidth()) / 400);
		if(currentWeapon == 2) reloadTime *= 2.1f;
		else if(currentWeapon == 3) reloadTime *= 1.6f;
		else if(currentWeapon == 4) reloadTime *= 0.7f;
		else if(currentWeapon == 5) reloadTime *= 1.2f;
		else if(currentWeapon == 7) reloadTime *= 4.5f;
		else if(currentWeapon == 6) reloadTime *= 3.2f;
		
		// The bar is set to full width and then scaled in x from its old fraction (100 / 400 =
		// 0.25) to 1, with y held at 1, so it visibly refills; the bullet count changes only when
		// the modifier finishes.
		barScaleModifier = new ScaleModifier(reloadTime, infoBars[0].getWidth() / 400, 1, 1, 1);
		barScaleModifier.addModifierListener(this);
		infoBars[0].setWidth(400);
		infoBars[0].registerEntityModifier(barScaleModifier);
		Log.i("FB", "reloading started");
	}

	/**
	 * Raises the saved spawn rate by a step that grows with the day, so day 10 adds 2 and day 56
	 * adds 8.
	 */
	public void increaseSpawnRate() {
		int currentDay = prefsManager.getCurrentDay();
		int spawnRate = prefsManager.getSpawnRate();
		if(currentDay <= 5) spawnRate+=1;
		else if(currentDay <= 20) spawnRate+=2;
		else if(currentDay <= 30) spawnRate+=3;
		else if(currentDay <= 45) spawnRate+=4;		
		else if(currentDay <= 55) spawnRate+=6;
		else spawnRate+=8;
		prefsManager.setSpawnRate(spawnRate);
	}
	
	/**
	 * The isGameOver guard makes repeat calls, such as from further damage, do nothing. The touch
	 * handler then sends the next release to the menu.
	 */
	public void loseGame() {
		if(isGameOver) return;
		isGameOver = true;
		enemyGenerator.pause();
		// Overwrites the saved day, spawn rate, counters, purchases, upgrades and weapon with
		// fixed starting values, so all progress is lost, not just today's.
		prefsManager.setCurrentDay(0);
		prefsManager.setSpawnRate(30);
		prefsManager.setMoneyBalance(0);
		prefsManager.setBulletsCount(10);
		prefsManager.setHouseStrength(100);
		prefsManager.setMaxBullets(10);
		prefsManager.setMaxStrength(100);
		prefsManager.setShieldPercent(0);
		prefsManager.setGunmenCount(0);
		prefsManager.setRepairmenCount(0);
		prefsManager.setItemsBought("00010000000");
		prefsManager.setTowersBought("0000");
		prefsManager.setItemsUpgrade1("00000000000");
		prefsManager.setItemsUpgrade2("00000000000");
		prefsManager.setCurrentWeapon(0);
		
		Resources.stopSounds();
		
		// Attached after everything else, so the background draws over the entities already
		// attached and the message draws on top.
		Sprite gameLostBackground = new Sprite(0, 0, gameLostBGTextureRegion, vbom);
		this.attachChild(gameLostBackground);
		Sprite gameLostMessage = new Sprite(620, 110, gameLostMessageTextureRegion, vbom);
		this.attachChild(gameLostMessage);
	}
	
	/**
	 * Ends the day once. On day index 59 it switches to the game-complete scene and resets day and
	 * spawn rate without setting isLevelCompleted. Otherwise it stops spawning, raises difficulty,
	 * advances and saves progress, then clears tower projectiles and opens the store.
	 */
	public void finishLevel() {
		if(isLevelCompleted) return;	
		Resources.stopSounds();		
		if(prefsManager.getCurrentDay() == 59) {
			enemyGenerator.pause();
			SceneManager.setGameCompleteScene();
			prefsManager.setCurrentDay(0);
			prefsManager.setSpawnRate(30);
			return;
		}
		isLevelCompleted = true;
		enemyGenerator.pause();
		increaseSpawnRate();
		prefsManager.setCurrentDay(prefsManager.getCurrentDay() + 1);
		prefsManager.setMoneyBalance(moneyBalance);
		prefsManager.setBulletsCount(bulletsCount);
		prefsManager.setHouseStrength(houseStrength);
		// Entity removal and the child scene are handled on the update thread, between frames
		// rather than in the middle of one.
		GameActivity.self.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Every flame set ever added is detached, along with any laser or rocket still in
				// flight.
				for(TiledSprite[] flame: flamesList) {
					for(int i=0;i<flame.length;i++)
						flame[i].detachSelf();
				}
				Log.i("FB",""+laserList.size());
				for(Sprite laser: laserList) 
					laser.detachSelf();
				for(Sprite missile: misslesList) 
					missile.detachSelf();

				// Kept for getStoreScene, and modal for update and touch like the pause scene.
				m_storeScene = new StoreScene(GameScene.this);
				setChildScene(m_storeScene, false, true, true);
			}
		});
		
	}
	
	/**
	 * Null before the first finishLevel has run its update-thread task.
	 */
	public StoreScene getStoreScene(){
		return m_storeScene;
	}
	
	/**
	 * Once SceneManager.getGameScene returns another scene, the tower timers cancel themselves on
	 * their next tick.
	 */
	public void startNextLevel() {
		SceneManager.setNewGameScene();
	}
	
	/**
	 * The same refresh as onSceneAttached, but maxBullets is kept; maxStrength is read first so
	 * the strength bar and text use the new maximum. A saved bullet count of 0 starts a reload,
	 * and a strength of 0 loses the game.
	 */
	public void updateInfo(){
		maxStrength = prefsManager.getMaxStrength();		
		updateMoneyBalanceText(prefsManager.getMoneyBalance());
		updateBulletsCountText(prefsManager.getBulletsCount());
		updateHouseStrengthText(prefsManager.getHouseStrength());
		
		gameInfoText[3].setText("" + prefsManager.getShieldPercent() + "%");
		gameInfoText[4].setText("" + prefsManager.getGunmenCount());
		gameInfoText[5].setText("" + prefsManager.getRepairmenCount());
		gameInfoText[6].setText("Day " + (prefsManager.getCurrentDay() + 1));
		
		gameInfoText[6].setX(GameActivity.self.cameraWidth - (gameInfoText[6].getWidth() / 2) - 160);
		for(int i=3; i<6; i++) {
			gameInfoText[i].setX(GameActivity.self.cameraWidth - (gameInfoText[i].getWidth() / 2) - 80);
		}	
	}

	/**
	 * Adds one point, never beyond maxStrength.
	 */
	public void incrementHealth(){
		if(houseStrength < maxStrength) 
			updateHouseStrengthText(houseStrength + 1);
	}
	
	/**
	 * Slot index 0 to 3 picks a fixed spot measured from the right camera edge. towerType picks
	 * the sprite from store region type + 8, and types 0, 1 and 2 start flame, rocket or laser
	 * fire there. A higher type attaches the sprite alone, and an index outside 0 to 3 does
	 * nothing.
	 */
	public void addTower(int index, int towerType){
		if(index==0){
			tower1 = new Sprite(GameActivity.self.cameraWidth - 338, 365, storeItemsTextureRegion[towerType+8], vbom);
			this.attachChild(tower1);
			if(towerType == 0) flameThrowerAnimation(GameActivity.self.cameraWidth - 338, 365);
			else if(towerType == 1) showRocketAnimation(GameActivity.self.cameraWidth - 338, 365);
			else if(towerType == 2) showLaserAnimation(GameActivity.self.cameraWidth - 338, 365);
		}
		else if(index==1){
			tower2 = new Sprite(GameActivity.self.cameraWidth - 312, 415, storeItemsTextureRegion[towerType+8], vbom);
			this.attachChild(tower2);
			if(towerType == 0) flameThrowerAnimation(GameActivity.self.cameraWidth - 312, 415);
			else if(towerType == 1) showRocketAnimation(GameActivity.self.cameraWidth - 312, 415);
			else if(towerType == 2) showLaserAnimation(GameActivity.self.cameraWidth - 312, 415);
		}
		else if(index==2){
			tower3 = new Sprite(GameActivity.self.cameraWidth - 270, 487, storeItemsTextureRegion[towerType+8], vbom);
			this.attachChild(tower3);
			if(towerType == 0) flameThrowerAnimation(GameActivity.self.cameraWidth - 270, 487);
			else if(towerType == 1) showRocketAnimation(GameActivity.self.cameraWidth - 270, 487);
			else if(towerType == 2) showLaserAnimation(GameActivity.self.cameraWidth - 270, 487);
		}
		else if(index==3){
			tower4 = new Sprite(GameActivity.self.cameraWidth - 228, 563, storeItemsTextureRegion[towerType+8], vbom);
			this.attachChild(tower4);
			if(towerType == 0) flameThrowerAnimation(GameActivity.self.cameraWidth - 228, 563);
			else if(towerType == 1) showRocketAnimation(GameActivity.self.cameraWidth - 228, 563);
			else if(towerType == 2) showLaserAnimation(GameActivity.self.cameraWidth - 228, 563);
		}
	}
	
	/**
	 * Builds six flames running left from (x, y), each larger than the last, with looping bob and
	 * fade; the three largest also deal damage. Nothing is built while a child scene is set.
	 */
	public void flameThrowerAnimation(int x, int y){

		if(hasChildScene()) return;
		
		// Added to flamesList before the sprites exist, so finishLevel can reach the whole set.
		final TiledSprite[] flames = new TiledSprite[6];
		flamesList.add(flames);
		
		// Offsets reach from x + 10 to x - 185 and sizes from 20 to 58 px, so the jet widens away
		// from the tower.
		flames[0] = new TiledSprite(x+10, y+19, flameTextureRegion, vbom);
		flames[1] = new TiledSprite(x-12, y+17, flameTextureRegion, vbom);
		flames[2] = new TiledSprite(x-40, y+14, flameTextureRegion, vbom);
		flames[3] = new TiledSprite(x-80, y+8, flameTextureRegion, vbom);
		flames[4] = new TiledSprite(x-128, y+4, flameTextureRegion, vbom);
		flames[5] = new TiledSprite(x-185, y, flameTextureRegion, vbom);
		
		flames[0].setSize(20, 20);
		flames[1].setSize(24, 24);
		flames[2].setSize(30, 30);
		flames[3].setSize(42, 42);
		flames[4].setSize(50, 50);
		flames[5].setSize(58, 58);
		
		// Damages every enemy near the flame each time its cycle starts
		IModifierListener<IEntity>listener=new IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// A hit needs both |dx| and |dy| below 70 between the enemy and this flame, a 140
				// px square. Soldiers and grenadiers take 10, tanks and jeeps 15, and an enemy
				// inside several flames' boxes is hit by each of them.
				for(int i=0;i<enemyGenerator.soldierEnemyPool.enemyList.size();i++)
					if(Math.abs(enemyGenerator.soldierEnemyPool.enemyList.get(i).getX() - pItem.getX()) < 70 &&
							Math.abs(enemyGenerator.soldierEnemyPool.enemyList.get(i).getY() - pItem.getY()) < 70){
						enemyGenerator.soldierEnemyPool.enemyList.get(i).takeHit(10);
						enemyGenerator.soldierEnemyPool.enemyList.get(i).onEnemyKill();
					
						}
				
				for(int i=0;i<enemyGenerator.grenadierEnemyPool.enemyList.size();i++)
					if(Math.abs(enemyGenerator.grenadierEnemyPool.enemyList.get(i).getX() - pItem.getX()) < 70 &&
							Math.abs(enemyGenerator.grenadierEnemyPool.enemyList.get(i).getY() - pItem.getY()) < 70){
						enemyGenerator.grenadierEnemyPool.enemyList.get(i).takeHit(10);
						enemyGenerator.grenadierEnemyPool.enemyList.get(i).onEnemyKill();
										}

				
				for(int i=0;i<enemyGenerator.tankEnemyPool.enemyList.size();i++)
					if(Math.abs(enemyGenerator.tankEnemyPool.enemyList.get(i).getX() - pItem.getX()) < 70 &&
							Math.abs(enemyGenerator.tankEnemyPool.enemyList.get(i).getY() - pItem.getY()) < 70){
						enemyGenerator.tankEnemyPool.enemyList.get(i).takeHit(15);
						enemyGenerator.tankEnemyPool.enemyList.get(i).onEnemyKill();
									}
				
				for(int i=0;i<enemyGenerator.jeepEnemyPool.enemyList.size();i++)
					if(Math.abs(enemyGenerator.jeepEnemyPool.enemyList.get(i).getX() - pItem.getX()) < 70 &&
							Math.abs(enemyGenerator.jeepEnemyPool.enemyList.get(i).getY() - pItem.getY()) < 70){
						enemyGenerator.jeepEnemyPool.enemyList.get(i).takeHit(15);
						enemyGenerator.jeepEnemyPool.enemyList.get(i).onEnemyKill();
									}
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
		};

		// Each flame bobs vertically on a 0.8 s cycle; the swing grows from 6 px for flame 0 to 30
		// px for flames 4 and 5.
		flames[0].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveYModifier(0.4f, y+16, y+22),
								new MoveYModifier(0.4f, y+22, y+16)
						)
				)
		);
		
		flames[1].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveYModifier(0.4f, y+13, y+21),
								new MoveYModifier(0.4f, y+21, y+13)
						)
				)
		);
		flames[2].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveYModifier(0.4f, y+8, y+20),
								new MoveYModifier(0.4f, y+20, y+8)
						)
				)
		);
		flames[3].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveYModifier(0.4f, y-2, y+18),
								new MoveYModifier(0.4f, y+18, y-2)
						)
				)
		);
		flames[4].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveYModifier(0.4f, y-11, y+19),
								new MoveYModifier(0.4f, y+19, y-11)
						)
				)
		);
		flames[5].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new MoveYModifier(0.4f, y-11, y+19),
								new MoveYModifier(0.4f, y+19, y-11)
						)
				)
		);
		
		// A second modifier on the same sprites fades alpha between 0.5 and 1, on a 0.9 s cycle
		// for each of the six flames.
		flames[0].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new AlphaModifier(0.45f, 0.5f, 1),
								new AlphaModifier(0.45f, 1, 0.5f)
						)
				)
		);

		flames[1].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new AlphaModifier(0.3f, 0.625f, 1),
								new AlphaModifier(0.3f, 1, 0.5f),
								new AlphaModifier(0.3f, 0.5f, 0.625f)

						)
				)
		);
		flames[2].registerEntityModifier(
				new LoopEntityModifier(
						new SequenceEntityModifier(
								new AlphaModifier(0.3f, 0.75f, 1),
								new AlphaModifier(0.3f, 1, 0.5f),
								new AlphaModifier(0.3f, 0.5f, 0.75f)
						)
				)
		);
		
		SequenceEntityModifier m = new SequenceEntityModifier(
								new AlphaModifier(0.3f, 0.875f, 1),
								new AlphaModifier(0.3f, 1, 0.5f),
								new AlphaModifier(0.3f, 0.5f, 0.875f)
								
				);
		// Only flames 3, 4 and 5 carry the damage listener, on their fade sequences.
		m.addModifierListener(listener);
		flames[3].registerEntityModifier(
				new LoopEntityModifier(
						m
				)									
		);
		
		SequenceEntityModifier m2 = new SequenceEntityModifier(
								new AlphaModifier(0.45f, 1, 0.5f),
								new AlphaModifier(0.45f, 0.5f, 1)
				);

		m2.addModifierListener(listener);
		
		flames[4].registerEntityModifier(
				new LoopEntityModifier(
						m2
				)									
		);
		
		SequenceEntityModifier m3 = new SequenceEntityModifier(
								new AlphaModifier(0.45f, 1, 0.5f),
								new AlphaModifier(0.45f, 0.5f, 1)
				);

		m3.addModifierListener(listener);
		
		flames[5].registerEntityModifier(
				new LoopEntityModifier(
						m3
				)									
		);
		
		// Source-alpha blending, so the AlphaModifier fades show as transparency.
		for(int i=0;i<6;i++){
			flames[i].setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

			this.attachChild(flames[i]);
		}
	}
	
	/**
	 * The same square test and damage as the flame listener, with a chosen half-width: radius 100
	 * hits enemies within 100 px of pItem's position on both axes. shootLaser calls it on every
	 * animation frame.
	 */
	void hitEnemyByItem(Sprite pItem, int radius){
	for(int i=0;i<enemyGenerator.soldierEnemyPool.enemyList.size();i++)
		if(Math.abs(enemyGenerator.soldierEnemyPool.enemyList.get(i).getX() - pItem.getX()) < radius &&
				Math.abs(enemyGenerator.soldierEnemyPool.enemyList.get(i).getY() - pItem.getY()) < radius){
			enemyGenerator.soldierEnemyPool.enemyList.get(i).takeHit(10);
			enemyGenerator.soldierEnemyPool.enemyList.get(i).onEnemyKill();
											}
	
	for(int i=0;i<enemyGenerator.grenadierEnemyPool.enemyList.size();i++)
		if(Math.abs(enemyGenerator.grenadierEnemyPool.enemyList.get(i).getX() - pItem.getX()) < radius &&
				Math.abs(enemyGenerator.grenadierEnemyPool.enemyList.get(i).getY() - pItem.getY()) <radius){
			enemyGenerator.grenadierEnemyPool.enemyList.get(i).takeHit(10);
			enemyGenerator.grenadierEnemyPool.enemyList.get(i).onEnemyKill();
							}

	
	for(int i=0;i<enemyGenerator.tankEnemyPool.enemyList.size();i++)
		if(Math.abs(enemyGenerator.tankEnemyPool.enemyList.get(i).getX() - pItem.getX()) < radius &&
				Math.abs(enemyGenerator.tankEnemyPool.enemyList.get(i).getY() - pItem.getY()) < radius){
			enemyGenerator.tankEnemyPool.enemyList.get(i).takeHit(15);
			enemyGenerator.tankEnemyPool.enemyList.get(i).onEnemyKill();
							}
	
	for(int i=0;i<enemyGenerator.jeepEnemyPool.enemyList.size();i++)
		if(Math.abs(enemyGenerator.jeepEnemyPool.enemyList.get(i).getX() - pItem.getX()) < radius &&
				Math.abs(enemyGenerator.jeepEnemyPool.enemyList.get(i).getY() - pItem.getY()) < radius){
			enemyGenerator.jeepEnemyPool.enemyList.get(i).takeHit(15);

			enemyGenerator.jeepEnemyPool.enemyList.get(i).onEnemyKill();
							}
}
	
	/**
	 * Drops the 320 px beam from half above the top edge until its bottom reaches (x, y), at 960
	 * px per second, then explodes there and clears a 200 px radius.
	 */
	public void showSpaceLaserAnimation(float x, float y){
		spaceLaserBeam.setPosition(x, -spaceLaserBeam.getHeight()/2);
		spaceLaserBeam.setVisible(true);
		spaceLaserBeam.animate(new long[]{50, 50});
		// For y = 500 it starts at -160 and ends at 180, covering 340 px in 340 / 960 ≈ 0.35 s;
		// the duration is computed after setPosition, so getY returns the start value.
		MoveYModifier moveModifier = new MoveYModifier((y - spaceLaserBeam.getHeight() - spaceLaserBeam.getY())/960, spaceLaserBeam.getY(), y - spaceLaserBeam.getHeight());
		moveModifier.addModifierListener(new IModifierListener<IEntity>() {							
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Hiding the beam here is what re-enables weapon 7 in the touch handler.
				spaceLaserBeam.setVisible(false);
				showGrenadeExplosion(x, y, 1);
				enemyGenerator.killEnemiesInRadius(x, y, 200);
			}
		});
		spaceLaserBeam.registerEntityModifier(moveModifier);
	}
	
	/**
	 * Tower laser: a 5x80 beam turned 90 degrees that sweeps left for 1 s, hitting enemies near it
	 * on each frame change, then removes itself. Nothing is fired once the day is complete.
	 */
	public void shootLaser(final float x, final float y) {
		Log.i("INAPP","Shoot Laser");
		if(isLevelCompleted == true) return;
		
		final AnimatedSprite laser = new AnimatedSprite(x, y-15, 5, 80, laserBeamTextureRegion.deepCopy(), vbom);
		laserList.add(laser);
		laser.setRotation(90);
		this.attachChild(laser);

		// Frames last 10 ms and loop, so hitEnemyByItem runs roughly every 10 ms and an enemy in
		// the path can take several hits.
		laser.animate( 10,true,new IAnimationListener() {
			@Override
			public void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount) {
				
			}
			@Override
			public void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex) {
				hitEnemyByItem(laser,100);					
			}
			@Override
			public void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount) {
				
			}
			public void onAnimationFinished(AnimatedSprite pAnimatedSprite) {
				
			}
		});
		
		// Always ends at -width - 10 = -15, whatever the start, so over the fixed 1 s the speed
		// depends on the tower's x.
		MoveXModifier modifier = new MoveXModifier(1, laser.getX(), -laser.getWidth() - 10);
		modifier.addModifierListener(new IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				Log.i("INAPP","Shoot Laser onModifierStarted");
			}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				GameActivity.self.runOnUpdateThread(new Runnable() {		
					@Override
					public void run() {
						Log.i("INAPP","Shoot Laser onModifierFinished");
						// Removed from laserList, so finishLevel only walks lasers still in
						// flight.
						laserList.remove(laser);
						laser.detachSelf();
					}
				});
			}
		});
		laser.registerEntityModifier(modifier);
		
	}
	
	/**
	 * The rocket is fired every 3 s, starting after 3 s. The Timer thread hands each shot to the
	 * update thread, and ends once this scene is no longer the game scene. The catch keeps an
	 * unexpected list index from ending the game.
	 */
	public void showRocketAnimation(final float x, final float y){
		// Each rocket tower gets its own Timer thread, stopped by the scene check below.
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				if(SceneManager.getGameScene() != GameScene.this) { timer.cancel(); return; }
				GameActivity.self.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						try{rocketAnimation(x,y);
						}catch(IndexOutOfBoundsException e){
							e.printStackTrace();
						}
					}
				});
			}
		}, 3000, 3000);
	}
	
	/**
	 * Fires a tower laser every 3.5 s, handed to the update thread and ended with the scene as the
	 * rocket timer is.
	 */
	public void showLaserAnimation(final float x, final float y){
		// One Timer thread per laser tower, as with rockets.
		final Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				if(SceneManager.getGameScene() != GameScene.this) { timer.cancel(); return; }
				GameActivity.self.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						try{shootLaser(x,y);
						}catch(IndexOutOfBoundsException e){
							e.printStackTrace();
						}
					}
				});
			}
		}, 3500, 3500);
	}
	
	/**
	 * Targets by priority (tank, jeep, grenadier, soldier), picking at random within the first
	 * non-empty pool, and sends a 30x30 rocket on a 1.5 s arc. With no enemies, or once the day is
	 * finished, nothing is fired.
	 */
	public void rocketAnimation(final float x, final float y) throws IndexOutOfBoundsException{
		if(isLevelCompleted){
			return;
		}
		
		int type = -1;
		EnemySprite sprite = null;
		
		if(enemyGenerator.tankEnemyPool.enemyList.size() > 0){
			type = Enemy.TANK;
			sprite = enemyGenerator.tankEnemyPool.enemyList.get(random.nextInt(enemyGenerator.tankEnemyPool.enemyList.size()));
		}else if(enemyGenerator.jeepEnemyPool.enemyList.size() > 0){
			type = Enemy.JEEP;
			sprite = enemyGenerator.jeepEnemyPool.enemyList.get(random.nextInt(enemyGenerator.jeepEnemyPool.enemyList.size()));
		}else if(enemyGenerator.grenadierEnemyPool.enemyList.size() > 0){
			type = Enemy.GRENADIER;
			sprite = enemyGenerator.grenadierEnemyPool.enemyList.get(random.nextInt(enemyGenerator.grenadierEnemyPool.enemyList.size()));
		}else if(enemyGenerator.soldierEnemyPool.enemyList.size() > 0){
			type = Enemy.SOLDIER;
			sprite = enemyGenerator.soldierEnemyPool.enemyList.get(random.nextInt(enemyGenerator.soldierEnemyPool.enemyList.size()));
		}else{
			return;
		}
		
		// Added to misslesList so finishLevel can detach it if the day ends mid-flight.
		final Sprite rocket = new Sprite(x,y,30, 30, rocketTextureRegion, vbom);
		misslesList.add(rocket);
		final EnemySprite enemy = sprite;
		
		
		// Aim ahead of the target to account for its movement during the flight
		float distance = x-enemy.getX()-30;
		// Shortens the leftward flight by (cameraWidth - 230) * 1.5 / SPEED[type]; with a camera
		// width of 1280 and a speed of 15, that is 1050 * 1.5 / 15 = 105 px.
		distance-=((GameActivity.self.cameraWidth-230)*1.5f)/Enemy.SPEED[type];
		// The horizontal distance is split into three equal legs, one per 0.5 s stage.
		float step = distance/3;
		float end = enemy.getY();
		// Stage one climbs 70 px while covering the first leg, stage two flies level, and stage
		// three descends to the enemy's y at launch; the three stages total 1.5 s, matching the
		// rotation below.
		SequenceEntityModifier mod = new SequenceEntityModifier(
				new ParallelEntityModifier(
					new MoveYModifier(0.5f, y, y-70),
					new MoveXModifier(0.5f, x, x-step)),
			    new MoveXModifier(0.5f,x-step, x-2*step),
			    new ParallelEntityModifier(
			    		new MoveYModifier(0.5f,y-70, end),
			    		new MoveXModifier(0.5f,x-2*step, x-3*step))
		);
		mod.addModifierListener(new IModifierListener<IEntity>() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier,
					final IEntity pItem) {
				GameActivity.self.runOnUpdateThread(new Runnable() {
					
					@Override
					public void run() {
						
						// The rocket is removed from misslesList before being detached, so
						// finishLevel does not detach it again. The target then takes 50 damage,
						// unless it was killed (paid for and recycled) during the flight.
						misslesList.remove(rocket);
						detachChild(pItem);
						if(enemy != null && !enemy.isKilled()){
							enemy.takeHit(50);
							enemy.onEnemyKill();

						}
					}
				});
				
				// Runs right away rather than on the posted task, at the enemy's position when the
				// rocket lands, even if the enemy was killed in flight.
				showGrenadeExplosion(enemy.getX(), enemy.getY(), 1);
				
			}
		});
		rocket.registerEntityModifier(mod);
		// Turns the rocket from -45 to -135 degrees over the same 1.5 s, pivoting on the bottom
		// centre of the sprite.
		RotationAtModifier modifier2 = new RotationAtModifier(1.5f, -45, -135,rocket.getWidth()/2,rocket.getHeight());
		rocket.registerEntityModifier(modifier2);
		attachChild(rocket);
		Log.i("ROCKET","FIRE");
	}

}
