/*
 * Callbacks for entity creation, movement, removal and selection, which EntityManager forwards to
 * each registered listener.
 */
package com.solsadex.game.model;

import com.solsadex.game.util.V2d;

import java.util.ArrayList;

public interface EntitiesListener{
	public void onEntityCreated(Entity entity);
	public void onEntityPositionChanged(Entity entity, V2d previousPosition);
	public void onEntityRemoved(Entity entity);
	public void onEntitySelected(ArrayList<Entity> selectedEntities);
}
