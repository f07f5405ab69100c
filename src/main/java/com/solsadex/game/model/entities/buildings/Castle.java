/*
 * Sets up a town hall that uses texture 0 of the TOWNHALLS pack and fires MISSILE0 at speed 18. It
 * has a viewUpgradeCount of 1 and keeps the inherited size of 4.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public class Castle extends TownHall {

	public Castle(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWNHALLS;
		this.textureNumber = 0;

		this.missilePack = Pack.MISSILES;
		this.missileType = Category.MISSILE0;
		this.missileSpeed = 18;
		this.buildingIconId = 0;
		this.viewUpgradeCount = 1;
	}

}
