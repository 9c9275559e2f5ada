package com.obtazo.fortress_defence.consts;

public class Enemy {

	/**
	 * Type ids double as indexes into the arrays below, so WORTH[TANK] is 500. Keep the order in
	 * step.
	 */
	public static final int SOLDIER = 0;
	public static final int GRENADIER = 1;
	public static final int JEEP = 2;
	public static final int TANK = 3;

	// enemy worth - how much money the player gets for killing an enemy
	public static final int[] WORTH = { 30, 50, 100, 500 };
	// enemy speed
	public static final int[] SPEED = { 10, 10, 5, 12 };
	// enemy attack
	public static final int[] ATTACK = { 1, 4, 10, 20 };
	// enemy health
	public static final int[] HEALTH = { 10, 30, 40, 50 };


}
