/*
 * Terrain kinds, each with an id found through a static lookup map, a footprint size in cells that
 * GameMap fills from a tile's position, and a walking cost used as the path cost. A cost of
 * Integer.MAX_VALUE marks an obstacle.
 */
package com.solsadex.game.map2d.impl;

import java.util.HashMap;

public enum Terrain {
	EMPTY(0, 2, 5), //0
	SAND(1, 2, 5), //1
	ROAD(2, 2, 3), //2
    MUD(3, 2, 5), //3
    BRIDGE(4, 2, 3), //4
    RED_SAND(5, 2, 5), //5
    SPOT(6, 2, 6), //6
    SNOW(7, 2, 6), //7
    FLOOR(8, 2, 4), //8
    TREE(9, 3, Integer.MAX_VALUE), //9
	ROCK(30, 2, Integer.MAX_VALUE), //30
	WATER(31, 2, Integer.MAX_VALUE), //31
	RIVER(32, 2, Integer.MAX_VALUE), //32
	HOUSES(33, 4, Integer.MAX_VALUE), //33
	BUSH(34, 2, Integer.MAX_VALUE), //34
	MOUNTAINS(35, 4, Integer.MAX_VALUE), //35
	GRAVES(36, 2, Integer.MAX_VALUE), //36
	OBJECTS(37, 2, Integer.MAX_VALUE), //37
	LAVA(38, 2, Integer.MAX_VALUE), //38
	BIG_RUINS(39, 4, Integer.MAX_VALUE), //39
	RUINS(40, 2, Integer.MAX_VALUE), //40
	BUILDINGS(41, 4, Integer.MAX_VALUE), //41
	ROCK_RIVER(42, 2, Integer.MAX_VALUE), //42
	SMALL_OBJECTS(43, 1, Integer.MAX_VALUE), //43
	GROUND(44, 2, 5); //44
	
	private int id;
	private int size;
	private int walkingCost;
	
	private static HashMap<Integer, Terrain> terrainById = new HashMap<Integer, Terrain>(Terrain.values().length);
	
	static {
		// Runs once the constants exist, so every kind is registered; getTerrainById returns null
		// for any id not listed.
		for(Terrain t : values()){
			terrainById.put(t.getId(), t);
		}
	}

	Terrain(int id, int size, int walkingCost) {
		this.id = id;
		this.size = size;
		this.walkingCost = walkingCost;
	}

	public static Terrain getTerrainById(int id) {
		return terrainById.get(id);
	}
	
	public int getSize() {
		return size;
	}
	
	public int getId(){
		return id;
	}

	public boolean isObstacle() {
		return walkingCost == Integer.MAX_VALUE;
	}

	public double getWalkingCost() {
		return walkingCost;
	}

	public boolean canBuild() {
		// Buildable means passable and not BRIDGE, ROAD, SPOT or GROUND, so SAND qualifies and
		// ROAD does not.
		return !isObstacle() && this != BRIDGE && this != ROAD && this != SPOT && this != GROUND;
	}
	
}
