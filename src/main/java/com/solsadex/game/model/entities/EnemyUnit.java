/*
 * Base class for hostile units. They may attack player units, towers and buildings, and they show
 * the target selector. On death they pay their SCORE as gold and count a kill before the base
 * death handling runs.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;

import java.util.ArrayList;
import com.solsadex.game.view.texture.Category;

public abstract class EnemyUnit extends Unit
{
	/**
	 * Shared by every enemy unit and filled once in the static block.
	 */
	private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>();

	static
	{
		enemyTypes.add(EntityType.UNIT);
		enemyTypes.add(EntityType.TOWER);
		enemyTypes.add(EntityType.BUILDING);
	}

	public EnemyUnit(GameContext gameContext)
	{
		super(gameContext);
	}

	@Override
	public ArrayList<EntityType> getEnemyType()
	{
		return enemyTypes;
	}

	@Override
	public EntityType getType()
	{
		return EntityType.ENEMY_UNIT;
	}

	@Override
	protected void onDeath()
	{
		gameResources.changeResource(GameResource.GOLD, getFactor(FactorType.SCORE));
		gameStats.increaseKilled();
		super.onDeath();
	}

	@Override
	protected int getSelectorId()
	{
		return Category.TARGET;
	}
}
