/*
 * Checks that launch goes from the splash to the menu, and that back on the menu closes the game.
 */
package com.obtazo.fortress_defence;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obtazo.fortress_defence.scenes.MenuScene;
import com.obtazo.fortress_defence.scenes.SplashScene;
import com.obtazo.fortress_defence_v.R;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends GameTestBase {

	@Test
	public void launchShowsTheSplashThenTheMenu() {
		// create() alone shows the splash; the menu follows only after start, resume and an idle
		// looper let the engine's first update load the game.
		controller = Robolectric.buildActivity(GameActivity.class).create();
		activity = controller.get();
		assertTrue(activity.getEngine().getScene() instanceof SplashScene);

		controller.start().resume();
		idle();

		Scene menu = activity.getEngine().getScene();
		assertTrue(menu instanceof MenuScene);
		assertNotNull(findText(menu, activity.getString(R.string.app_name)));
	}

	@Test
	public void backOnTheMenuClosesTheGame() {
		launch();
		back();
		assertTrue(activity.isFinishing());
	}
}
