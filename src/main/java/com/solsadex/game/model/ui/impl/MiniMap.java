/*
 * Minimap that keeps one colored point per entity, listening for entity creation, movement and
 * removal, plus a marker that shows the visible screen area. setScreenSize derives the scale ratio
 * from the map size and re-places every point, and until then the ratio is 1 by 1. The points and
 * the marker are child playables positioned relative to the minimap's center.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.EntitiesListener;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MiniMap extends Playable implements EntitiesListener {
    private V2d ratio = new V2d(1, 1);
    private HashMap<Entity, MapPoint> points = new HashMap<Entity, MapPoint>();
    private Icon screenMarker;

    public MiniMap(GameContext gameContext) {
        super(gameContext);
        spriteModel = new SpriteModel(new TextureInfo(Pack.UI_CONTROLLS, Category.MINIMAP), V2d.V0);
        spriteModel.setShiftable(false);
        screenMarker = new Icon(gameContext, new TextureInfo(Pack.UI_CONTROLLS, 10), V2d.V0, V2d.V0, false);
        playables.add(screenMarker);
    }

    public void setPosition(V2d position) {
        spriteModel.setPosition(position);
    }

    @Override
    public void onEntityPositionChanged(Entity entity, V2d previousPosition) {
        // Only entities reported through onEntityCreated have a point, so creation must come
        // before any position change.
        MapPoint point = points.get(entity);
        // Example: a ratio of (50, 30) maps an entity at (500, 300) to (10, 10), before half the
        // minimap size is subtracted.
        V2d pos = V2d.div(entity.getSpriteModel().getPosition(), ratio);
        pos.sub(V2d.div(spriteModel.getSize(), 2));
        point.getSpriteModel().setPosition(pos);
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        playables.remove(points.remove(entity));
    }

    @Override
    public void onEntityCreated(Entity entity) {
        // Types not listed keep 0, which is the ENEMY_POINT texture.
        int color = 0;
        switch(entity.getType()) {
            case ENEMY_UNIT:
                color = MapPoint.ENEMY_POINT;
                break;
            case TOWER:
            case BUILDING:
                color = MapPoint.DEFENSE_POINT;
                break;
            case UNIT:
                color = MapPoint.FRIEND_POINT;
                break;
        }
        MapPoint point = new MapPoint(ctx, color);
        playables.add(point);
        points.put(entity, point);
        // Places the new point right away, using the current ratio.
        onEntityPositionChanged(entity, null);
    }

    @Override
    public void onEntitySelected(ArrayList<Entity> selectedEntities) {}

    public void setOffset(V2d offset) {
        V2d halfSize = V2d.div(screenMarker.getSpriteModel().getRequestedSize(), 2);
        // The marker position is the offset divided by the ratio, less half the minimap size, plus
        // half the marker's own size.
        screenMarker.getSpriteModel().setPosition(V2d.add(V2d.sub(V2d.div(offset, ratio), V2d.div(getSpriteModel().getSize(), 2)), halfSize));
    }

    public void setScreenSize(V2d screenSize) {
        // Example: a 100x60 tile map gives a ratio of (50, 30), so an 800x480 screen yields a
        // 16x16 marker.
        ratio = V2d.div(ctx.getGameMap().getSizeInTiles(), 2);
        screenMarker.getSpriteModel().setRequestedSize(V2d.div(screenSize, ratio));
        for(Entity entity : points.keySet()) {
            onEntityPositionChanged(entity, null);
        }
    }

    /**
     * These constants are texture indices in the POINTS pack.
     */
    private class MapPoint extends Playable {
        public static final int DEFENSE_POINT = 1;
        public static final int FRIEND_POINT = 3;
        public static final int ENEMY_POINT = 0;

        private MapPoint(GameContext gameContext, int type) {
            super(gameContext);
            spriteModel = new SpriteModel(new TextureInfo(Pack.POINTS, type), V2d.V0, true);
            spriteModel.setShiftable(false);
        }
    }
}
