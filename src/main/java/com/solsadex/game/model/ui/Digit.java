package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

/**
 * One character of a number: frame category + digit of the number pack.
 */
public class Digit extends Playable {
    public Digit(GameContext gameContext, V2d position, int digit, Pack pack, int category) {
        super(gameContext);
        spriteModel = new SpriteModel(new TextureInfo(pack, category + digit), position);
    }
}
