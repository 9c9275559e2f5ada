/*
 * Builds a fixed information screen with the scenery as background, the base sprite in the
 * bottom-right corner, and a title and body text centred across the camera width, all laid out
 * once in the constructor.
 */
package com.obtazo.fortress_defence.scenes;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence_v.R;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class AboutScene extends Scene{

	public AboutScene()
	{
		VertexBufferObjectManager vbom = GameActivity.self.getEngine().getVertexBufferObjectManager();

		setBackground(new SpriteBackground(new Sprite(0, 0, Resources.sceneryTextureRegion, vbom)));

		//Main Base
		Sprite mainBase =  new Sprite(0, 0, Resources.mainBaseTextureRegion, vbom);
		// Subtracting the sprite's size from the camera's size puts its bottom-right corner on the
		// screen's corner; e.g. a 1280x720 camera and a 300x200 sprite give (980, 520).
		mainBase.setPosition(GameActivity.self.cameraWidth - mainBase.getWidth(), GameActivity.self.cameraHeight - mainBase.getHeight());
		mainBase.setIgnoreUpdate(true);
		attachChild(mainBase);

		//About Title
		Text aboutTitle=new Text(0, 75, Resources.aboutTextFont[0], GameActivity.self.getResources().getString(R.string.about_title), vbom);
		// A text's width is known only once it is built, so it starts at x 0 and is then moved to
		// (cameraWidth − width)/2.
		aboutTitle.setX((GameActivity.self.cameraWidth - aboutTitle.getWidth())/2);
		aboutTitle.setIgnoreUpdate(true);
		attachChild(aboutTitle);

		//About Text
		Text aboutText=new Text(0, 320, Resources.aboutTextFont[1], GameActivity.self.getResources().getString(R.string.about_text), vbom);
		aboutText.setX((GameActivity.self.cameraWidth - aboutText.getWidth())/2);
		// This centres each line inside the text's own box, while the setX above centres the box
		// on screen.
		aboutText.setHorizontalAlign(HorizontalAlign.CENTER);
		aboutText.setIgnoreUpdate(true);
		attachChild(aboutText);
	}

}
