package org.andengine.util.modifier;

/**
 * Stand-in for AndEngine's IModifier: a change applied to an item over time, step by step.
 */
public interface IModifier<T> {

	void addModifierListener(IModifierListener<T> pModifierListener);

	/** Advances by at most pSecondsElapsed and returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	boolean isFinished();

	/** Back to the start, so that it runs and tells its listeners again. */
	void reset();

	public static interface IModifierListener<T> {

		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
