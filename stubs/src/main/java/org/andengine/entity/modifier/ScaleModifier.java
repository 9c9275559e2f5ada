package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/**
 * Stand-in for AndEngine's ScaleModifier: moves the entity's x and y scale from one value to
 * another.
 */
public class ScaleModifier extends DurationEntityModifier {

	private final float mFromScaleX, mToScaleX, mFromScaleY, mToScaleY;

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY,
			final float pToScaleY) {
		super(pDuration);
		mFromScaleX = pFromScaleX;
		mToScaleX = pToScaleX;
		mFromScaleY = pFromScaleY;
		mToScaleY = pToScaleY;
	}

	@Override
	protected void onSetValue(final Entity pEntity, final float pPercentageDone) {
		pEntity.setScale(span(mFromScaleX, mToScaleX, pPercentageDone), span(mFromScaleY, mToScaleY, pPercentageDone));
	}
}
