/*
 * Sets up a tower that uses the OLD_TOWER texture and fires arrows (missile type 0 of the ARROW
 * pack) at speed 18, with building icon 3 and a viewUpgradeCount of 1.
 */
package com.solsadex.game.model.entities.buildings;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public class OldTower extends Tower {

	public OldTower(GameContext ctx) {
		super(ctx);
		this.pack = Pack.TOWERS;
		this.textureNumber = Category.OLD_TOWER;

		this.missilePack = Pack.ARROW;
		this.missileType = 0;
		this.missileSpeed = 18;
		this.buildingIconId = 3;
		this.viewUpgradeCount = 1;
	}

}
