package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's ParallelEntityModifier: runs its modifiers together and finishes when
 * all of them have.
 */
public class ParallelEntityModifier extends EntityModifier {

	private final IEntityModifier[] mEntityModifiers;

	/**
	 * An empty list is accepted here and finishes on its first update, unlike AndEngine, whose
	 * constructor throws IllegalArgumentException.
	 */
	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
		mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (isFinished()) {
			return 0;
		}
		onModifierStarting(pItem);
		float secondsUsed = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : mEntityModifiers) {
			secondsUsed = Math.max(secondsUsed, modifier.onUpdate(pSecondsElapsed, pItem));
			allFinished &= modifier.isFinished();
		}
		if (allFinished) {
			onModifierFinished(pItem);
		}
		return secondsUsed;
	}

	@Override
	public void reset() {
		super.reset();
		for (final IEntityModifier modifier : mEntityModifiers) {
			modifier.reset();
		}
	}
}
