/*
 * Drives the menu from a launched game: the sound toggle, the difficulty rows, the instructions
 * and about screens, Play for a saved day or for day 50, and the back key in each scene. Values
 * are set through prefs after launch. Some tests destroy the activity and call resetPrefsManager,
 * so that the next launch reads settings back from storage.
 */
package com.obtazo.fortress_defence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.obtazo.fortress_defence.scenes.AboutScene;
import com.obtazo.fortress_defence.scenes.GameCompleteScene;
import com.obtazo.fortress_defence.scenes.GameScene;
import com.obtazo.fortress_defence.scenes.HowToScene;
import com.obtazo.fortress_defence.scenes.MenuScene;
import com.obtazo.fortress_defence.scenes.PauseScene;
import com.obtazo.fortress_defence.scenes.StoreScene;
import com.obtazo.fortress_defence_v.R;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;

public class MenuTest extends GameTestBase {

	private Scene scene() {
		return activity.getEngine().getScene();
	}

	/**
	 * The first TiledSprite below the menu; tile 0 shows sound on and tile 1 sound off.
	 */
	private TiledSprite soundToggle() {
		return findAll(scene(), TiledSprite.class).get(0);
	}

	private void play() {
		tap(findText(scene(), string(R.string.menu_play)));
	}

	/**
	 * The chosen row's red is 0.5 and the others' red is 0; green is 0 for all three rows.
	 */
	private void assertDifficultyShown(int chosen) {
		int[] rows = { R.string.diff_easy, R.string.diff_normal, R.string.diff_hard };
		for (int i = 0; i < 3; i++) {
			Text row = findText(scene(), string(rows[i]));
			assertEquals(i == chosen ? 0.5f : 0f, row.getRed(), 0);
			assertEquals(0f, row.getGreen(), 0);
		}
	}

	@Test
	public void soundToggleFlipsTheSavedSettingAndClicksOnlyWhileOn() {
		launch();
		TiledSprite toggle = soundToggle();
		assertEquals(0, toggle.getCurrentTileIndex());
		float x = toggle.getX() + 10, y = toggle.getY() + 10;

		// The click is stopped first, so isPlaying tells only whether this down started it; the
		// click comes on the down and the switch on the release.
		Resources.buttonClickSound.stop();
		touch(MotionEvent.ACTION_DOWN, x, y);
		assertTrue(Resources.buttonClickSound.isPlaying());
		touch(MotionEvent.ACTION_UP, x, y);
		assertFalse(prefs.getSoundEnabled());
		assertEquals(1, toggle.getCurrentTileIndex());

		Resources.buttonClickSound.stop();
		touch(MotionEvent.ACTION_DOWN, x, y);
		assertFalse(Resources.buttonClickSound.isPlaying());
		touch(MotionEvent.ACTION_UP, x, y);
		assertTrue(prefs.getSoundEnabled());
		assertEquals(0, toggle.getCurrentTileIndex());
	}

	@Test
	public void releaseOutsideTheToggleAfterPressingItChangesNothing() {
		launch();
		TiledSprite toggle = soundToggle();
		touch(MotionEvent.ACTION_DOWN, toggle.getX() + 10, toggle.getY() + 10);
		// A release outside the toggle cancels the press.
		touch(MotionEvent.ACTION_UP, 600, 300);
		assertTrue(prefs.getSoundEnabled());
		assertEquals(0, toggle.getCurrentTileIndex());
	}

	@Test
	public void difficultyIsSavedAndShownDarkRed() throws Exception {
		launch();
		assertDifficultyShown(0);
		tap(findText(scene(), string(R.string.diff_hard)));
		assertEquals(2, prefs.getDifficulty());
		assertDifficultyShown(2);

		tap(findText(scene(), string(R.string.diff_normal)));
		assertEquals(1, prefs.getDifficulty());
		assertDifficultyShown(1);

		// With the PrefsManager instance forgotten, the next launch reads the difficulty from
		// storage.
		controller.pause().stop().destroy();
		resetPrefsManager();
		launch();
		assertDifficultyShown(1);
	}

	@Test
	public void instructionsShowTheMissionAndBackReturnsToTheMenu() {
		launch();
		MenuScene menu = (MenuScene) scene();
		tap(findText(menu, string(R.string.menu_instructions)));
		assertTrue(scene() instanceof HowToScene);
		assertNotNull(findText(scene(), string(R.string.mission_title)));
		int[] paragraphs = { R.string.mission_paragraph_1, R.string.mission_paragraph_2, R.string.mission_paragraph_3,
				R.string.mission_paragraph_4, R.string.mission_paragraph_5, R.string.mission_paragraph_6,
				R.string.mission_paragraph_7, R.string.mission_paragraph_8 };
		float lastY = 0;
		for (int paragraph : paragraphs) {
			Text text = findText(scene(), string(paragraph));
			// Each paragraph must lie no higher than the one before it.
			assertTrue(text.getY() >= lastY);
			lastY = text.getY();
		}

		back();
		assertSame(menu, scene());
	}

	@Test
	public void aboutShowsItsTextAndBackReturnsToTheMenu() {
		launch();
		MenuScene menu = (MenuScene) scene();
		tap(findText(menu, string(R.string.menu_about)));
		assertTrue(scene() instanceof AboutScene);
		assertNotNull(findText(scene(), string(R.string.about_title)));
		assertNotNull(findText(scene(), string(R.string.about_text)));

		back();
		assertSame(menu, scene());
	}

	@Test
	public void playOpensTheGameForTheSavedDay() {
		launch();
		// Set after launch, the values still show at Play: day 4 appears as Day 5, and strength 77
		// against the default maximum of 100.
		prefs.setCurrentDay(4);
		prefs.setMoneyBalance(1234);
		prefs.setHouseStrength(77);
		play();
		assertTrue(scene() instanceof GameScene);
		assertNotNull(findText(scene(), "Day 5"));
		assertNotNull(findText(scene(), "$ 1234"));
		assertNotNull(findText(scene(), "77/100"));
	}

	@Test
	public void playFromDay50OpensTheGameCompleteScreenWhoseButtonStartsANewGame() {
		launch();
		prefs.setCurrentDay(50);
		play();
		assertTrue(scene() instanceof GameCompleteScene);
		// Back is ignored on the end screen, and only its button leads on.
		back();
		assertTrue(scene() instanceof GameCompleteScene);

		// Its button starts a new game from the starting values.
		tap(findSprite(scene(), Resources.donateButtonTextureRegion));
		assertTrue(scene() instanceof GameScene);
		assertFalse(((GameScene) scene()).isGameOver());
		assertNotNull(findText(scene(), "Day 1"));
		assertNotNull(findText(scene(), "100/100"));
	}

	@Test
	public void backInTheGameKeepsTheUnfinishedGameForPlay() {
		launch();
		prefs.setSpawnRate(1);
		play();
		GameScene game = (GameScene) scene();
		// The tap spends a bullet; back then saves 6 bullets and keeps this scene, which Play
		// shows again.
		tap(640, 300);
		assertNotNull(findText(game, "6/7"));

		back();
		assertTrue(scene() instanceof MenuScene);
		assertFalse(activity.isFinishing());
		assertEquals(6, prefs.getBulletsCount());

		play();
		assertSame(game, scene());
		assertNotNull(findText(game, "6/7"));
	}

	@Test
	public void backDoesNothingWhileTheBattleIsPausedReloadingOrInItsStore() {
		launch();
		play();
		GameScene game = (GameScene) scene();
		tap(1228, 55);
		back();
		assertSame(game, scene());
		assertTrue(game.getChildScene() instanceof PauseScene);
		// The first tap after the pause only closes it; the next fires, and the tap on the ammo
		// bar starts a reload.
		tap(640, 300);
		assertFalse(game.hasChildScene());

		tap(640, 300);
		tap(233, 53);
		idleFor(20);
		back();
		assertSame(game, scene());
		assertTrue(game.isReloading());

		// finishLevel opens the store on a later tick.
		game.finishLevel();
		idleFor(20);
		back();
		assertSame(game, scene());
		assertTrue(game.getChildScene() instanceof StoreScene);
	}

	@Test
	public void progressSurvivesARestartOfTheActivity() throws Exception {
		launch();
		prefs.setCurrentDay(2);
		prefs.setMoneyBalance(500);
		tap(findText(scene(), string(R.string.diff_hard)));
		TiledSprite toggle = soundToggle();
		// Turns the sound off, which the restart must show as tile 1.
		tap(toggle.getX() + 10, toggle.getY() + 10);

		controller.pause().stop().destroy();
		resetPrefsManager();
		launch();
		assertDifficultyShown(2);
		assertEquals(1, soundToggle().getCurrentTileIndex());
		play();
		assertNotNull(findText(scene(), "Day 3"));
		assertNotNull(findText(scene(), "$ 500"));
	}
}
