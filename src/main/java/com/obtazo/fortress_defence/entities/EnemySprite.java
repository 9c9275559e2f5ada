/*
 * Base class for enemy sprites. It keeps health, which takeHit lowers and isKilled tests against
 * zero, plus the owning pool and the scene for subclasses. Its hook methods do nothing here;
 * EnemyPool and EnemyGenerator call them on every sprite.
 */
package com.obtazo.fortress_defence.entities;

import com.obtazo.fortress_defence.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class EnemySprite extends AnimatedSprite {

	protected EnemyPool pool;
	protected GameScene scene;

	// enemy's health
	protected int health;

	// CONSTRUCTOR
	public EnemySprite(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
	}

	public void setStartPosition(GameScene pScene, float pY) {
	}

	public void startAnimation(GameScene pScene, float pX, float pDestination) {
	}

	public void onEnemyKill() {
	}

	public void resetEnemy() {
	}

	public int getHealth() {
		return health;
	}

	public void takeHit(int damage) {
		health -= damage;
	}

	/**
	 * Health may go below zero; for example 10 minus a hit of 15 gives -5, which still counts as
	 * killed.
	 */
	public boolean isKilled() {
		return health <= 0;
	}

}
