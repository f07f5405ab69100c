/*
 * Keeps a per-cell Terrain grid built from a TiledBackground and a per-cell grid of occupying
 * entities kept current by EntitiesListener callbacks. The path finder reads both grids through
 * blocked and getCost. findPath hands requests to a FindPathThread that the constructor starts and
 * that runs until release is called. isEmpty, canBuild and getEmptyPosition read the same grids.
 */
package com.solsadex.game.map2d.impl;

import com.solsadex.game.GS;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.TileBasedMap;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.EntitiesListener;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.Tile;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;

public class GameMap implements TileBasedMap, EntitiesListener {
	private int mapWidth;
	private int mapHeight;
	private Terrain[][] terrain;
	private Entity[][] entities;
	private AStarPathFinder pathFinder;
	private FindPathThread findPathThread;

	public GameMap(TiledBackground tiledMap) {
		// Size in cells is big-tile count times big-tile size divided by TILE_SIZE; e.g. 10 big
		// tiles of size 64 over a tile size of 32 give 20 cells.
		mapWidth = tiledMap.getMapTilesSize().getX() * tiledMap.getBigTileSize() / GS.TILE_SIZE;
		mapHeight = tiledMap.getMapTilesSize().getY() * tiledMap.getBigTileSize() / GS.TILE_SIZE;
		
		pathFinder = new AStarPathFinder(this, GS.MAX_SEARCH_PATH, false);
		findPathThread = new FindPathThread(pathFinder);
		findPathThread.start();
		terrain = new Terrain[mapWidth][mapHeight];
		entities = new Entity[mapWidth][mapHeight];
		for (int bigTileX = 0; bigTileX < tiledMap.getMapTilesSize().getX(); bigTileX++) {
			for (int bigTileY = 0; bigTileY < tiledMap.getMapTilesSize().getY(); bigTileY++) {
				BigTile bigTile = tiledMap.getSuperTile(bigTileX, bigTileY);
				for (Tile tile : bigTile.getTiles()) {
					// A tile's position is an offset inside its big tile, added to that big tile's
					// first cell.
					int tileX = bigTileX * tiledMap.getBigTileSize() / GS.TILE_SIZE + tile.getPosition().getX();
					int tileY = bigTileY * tiledMap.getBigTileSize() / GS.TILE_SIZE + tile.getPosition().getY();
					Terrain t = tile.getTerrain();
					int tileSize = t.getSize();
					for (int x = 0; x < tileSize; x++) {
						for (int y = 0; y < tileSize; y++) {
							// Footprint cells that fall outside the grid are dropped by the catch,
							// and later tiles overwrite cells they overlap.
							try {
								terrain[tileX + x][tileY + y] = t;
							} catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}
	
	public void release() {
		findPathThread.release();
	}

	@Override
	public int getWidthInTiles() {
		return mapWidth;
	}

	@Override
	public int getHeightInTiles() {
		return mapHeight;
	}

	@Override
	public void pathFinderVisited(int x, int y) {
	}

	@Override
	public boolean blocked(Mover mover, int x, int y) {
		try {
			if (entities[x][y] != null && Calculator.calcDistance(mover.getPosition(), x, y) < 2) {
				return true;
			}
			Terrain t = terrain[x][y];
			return t != null && t.isObstacle();
		} catch (Exception e) {
			return true;
		}
	}
	
	public boolean blocked(Mover mover, V2d nextPosition){
		return blocked(mover, nextPosition.getX(), nextPosition.getY());
	}

	public boolean isEmpty(V2d pos){
		// Empty means no entity and no obstacle terrain; positions outside the grid report false
		// through the caught exception.
		boolean result = false;
		try {
			result = entities[pos.getX()][pos.getY()] == null &&
					(terrain[pos.getX()][pos.getY()] == null || !terrain[pos.getX()][pos.getY()].isObstacle());
		} catch (Exception e){
			
		}
		return result;
	}

	/**
	 * Checks the size-by-size square whose top-left cell is position; a size of 0 or less returns
	 * true.
	 */
	public boolean canBuild(V2d position, int size) {
		for (int i = 0; i < size; i++) {
			for(int j = 0; j < size; j++) {
				V2d pos = V2d.add(position, new V2d(i, j));
				if (!canBuild(pos)) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean canBuild(V2d pos){
		int x = pos.getX();
		int y = pos.getY();
		boolean result = false;
		try {
			// The cell must also lie at least two cells from every edge, so on a 20-wide map x
			// must be 2 to 17.
			result = entities[x][y] == null &&
					(terrain[x][y] == null || terrain[x][y].canBuild()) && y >= 2 && y < getHeightInTiles() - 2 && x >= 2 && x < getWidthInTiles() - 2;
		} catch (Exception e){
			
		}
		return result;			
	}

	@Override
	public double getCost(Mover mover, int sx, int sy, int tx, int ty) {
		Terrain t = terrain[tx][ty];
		return t != null ? t.getWalkingCost() : 5;
	}

	/**
	 * Returns at once; the result is queued later as a FoundPathEvent for the mover, which must be
	 * a Playable because the task casts it.
	 */
	public void findPath(Mover mover, V2d from, V2d to) {
		findPathThread.findPath(mover, from, to);
	}

	public Entity getEntity(V2d p) {
		Entity entity = null;
		try {
			entity = entities[p.getX()][p.getY()];
		} catch (Exception e){
			
		}
		return entity;
	}
	
	public V2d getSizeInTiles(){
		return new V2d(getWidthInTiles(), getHeightInTiles());
	}

	@Override
	public void onEntityCreated(Entity entity) {
		// The same entity reference fills every cell of its size-by-size footprint, so a lookup at
		// any of those cells finds it.
		for (int x = 0; x < entity.getSize(); x++) {
			for (int y = 0; y < entity.getSize(); y++) {
				entities[entity.getPosition().getX() + x][entity.getPosition().getY() + y] = entity;
			}
		}
	}

	@Override
	public void onEntityPositionChanged(Entity entity, V2d previousPosition) {
		// The old footprint is cleared before the new one is written, so cells shared by both stay
		// occupied; the reverse order would empty them.
		removeEntity(entity, previousPosition);
		onEntityCreated(entity);
	}

	@Override
	public void onEntitySelected(ArrayList<Entity> selected) {
	}

	@Override
	public void onEntityRemoved(Entity entity) {
		removeEntity(entity, entity.getPosition());
	}
	
	private void removeEntity(Entity entity, V2d position) {
		for (int x = 0; x < entity.getSize(); x++) {
			for (int y = 0; y < entity.getSize(); y++) {
				entities[position.getX() + x][position.getY() + y] = null;
			}
		}
	}

	public V2d getEmptyPosition(V2d position) throws Exception {
		V2d emptyPosition = null;

		// On a left or right edge the column is scanned outward, higher y before lower, so from
		// (0,5) the order is (0,5) twice, (0,6), (0,4), (0,7); corners take this branch. A top or
		// bottom edge scans its row the same way.
		if (position.getX() == 0 || position.getX() == getWidthInTiles() - 1) {
			// on a vertical edge: search along the edge in both directions
			for(int y = 0; ; y++) {
				int positiveY = position.getY() + y;
				int negativeY = position.getY() - y;
				if(positiveY >= getHeightInTiles() && negativeY < 0)
					break;
				if(positiveY < getHeightInTiles()) {
					V2d pp = new V2d(position.getX(), positiveY);
					if (isEmpty(pp)) {
						emptyPosition = pp;
						break;
					}
				}
				if(negativeY >= 0) {
					V2d pn = new V2d(position.getX(), negativeY);
					if (isEmpty(pn)) {
						emptyPosition = pn;
						break;
					}
				}
			}
		} else if (position.getY() == 0 || position.getY() == getHeightInTiles() - 1) {
			// on a horizontal edge: search along the edge in both directions
			for(int x = 0; ; x++) {
				int positiveX = position.getX() + x;
				int negativeX = position.getX() - x;
				if(positiveX >= getWidthInTiles() && negativeX < 0)
					break;
				if(positiveX < getWidthInTiles()) {
					V2d pp = new V2d(positiveX, position.getY());
					if (isEmpty(pp)) {
						emptyPosition = pp;
						break;
					}
				}
				if(negativeX >= 0) {
					V2d pn = new V2d(negativeX, position.getY());
					if (isEmpty(pn)) {
						emptyPosition = pn;
						break;
					}
				}
			}
		} else {
			// Inner positions try rings of radius 1 to 31, never position itself; the break below
			// leaves only the ring loop, and this condition then stops the radius loop.
			for (int radius = 1; emptyPosition == null && radius < 32; radius++) {
				for (V2d point : Calculator.getSurroundingPoints(position, radius)) {
					if (isEmpty(point)) {
						emptyPosition = point;
						break;
					}
				}
			}
		}

		if(emptyPosition != null) {
			return emptyPosition;
		}
		else {
			// Reached when no scanned cell is empty.
			throw new Exception("No empty position");
		}
	}

	public boolean isInMap(V2d position) {
		return position.getX() >= 0 && position.getX() < getWidthInTiles() &&
			position.getY() >= 0 && position.getY() < getHeightInTiles(); 
	}
}
