/*
 * Builds the main menu: a static background, a base sprite, a title and a menu holder, then
 * touchable controls for sound, difficulty and the play, instructions and about entries. Each
 * touch handler plays the click sound on press when sound is enabled and acts only on release.
 * Sound and difficulty state live in PrefsManager, and the scene reads them back into the visuals
 * after every control is built. Entering the game, instructions or about screens is handed to
 * SceneManager.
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
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class MenuScene extends Scene {
    /**
     * String resources for the three difficulty rows; the array index is also the value stored as
     * the difficulty preference, so the order must stay easy, normal, hard.
     */
    private int[] difficulty = {R.string.diff_easy, R.string.diff_normal, R.string.diff_hard};
    private Text[] submenuText;
    private Text[] menuText;
    private TiledSprite soundToggle;

    private PrefsManager prefsManager = PrefsManager.getInstance(GameActivity.self);

    public MenuScene() {
        VertexBufferObjectManager vbom = GameActivity.self.getEngine().getVertexBufferObjectManager();
        Sprite sprite;

        this.setBackground(new SpriteBackground(new Sprite(0, 0, Resources.sceneryTextureRegion, vbom)));

        sprite = new Sprite(0, 0, Resources.mainBaseTextureRegion, vbom);
        // Subtracting the sprite size anchors it to the bottom-right corner, because the position
        // sets its top-left corner.
        sprite.setPosition(GameActivity.self.cameraWidth - sprite.getWidth(),
                GameActivity.self.cameraHeight - sprite.getHeight());
        // Static decoration, so per-frame entity updates are skipped.
        sprite.setIgnoreUpdate(true);
        attachChild(sprite);

        Text titleText = new Text(0, 80, Resources.titleTextFont,
                GameActivity.self.getResources().getString(R.string.app_name), vbom);
        // The width is known only once the Text holds its string, so it is centered afterwards: X
        // = (cameraWidth - width) / 2.
        titleText.setX((GameActivity.self.cameraWidth - titleText.getWidth()) / 2);
        titleText.setIgnoreUpdate(true);
        attachChild(titleText);

        sprite = new Sprite(30, 0, Resources.menuHolderTextureRegion, vbom);
        sprite.setY(GameActivity.self.cameraHeight - sprite.getHeight() - 30);
        sprite.setIgnoreUpdate(true);
        attachChild(sprite);

        soundToggle = new TiledSprite(0, 0, Resources.soundTextureRegion, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                // With touch-area binding enabled at the end of the constructor, this area keeps
                // getting move and up events after the finger leaves it, so the bounds test stops
                // a release outside the icon from toggling.
                if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= this.getWidth()
                        && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= this.getHeight()) {
                    if (pTouchEvent.isActionDown()) {
                        if (prefsManager.getSoundEnabled()) {
                            Resources.buttonClickSound.play();
                        }
                    } else if (pTouchEvent.isActionUp()) {
                        toggleSound();
                    }
                }

                // Returns true even for out-of-bounds events, so they are consumed here and not
                // passed on.
                return true;
            }
        };
        soundToggle.setPosition(GameActivity.self.cameraWidth - this.soundToggle.getWidth() - 10, 10);
        this.registerTouchArea(soundToggle);
        this.attachChild(soundToggle);

        submenuText = new Text[3];

        for (int i = 0; i < 3; i++) {
            // The anonymous Text cannot capture the changing loop variable, so each row keeps its
            // own final copy.
            final int index = i;
            // Rows are spaced 70 apart, giving y = 460, 530 and 600 for easy, normal and hard.
            submenuText[i] = new Text(60, 460 + i * 70, Resources.submenuTextFont, GameActivity.self.getResources().getString(difficulty[i]), vbom) {
                @Override
                public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= this.getWidth()
                            && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= this.getHeight()) {

                        if (pTouchEvent.isActionDown()) {
                            if (prefsManager.getSoundEnabled()) {
                                Resources.buttonClickSound.play();
                            }
                        } else if (pTouchEvent.isActionUp()) {
                            changeDifficulty(index);
                        }
                    }
                    return true;
                }
            };
            this.registerTouchArea(submenuText[i]);
            this.attachChild(submenuText[i]);
        }

        menuText = new Text[3];

        menuText[0] = new Text(0, 0, Resources.menuTextFont[0], GameActivity.self.getResources().getString(R.string.menu_play), vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= this.getWidth()
                        && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= this.getHeight()) {

                    if (pTouchEvent.isActionDown()) {
                        if (prefsManager.getSoundEnabled()) {
                            Resources.buttonClickSound.play();
                        }
                        // Greys the entry while it is held down; the black color is restored on
                        // release or when the finger drags outside.
                        setColor(0.2f, 0.2f, 0.2f);
                    } else if (pTouchEvent.isActionUp()) {
                        setColor(0, 0, 0);

                        // Day 50 or later means the campaign is finished
                        if (prefsManager.getCurrentDay() >= 50) {
                            SceneManager.setGameCompleteScene();
                        } else {
                            SceneManager.setGameScene();
                        }
                    }
                } else {
                    // Reached through binding when a held finger moves off the entry, so the
                    // pressed grey does not stay.
                    setColor(0, 0, 0);
                }
                return true;
            }
        };

        menuText[1] = new Text(0, 0, Resources.menuTextFont[1], GameActivity.self.getResources().getString(R.string.menu_instructions), vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= this.getWidth()
                        && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= this.getHeight()) {

                    if (pTouchEvent.isActionDown()) {
                        if (prefsManager.getSoundEnabled()) {
                            Resources.buttonClickSound.play();
                        }
                        setColor(0.2f, 0.2f, 0.2f);
                    } else if (pTouchEvent.isActionUp()) {
                        setColor(0, 0, 0);
                        SceneManager.setHowToScene();
                    }
                } else {
                    setColor(0, 0, 0);
                }

                return true;
            }
        };

        menuText[2] = new Text(0, 0, Resources.menuTextFont[1], GameActivity.self.getResources().getString(R.string.menu_about), vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pTouchAreaLocalX >= 0 && pTouchAreaLocalX <= this.getWidth()
                        && pTouchAreaLocalY >= 0 && pTouchAreaLocalY <= this.getHeight()) {

                    if (pTouchEvent.isActionDown()) {
                        if (prefsManager.getSoundEnabled()) {
                            Resources.buttonClickSound.play();
                        }
                        setColor(0.2f, 0.2f, 0.2f);
                    } else if (pTouchEvent.isActionUp()) {
                        setColor(0, 0, 0);
                        SceneManager.setAboutScene();
                    }
                } else {
                    setColor(0, 0, 0);
                }

                return true;
            }
        };

        // The play entry uses the first font and the other two use the second; each is centered
        // horizontally at y = 370, 480 and 550.
        menuText[0].setPosition((GameActivity.self.cameraWidth - menuText[0].getWidth()) / 2, 370);
        menuText[1].setPosition((GameActivity.self.cameraWidth - menuText[1].getWidth()) / 2, 480);
        menuText[2].setPosition((GameActivity.self.cameraWidth - menuText[2].getWidth()) / 2, 550);

        for (int i = 0; i < 3; i++) {
            // Black matches the color that the handlers restore after a press.
            menuText[i].setColor(Color.BLACK);
            this.registerTouchArea(menuText[i]);
            this.attachChild(menuText[i]);
        }

        // These must run after soundToggle and submenuText exist, because both methods write into
        // them.
        this.initSoundToggle();
        this.initDifficulty();

        // Binding sends later move and up events to the area that got the down event, which is why
        // every handler checks its own bounds.
        this.setTouchAreaBindingOnActionDownEnabled(true);
        this.setTouchAreaBindingOnActionMoveEnabled(true);
    }

    private void initSoundToggle() {
        boolean isSoundOn = prefsManager.getSoundEnabled();
        // Tile 0 shows sound on and tile 1 shows it off.
        soundToggle.setCurrentTileIndex(isSoundOn ? 0 : 1);
    }

    private void toggleSound() {
        // Reads the stored state first, shows the opposite tile, then saves the negation; for
        // example, if sound is on, tile 1 is shown and false is stored.
        boolean isSoundOn = prefsManager.getSoundEnabled();
        this.soundToggle.setCurrentTileIndex(isSoundOn ? 1 : 0);
        prefsManager.setSoundEnabled(!isSoundOn);
    }

    private void initDifficulty() {
        // Stored values 0 to 2 pick a row; any other value leaves all three rows black.
        int difficulty = prefsManager.getDifficulty();

        for (int i = 0; i < 3; i++) {
            if (i == difficulty) {
                // The selected row is dark red and the others are black, the same scheme that
                // changeDifficulty uses.
                submenuText[i].setColor(0.5f, 0, 0);
            } else {
                submenuText[i].setColor(0, 0, 0);
            }
        }
    }

    private void changeDifficulty(int i) {
        // Saved before the rows are recolored, so the stored value and the highlighted row stay in
        // step.
        prefsManager.setDifficulty(i);

        for (int j = 0; j < 3; j++) {
            if (j == i) {
                submenuText[j].setColor(0.5f, 0, 0);
            } else {
                submenuText[j].setColor(0, 0, 0);
            }
        }
    }
}
