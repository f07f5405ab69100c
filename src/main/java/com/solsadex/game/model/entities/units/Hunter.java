/*
 * Picks Hunter frames for a state and facing from three packs, and sets the bow as its attack
 * sound. Stop and attack frames and the S and W walks use pack1, while the N and E walks use
 * pack2. Death and diagonal walking use 9-frame runs in pack3. States with no case throw
 * IllegalUnitStateException.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class Hunter extends EnemyUnit {
    private Pack pack1 = Pack.HUNTER1;
    private Pack pack2 = Pack.HUNTER2;
    private Pack pack3 = Pack.HUNTER3;

    public Hunter(GameContext gameContext) {
        super(gameContext);
        attackSound = Sound.BOW;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        switch (unitState) {
            case STOP:
                return new TextureInfo(pack1, (getDirection().getDirectionId()), 1);
            case ATTACK:
                // An id of 1 starts its 13-frame attack run at 21.
                return new TextureInfo(pack1, (getDirection().getDirectionId() * 13) + 8, 13);
            case WALK:
                switch (getDirection()) {
                    case N:
                        return new TextureInfo(pack2, 0, 8);
                    case NE:
                        break;
                    case E:
                        return new TextureInfo(pack2, 8, 8);
                    case SE:
                        break;
                    case S:
                        return new TextureInfo(pack1, 112, 8);
                    case SW:
                        break;
                    case W:
                        return new TextureInfo(pack1, 120, 8);
                    case NW:
                        break;
                }
                // no walk frames for diagonal directions; falls through to the death frames
            case DEATH:
                // Diagonal walks also land here, so a facing of id 3 shows the death run starting
                // at 27 while walking.
                return new TextureInfo(pack3, (getDirection().getDirectionId()) * 9, 9);
        }
        throw new IllegalUnitStateException(unitState);
    }

}
