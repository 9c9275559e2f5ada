/*
 * Overlays a credits purchase dialog on a StoreScene, which shows it as a child scene; its own
 * background is off so the store stays visible behind it. One touch area on the dialog sprite maps
 * local touch points to five stacked rows and a Cancel strip. A press plays the click sound when
 * sound is on, a release on a row calls InAppHelper.purchaseProduct with that row's index 0 to 4,
 * and a release on Cancel clears the store's child scene. The labels are children of the dialog
 * sprite, so they are placed in its coordinates and move with it.
 */
package com.obtazo.fortress_defence.scenes;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.InAppHelper;
import com.obtazo.fortress_defence.PrefsManager;
import com.obtazo.fortress_defence.Resources;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class InAppDialogScene extends Scene{

	private VertexBufferObjectManager vbom;
	private Sprite creditsDialogBG;
	private Text[] creditsButtons;
	private PrefsManager prefs;
	private Text cancelButton;
	/**
	 * This is the store scene the dialog sits over; Cancel closes the dialog through its
	 * clearChildScene.
	 */
	private StoreScene parent;
	
	public InAppDialogScene(StoreScene pScene) {

		setBackgroundEnabled(false);
		
		parent = pScene;
		
		prefs = PrefsManager.getInstance(GameActivity.self);

		vbom = GameActivity.self.getEngine().getVertexBufferObjectManager();

		//Credits Dialog Box
		creditsDialogBG = new Sprite(0, 0, Resources.creditsDialogTextureRegion, vbom){
			@Override
			public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
			{
				// The rows span x 47 to 430 and are 64 tall with 7 between them: 38–102, 109–173,
				// 180–244, 251–315 and 322–386.
				if(pTouchAreaLocalX >= 47 && pTouchAreaLocalX <= 430 && pTouchAreaLocalY >= 38 && pTouchAreaLocalY <= 102) //First Item Touch
				{
					if (pTouchEvent.isActionDown())
					{
						if(prefs.getSoundEnabled()){Resources.buttonClickSound.play();};
					}
					else if (pTouchEvent.isActionUp()) 
					{
						// The purchase starts only on release, and the press only plays the click.
						InAppHelper.purchaseProduct(0);
					}
				}
				else if(pTouchAreaLocalX >= 47 && pTouchAreaLocalX <= 430 && pTouchAreaLocalY >= 109 && pTouchAreaLocalY <= 173) //Second Item Touch
				{
					if (pTouchEvent.isActionDown())
					{
						if(prefs.getSoundEnabled()){Resources.buttonClickSound.play();};
					}
					else if (pTouchEvent.isActionUp())
					{
						InAppHelper.purchaseProduct(1);
					}
				}
				else if(pTouchAreaLocalX >= 47 && pTouchAreaLocalX <= 430 && pTouchAreaLocalY >= 180 && pTouchAreaLocalY <= 244) //Third Item Touch
				{
					if (pTouchEvent.isActionDown())
					{
						if(prefs.getSoundEnabled()){Resources.buttonClickSound.play();};
					}
					else if (pTouchEvent.isActionUp())
					{
						InAppHelper.purchaseProduct(2);
					}
				}
				else if(pTouchAreaLocalX >= 47 && pTouchAreaLocalX <= 430 && pTouchAreaLocalY >= 251 && pTouchAreaLocalY <= 315) //Fourth Item Touch
				{
					if (pTouchEvent.isActionDown())
					{
						if(prefs.getSoundEnabled()){Resources.buttonClickSound.play();};
					}
					else if (pTouchEvent.isActionUp()) 
					{
						InAppHelper.purchaseProduct(3);
					}
				}
				else if(pTouchAreaLocalX >= 47 && pTouchAreaLocalX <= 430 && pTouchAreaLocalY >= 322 && pTouchAreaLocalY <= 386) //Fifth Item Touch
				{
					if (pTouchEvent.isActionDown())
					{
						if(prefs.getSoundEnabled()){Resources.buttonClickSound.play();};
					}
					else if (pTouchEvent.isActionUp())
					{
						InAppHelper.purchaseProduct(4);
					}
				}
				else if(pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= creditsDialogBG.getWidth() && pTouchAreaLocalY >= 426 && pTouchAreaLocalY <= creditsDialogBG.getHeight()) //Cancel Touch
				{
					if (pTouchEvent.isActionDown())
					{
						if(prefs.getSoundEnabled()){Resources.buttonClickSound.play();};
					}
					else if (pTouchEvent.isActionUp()) 
					{
						parent.clearChildScene();
					}
				}
				// The method returns true for every touch, misses included, so all events are
				// consumed.
				return true;
			}
		};
		creditsDialogBG.setPosition((GameActivity.self.cameraWidth - creditsDialogBG.getWidth())/2, (GameActivity.self.cameraHeight - creditsDialogBG.getHeight())/2);
		// Shown at creation, as this scene is shown only while the dialog is open. The labels are
		// its children, and its rows and Cancel answer through its touch area.
		creditsDialogBG.setVisible(true);
		registerTouchArea(creditsDialogBG);
		attachChild(creditsDialogBG);

		creditsButtons=new Text[5];
		for(int i=0; i<5; i++){
			// The labels start at y 52 and step by 71, the same as the row pitch, so each sits 14
			// below its row's top. The empty string with a capacity of 30 leaves room for the text
			// set below, and each row uses its own font, with font index 5 kept for Cancel.
			creditsButtons[i]= new Text(60, 52+(i*71), Resources.creditsDialogTextFont[i], "",  30, vbom);
			creditsDialogBG.attachChild(creditsButtons[i]);
		}

		creditsButtons[0].setText("5000 Credits ($0.99)");
		creditsButtons[1].setText("30000 Credits ($4.99)");
		creditsButtons[2].setText("75000 Credits ($9.99)");
		creditsButtons[3].setText("175000 Credits ($19.99)");
		creditsButtons[4].setText("500000 Credits ($49.99)");
		
		cancelButton = new Text(0, 434, Resources.creditsDialogTextFont[5], "Cancel", vbom);
		// The Cancel label is centred within the dialog's width, in the dialog's local
		// coordinates.
		cancelButton.setX((creditsDialogBG.getWidth() - cancelButton.getWidth())/2);
		creditsDialogBG.attachChild(cancelButton);

	}
}
