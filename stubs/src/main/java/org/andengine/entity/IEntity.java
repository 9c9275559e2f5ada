package org.andengine.entity;

/**
 * Stand-in for AndEngine's IEntity: the type the game names entities by. Every entity of this
 * stand-in is an {@link Entity}.
 */
public interface IEntity {

	float getX();

	float getY();
}
