/*
 * Finds enemies for an entity by distance, using the entity manager's lists and, for melee
 * entities, the cells of the game map. It also remembers the enemy unit the player last selected
 * and prefers it while it stays in range. Entities can wait for enemies: on each creation or
 * position change of any entity, every waiting entity is asked whether that change ends its wait,
 * and is dropped from the list when it answers true. Removal events clear the remembered enemy and
 * the waiting list, so neither keeps a removed entity.
 */
package com.solsadex.game.model;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.entities.Unit;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

public class EnemyFinder implements EntitiesListener{
	/**
	 * Entries stay until their onEntityChanged returns true or they are removed.
	 */
	private ArrayList<Entity> entitiesWaitingForEnemies = new ArrayList<Entity>();
	/**
	 * Holds at most one entry per type; removal resets the entry to null rather than deleting the
	 * key.
	 */
	private HashMap<EntityType,Entity> currentEnemy = new HashMap<EntityType,Entity>();
	private GameContext ctx;
	
	public EnemyFinder(GameContext ctx){
		this.ctx = ctx;
	}	

	/**
	 * Sorts every enemy nearest first and returns the nearest only if it lies within FIND_RANGE.
	 * For example, with enemies at distances 4 and 9, a FIND_RANGE of 5 returns the first and a
	 * FIND_RANGE of 3 returns null. The default FIND_RANGE is Integer.MAX_VALUE, so any nearest
	 * enemy qualifies.
	 */
	public Entity findEnemyInFindRange(Entity entity){
		Entity returnEnemy = null;
		
		// The list-taking overload builds a new list, so sorting it leaves the manager's own lists
		// in their order.
		ArrayList<Entity> findedEnemies = ctx.getEntityManager().getEntities(entity.getEnemyType()); 
		if (!findedEnemies.isEmpty()){
			while (true){
				try{
					Collections.sort(findedEnemies, new EnemyDistanceComparator(entity));
					break;
				}catch (IllegalArgumentException e){
					//continue, Comparison method violates its general contract!
				}
			}			
		}		
		
		if (!findedEnemies.isEmpty()){
			if (Calculator.calcDistance(entity, findedEnemies.get(0)) <= entity.getFactor(FactorType.FIND_RANGE)){
				return findedEnemies.get(0);
			}
		}
		return returnEnemy;
	}	
	
	//returns enemy only if it IN attack range
	public Entity findEnemyInAttackRange(Entity entity){
		Entity returnEnemy = null;
		// Only an ENEMY_UNIT is ever cached, by onEntitySelected.
		Entity enemy = entity.getEnemyType().contains(EntityType.ENEMY_UNIT) ? currentEnemy.get(EntityType.ENEMY_UNIT) : null;
		
		// The selected enemy wins only while inRange holds; otherwise a fresh search runs.
		if ( (enemy == null) ||
				(!Calculator.inRange(entity, enemy))){
		
			// Melee entities look only at the map cells around their position and take the first
			// occupant whose type is an enemy type.
			if (entity.getFactor(FactorType.RANGE) <= 1){
				ArrayList<V2d> points = Calculator.getSurroundingPoints(entity.getPosition(), 1); 
				for (V2d p: points){
					Entity enemyEntity = null;
					try{
						enemyEntity = ctx.getGameMap().getEntity(p);
					}catch(Exception e){}
					if ( (enemyEntity!=null) &&
							(entity.getEnemyType().contains(enemyEntity.getType()))){
						returnEnemy = enemyEntity;
						break;
					}					
				}
			}else{
				// Ranged entities take the nearest enemy, and only if it is in attack range.
				ArrayList<Entity> findedEnemies = ctx.getEntityManager().getEntities(entity.getEnemyType()); 
				if (!findedEnemies.isEmpty()){
					while (true){
						try{
							Collections.sort(findedEnemies, new EnemyDistanceComparator(entity));
							break;
						}catch (IllegalArgumentException e){
							//continue, Comparison method violates its general contract!
						}
					}			
				}else{
					return null;
				}
				
				if (!findedEnemies.isEmpty()){
					if (Calculator.inRange(entity, findedEnemies.get(0))){
						return findedEnemies.get(0);
					}
				}
			}
		}else{
			return enemy;
		}
		
		return returnEnemy;
	}

	//returns enemies only if they are IN attack range
	public ArrayList<Entity> findAllEnemiesInAttackRange(Entity entity){
		ArrayList<Entity> enemies = new ArrayList<Entity>();
		ArrayList<Entity> findedEnemies = ctx.getEntityManager().getEntities(entity.getEnemyType()); 
		for (Entity e:findedEnemies){
			if (Calculator.inRange(entity, e)){
				enemies.add(e);
			}
		}		
		return enemies;
	}
	
	public void waitForEnemies(Entity entity) {
		entitiesWaitingForEnemies.add(entity);
	}

	public void removeFromWaitingList(Entity entity) {
		entitiesWaitingForEnemies.remove(entity);
	}
	
	private class EnemyDistanceComparator implements Comparator<Entity>{
		private Entity entity;
		
    	public EnemyDistanceComparator(Entity entity) {
			this.entity = entity;
		}

		@Override
    	public int compare(Entity entity1, Entity entity2) {
    		// The distances themselves are compared, so the order holds and the nearest comes first.
    		return Double.compare(Calculator.calcDistance(this.entity, entity1), Calculator.calcDistance(this.entity, entity2));
    	}		
	}

	@Override
	public void onEntityCreated(Entity entity) {
		// A new entity is handled like a move, with no previous position.
		onEntityPositionChanged(entity, null);
	}	
	
	@Override
	public void onEntityPositionChanged(Entity entity, V2d previousPosition) {
		Iterator<Entity> iter = entitiesWaitingForEnemies.iterator();
		while (iter.hasNext()){
			Entity waitingEntity = iter.next();
			// The waiting entity decides; removing through the iterator lets it leave the list
			// during the loop.
			if (waitingEntity.onEntityChanged(entity)){
				iter.remove();
			}
		}
	}

	@Override
	public void onEntityRemoved(Entity entity) {
		if (currentEnemy.get(entity.getType()) == entity){
			currentEnemy.put(entity.getType(), null);
		}
		removeFromWaitingList(entity);
	}

	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {
		if (selectedEntities.size()>0){
			Entity entity = selectedEntities.get(0);
			if (entity.getType() == EntityType.ENEMY_UNIT){
				currentEnemy.put(entity.getType(), entity);
			}
		}
	}

	/**
	 * Tells whether a unit's current path brings it within reach of the enemy. A dead enemy gives
	 * false, and a living tower or building gives true. Otherwise the unit needs a non-empty path:
	 * a destination within 3.0 of the enemy counts at once. Failing that, each of the unit's steps
	 * is compared with each step of the enemy's path, or with its position if it has no path. For
	 * example, with RANGE 2, a step 2.0 away from an enemy step counts.
	 */
	public boolean isEnemyAtDestination(Unit entity, Entity enemy) {
		if (enemy.getLife() > 0){
			if ( (enemy.getType() == EntityType.TOWER) ||
				 (enemy.getType() == EntityType.BUILDING)){
				return true;
			}
			
			boolean retVal = false;
			if (!entity.getPath().isEmpty()){								
				
				if (Calculator.calcDistance(entity.getPath().getDesination(), enemy.getPosition()) < 3.0){
					retVal = true;
				}else{
					// Every enemy that is not a tower or building is cast to Unit here.
					Unit enemyUnit = (Unit)enemy;
		
					stepsLoop:
					for (V2d pos: entity.getPath().getSteps()){
						if ( (enemyUnit.getPath()!=null) &&
							 (!enemyUnit.getPath().isEmpty())){
							for (V2d pos2: enemyUnit.getPath().getSteps()){
								if (Calculator.calcDistance(pos, pos2) <= entity.getFactor(FactorType.RANGE)){
									retVal = true;
									break stepsLoop;
								}														
							}
						}else{
							if (Calculator.calcDistance(pos, enemyUnit.getPosition()) <= entity.getFactor(FactorType.RANGE)){
								retVal = true;
								break stepsLoop;
							}
						}
					}
				}
			}		
			return retVal;
		}
		return false;				
	}
}
