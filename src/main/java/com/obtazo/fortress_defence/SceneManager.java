/*
 * Switches the AndEngine engine between screens and records the screen now showing in sceneType.
 * init must run first to show the splash scene. createScenes must run before any set method,
 * because those methods use the static scene fields it fills. The game scene is the only one
 * replaced while the game runs: going to the menu keeps it for a later resume unless the game is
 * over, and setNewGameScene always discards it.
 */
package com.obtazo.fortress_defence;

import com.obtazo.fortress_defence.consts.SceneType;
import com.obtazo.fortress_defence.scenes.AboutScene;
import com.obtazo.fortress_defence.scenes.GameCompleteScene;
import com.obtazo.fortress_defence.scenes.GameScene;
import com.obtazo.fortress_defence.scenes.HowToScene;
import com.obtazo.fortress_defence.scenes.MenuScene;
import com.obtazo.fortress_defence.scenes.SplashScene;

public class SceneManager {

	private static MenuScene menuScene;
	private static GameScene gameScene;
	private static HowToScene howToScene;
	private static AboutScene aboutScene;
	private static GameCompleteScene gameCompleteScene;

	/**
	 * Code of the showing scene, one of the SceneType constants; setMenuScene reads it to tell
	 * whether it is leaving the game.
	 */
	public static int sceneType;

	public static GameScene getGameScene() {
		return gameScene;
	}

	public static void createScenes() {
		// menu
		menuScene = new MenuScene();

		// game
		gameScene = new GameScene();

		// how to
		howToScene = new HowToScene();

		// about
		aboutScene = new AboutScene();

		// game complete
		gameCompleteScene = new GameCompleteScene();

	}

	public static SplashScene init() {
		SplashScene splashScene = new SplashScene();
		GameActivity.self.getEngine().setScene(splashScene);
		sceneType = SceneType.SPLASH_SCENE;
		return splashScene;
	}

	/**
	 * A finished game is replaced with a fresh GameScene so that the next setGameScene starts
	 * over; an unfinished one is only detached, keeping its state for resume.
	 */
	public static void setMenuScene() {

		// if leaving the game scene
		if (sceneType == SceneType.GAME_SCENE) {

			// if game is over, create a fresh scene
			if (gameScene.isGameOver()) {
				gameScene = new GameScene();
			} else {
				gameScene.onSceneDetached();
			}
		}

		GameActivity.self.getEngine().setScene(menuScene);
		sceneType = SceneType.MENU_SCENE;
	}

	public static void setGameScene() {
		gameScene.onSceneAttached();
		GameActivity.self.getEngine().setScene(gameScene);
		sceneType = SceneType.GAME_SCENE;
	}

	/**
	 * The old game is detached before it is replaced so that its detach handling still runs; the
	 * new one is attached before it is shown.
	 */
	public static void setNewGameScene() {
		gameScene.onSceneDetached();
		gameScene = new GameScene();
		gameScene.onSceneAttached();
		GameActivity.self.getEngine().setScene(gameScene);
		sceneType = SceneType.GAME_SCENE;
	}

	public static void setHowToScene() {
		GameActivity.self.getEngine().setScene(howToScene);
		sceneType = SceneType.HOWTO_SCENE;
	}

	public static void setAboutScene() {
		GameActivity.self.getEngine().setScene(aboutScene);
		sceneType = SceneType.ABOUT_SCENE;
	}

	public static void setGameCompleteScene() {
		GameActivity.self.getEngine().setScene(gameCompleteScene);
		sceneType = SceneType.GAME_COMPLETE_SCENE;
	}

}
