/*
 * Wraps a single sprite model as a playable, and its setters change that model in place. The
 * three-argument constructor makes the sprite shiftable. The size overload builds through the
 * four-argument one and then sets a requested size on the model.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

/**
 * Shows one sprite, placed relative to the playable that holds it.
 */
public class Icon extends Playable {

    public Icon(GameContext gameContext, TextureInfo textureInfo, V2d position) {
        this(gameContext, textureInfo, position, true);
    }

    /**
     * Shiftable is set on the model after it is built, so this constructor decides it for both
     * other constructors.
     */
    public Icon(GameContext gameContext, TextureInfo textureInfo, V2d position, boolean shiftable) {
        super(gameContext);
        spriteModel = new SpriteModel(textureInfo, position, true);
        spriteModel.setShiftable(shiftable);
    }

    public Icon(GameContext gameContext, TextureInfo textureInfo, V2d position, V2d size, boolean shiftable) {
        this(gameContext, textureInfo, position, shiftable);
        spriteModel.setRequestedSize(size);
    }

    public void setPosition(V2d position) {
        spriteModel.setPosition(position);
    }

    public void setTexture(TextureInfo textureInfo) {
        spriteModel.setTextureInfo(textureInfo);
    }
}
