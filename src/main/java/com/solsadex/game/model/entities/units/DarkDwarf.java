/*
 * Picks the animation frames for this enemy unit from four texture packs, keyed by the unit state
 * passed in and the unit's current facing. getTextureInfo returns a TextureInfo built from a pack,
 * a start offset and a frame count. It throws IllegalUnitStateException for any state it has no
 * frames for.
 */
package com.solsadex.game.model.entities.units;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.exception.IllegalUnitStateException;
import com.solsadex.game.model.entities.EnemyUnit;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class DarkDwarf extends EnemyUnit {
    private Pack pack1 = Pack.DARK_DWARF1;
    private Pack pack2 = Pack.DARK_DWARF2;
    private Pack pack3 = Pack.DARK_DWARF3;
    private Pack pack4 = Pack.DARK_DWARF4;

    public DarkDwarf(GameContext gameContext) {
        super(gameContext);
        // Assigned after super, so it replaces whatever the EnemyUnit constructor left in the
        // inherited field.
        attackSound = Sound.SWORD1;
    }

    @Override
    public TextureInfo getTextureInfo(UnitState unitState) {
        switch (unitState) {
            case STOP:
                return new TextureInfo(pack1, (getDirection().getDirectionId()), 1);
            case ATTACK:
                // Each facing has an 11-frame attack run in pack3, so the offset steps by 11: a
                // direction id of 3 starts at 33.
                return new TextureInfo(pack3, (getDirection().getDirectionId()) * 11, 11);
            case WALK:
                switch (getDirection()) {
                    case N:
                        return new TextureInfo(pack1, 24, 8);
                    case NE:
                        break;
                    case E:
                        return new TextureInfo(pack2, 0, 8);
                    case SE:
                        break;
                    case S:
                        return new TextureInfo(pack1, 8, 8);
                    case SW:
                        break;
                    case W:
                        return new TextureInfo(pack1, 16, 8);
                    case NW:
                        break;
                }
                // no walk frames for diagonal directions; falls through to the death frames
            case DEATH:
                switch (getDirection()) {
                    case N:
                    case NE:
                    case E:
                    case SE:
                        // These four facings index pack4 from their id minus 4, so an id of 5
                        // starts its 11-frame run at 11.
                        return new TextureInfo(pack4, (getDirection().getDirectionId() - 4) * 11, 11);
                    case S:
                    case SW:
                    case W:
                    case NW:
                        // The other four facings use pack3, shifted by 88 past the offsets the
                        // attack runs use; an id of 1 starts at 99.
                        return new TextureInfo(pack3, (getDirection().getDirectionId()) * 11 + 88, 11);
                }
            default:
                throw new IllegalUnitStateException(unitState);
        }
    }

}
