/*
 * Maps a King's state and facing direction to a sprite range in one of three texture packs, and
 * sets its attack sound when the King is built. getTextureInfo switches on the state, then on
 * getDirection(), to choose the pack, a start index and a run length; needToSurvive always returns
 * true.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class King extends MyUnit {
    private Pack pack1 = Pack.KING1;
    private Pack pack2 = Pack.KING2;
    private Pack pack3 = Pack.KING3;
    public King(GameContext gameContext) {
        super(gameContext);
        attackSound = Sound.SWORD1;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState state) {
        switch (state) {
            case STOP:
                // STOP
                return new TextureInfo(pack1, getDirection().getDirectionId(), 1);
            case WALK:
                // WALK
                switch (getDirection()) {
                    case S:
                        return new TextureInfo(pack1, 96, 8);
                    case W:
                        return new TextureInfo(pack1, 104, 8);
                    case N:
                        return new TextureInfo(pack1, 112, 8);
                    case E:
                        return new TextureInfo(pack1, 120, 8);
                }
                // no walk frames for diagonal directions: falls through to the death frames
            case ATTACK:
                // Diagonal WALK also reaches this case by fall-through, so this check is needed;
                // without it a King walking diagonally would show attack frames. Attack runs start
                // at 8 and step by 11 per direction id, so id 3 gives 8 + 33 = 41.
                if (state == UnitState.ATTACK) {
                    // ATTACK
                    return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 11, 11);
                }

            case DEATH:
                // DEATH
                switch (getDirection()) {
                    // Only SE uses pack3; every other direction takes 9 frames from pack2 starting
                    // at the id times 9, so id 2 starts at 18.
                    case SE:
                        return new TextureInfo(pack3, 0, 9);
                    default:
                        return  new TextureInfo(pack2, getDirection().getDirectionId() * 9, 9);
                }
            default:
                throw new IllegalUnitStateException(state);
        }
    }

    @Override
    public boolean needToSurvive() {
        return true;
    }
}
