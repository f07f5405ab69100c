/*
 * Sets up a tower that, on each shot, picks a random enemy within attack range instead of using
 * the inherited targeting. While alive, a SHOT event reruns findEnemies. When no enemy is in
 * range, it clears its target and registers with the enemy finder to wait.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.util.RandomGenerator;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

import java.util.ArrayList;

public class MagicTower extends Tower {

	public MagicTower(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWERS;
		this.textureNumber = Category.MAGIC_TOWER;

		this.missilePack = Pack.MISSILES;
		this.missileType = Category.MAGIC_MISSLE1;
		this.missileSpeed = 18;
		this.buildingIconId = 4;
		this.viewUpgradeCount = 1;
	}

	@Override
	protected void findEnemies() {
		ArrayList<Entity> enemies = enemyFinder.findAllEnemiesInAttackRange(this);
		if (enemies.isEmpty()) {
			enemy = null;
			// With no target left, the tower registers with the enemy finder instead of attacking.
			enemyFinder.waitForEnemies(this);
		} else {
			// A new random pick is made on every shot, so shots in a row can hit different
			// enemies.
			enemy = enemies.get(RandomGenerator.nextInt(enemies.size()));
			attack();
		}
	}

	
	@Override
	public boolean onEvent(Event event) {
		if (getLife() > 0) {
			if (event.getEventType() == Event.SHOT) {
				// While alive, SHOT is consumed here, so the superclass never receives it.
				findEnemies();
				return true;
			}
		}
		return super.onEvent(event);
	}

}
