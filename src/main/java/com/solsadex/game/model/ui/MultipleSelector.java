/*
 * Drag-selection rectangle for picking units. The constructor fixes the start point of the drag,
 * updatePosition stretches an initially zero-sized sprite between that start and the current
 * point, and setSelected turns the rectangle into map tiles and hands every unit found there to
 * the entity manager.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.util.ConstantV2d;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;

public class MultipleSelector extends Playable {
    private final V2d startPosition;
    private V2d endPosition;

    public MultipleSelector(GameContext gameContext, V2d position) {
        super(gameContext);
        startPosition = new ConstantV2d(position.getX(), position.getY());
        spriteModel = new SpriteModel(new TextureInfo(Pack.UI_CONTROLLS, 10), position, true);
        spriteModel.setRequestedSize(new ConstantV2d(0, 0));
    }

    public void updatePosition(V2d newPosition) {
        endPosition = new ConstantV2d(newPosition.getX(), newPosition.getY());
        // Midpoint and absolute extent of the two corners, using integer halving. For example,
        // start (100, 50) and end (40, 90) give middle (70, 70) and size (60, 40), so the
        // direction of the drag does not matter.
        ConstantV2d middlePosition = new ConstantV2d(startPosition.getX() - (startPosition.getX() - endPosition.getX()) / 2, startPosition.getY() - (startPosition.getY() - endPosition.getY()) / 2);
        ConstantV2d size = new ConstantV2d(Math.abs(startPosition.getX() - endPosition.getX()), Math.abs(startPosition.getY() - endPosition.getY()));

        spriteModel.setPosition(middlePosition);
        spriteModel.setRequestedSize(size);
    }

    /**
     * Uses its endPosition parameter, not the field set by updatePosition, and reports an empty
     * list when no unit lies inside the rectangle.
     */
    public void setSelected(V2d endPosition) {
        // screen positions to tile coordinates (32 px per tile)
        V2d mapStartPosition = V2d.div(startPosition, GS.TILE_SIZE);
        V2d mapEndPosition = V2d.div(endPosition, GS.TILE_SIZE);
        // Step direction per axis, so the loops walk from the start tile to the end tile, both
        // included, whichever way the drag went.
        int xDirection = 1;
        int yDirection = 1;
        if(mapStartPosition.getX() > mapEndPosition.getX()) {
            xDirection = -1;
        }
        if(mapStartPosition.getY() > mapEndPosition.getY()) {
            yDirection = -1;
        }
        ArrayList<Entity> selectedEntities = new ArrayList<Entity>();
        // The != test against the end plus the direction includes the end tile. For example, start
        // x 5 and end x 3 visit 5, 4 and 3.
        for(int x = mapStartPosition.getX();x != mapEndPosition.getX() + xDirection;x += xDirection) {
            for(int y = mapStartPosition.getY();y != mapEndPosition.getY() + yDirection;y += yDirection) {
                Entity entityAtPosition = ctx.getGameMap().getEntity(new V2d(x, y));
                // Only UNIT entities are selected, and empty tiles and other entity types are
                // skipped.
                if(entityAtPosition != null && entityAtPosition.getType() == EntityType.UNIT) {
                    selectedEntities.add(entityAtPosition);
                }
            }
        }

        ctx.getEntityManager().onEntitySelected(selectedEntities);
    }
}
