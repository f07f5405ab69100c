/*
 * Selects Dragon animation frames from two packs by unit state and facing. STOP, WALK and ATTACK
 * always index pack1. DEATH uses pack1 for facings whose id is below E's, and pack2 only for E and
 * SE. Every other combination leaves the switch and reaches the IllegalUnitStateException at the
 * end.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Direction;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class Dragon extends EnemyUnit {
    private Pack pack1 = Pack.DRAGON1;
    private Pack pack2 = Pack.DRAGON2;

    public Dragon(GameContext gameContext) {
        super(gameContext);
        attackSound = Sound.MONSTER2;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        switch (unitState) {
            case STOP:
                return new TextureInfo(pack1, (getDirection().getDirectionId()), 1);
            case WALK:
                // Integer division pairs neighbouring ids onto one 7-frame walk run, so ids 2 and
                // 3 both start at 87.
                return new TextureInfo(pack1, (getDirection().getDirectionId() / 2 * 7) + 80, 7);
            case ATTACK:
                return new TextureInfo(pack1, (getDirection().getDirectionId() * 9) + 8, 9);
            case DEATH:
                if (getDirection().getDirectionId() < Direction.E.getDirectionId()) {
                    // For example, an id of 1 starts this 6-frame run at 114.
                    return new TextureInfo(pack1, (getDirection().getDirectionId() * 6) + 108, 6);
                }
                // Facings other than E and SE break out here and fall through to the throw below.
                switch (getDirection()) {
                    case N:
                        break;
                    case NE:
                        break;
                    case E:
                        return new TextureInfo(pack2, 0, 6);
                    case SE:
                        return new TextureInfo(pack2, 6, 6);
                    case S:
                        break;
                    case SW:
                        break;
                    case W:
                        break;
                    case NW:
                        break;
                }
        }
        throw new IllegalUnitStateException(unitState);
    }

}
