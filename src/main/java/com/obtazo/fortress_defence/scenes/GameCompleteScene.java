/*
 * Shows the end-of-game screen: five word-wrapped paragraphs stacked in a white box to the left of
 * the base sprite, plus a button on the right. Releasing the button calls resetGame, which writes
 * starting values through PrefsManager and refreshes the game scene, and then
 * SceneManager.setNewGameScene switches scenes. The constructor sets prefsManager before the
 * button is built, and the button's touch handler reads it for the sound setting.
 */
package com.obtazo.fortress_defence.scenes;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.SceneManager;
import com.obtazo.fortress_defence_v.R;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class GameCompleteScene extends Scene{

	PrefsManager prefsManager;
	
	public GameCompleteScene() {
		VertexBufferObjectManager vbom = GameActivity.self.getEngine().getVertexBufferObjectManager();

		setBackground(new SpriteBackground(new Sprite(0, 0, Resources.sceneryTextureRegion, vbom)));

		prefsManager = PrefsManager.getInstance(GameActivity.self);
		
		//Main Base
		Sprite mainBase =  new Sprite(0, 0, Resources.gameCompletedBaseTextureRegion, vbom);
		mainBase.setPosition(GameActivity.self.cameraWidth - mainBase.getWidth(), GameActivity.self.cameraHeight - mainBase.getHeight());
		mainBase.setIgnoreUpdate(true);
		attachChild(mainBase);

		//BG box
		Sprite whiteBG =  new Sprite(0, 0, Resources.gameCompletedBGTextureRegion, vbom);
		// The box spans the camera width less 288, which leaves a strip on the right for the
		// button placed at cameraWidth − 258.
		whiteBG.setWidth(GameActivity.self.cameraWidth - 288);
		whiteBG.setHeight(720);
		whiteBG.setIgnoreUpdate(true);
		attachChild(whiteBG);
		
		//Game Completed Text
		Text[] missionText=new Text[5];
		missionText[0]=new Text(20, 70, Resources.gameCompletedTextFont[1], GameActivity.self.getResources().getString(R.string.game_completed_paragraph_1), vbom);
		missionText[1]=new Text(20, 0, Resources.gameCompletedTextFont[1], GameActivity.self.getResources().getString(R.string.game_completed_paragraph_2), vbom);
		missionText[2]=new Text(20, 0, Resources.gameCompletedTextFont[1], GameActivity.self.getResources().getString(R.string.game_completed_paragraph_3), vbom);
		missionText[3]=new Text(20, 0, Resources.gameCompletedTextFont[1], GameActivity.self.getResources().getString(R.string.game_completed_paragraph_4), vbom);
		missionText[4]=new Text(20, 0, Resources.gameCompletedTextFont[1], GameActivity.self.getResources().getString(R.string.game_completed_paragraph_5), vbom);
		for(int i=0; i<5; i++)
		{
			missionText[i].setHorizontalAlign(HorizontalAlign.CENTER);
			// Wrapping at the box width less 40 matches the x of 20 the texts start at, giving a
			// 20 margin on each side.
			missionText[i].setAutoWrapWidth(whiteBG.getWidth() - 40);
			missionText[i].setAutoWrap(AutoWrap.WORDS);
			missionText[i].setIgnoreUpdate(true);
			attachChild(missionText[i]);
		}
		// A paragraph's height is fixed only after wrapping is set, so each one is placed under
		// the previous one with a 40 gap; e.g. a first paragraph at y 70 with height 100 puts the
		// second at 210.
		missionText[1].setY(missionText[0].getY() + missionText[0].getHeight() + 40);
		missionText[2].setY(missionText[1].getY() + missionText[1].getHeight() + 40);
		missionText[3].setY(missionText[2].getY() + missionText[2].getHeight() + 40);
		missionText[4].setY(missionText[3].getY() + missionText[3].getHeight() + 40);
		
		//Donate Button
		Sprite donateButton = new Sprite(0, 590, Resources.donateButtonTextureRegion, vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// With touch-area binding on (set at the end of the constructor), a finger that
				// went down on the button keeps sending it events after sliding off, so this check
				// undoes the press tint instead of acting.
				if(pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= getWidth() && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= getHeight())
				{
		            if (pTouchEvent.isActionDown())
		            {
		            	if(prefsManager.getSoundEnabled()){
		            		Resources.buttonClickSound.play();
		            	}
		            	// The button is darkened while pressed; the release branch and the outside
		            	// branch set it back to white.
		            	setColor(0.7f, 0.7f, 0.7f);
		            }
		            else if(pTouchEvent.isActionUp())
		            {
		            	setColor(1, 1, 1);
		            	// The reset runs before the scene switch, so the game that follows starts
		            	// from the fresh values.
		            	resetGame();
		            	SceneManager.setNewGameScene();
		            }
				}
				else
				{
					 setColor(1, 1, 1);
				}
				// Returning true consumes every event, including moves and touches outside the
				// bounds.
				return true;
			}
		};
		donateButton.setX(GameActivity.self.cameraWidth - 258);
		registerTouchArea(donateButton);
		attachChild(donateButton);
		
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
	}
	
	/**
	 * Writes the starting state of a run: day 0, spawn rate 30, no money, 10 of 10 bullets,
	 * strength 100 of 100, no shield and no gunmen or repairmen.
	 */
	public void resetGame() {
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

		// The game scene being replaced saves its money, bullets and strength when it is detached,
		// so it takes the starting values too.
		SceneManager.getGameScene().updateInfo();
	}
}
