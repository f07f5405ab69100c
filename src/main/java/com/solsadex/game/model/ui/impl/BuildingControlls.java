package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

/**
 * A building's panel: a sprite at a map position with a requested size, holding the buttons,
 * icons and numbers of the panel, and handing events to them.
 */
public class BuildingControlls extends Playable {

    public BuildingControlls(GameContext gameContext, TextureInfo textureInfo, V2d position, V2d size) {
        super(gameContext);
        spriteModel = new SpriteModel(textureInfo, position);
        spriteModel.setRequestedSize(size);
    }

    public void add(Playable playable) {
        playables.add(playable);
    }

    @Override
    public boolean onEvent(Event event) {
        for (Playable playable : playables) {
            if (playable.onEvent(event)) {
                return true;
            }
        }
        return false;
    }
}
