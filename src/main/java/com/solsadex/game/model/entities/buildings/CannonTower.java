/*
 * Sets up a tower that uses texture 3 of the tower pack and fires MISSILE2 at speed 22, with
 * building icon 1. It overrides no behaviour.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public class CannonTower extends Tower {

	public CannonTower(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWERS;
		this.textureNumber = 3;

		this.missilePack = Pack.MISSILES;
		this.missileType = Category.MISSILE2;
		this.missileSpeed = 22;
		this.buildingIconId = 1;
	}

}
