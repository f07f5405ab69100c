package com.solsadex.game.model;

import com.solsadex.game.map2d.impl.Terrain;
import com.solsadex.game.util.V2d;

/**
 * One terrain piece of a big tile: its cell within the big tile, its terrain, the subtile drawn
 * from the terrain's strip and how that subtile is turned.
 */
public class Tile {
	private final V2d position;
	private final Terrain terrain;
	private final int subtype;
	private final int transformation;

	public Tile(V2d position, Terrain terrain, int subtype, int transformation) {
		this.position = position;
		this.terrain = terrain;
		this.subtype = subtype;
		this.transformation = transformation;
	}

	public V2d getPosition() {
		return position;
	}

	public Terrain getTerrain() {
		return terrain;
	}

	public int getSubtype() {
		return subtype;
	}

	public int getTransformation() {
		return transformation;
	}
}
