package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

/**
 * Stand-in for AndEngine's IEntityModifier: a modifier registered on an entity, which is its item.
 */
public interface IEntityModifier extends IModifier<IEntity> {
}
