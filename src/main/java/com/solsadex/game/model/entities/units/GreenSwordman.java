/*
 * Chooses GreenSwordman frames for a state and facing from two packs, and sets the sword sound as
 * its attack sound. Stop, walk and attack frames come from pack1 by arithmetic on the direction
 * id. Death frames come from pack1 for S and from pack2 for every other facing, and any other
 * state throws IllegalUnitStateException.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class GreenSwordman extends MyUnit {
    private Pack pack1 = Pack.GREEN_SWORDMAN1;
    private Pack pack2 = Pack.GREEN_SWORDMAN2;


    public GreenSwordman(GameContext gameContext) {
        super(gameContext);
        attackSound = Sound.SWORD1;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        switch (unitState) {
            case STOP:
                return new TextureInfo(pack1, (getDirection().getDirectionId()), 1);
            case WALK:
                // Two adjacent ids share an 8-frame walk run, so ids 4 and 5 both start at 96.
                return new TextureInfo(pack1, ((getDirection().getDirectionId() / 2) * 8) + 80, 8);
            case ATTACK:
                // Each 9-frame attack run starts 8 past its id's multiple of 9, so an id of 2
                // starts at 26.
                return new TextureInfo(pack1, (getDirection().getDirectionId() * 9) + 8, 9);
            case DEATH:
                // Only S (id 0) keeps its death run in pack1; every other direction breaks out to
                // the pack2 lookup below.
                switch (getDirection()) {
                    case S:
                        return new TextureInfo(pack1, 112, 8);
                    case NE:
                        break;
                    case E:
                        break;
                    case SE:
                        break;
                    case N:
                        break;
                    case SW:
                        break;
                    case W:
                        break;
                    case NW:
                        break;
                }
                // The pack2 death runs are 9 frames each, counted from id 1, so id 1 starts at 0
                // and id 3 at 18.
                return new TextureInfo(pack2, (getDirection().getDirectionId() - 1) * 9, 9);
        }
        throw new IllegalUnitStateException(unitState);
    }
}
