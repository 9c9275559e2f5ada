/*
 * Builds the instructions screen: a title and eight word-wrapped paragraphs down the left side,
 * over the scenery background with the base sprite in the bottom-right corner. Android's Resources
 * is imported here, so the game's own Resources class is written with its full package name
 * throughout. Everything is laid out once in the constructor, and each child has updates turned
 * off.
 */
package com.obtazo.fortress_defence.scenes;

import android.content.res.Resources;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence_v.R;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HowToScene extends Scene{

	public HowToScene()
	{
		// The paragraph strings come from res; the title gets its string through GameActivity
		// directly, which gives the same result.
		Resources res = GameActivity.self.getResources();
		VertexBufferObjectManager vbom = GameActivity.self.getEngine().getVertexBufferObjectManager();

		setBackground(new SpriteBackground(new Sprite(0, 0, com.obtazo.fortress_defence.Resources.sceneryTextureRegion, vbom)));

		//Main Base
		Sprite mainBase =  new Sprite(0, 0, com.obtazo.fortress_defence.Resources.mainBaseTextureRegion, vbom);
		mainBase.setPosition(GameActivity.self.cameraWidth - mainBase.getWidth(), GameActivity.self.cameraHeight - mainBase.getHeight());
		mainBase.setIgnoreUpdate(true);
		attachChild(mainBase);

		//Mission Title
		Text howToTitle=new Text(50, 25, com.obtazo.fortress_defence.Resources.howToTextFont[0], GameActivity.self.getResources().getString(R.string.mission_title), vbom);
		howToTitle.setIgnoreUpdate(true);
		attachChild(howToTitle);

		//Mission Text
		Text[] missionText=new Text[8];
		missionText[0]=new Text(50, 120, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_1), vbom);
		missionText[1]=new Text(50, 0, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_2), vbom);
		missionText[2]=new Text(50, 0, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_3), vbom);
		missionText[3]=new Text(50, 0, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_4), vbom);
		missionText[4]=new Text(50, 0, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_5), vbom);
		missionText[5]=new Text(50, 0, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_6), vbom);
		missionText[6]=new Text(50, 0, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_7), vbom);
		missionText[7]=new Text(50, 0, com.obtazo.fortress_defence.Resources.howToTextFont[1], res.getString(R.string.mission_paragraph_8), vbom);
		for(int i=0; i<8; i++)
		{
			// Starting at x 50 and wrapping at cameraWidth − 100 leaves a 50 margin on both sides.
			missionText[i].setAutoWrapWidth(GameActivity.self.cameraWidth - 100);
			missionText[i].setAutoWrap(AutoWrap.WORDS);
			missionText[i].setIgnoreUpdate(true);
			attachChild(missionText[i]);
		}
		// Each paragraph goes under the previous one once wrapping has fixed its height. A 30 gap
		// follows the first and second paragraphs and comes before the last, while the third to
		// seventh sit flush so they read as one block.
		missionText[1].setY(missionText[0].getY() + missionText[0].getHeight() + 30);
		missionText[2].setY(missionText[1].getY() + missionText[1].getHeight() + 30);
		missionText[3].setY(missionText[2].getY() + missionText[2].getHeight());
		missionText[4].setY(missionText[3].getY() + missionText[3].getHeight());
		missionText[5].setY(missionText[4].getY() + missionText[4].getHeight());
		missionText[6].setY(missionText[5].getY() + missionText[5].getHeight());
		missionText[7].setY(missionText[6].getY() + missionText[6].getHeight() + 30);
	}

}
