/*
 * Chooses an enemy unit's animation from its state and facing, using three texture packs, and
 * gives it the SWORD1 attack sound. getTextureInfo holds all the logic. STOP, WALK and ATTACK
 * build their offset from the direction in the first two packs. DEATH, and any WALK facing without
 * its own case, reach the shared return at the end, which reads the third pack.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class AxeStan extends EnemyUnit {

    private Pack pack1 = Pack.AXE_STAN1;
    private Pack pack2 = Pack.AXE_STAN2;
    private Pack pack3 = Pack.AXE_STAN3;

    public AxeStan(GameContext gameContext) {
        super(gameContext);
        // This runs after super(gameContext), so it replaces whatever the superclass constructor
        // left in attackSound.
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
                // Each facing owns a run of 13 that starts after offset 8, so direction id 2 gives
                // 8 + 26 = 34.
                return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 13, 13);
            case DEATH:
                break;
            default:
                throw new IllegalUnitStateException(state);
        }
        return new TextureInfo(pack3, getDirection().getDirectionId() * 9, 9);
    }
}
