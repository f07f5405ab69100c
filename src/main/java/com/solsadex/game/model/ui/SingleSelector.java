/*
 * A single sprite from the UI_CONTROLLS pack placed at a fixed position, where type picks which
 * texture of that pack is shown.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class SingleSelector extends Playable {
    public SingleSelector(GameContext gameContext, V2d position, int type) {
        super(gameContext);
        spriteModel = new SpriteModel(new TextureInfo(Pack.UI_CONTROLLS, type), position, true);
    }
}
