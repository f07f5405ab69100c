/*
 * Sets up a town hall drawn from the SHIP texture pack that fires MISSILE0 at speed 18. Its
 * viewUpgradeCount is 0 and its size is 6.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public class Ship extends TownHall {

	public Ship(GameContext ctx) {
		super(ctx);
		this.pack = Pack.SHIP;
		this.textureNumber = 0;

		this.missilePack = Pack.MISSILES;
		this.missileType = Category.MISSILE0;
		this.missileSpeed = 18;
		this.buildingIconId = 0;
		this.viewUpgradeCount = 0;
	}

	@Override
	public int getSize() {
		// Overrides TownHall's size of 4 with 6.
		return 6;
	}

}
