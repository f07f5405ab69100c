/*
 * Maps an enemy knight's state and facing to a TextureInfo from three packs and sets its attack
 * sound to SWORD1. Each state case either returns at once or breaks to the one return at the
 * bottom. DEATH and unmatched WALK facings both depend on that bottom return.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class BlackKnight extends EnemyUnit {

    private Pack pack1 = Pack.BLACK_KNIGHT1;
    private Pack pack2 = Pack.BLACK_KNIGHT2;
    private Pack pack3 = Pack.BLACK_KNIGHT3;

    public BlackKnight(GameContext gameContext) {
        super(gameContext);
        this.attackSound = Sound.SWORD1;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState state) {
        switch (state) {
            case STOP:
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
                return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 13, 13);
            case DEATH:
                break;
            default:
                // Any state without a case here throws. A null state fails before this point,
                // because switching on a null enum throws NullPointerException.
                throw new IllegalUnitStateException(state);
        }
        // Death runs are 9 long and step by direction, so direction id 3 starts at 27 in the third
        // pack.
        return new TextureInfo(pack3, getDirection().getDirectionId() * 9, 9);
    }

}
