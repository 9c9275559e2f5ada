package com.obtazo.fortress_defence;

import android.view.KeyEvent;

import com.obtazo.fortress_defence.consts.SceneType;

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
		// Back leads to the menu from every other scene, and closes the game from the menu.
		if (keyCode == KeyEvent.KEYCODE_BACK && SceneManager.sceneType != SceneType.MENU_SCENE) {
			SceneManager.setMenuScene();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
