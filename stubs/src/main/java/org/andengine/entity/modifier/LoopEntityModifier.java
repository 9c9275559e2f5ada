package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's LoopEntityModifier: runs its modifier again each time it finishes,
 * for ever, so the inner modifier's listeners hear of every cycle.
 */
public class LoopEntityModifier extends EntityModifier {

	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifier = pEntityModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		onModifierStarting(pItem);
		float secondsLeft = pSecondsElapsed;
		while (true) {
			final float secondsUsed = mEntityModifier.onUpdate(secondsLeft, pItem);
			secondsLeft -= secondsUsed;
			if (!mEntityModifier.isFinished()) {
				break;
			}
			mEntityModifier.reset();
			if (secondsUsed <= 0) {
				break;
			}
		}
		return pSecondsElapsed;
	}

	@Override
	public void reset() {
		super.reset();
		mEntityModifier.reset();
	}
}
