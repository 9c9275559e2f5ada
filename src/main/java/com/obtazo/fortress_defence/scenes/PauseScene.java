/*
 * Pause overlay: draws no background, shows the pause message centered horizontally at y = 250,
 * and returns to the game scene through SceneManager when any touch is released.
 */
package com.obtazo.fortress_defence.scenes;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.Resources;
import com.obtazo.fortress_defence.SceneManager;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class PauseScene extends Scene {
    public PauseScene() {
        this.setBackgroundEnabled(false);

        Sprite sprite = new Sprite(0, 250, Resources.pauseMessageTextureRegion, GameActivity.self.getEngine().getVertexBufferObjectManager());
        sprite.setX((GameActivity.self.cameraWidth - sprite.getWidth()) / 2);
        sprite.setIgnoreUpdate(true);
        attachChild(sprite);
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        if (pSceneTouchEvent.isActionUp()) {
            SceneManager.setGameScene();
        }

        // Returns true for every event, so all touches are consumed here.
        return true;
    }
}
