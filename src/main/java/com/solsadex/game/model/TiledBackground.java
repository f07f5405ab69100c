/*
 * Splits a map into a grid of BigTile blocks, each bigTileSize pixels per side, and tracks a
 * scroll offset into it. It keeps a list of the blocks that overlap the screen, each with its
 * position relative to the screen. setScreenSize must run before addOffset, because addOffset
 * reads screenSize. Each call clamps the offset to the map and rebuilds the visible list.
 */
package com.solsadex.game.model;

import com.solsadex.game.util.ConstantV2d;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;

public class TiledBackground {
    protected V2d screenSize;
    protected String mapName = "";
    protected V2d offset;
    protected ArrayList<BigTile> visibleSuperTiles;
    protected V2d mapTilesSize;
    protected int bigTileSize;
    protected V2d mapPixelSize;

    protected BigTile[][] bigTiles;

    protected TiledBackground() {
        offset = new V2d(0, 0);
        visibleSuperTiles = new ArrayList<>();

    }

    //размер сетки, размер блока
    public TiledBackground(V2d mapTilesSize, int bigTileSize) {
        this();
        this.mapTilesSize = mapTilesSize;
        this.bigTileSize = bigTileSize;

        // Map extent in pixels, e.g. 10x8 blocks of 64 gives 640x512.
        mapPixelSize = new ConstantV2d(mapTilesSize.getX() * bigTileSize, mapTilesSize.getY() * bigTileSize);

        bigTiles = new BigTile[mapTilesSize.getX()][mapTilesSize.getY()];
        for (int x = 0; x < mapTilesSize.getX(); x++) {
            for (int y = 0; y < mapTilesSize.getY(); y++) {
                bigTiles[x][y] = new BigTile();
            }
        }

    }

    public ArrayList<BigTile> getVisibleSuperTiles() {
        return visibleSuperTiles;
    }

    /**
     * Treats position as the centre of a box of the given size. It returns false until a screen
     * size is set.
     */
    public boolean isVisible(V2d position, V2d size) {
        return screenSize != null &&
                position.getX() - (size.getX() / 2) <= screenSize.getX() &&
                position.getY() - (size.getY() / 2) <= screenSize.getY() &&
                position.getX() + (size.getX() / 2) >= 0 &&
                position.getY() + (size.getY() / 2) >= 0;
    }

    public void addOffset(V2d deltaOffset) {
        this.offset.add(deltaOffset);

        // How far the view can scroll. It is negative when the map is smaller than the screen, and
        // then the offset is pinned to 0.
        int xScreenDelta = mapPixelSize.getX() - screenSize.getX();
        int yScreenDelta = mapPixelSize.getY() - screenSize.getY();

        // установка границ экрана - правая граница экрана никогда не заходит за правую границу поля,
        // а левая - левую. То же самое по высоте
        if (offset.getX() > xScreenDelta) {
            offset.setX(xScreenDelta > 0 ? xScreenDelta : 0);
        } else if (offset.getX() < 0) {
            offset.setX(0);
        }
        if (offset.getY() > yScreenDelta) {
            offset.setY(yScreenDelta > 0 ? yScreenDelta : 0);
        } else if (offset.getY() < 0) {
            offset.setY(0);
        }

        // The same list object is rebuilt in place, so a list obtained earlier from
        // getVisibleSuperTiles changes with it.
        visibleSuperTiles.clear();

        //первый видимый блок
        int startx = offset.getX() / bigTileSize;
        int starty = offset.getY() / bigTileSize;

        //отступ внутри блока
        int deltax = offset.getX() % bigTileSize;
        int deltay = offset.getY() % bigTileSize;

        //сколько блоков будем рисовать
        int xwidth = (int) Math.ceil((screenSize.getX() + deltax) / (double) bigTileSize);
        int ywidth = (int) Math.ceil((screenSize.getY() + deltay) / (double) bigTileSize);

        //расстановка согласно отступу
        for (int x = startx; x < startx + xwidth && x < mapTilesSize.getX(); x++) {
            for (int y = starty; y < starty + ywidth && y < mapTilesSize.getY(); y++) {
                BigTile superTile = bigTiles[x][y];
                // The same BigTile objects are repositioned on every call, e.g. block 1 with
                // offset 100 and size 64 gets x = -36.
                superTile.getPosition().setXY(bigTileSize * x - offset.getX(), bigTileSize * y - offset.getY());
                visibleSuperTiles.add(superTile);
            }
        }
    }

    /**
     * Re-applies a zero offset so that clamping and the visible list are recomputed for the new
     * screen.
     */
    public void setScreenSize(V2d screenSize) {
        this.screenSize = screenSize;
        addOffset(new V2d(0, 0));
    }

    public V2d getScreenSize() {
        return screenSize;
    }

    public V2d getMapTilesSize() {
        return mapTilesSize;
    }

    public BigTile getSuperTile(int x, int y) {
        return bigTiles[x][y];
    }

    public V2d getOffset() {
        return offset;
    }

    public int getBigTileSize() {
        return bigTileSize;
    }


    public V2d getMapPixelSize() {
        return mapPixelSize;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public String getMapName() {
        return mapName;
    }
}
