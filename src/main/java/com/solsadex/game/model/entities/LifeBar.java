/*
 * Life indicator sprite whose texture number scales the current life to a level from 0 to
 * MAX_LEVEL of maxLife.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class LifeBar extends Playable
{
	public static final int MAX_LEVEL = 7;

	private int maxLife;

	public LifeBar(GameContext gameContext, int maxLife)
	{
		super(gameContext);

		this.maxLife = maxLife;
		spriteModel = new SpriteModel(new TextureInfo(Pack.LIFE, 0), V2d.V0, true);
		setLife(maxLife);
	}

	public void setLife(int life)
	{
		if (life > 0)
		{
			// Integer division runs before the rounding; for example, life 50 of 100 gives
			// 50*7/100 = 3. Life of zero or less leaves the texture unchanged.
			spriteModel.setTextureNumber(Math.round(life * MAX_LEVEL / maxLife));
		}
	}

	public void setMaxLife(int maxLife)
	{
		// Takes effect only on the next setLife call; the texture is not redrawn here.
		this.maxLife = maxLife;
	}

	public void setPosition(V2d position)
	{
		spriteModel.setPosition(position);
	}
}
