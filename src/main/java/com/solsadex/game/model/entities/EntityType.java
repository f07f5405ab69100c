/*
 * Kinds of entity, compared through getEnemyType lists to decide who may attack whom.
 */
package com.solsadex.game.model.entities;

public enum EntityType
{
	ENEMY_UNIT,
	TOWER, BUILDING, UNIT
}
