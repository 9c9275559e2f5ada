package com.obtazo.fortress_defence;

import android.view.KeyEvent;

import com.obtazo.fortress_defence.consts.SceneType;
import com.obtazo.fortress_defence.scenes.GameScene;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleBaseGameActivity;

/**
 * The start: shows the splash, loads the game on the engine's first update, then opens the menu.
 */
public class GameActivity extends SimpleBaseGameActivity {

	public static GameActivity self;

	public int cameraWidth = 1280;
	public int cameraHeight = 720;

	@Override
	public EngineOptions onCreateEngineOptions() {
		self = this;
		return new EngineOptions(new Camera(0, 0, cameraWidth, cameraHeight));
	}

	@Override
	protected void onCreateResources() {
		Resources.loadSplashResources(this, mEngine);
	}

	@Override
	protected Scene onCreateScene() {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				Resources.loadGameResources(GameActivity.this, mEngine);
				SceneManager.createScenes();
				SceneManager.setMenuScene();
			}
		});
		return SceneManager.init();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to the menu from every other scene, and closes the game from the menu. A
		// paused or reloading battle, the store and the end screen lead on only through their own
		// taps, so there it does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && SceneManager.sceneType != SceneType.MENU_SCENE) {
			GameScene gameScene = SceneManager.getGameScene();
			boolean waiting = SceneManager.sceneType == SceneType.GAME_SCENE
					&& (gameScene.isPaused() || gameScene.isReloading() || gameScene.isLevelCompleted());
			if (!waiting && SceneManager.sceneType != SceneType.GAME_COMPLETE_SCENE) SceneManager.setMenuScene();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// A running battle is paused as its pause button does, so its timers stop with the activity.
		GameScene gameScene = SceneManager.getGameScene();
		if (SceneManager.sceneType == SceneType.GAME_SCENE && !gameScene.isPaused() && !gameScene.isGameOver()
				&& !gameScene.isLevelCompleted()) {
			gameScene.onPauseButtonPressed(true);
		}
		super.onPause();
	}
}
