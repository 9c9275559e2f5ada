package org.andengine.entity;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

/**
 * Stand-in for AndEngine's Entity (top-left origin): a scene-graph node with a position relative
 * to its parent, visibility, colour, children and entity modifiers. Nothing is drawn, so scale
 * and rotation have no effect. The game changes the graph from java.util.Timer threads too, so children and modifiers
 * are kept in copy-on-write lists and always walked over a snapshot.
 */
public class Entity implements IEntity {

	private static final Comparator<Entity> Z_INDEX_ORDER = Comparator.comparingInt(Entity::getZIndex);

	private float mX, mY;
	private Entity mParent;
	private final CopyOnWriteArrayList<Entity> mChildren = new CopyOnWriteArrayList<Entity>();
	private final List<IEntityModifier> mEntityModifiers = new CopyOnWriteArrayList<IEntityModifier>();

	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mZIndex;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setY(final float pY) {
		mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setPosition(final IEntity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	/**
	 * Translates scene coordinates into this entity's own, walking up its parents. Scale and
	 * rotation are left out: no touch area of the game is scaled or rotated.
	 */
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		float x = pX, y = pY;
		for (Entity entity = this; entity != null; entity = entity.mParent) {
			x -= entity.mX;
			y -= entity.mY;
		}
		return new float[] { x, y };
	}

	public boolean hasParent() {
		return mParent != null;
	}

	public void attachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if (child.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		child.mParent = this;
		mChildren.add(child);
	}

	public boolean detachChild(final IEntity pEntity) {
		final Entity child = (Entity) pEntity;
		if (!mChildren.remove(child)) {
			return false;
		}
		child.mParent = null;
		return true;
	}

	public boolean detachSelf() {
		final Entity parent = mParent;
		return parent != null && parent.detachChild(this);
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	/** Stable sort by z-index: larger ones come later, in front. */
	public void sortChildren() {
		mChildren.sort(Z_INDEX_ORDER);
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	public int getZIndex() {
		return mZIndex;
	}

	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void setColor(final Color pColor) {
		setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue());
		mAlpha = pColor.getAlpha();
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	public void setScale(final float pScale) {
	}

	public void setScale(final float pScaleX, final float pScaleY) {
	}

	public void setScaleCenterX(final float pScaleCenterX) {
	}

	public void setRotation(final float pRotation) {
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	/** No update handler can be registered with this stand-in, so there is none to clear. */
	public void clearUpdateHandlers() {
	}

	/** Back to the look of a new entity; position, children and modifiers stay. */
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mRed = mGreen = mBlue = mAlpha = 1;
	}

	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Runs the entity modifiers, dropping finished ones, then updates the children. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier modifier : mEntityModifiers) {
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished()) {
				mEntityModifiers.remove(modifier);
			}
		}
		for (final Entity child : mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
