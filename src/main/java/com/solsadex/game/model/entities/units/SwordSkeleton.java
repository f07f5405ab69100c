/*
 * Maps a SwordSkeleton enemy's state and facing direction to a sprite range in two texture packs,
 * and sets a sword attack sound when it is built; here every direction gets a walk range computed
 * from its id.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class SwordSkeleton extends EnemyUnit {

    private Pack pack1 = Pack.SWORD_SKEL1;
    private Pack pack2 = Pack.SWORD_SKEL2;

    public SwordSkeleton(GameContext gameContext) {
        super(gameContext);
        attackSound = Sound.SWORD1;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState state) {
        switch (state) {
            case STOP:
                // STOP
                return new TextureInfo(pack1, getDirection().getDirectionId(), 1);
            // Integer division makes pairs of direction ids share one 9-frame walk block: ids 2
            // and 3 both start at 88 + 9 = 97.
            case WALK:
                // WALK
                return new TextureInfo(pack1, 88 + getDirection().getDirectionId() / 2 * 9, 9);

            case ATTACK:
                // ATTACK
                    return new TextureInfo(pack1, 8 + getDirection().getDirectionId() * 10, 10);
            case DEATH:
                // DEATH
                return  new TextureInfo(pack2, getDirection().getDirectionId() * 8, 8);
            default:
                throw new IllegalUnitStateException(state);
        }
    }
}
