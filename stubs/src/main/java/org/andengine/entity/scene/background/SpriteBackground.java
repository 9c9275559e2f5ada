package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

/**
 * Stand-in for AndEngine's SpriteBackground: the sprite a scene would show behind its children.
 * Nothing is drawn, so it is not kept.
 */
public class SpriteBackground {

	public SpriteBackground(final Sprite pSprite) {
	}
}
