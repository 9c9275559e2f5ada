package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/**
 * Stand-in for AndEngine's MoveXModifier: moves the entity's x from one value to another.
 */
public class MoveXModifier extends DurationEntityModifier {

	private final float mFromX, mToX;

	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration);
		mFromX = pFromX;
		mToX = pToX;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentageDone) {
		pEntity.setX(span(mFromX, mToX, pPercentageDone));
	}
}
