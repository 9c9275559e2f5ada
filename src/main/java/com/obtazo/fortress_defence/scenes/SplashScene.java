/*
 * Splash screen that shows one static splash sprite centered on both axes of the camera, with
 * per-frame updates skipped.
 */
package com.obtazo.fortress_defence.scenes;

import com.obtazo.fortress_defence.GameActivity;
import com.obtazo.fortress_defence.Resources;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

public class SplashScene extends Scene {
    public SplashScene() {
        Sprite sprite = new Sprite(0, 0, Resources.splashTextureRegion, GameActivity.self.getEngine().getVertexBufferObjectManager());
        sprite.setPosition((GameActivity.self.cameraWidth - sprite.getWidth()) / 2, (GameActivity.self.cameraHeight - sprite.getHeight()) / 2);
        sprite.setIgnoreUpdate(true);
        attachChild(sprite);
    }
}
