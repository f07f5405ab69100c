/*
 * Sets up a tower that uses the ROUND_TOWER texture and fires MISSILE1 at speed 18, with building
 * icon 0. It overrides no behaviour.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public class RoundTower extends Tower {

	public RoundTower(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWERS;
		this.textureNumber = Category.ROUND_TOWER;

		this.missilePack = Pack.MISSILES;
		this.missileType = Category.MISSILE1;
		this.missileSpeed = 18;
		this.buildingIconId = 0;
	}

}
