/*
 * Looping fire animation at a fixed pixel position. Building adds it to its playables while
 * damaged and, on destruction, keeps its sprite as the building's own.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.AnimationModifier;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class Flames extends Playable
{
	public Flames(GameContext gameContext, V2d position)
	{
		super(gameContext);
		spriteModel = new SpriteModel(new TextureInfo(Pack.FLAMES, 0, 16), position);
		spriteModel.setAnimateModifier(new AnimationModifier(ctx, 100));
	}
}
