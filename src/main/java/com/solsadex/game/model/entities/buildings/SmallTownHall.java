/*
 * Sets up a town hall that uses texture 2 of the TOWNHALLS pack and fires arrows at speed 18. It
 * keeps the inherited size of 4.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.view.texture.Pack;

public class SmallTownHall extends TownHall {

	public SmallTownHall(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWNHALLS;
		this.textureNumber = 2;

		this.missilePack = Pack.ARROW;
		this.missileType = 0;
		this.missileSpeed = 18;
		this.buildingIconId = 0;
		this.viewUpgradeCount = 0;
	}

}
