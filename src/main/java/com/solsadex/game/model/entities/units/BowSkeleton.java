/*
 * Builds a bow skeleton enemy's TextureInfo from its state and facing, and uses the BOW attack
 * sound. Unlike the other units, its run lengths live in three instance fields. The attack and
 * death offsets are computed from those fields, so changing a field moves every offset that uses
 * it. DEATH and unlisted WALK facings share the final third-pack return.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class BowSkeleton extends EnemyUnit {

    private Pack pack1 = Pack.BOW_SKEL1;
    private Pack pack2 = Pack.BOW_SKEL2;
    private Pack pack3 = Pack.BOW_SKEL3;

    /**
     * These are package-private and mutable. The attack length serves as both the per-direction
     * stride and the run length, and the death length does the same.
     */
    int attackAnimationLength = 13;
    int walkAnimationLength = 8;
    int deathAnimationLength = 8;

    public BowSkeleton(GameContext gameContext) {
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
                        // The walk starts at 112 and 120 are literal, so they do not shift if
                        // walkAnimationLength changes.
                        return new TextureInfo(pack1, 112, walkAnimationLength);
                    case W:
                        return new TextureInfo(pack1, 120, walkAnimationLength);
                    case N:
                        return new TextureInfo(pack2, 0, walkAnimationLength);
                    case E:
                        return new TextureInfo(pack2, 8, walkAnimationLength);
                }
                // other directions use the death frames below
                break;
            case ATTACK:
                // With a length of 13 and direction id 3, the offset is 8 + 39 = 47.
                return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * attackAnimationLength, attackAnimationLength);
            case DEATH:
                break;
            default:
                throw new IllegalUnitStateException(state);
        }
        // Direction id 2 gives a start of 16 for an 8-long run.
        return new TextureInfo(pack3, getDirection().getDirectionId() * deathAnimationLength, deathAnimationLength);
    }
}
