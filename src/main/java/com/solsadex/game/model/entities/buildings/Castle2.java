/*
 * Sets up a town hall that uses texture 1 of the castle pack and fires MISSILE0 at speed 18. Its
 * viewUpgradeCount is 0 and its size is 6.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public class Castle2 extends TownHall {

	public Castle2(GameContext ctx) {
		super(ctx);
		this.pack = Pack.CASTLES;
		this.textureNumber = 1;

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
