/*
 * Selects a player-side knight's TextureInfo from three packs by state and facing, with SWORD1 as
 * its attack sound. The nested WALK switch covers four compass facings. Other facings, and the
 * DEATH state, fall to the shared third-pack return.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class BlueKnight extends MyUnit {

    public BlueKnight(GameContext gameContext) {
        super(gameContext);
        this.attackSound = Sound.SWORD1;
    }

    /**
     * Java runs these initializers only after super(gameContext) returns, so all three packs are
     * still null while the superclass constructor runs.
     */
    private Pack pack1 = Pack.BLUE_KNIGHT1;
    private Pack pack2 = Pack.BLUE_KNIGHT2;
    private Pack pack3 = Pack.BLUE_KNIGHT3;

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
                // Direction id 4 gives 8 + 52 = 60 as the start of a run of 13.
                return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 13, 13);
            case DEATH:
                break;
            default:
                throw new IllegalUnitStateException(state);
        }
        // Both the DEATH break and the WALK fallback land here, with a stride of 9 per direction
        // id.
        return new TextureInfo(pack3, getDirection().getDirectionId() * 9, 9);
    }
}
