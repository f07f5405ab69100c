/*
 * Gives a player-side archer a TextureInfo for each unit state and facing, and sets its attack
 * sound to BOW. The switch on state returns early for standing, walking and attacking. Death, and
 * walking in a facing with no case of its own, break out to a third-pack animation at the end.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class BlueArcher extends MyUnit {

    private Pack pack1 = Pack.BLUE_ARCHER1;
    private Pack pack2 = Pack.BLUE_ARCHER2;
    private Pack pack3 = Pack.BLUE_ARCHER3;

    public BlueArcher(GameContext gameContext) {
        super(gameContext);
        this.attackSound = Sound.BOW;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState state) {
        switch (state) {
            case STOP:
                // Standing uses a single frame at the raw direction id, placed before the attack
                // block that begins at 8.
                return new TextureInfo(pack1, getDirection().getDirectionId(), 1);
            case WALK:
                switch (getDirection()) {
                    case S:
                        return new TextureInfo(pack1, 112, 8);
                    case W:
                        return new TextureInfo(pack1, 120, 8);
                    case N:
                        return new TextureInfo(pack2, 0, 8);
                    case E:
                        return new TextureInfo(pack2, 8, 8);
                }
                // other directions use the death frames below
                break;
            case ATTACK:
                // The offset is 8 plus 13 per direction id, so direction id 1 gives 21 with length
                // 13.
                return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 13, 13);
            case DEATH:
                break;
            default:
                throw new IllegalUnitStateException(state);
        }
        return new TextureInfo(pack3, getDirection().getDirectionId() * 9, 9);
    }
}
