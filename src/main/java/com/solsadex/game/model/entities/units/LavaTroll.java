/*
 * Maps a LavaTroll enemy's state and facing direction to a sprite range in one of three texture
 * packs, and sets a monster attack sound when it is built. getTextureInfo picks the pack and start
 * index for each state; the four straight walk directions have fixed ranges split across pack1 and
 * pack2.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class LavaTroll extends EnemyUnit {
    private Pack pack1 = Pack.LAVA_TROLL1;
    private Pack pack2 = Pack.LAVA_TROLL2;
    private Pack pack3 = Pack.LAVA_TROLL3;

    public LavaTroll(GameContext gameContext) {
        super(gameContext);
        attackSound = Sound.MONSTER1;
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
                        return new TextureInfo(pack1, 112, 8);
                    case W:
                        return new TextureInfo(pack1, 120, 8);
                    // North and east walk ranges continue in pack2 from index 0, after the south
                    // and west ranges at 112 and 120 in pack1.
                    case N:
                        return new TextureInfo(pack2, 0, 8);
                    case E:
                        return new TextureInfo(pack2, 8, 8);
                }
                // no walk frames for diagonal directions: use the death frames
                return  new TextureInfo(pack3,getDirection().getDirectionId() * 8, 8);
            // Attack runs are 13 frames long and start at 8 plus 13 per direction id, so id 1
            // starts at 21.
            case ATTACK:
                // ATTACK
                return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 13, 13);

            // Death runs are 8 frames from pack3 starting at the id times 8, and a diagonal WALK
            // returns this same range.
            case DEATH:
                // DEATH
                return  new TextureInfo(pack3,getDirection().getDirectionId() * 8, 8);
            default:
                throw new IllegalUnitStateException(state);
        }
    }
}
