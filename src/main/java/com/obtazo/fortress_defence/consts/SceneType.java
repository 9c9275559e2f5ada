/*
 * Integer codes for screens; SceneManager stores one of them in sceneType on every switch and
 * compares it with GAME_SCENE.
 */
package com.obtazo.fortress_defence.consts;

public class SceneType {

	public static final int SPLASH_SCENE = 0;
	public static final int MENU_SCENE = 1;
	public static final int GAME_SCENE = 2;
	public static final int PAUSE_SCENE = 3;
	public static final int STORE_SCENE = 4;
	public static final int HOWTO_SCENE = 5;
	public static final int ABOUT_SCENE = 6;
	public static final int GAME_COMPLETE_SCENE = 7;

}
