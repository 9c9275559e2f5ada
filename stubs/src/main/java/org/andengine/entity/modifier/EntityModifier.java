package org.andengine.entity.modifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's EntityModifier: keeps the listeners and tells them when the modifier
 * starts (on its first update) and when it finishes.
 */
public abstract class EntityModifier implements IEntityModifier {

	private final List<IModifierListener<IEntity>> mModifierListeners = new CopyOnWriteArrayList<IModifierListener<IEntity>>();
	private boolean mStarted;
	private boolean mFinished;

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		mModifierListeners.add(pModifierListener);
	}

	@Override
	public boolean isFinished() {
		return mFinished;
	}

	@Override
	public void reset() {
		mStarted = false;
		mFinished = false;
	}

	/** Tells the listeners once per run, before the first change. */
	protected void onModifierStarting(final IEntity pItem) {
		if (!mStarted) {
			mStarted = true;
			for (final IModifierListener<IEntity> listener : mModifierListeners) {
				listener.onModifierStarted(this, pItem);
			}
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		mFinished = true;
		for (final IModifierListener<IEntity> listener : mModifierListeners) {
			listener.onModifierFinished(this, pItem);
		}
	}
}
