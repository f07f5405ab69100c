/*
 * Sets up a tower that uses texture 6 of the tower pack and fires MISSILE0 at speed 17, with
 * building icon 2. It overrides no behaviour.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public class BlueTower extends Tower {

	public BlueTower(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWERS;
		this.textureNumber = 6;

		this.missilePack = Pack.MISSILES;
		this.missileType = Category.MISSILE0;
		this.missileSpeed = 17;
		this.buildingIconId = 2;
	}
}
