package com.solsadex.game.map2d;

/**
 * A map of cells that a path finder can search.
 */
public interface TileBasedMap {
	int getWidthInTiles();

	int getHeightInTiles();

	void pathFinderVisited(int x, int y);

	boolean blocked(Mover mover, int x, int y);

	double getCost(Mover mover, int sx, int sy, int tx, int ty);
}
