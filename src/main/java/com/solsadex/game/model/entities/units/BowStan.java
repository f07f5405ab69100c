/*
 * Chooses a bow-wielding enemy's TextureInfo from its state and facing across three packs, with
 * the BOW attack sound. This unit uses different strides from the sword units: walking in pack1 is
 * 9 long, attack runs are 11, and death runs are 8. Unlisted walk facings and DEATH end at the
 * shared third-pack return.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class BowStan extends EnemyUnit {

    private Pack pack1 = Pack.BOW_STAN1;
    private Pack pack2 = Pack.BOW_STAN2;
    private Pack pack3 = Pack.BOW_STAN3;

    public BowStan(GameContext gameContext) {
        super(gameContext);
        this.attackSound = Sound.BOW;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState state) {
        switch (state) {
            case STOP:
                return new TextureInfo(pack1, getDirection().getDirectionId(), 1);
            case WALK:
                switch (getDirection()) {
                    case S:
                        // S, W and N walks sit back to back in pack1, 9 apart at 96, 105 and 114.
                        // Only E moves to pack2.
                        return new TextureInfo(pack1, 96, 9);
                    case W:
                        return new TextureInfo(pack1, 105, 9);
                    case N:
                        return new TextureInfo(pack1, 114, 9);
                    case E:
                        return new TextureInfo(pack2, 0, 9);
                }
                // other directions use the death frames below
                break;
            case ATTACK:
                // Direction id 2 gives 8 + 22 = 30 for an 11-long attack run.
                return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 11, 11);
            case DEATH:
                break;
            default:
                throw new IllegalUnitStateException(state);
        }
        // Death runs step by 8 per direction id, so direction id 5 starts at 40.
        return new TextureInfo(pack3, getDirection().getDirectionId() * 8, 8);
    }
}
