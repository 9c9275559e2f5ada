/*
 * Builds and keeps, in public static fields, the textures, fonts, sound effects and background
 * music that other code reads straight from this class. loadSplashResources fills only the splash
 * image, and loadGameResources fills every other field. Each image group goes through the same
 * steps: create a BitmapTextureAtlas, cut regions into it from asset files at fixed pixel offsets,
 * then pass the atlas to the engine's TextureManager. Each font gets its own atlas, and both that
 * atlas (through the TextureManager) and the font (through the FontManager) are loaded. stopSounds
 * halts the twelve sound effects, so it depends on loadGameResources having assigned all of them.
 */
package com.obtazo.fortress_defence;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Nothing here is an instance member, so the fields hold null until a load method assigns them.
 * Calling a load method a second time assigns new objects to the same fields.
 */
public class Resources {
	
	//splashTextures
	public static BitmapTextureAtlas splashTextureAtlas;
	/**
	 * Assigned only by loadSplashResources, which does not use any field that loadGameResources
	 * fills.
	 */
	public static TextureRegion		 splashTextureRegion;

	//gameTextures
	public static BitmapTextureAtlas	backgroundTextureAtlas;
	/**
	 * These three regions share backgroundTextureAtlas, and loadGameResources sets their offsets
	 * inside it.
	 */
	public static TextureRegion			sceneryTextureRegion;
	public static TextureRegion			mainBaseTextureRegion;
	public static TextureRegion			menuHolderTextureRegion;
	
	public static BitmapTextureAtlas	menuButtonsTextureAtlas;
	/**
	 * Two-frame button sheets in asset order: index 0 is play, index 1 is instructions and index 2
	 * is about.
	 */
	public static TiledTextureRegion[]	menuButtonsTextureRegion;
	
	public static BitmapTextureAtlas	infoBarTextureAtlas;
	/**
	 * Index 0 is the ammo bar background and index 1 is the health bar background. Both share one
	 * atlas with infoBarBorderTextureRegion.
	 */
	public static TextureRegion[]		infoBarBgTextureRegion;
	public static TextureRegion			infoBarBorderTextureRegion;
	
	public static BitmapTextureAtlas	gameInfoBGTextureAtlas;
	public static TextureRegion			gameInfoBGTextureRegion;
	
	public static BitmapTextureAtlas	enemiesTextureAtlas;
	/**
	 * Six animated sheets on one atlas: indices 0 to 3 are enemy_1 to enemy_4, index 4 is the
	 * death animation and index 5 is the explosion.
	 */
	public static TiledTextureRegion[]	enemiesTextureRegion;
	
	public static BitmapTextureAtlas	shootFlashTextureAtlas;
	public static TextureRegion			shootFlashTextureRegion;
	
	public static BitmapTextureAtlas	crossHairTextureAtlas;
	public static TextureRegion			crossHairTextureRegion;
	
	public static BitmapTextureAtlas	controlsTextureAtlas;
	/**
	 * Two frames side by side, on the same atlas as the pause icon.
	 */
	public static TiledTextureRegion	soundTextureRegion;
	public static TextureRegion			pauseTextureRegion;
	
	public static BitmapTextureAtlas	pauseMessageTextureAtlas;
	public static TextureRegion			pauseMessageTextureRegion;
	
	public static BitmapTextureAtlas	flameTextureAtlas;
	public static TiledTextureRegion	flameTextureRegion;
	
	public static BitmapTextureAtlas	rocketTextureAtlas;
	public static TextureRegion			rocketTextureRegion;

	public static BitmapTextureAtlas	laserTowerFlashTextureAtlas;
	public static TextureRegion			laserTowerFlashTextureRegion;
	
	public static BitmapTextureAtlas	laserBeamTextureAtlas;
	public static TiledTextureRegion	laserBeamTextureRegion;

	public static BitmapTextureAtlas	gameLostBGTextureAtlas;
	public static TextureRegion			gameLostBGTextureRegion;
	
	public static BitmapTextureAtlas	gameLostMessageTextureAtlas;
	public static TextureRegion			gameLostMessageTextureRegion;
	
	public static BitmapTextureAtlas	grenadeTextureAtlas;
	public static TextureRegion			grenadeTextureRegion;
	
	public static BitmapTextureAtlas	grenadeBoomTextureAtlas;
	public static TiledTextureRegion	grenadeBoomTextureRegion;
	
	public static BitmapTextureAtlas	buttonCloseTextureAtlas;
	public static TextureRegion			buttonCloseTextureRegion;
	
	public static BitmapTextureAtlas	storeBGTextureAtlas;
	/**
	 * Six store panels: 0 background, 1 stats holder, 2 towers holder, 3 weapons holder, 4 item
	 * background, 5 house title.
	 */
	public static TextureRegion[]		storeBGTextureRegion;
	
	public static BitmapTextureAtlas	storeItemsTextureAtlas;
	/**
	 * Eleven icons: indices 0 to 7 hold weapon_1 to weapon_8, and indices 8 to 10 hold tower_1 to
	 * tower_3, so index n at 8 or above maps to file tower_(n-7).
	 */
	public static TextureRegion[]		storeItemsTextureRegion;
	
	public static BitmapTextureAtlas	storeButtonsTextureAtlas;
	/**
	 * Indices in asset order: 0 done, 1 towers, 2 weapons, 3 credits, 4 buy, 5 owned.
	 */
	public static TextureRegion[]		storeButtonsTextureRegion;

	public static BitmapTextureAtlas	houseUpgradeTextureAtlas;
	/**
	 * Index i holds house_upgrade_icon_(i+1), for i from 0 to 3.
	 */
	public static TextureRegion[]		houseUpgradeTextureRegion;
	
	public static BitmapTextureAtlas	storeItemBarTextureAtlas;
	/**
	 * Index 0 is the item bar background and index 1 is the bar drawn from item_bar.jpg.
	 */
	public static TextureRegion[]		storeItemBarTextureRegion;
	
	public static BitmapTextureAtlas	creditsDialogTextureAtlas;
	public static TextureRegion			creditsDialogTextureRegion;
	
	public static BitmapTextureAtlas	titleTextTextureAtlas;
	/**
	 * The only StrokeFont here: a red fill with a darker red outline, built from a font asset.
	 */
	public static StrokeFont			titleTextFont;
	
	public static BitmapTextureAtlas	gameCompletedBGTextureAtlas;
	public static TextureRegion			gameCompletedBGTextureRegion;
	
	public static BitmapTextureAtlas	gameCompletedBaseTextureAtlas;
	public static TextureRegion			gameCompletedBaseTextureRegion;
	
	public static BitmapTextureAtlas	donateButtonTextureAtlas;
	public static TextureRegion			donateButtonTextureRegion;
	
	public static BitmapTextureAtlas	daySurvivedTextureAtlas;
	public static TextureRegion			daySurvivedTextureRegion;
	
	//texts fonts
	public static BitmapTextureAtlas[]	menuTextTextureAtlas;
	/**
	 * One typeface at two sizes, 105 at index 0 and 75 at index 1. Each font renders into the
	 * atlas at the same index of menuTextTextureAtlas.
	 */
	public static Font[]				menuTextFont;
	
	public static BitmapTextureAtlas	submenuTextTextureAtlas;
	public static Font					submenuTextFont;
	
	public static BitmapTextureAtlas[]	infoBarTextTextureAtlas;
	/**
	 * Three bold italic black fonts: index 1 is size 50, and indices 0 and 2 are size 35.
	 */
	public static Font[]				infoBarTextFont;
	
	public static BitmapTextureAtlas[]	gameInfoTextTextureAtlas;
	/**
	 * Seven fonts: index 6 is size 40, and indices 0 to 5 are size 30.
	 */
	public static Font[]				gameInfoTextFont;
	
	public static BitmapTextureAtlas	houseUpgradeTextTextureAtlas;
	public static Font					houseUpgradeTextFont;

	public static BitmapTextureAtlas[]	itemDescriptionTextTextureAtlas;
	/**
	 * Six light grey fonts whose weight and size depend on the index. The loop in
	 * loadGameResources traces each case.
	 */
	public static Font[]				itemDescriptionTextFont;

	public static BitmapTextureAtlas[]	creditsDialogTextTextureAtlas;
	/**
	 * Six identical bold size-33 light grey fonts, each on its own atlas.
	 */
	public static Font[]				creditsDialogTextFont;
	
	public static BitmapTextureAtlas[]	gameCompletedTextTextureAtlas;
	/**
	 * Index 0 is size 75 on a 1024x128 atlas, and index 1 is size 35 on a 1024x1024 atlas.
	 */
	public static Font[]				gameCompletedTextFont;
	
	public static BitmapTextureAtlas[]	howToTextTextureAtlas;
	/**
	 * Index 0 is size 75 and index 1 is size 40, both from kingthings_organica.ttf.
	 */
	public static Font[]				howToTextFont;

	public static BitmapTextureAtlas[]	aboutTextTextureAtlas;
	/**
	 * Index 0 is size 75 and index 1 is size 45, on 1024x64 atlases.
	 */
	public static Font[]				aboutTextFont;
	
	//musics & sounds
	public static Music backgroundMusic;

	/**
	 * Assigned inside the try block of loadGameResources in this same order, and stopped all
	 * together by stopSounds.
	 */
	public static Sound buttonClickSound;
	public static Sound gunReloadSound;
	public static Sound gunShotSound;
	public static Sound metalHitSound;
	public static Sound grenadierSound;
	public static Sound explosionSound;
	public static Sound jeepSound;
	public static Sound machineGunSound;
	public static Sound machineGunMegaSound;
	public static Sound shotgunSound;
	public static Sound sateliteLazerSound;
	public static Sound gunmanShotSound;
	
	/**
	 * Creates a 256x256 atlas, places splash.png at its top-left corner, and hands the atlas to
	 * the engine's TextureManager. The Context supplies asset access and the Engine supplies the
	 * manager, so this can run before any game resources exist. The image must fit within 256x256.
	 */
	public static void loadSplashResources(Context con, Engine eng) {
		splashTextureAtlas = new BitmapTextureAtlas(eng.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		splashTextureRegion =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				splashTextureAtlas, con, "splash.png", 0, 0);
		
		eng.getTextureManager().loadTexture(splashTextureAtlas);
	}
	
	/**
	 * Fills every field except the two splash fields. Textures and fonts come from the Engine's
	 * managers, while sounds and music come from GameActivity.self, so that field must be non-null
	 * before this is called. Only the audio block catches IOException. For every atlas, regions
	 * are added before loadTexture is called, so the loaded texture already contains their
	 * bitmaps.
	 */
	public static void loadGameResources(Context con, Engine eng) {
		
		// Held once and reused for most atlases. The calls below that still use
		// eng.getTextureManager() ask the same engine, and fm loads every font.
		TextureManager tm = eng.getTextureManager();
		FontManager fm = eng.getFontManager();
		
		// Packs three images into one atlas: background.jpg at the origin, base.jpg at x 1281, and
		// menu_holder_bg.png below base at (1281, 406). The 1650x720 size must cover the right and
		// bottom edges of all three, so moving or enlarging an image also means checking the atlas
		// size.
		backgroundTextureAtlas = new BitmapTextureAtlas(tm, 1650, 720, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		sceneryTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				backgroundTextureAtlas, con, "background.jpg", 0, 0);
		
		mainBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				backgroundTextureAtlas, con, "base.jpg", 1281, 0);
		
		menuHolderTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				backgroundTextureAtlas, con, "menu_holder_bg.png", 1281, 406);
		
		tm.loadTexture(backgroundTextureAtlas);

		
		// Each sheet is 1 column by 2 rows, so each button has two frames stacked vertically. The
		// sheets start at y 0, 269 and 535, so within the 804-high atlas they can be at most 269,
		// 266 and 269 pixels tall without overlapping.
		menuButtonsTextureAtlas = new BitmapTextureAtlas(tm, 520, 804, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		menuButtonsTextureRegion = new TiledTextureRegion[3];
		
		menuButtonsTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				menuButtonsTextureAtlas, con, "menu_play.png", 0, 0, 1, 2);
		
		menuButtonsTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				menuButtonsTextureAtlas, con, "menu_instructions.png", 0, 269, 1, 2);
		
		menuButtonsTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				menuButtonsTextureAtlas, con, "menu_about.png", 0, 535, 1, 2);
		
		tm.loadTexture(menuButtonsTextureAtlas);
		
		// Three strips stacked in one 406x136 atlas: ammo background at y 0, health background at
		// y 45, and the border at y 90, which leaves 46 pixels of height for the border.
		infoBarTextureAtlas = new BitmapTextureAtlas(tm, 406, 136, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		infoBarBgTextureRegion = new TextureRegion [2];
		
		infoBarBgTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				infoBarTextureAtlas, con, "ammo_bar_background.png", 0, 0);
		
		infoBarBgTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				infoBarTextureAtlas, con, "health_bar_background.png", 0, 45);
		
		infoBarBorderTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				infoBarTextureAtlas, con, "bar_border.png", 0, 90);
		
		tm.loadTexture(infoBarTextureAtlas);
		
		gameInfoBGTextureAtlas = new BitmapTextureAtlas(tm, 250, 167, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		gameInfoBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameInfoBGTextureAtlas, con, "game_info_bg.png", 0, 0);

		tm.loadTexture(gameInfoBGTextureAtlas);
		
		// All six sheets share a 949x987 atlas. explosion.png starts at the origin, the four enemy
		// sheets sit at x 443 at y 0, 253, 336 and 643, and enemy_death.png sits beside enemy_1 at
		// x 654.
		enemiesTextureAtlas = new BitmapTextureAtlas(tm, 949, 987, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		enemiesTextureRegion = new TiledTextureRegion[6];
		
		// The last two arguments are columns and rows, so the frame count is their product:
		// enemy_1 has 2x3 = 6 frames, enemy_2 has 5x1 = 5, enemy_3 and enemy_4 have 1x2 = 2 each,
		// the death sheet has 2x4 = 8 and the explosion has 1x3 = 3.
		enemiesTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				enemiesTextureAtlas, con, "enemy_1.png", 443, 336, 2, 3);

		enemiesTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				enemiesTextureAtlas, con, "enemy_2.png", 443, 253, 5, 1);

		enemiesTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				enemiesTextureAtlas, con, "enemy_3.png", 443, 643, 1, 2);

		enemiesTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				enemiesTextureAtlas, con, "enemy_4.png", 443, 0, 1, 2);

		enemiesTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				enemiesTextureAtlas, con, "enemy_death.png", 654, 336, 2, 4);

		enemiesTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				enemiesTextureAtlas, con, "explosion.png", 0, 0, 1, 3);
		
		tm.loadTexture(enemiesTextureAtlas);
		
		// A 15x15 atlas that holds only the shoot flash image.
		shootFlashTextureAtlas = new BitmapTextureAtlas(tm, 15, 15, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		shootFlashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				shootFlashTextureAtlas, con, "shoot_flash.png", 0, 0);
		
		tm.loadTexture(shootFlashTextureAtlas);
	
		crossHairTextureAtlas = new BitmapTextureAtlas(tm, 50, 50, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		crossHairTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				crossHairTextureAtlas, con, "crosshair.png", 0, 0);
		
		tm.loadTexture(crossHairTextureAtlas);
	
		controlsTextureAtlas = new BitmapTextureAtlas(tm, 256, 96, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Two columns by one row puts frame 0 and frame 1 side by side. The pause icon starts at x
		// 192, so the sound sheet must fit in the first 192 pixels of the 256-wide atlas.
		soundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				controlsTextureAtlas, con, "sound_icon.png", 0, 0, 2, 1);
		
		pauseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				controlsTextureAtlas, con, "pause_icon.png", 192, 0);
		
		tm.loadTexture(controlsTextureAtlas);
		
		pauseMessageTextureAtlas = new BitmapTextureAtlas(tm, 480, 120, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		pauseMessageTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				pauseMessageTextureAtlas, con, "game_paused.png", 0, 0);
		
		tm.loadTexture(pauseMessageTextureAtlas);
		
		flameTextureAtlas = new BitmapTextureAtlas(tm, 1200, 398, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Three frames laid side by side (3 columns, 1 row) in a 1200x398 atlas.
		flameTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				flameTextureAtlas, con, "flame.png", 0, 0, 3, 1);
		
		tm.loadTexture(flameTextureAtlas);
		
		rocketTextureAtlas = new BitmapTextureAtlas(tm, 233, 523, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		rocketTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				rocketTextureAtlas, con, "rocket.png", 0, 0);
		
		tm.loadTexture(rocketTextureAtlas);
		
		gameLostBGTextureAtlas = new BitmapTextureAtlas(tm, 1280, 720, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		gameLostBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLostBGTextureAtlas, con, "game_lost_bg.png", 0, 0);
		
		tm.loadTexture(gameLostBGTextureAtlas);
	
		gameLostMessageTextureAtlas = new BitmapTextureAtlas(tm, 278, 187, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		gameLostMessageTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameLostMessageTextureAtlas, con, "game_lost_message.png", 0, 0);
		
		tm.loadTexture(gameLostMessageTextureAtlas);
		
		laserTowerFlashTextureAtlas = new BitmapTextureAtlas(tm, 80, 80, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		laserTowerFlashTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				laserTowerFlashTextureAtlas, con, "laser_tower_flash.png", 0, 0);
		
		tm.loadTexture(laserTowerFlashTextureAtlas);
		
		laserBeamTextureAtlas = new BitmapTextureAtlas(tm, 40, 160, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Two frames side by side (2 columns, 1 row) in a 40x160 atlas.
		laserBeamTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				laserBeamTextureAtlas, con, "laser_beam.png", 0, 0, 2, 1);
		
		tm.loadTexture(laserBeamTextureAtlas);
		
		grenadeTextureAtlas = new BitmapTextureAtlas(tm, 109, 219, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		grenadeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				grenadeTextureAtlas, con, "grenade.png", 0, 0);
		
		tm.loadTexture(grenadeTextureAtlas);
		
		grenadeBoomTextureAtlas = new BitmapTextureAtlas(tm, 400, 598, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Two frames stacked vertically (1 column, 2 rows) in a 400x598 atlas.
		grenadeBoomTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				grenadeBoomTextureAtlas, con, "grenade_boom.png", 0, 0, 1, 2);
	
		tm.loadTexture(grenadeBoomTextureAtlas);
		
		buttonCloseTextureAtlas = new BitmapTextureAtlas(tm, 64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		buttonCloseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				buttonCloseTextureAtlas, con, "button_close.png", 0, 0);
		
		tm.loadTexture(buttonCloseTextureAtlas);
		
		daySurvivedTextureAtlas = new BitmapTextureAtlas(tm, 250, 74, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		daySurvivedTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				daySurvivedTextureAtlas, con, "day_survived.png", 0, 0);
		
		tm.loadTexture(daySurvivedTextureAtlas);
	
		// Both menu fonts read pricedown_bl.ttf from the assets. A Font draws its glyphs into its
		// own atlas, so the atlas must be loaded through tm and the font through fm; the steps
		// below do both for each index.
		menuTextTextureAtlas = new BitmapTextureAtlas[2];
		
		menuTextFont = new Font[2];
		
		menuTextTextureAtlas[0] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		menuTextTextureAtlas[1] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The arguments after the file name are size, the antialiasing flag and colour. Here that
		// is 105, antialiased, white.
		menuTextFont[0] = FontFactory.createFromAsset(fm, menuTextTextureAtlas[0], con.getAssets(), "pricedown_bl.ttf", 105, true, Color.WHITE);
		
		menuTextFont[1] = FontFactory.createFromAsset(fm, menuTextTextureAtlas[1], con.getAssets(), "pricedown_bl.ttf", 75, true, Color.WHITE);
		
		tm.loadTexture(menuTextTextureAtlas[0]);
		tm.loadTexture(menuTextTextureAtlas[1]);
		
		fm.loadFont(menuTextFont[0]);
		fm.loadFont(menuTextFont[1]);
		
		submenuTextTextureAtlas = new BitmapTextureAtlas(tm, 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		submenuTextFont = FontFactory.createFromAsset(fm, submenuTextTextureAtlas, con.getAssets(), "pricedown_bl.ttf", 55, true, Color.WHITE);
		
		tm.loadTexture(submenuTextTextureAtlas);
		
		fm.loadFont(submenuTextFont);
		
		infoBarTextTextureAtlas = new BitmapTextureAtlas[3];
		
		infoBarTextFont = new Font[3];
		
		// Builds one atlas and one font per index in the order create, load texture, load font.
		// The typeface is the platform default in bold italic rather than an asset. The check i==1
		// gives size 50 to index 1 and size 35 to indices 0 and 2.
		for(int i=0; i < 3; i++) {
			
			infoBarTextTextureAtlas[i] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			infoBarTextFont[i] = new Font(fm, infoBarTextTextureAtlas[i], Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC), i==1? 50 : 35, true, Color.BLACK);
			
			tm.loadTexture(infoBarTextTextureAtlas[i]);
			
			fm.loadFont(infoBarTextFont[i]);
			
		}
		
		gameInfoTextTextureAtlas = new BitmapTextureAtlas[7];
		
		gameInfoTextFont = new Font[7];
		
		// Seven fonts built the same way. Only index 6 differs, at size 40 instead of 30.
		for(int i=0; i < 7; i++) {
			
			gameInfoTextTextureAtlas[i] = new BitmapTextureAtlas(eng.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			gameInfoTextFont[i] = new Font(fm, gameInfoTextTextureAtlas[i], Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC), i==6? 40 : 30, true, Color.BLACK);
			
			tm.loadTexture(gameInfoTextTextureAtlas[i]);
			
			fm.loadFont(gameInfoTextFont[i]);
			
		}
		
		// A single bold italic black font at size 25 on a 1024x64 atlas.
		houseUpgradeTextTextureAtlas = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		houseUpgradeTextFont = new Font(fm, houseUpgradeTextTextureAtlas, Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC), 25, true, Color.BLACK);
		
		tm.loadTexture(houseUpgradeTextTextureAtlas);
		
		fm.loadFont(houseUpgradeTextFont);
	
		itemDescriptionTextTextureAtlas = new BitmapTextureAtlas[6];
		
		itemDescriptionTextFont = new Font[6];
		
		// Index 2 uses normal weight and the rest are bold. The size uses two nested checks: when
		// i>1 is false, i=0 and 1 get 30; when it is true, i=5 gets 18 and i=2, 3, 4 get 22. For
		// example, i=2 gives normal weight at size 22.
		for(int i=0; i < 6; i++) {
			
			itemDescriptionTextTextureAtlas[i] = new BitmapTextureAtlas(eng.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			itemDescriptionTextFont[i] = new Font(fm, itemDescriptionTextTextureAtlas[i], 
					Typeface.create(Typeface.DEFAULT, i==2? Typeface.NORMAL : Typeface.BOLD), i>1? (i==5? 18 : 22) : 30, true, Color.LTGRAY);
			
			tm.loadTexture(itemDescriptionTextTextureAtlas[i]);
			
			fm.loadFont(itemDescriptionTextFont[i]);
			
		}
		
		creditsDialogTextTextureAtlas = new BitmapTextureAtlas[6];
		
		creditsDialogTextFont = new Font[6];
		
		// Every index gets the same bold, size-33, light grey font, each with its own 1024x64
		// atlas.
		for(int i=0; i < 6; i++) {
			
			creditsDialogTextTextureAtlas[i] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			creditsDialogTextFont[i] = new Font(fm, creditsDialogTextTextureAtlas[i], 
					Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 33, true, Color.LTGRAY);
			
			tm.loadTexture(creditsDialogTextTextureAtlas[i]);
			
			fm.loadFont(creditsDialogTextFont[i]);
			
		}
	
		// The background sits at the origin and the stats holder below it at y 593. The towers and
		// weapons holders sit to the right at x 803 (y 0 and 354), and the item background and
		// house title sit at x 433 (y 593 and 666).
		storeBGTextureAtlas = new BitmapTextureAtlas(tm, 1247, 853, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		storeBGTextureRegion = new TextureRegion[6];
		
		storeBGTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeBGTextureAtlas, con, "store_background.png", 0, 0);
		
		storeBGTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeBGTextureAtlas, con, "store_stats_holder.png", 0, 593);
		
		storeBGTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeBGTextureAtlas, con, "store_towers_holder.png", 803, 0);
		
		storeBGTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeBGTextureAtlas, con, "store_weapons_holder.png", 803, 354);
		
		storeBGTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeBGTextureAtlas, con, "store_item_bg.png", 433, 593);
		
		storeBGTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeBGTextureAtlas, con, "store_title_house.png", 433, 666);
		
		tm.loadTexture(storeBGTextureAtlas);
		
		
		storeItemsTextureRegion = new TextureRegion[11];
		
		storeItemsTextureAtlas = new BitmapTextureAtlas(tm, 203, 970, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Declared at method level because the store, house upgrade, how-to and about loops below
		// all reuse it. The earlier loops declare their own i, which is legal only because their
		// scopes end before this line. Moving this declaration above them would not compile.
		int i;
		
		// Weapons fill the column at x 0 in 97-pixel steps. i=0 loads weapon_1.png at y 0 and i=7
		// loads weapon_8.png at y 679, because file numbers are i+1.
		for(i=0; i < 8; i++) {
			
			storeItemsTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					storeItemsTextureAtlas, con, "weapon_" + (i+1) + ".png", 0, i * 97);
			
		}
		
		// Towers continue the same array from index 8, in a second column at x 103. The file
		// number is i-7 and the row is i-8, so i=8 loads tower_1.png at y 0 and i=10 loads
		// tower_3.png at y 194.
		for(i = 8; i < 11; i++) {
			
			storeItemsTextureRegion[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					storeItemsTextureAtlas, con, "tower_" + (i-7) + ".png", 103, (i-8) * 97);
			
		}
		
		tm.loadTexture(storeItemsTextureAtlas);
		
		storeButtonsTextureRegion = new TextureRegion[6];
		
		storeButtonsTextureAtlas = new BitmapTextureAtlas(tm, 250, 315, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Buttons are stacked at y 0, 50, 93, 135, 216 and 266 in a 315-high atlas. The gaps
		// between them set each button's maximum height.
		storeButtonsTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeButtonsTextureAtlas, con, "store_button_done.png", 0, 0);
		
		storeButtonsTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeButtonsTextureAtlas, con, "store_towers_button.png", 0, 50);
		
		storeButtonsTextureRegion[2] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeButtonsTextureAtlas, con, "store_weapons_button.png", 0, 93);
		
		storeButtonsTextureRegion[3] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeButtonsTextureAtlas, con, "store_credits_button.png", 0, 135);
		
		storeButtonsTextureRegion[4] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeButtonsTextureAtlas, con, "store_button_buy.png", 0, 216);
		
		storeButtonsTextureRegion[5] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeButtonsTextureAtlas, con, "store_button_owned.png", 0, 266);
		
		tm.loadTexture(storeButtonsTextureAtlas);
		
		houseUpgradeTextureRegion = new TextureRegion[4];
		
		houseUpgradeTextureAtlas = new BitmapTextureAtlas(tm, 220, 280, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Icons are stacked at x 120 in 70-pixel steps (y 0, 70, 140, 210), which leaves 70 pixels
		// for the last icon in the 280-high atlas. File numbers run from 1 to 4.
		for(i = 0; i < 4; i++) {
			
			houseUpgradeTextureRegion[i] =  BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					houseUpgradeTextureAtlas, con, "house_upgrade_icon_" + (i+1) + ".png", 120, i * 70);
			
		}
		
		tm.loadTexture(houseUpgradeTextureAtlas);
		
		storeItemBarTextureRegion = new TextureRegion[2];
		
		storeItemBarTextureAtlas = new BitmapTextureAtlas(tm, 175, 50, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// The background is at y 0 and the bar at y 26, in a 50-high atlas.
		storeItemBarTextureRegion[0] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeItemBarTextureAtlas, con, "item_bar_background.jpg", 0, 0);
		
		storeItemBarTextureRegion[1] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				storeItemBarTextureAtlas, con, "item_bar.jpg", 0, 26);
		
		tm.loadTexture(storeItemBarTextureAtlas);
		
		creditsDialogTextureAtlas = new BitmapTextureAtlas(tm, 475, 491, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		creditsDialogTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				creditsDialogTextureAtlas, con, "credits_dialog.png", 0, 0);
		
		tm.loadTexture(creditsDialogTextureAtlas);
		
		titleTextTextureAtlas = new BitmapTextureAtlas(tm, 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		// Built from riky_vampdator.ttf at size 100. createStrokeFromAsset takes the fill colour,
		// then the stroke width (4), then the stroke colour.
		titleTextFont = FontFactory.createStrokeFromAsset(fm, titleTextTextureAtlas, con.getAssets(), "riky_vampdator.ttf", 100, true,
				Color.rgb(0xC0, 0, 0), 4, Color.rgb(0x80, 0, 0));
		
		tm.loadTexture(titleTextTextureAtlas);
		
		fm.loadFont(titleTextFont);
		
		gameCompletedBGTextureAtlas = new BitmapTextureAtlas(tm, 400, 400, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		gameCompletedBGTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameCompletedBGTextureAtlas, con, "game_completed_bg.png", 0, 0);
		
		tm.loadTexture(gameCompletedBGTextureAtlas);
		
		gameCompletedBaseTextureAtlas = new BitmapTextureAtlas(tm, 689, 385, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		gameCompletedBaseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				gameCompletedBaseTextureAtlas, con, "game_completed_base.jpg", 0, 0);
		
		tm.loadTexture(gameCompletedBaseTextureAtlas);
		
		donateButtonTextureAtlas = new BitmapTextureAtlas(tm, 229, 98, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		donateButtonTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				donateButtonTextureAtlas, con, "button_donate.png", 0, 0);
		
		tm.loadTexture(donateButtonTextureAtlas);
		
		gameCompletedTextTextureAtlas = new BitmapTextureAtlas[2];
		
		gameCompletedTextFont = new Font[2];
		
		// The two fonts use different atlas sizes: 1024x128 for the size-75 font and 1024x1024 for
		// the size-35 font. Both are created before either is loaded.
		gameCompletedTextTextureAtlas[0] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		gameCompletedTextFont[0] = FontFactory.createFromAsset(fm, gameCompletedTextTextureAtlas[0],
				con.getAssets(), "kingthings_organica.ttf", 75, true, Color.BLACK);
		
		gameCompletedTextTextureAtlas[1] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		gameCompletedTextFont[1] = FontFactory.createFromAsset(fm, gameCompletedTextTextureAtlas[1],
				con.getAssets(), "kingthings_organica.ttf", 35, true, Color.BLACK);
		
		tm.loadTexture(gameCompletedTextTextureAtlas[0]);
		tm.loadTexture(gameCompletedTextTextureAtlas[1]);
		
		fm.loadFont(gameCompletedTextFont[0]);
		fm.loadFont(gameCompletedTextFont[1]);
		
		howToTextTextureAtlas = new BitmapTextureAtlas[2];
		
		howToTextFont = new Font[2];
		
		// Reuses the method-level i. Index 0 is size 75 and index 1 is size 40, each on a
		// 1024x1024 atlas.
		for(i=0; i < 2; i++) {
			
			howToTextTextureAtlas[i] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			howToTextFont[i] = FontFactory.createFromAsset(fm, howToTextTextureAtlas[i],
					con.getAssets(), "kingthings_organica.ttf", i==0? 75 : 40, true, Color.BLACK);
			
			tm.loadTexture(howToTextTextureAtlas[i]);
			
			fm.loadFont(howToTextFont[i]);
		}
		
		aboutTextTextureAtlas = new BitmapTextureAtlas[2];
		
		aboutTextFont = new Font[2];
		
		// Index 0 is size 75 and index 1 is size 45, each on a 1024x64 atlas.
		for(i=0; i < 2; i++) {
			
			aboutTextTextureAtlas[i] = new BitmapTextureAtlas(eng.getTextureManager(), 1024, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			
			aboutTextFont[i] = FontFactory.createFromAsset(fm, aboutTextTextureAtlas[i],
					con.getAssets(), "kingthings_organica.ttf", i==0? 75 : 45, true, Color.BLACK);
			
			tm.loadTexture(aboutTextTextureAtlas[i]);
			
			fm.loadFont(aboutTextFont[i]);
		
		}
		
		// All audio loads share one try block. An IOException from any file skips every assignment
		// after it, and those fields keep their earlier value, which is null on the first run. The
		// exception is only printed, and the method returns normally.
		try {
			
			buttonClickSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "button_click.mp3");
			
			gunReloadSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "gun_reload.wav");
			
			gunShotSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "gunshot.wav");
			
			metalHitSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "metal_hit.wav");
			
			grenadierSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "grenade_launcher.mp3");
			
			explosionSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "explosion.wav");
			
			jeepSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "jeep_sound.mp3");
			
			machineGunSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "machine_gun.mp3");
			
			machineGunMegaSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "machine_gun_mega.mp3");
			
			shotgunSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "shotgun.mp3");
			
			sateliteLazerSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "satelite_lazer.wav");
			
			gunmanShotSound = SoundFactory.createSoundFromAsset(GameActivity.self.getSoundManager(), con, "gunman_shot.wav");
			
			// Music is read from the mfx/ folder inside the assets, while the sounds above are
			// read from the assets root.
			backgroundMusic = MusicFactory.createMusicFromAsset(GameActivity.self.getMusicManager(), con, "mfx/bg_music.wav");
			
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	
	/**
	 * Calls stop on each of the twelve sound fields in declaration order and leaves
	 * backgroundMusic untouched. It requires every one of those fields to be non-null, meaning
	 * loadGameResources must have loaded all twelve sounds before this is called.
	 */
	public static void stopSounds() {
		
		buttonClickSound.stop();
		gunReloadSound.stop();
		gunShotSound.stop();
		metalHitSound.stop();
		grenadierSound.stop();
		explosionSound.stop();
		jeepSound.stop();
		machineGunSound.stop();
		machineGunMegaSound.stop();
		shotgunSound.stop();
		sateliteLazerSound.stop();
		gunmanShotSound.stop();
	
	}

}
