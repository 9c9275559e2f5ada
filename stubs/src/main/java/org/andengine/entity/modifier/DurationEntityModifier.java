package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's DurationEntityModifier: a change spread evenly over a duration in
 * seconds.
 */
public abstract class DurationEntityModifier extends EntityModifier {

	private final float mDuration;
	private float mSecondsElapsed;

	public DurationEntityModifier(final float pDuration) {
		mDuration = pDuration;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (isFinished()) {
			return 0;
		}
		onModifierStarting(pItem);
		final float secondsUsed = Math.min(pSecondsElapsed, mDuration - mSecondsElapsed);
		mSecondsElapsed = secondsUsed < pSecondsElapsed ? mDuration : mSecondsElapsed + secondsUsed;
		onSetValue((Entity) pItem, mDuration > 0 ? mSecondsElapsed / mDuration : 1);
		if (mSecondsElapsed >= mDuration) {
			onModifierFinished(pItem);
		}
		return secondsUsed;
	}

	@Override
	public void reset() {
		super.reset();
		mSecondsElapsed = 0;
	}

	/** Sets the value for the part of the duration that has passed, from 0 to 1. */
	protected abstract void onSetValue(Entity pEntity, float pPercentageDone);

	protected static float span(final float pFrom, final float pTo, final float pPercentageDone) {
		return pFrom + (pTo - pFrom) * pPercentageDone;
	}
}
