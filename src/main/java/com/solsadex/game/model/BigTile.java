/*
 * Holds one large map tile, with its ground type, its list of smaller tiles and its position, plus
 * the texture bookkeeping (private data, last use time and loaded flag) that Texture requires.
 */
package com.solsadex.game.model;

import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Texture;

import java.util.ArrayList;

public class BigTile implements Texture{
	private int groundType;
	private int privateData = 0;
	private ArrayList<Tile> tiles = new ArrayList<Tile>();
	private V2d position = new V2d();
	
	/**
	 * Stays -1 until setLastUseTime is first called.
	 */
	private long lastUseTime = -1;
	private boolean loaded = false;
		
	public void setGroundType(int groundType){
		this.groundType = groundType;		
	}
	
	@Override
	public void setPrivateData(int privateData){
		this.privateData = privateData;
	}
	
	@Override
	public int getPrivateData(){
		return privateData;
	}
	
	public void setTiles(ArrayList<Tile> tiles){
		// Keeps the caller's list itself, so later changes to that list show through getTiles.
		this.tiles = tiles;
	}
	
	public ArrayList<Tile> getTiles(){
		return tiles;
	}
	
	public int getGroundType(){
		return groundType;
	}
	
	public V2d getPosition(){
		// Returns the live vector: there is no setter, so callers move the tile by changing this
		// object.
		return position;		
	}

	@Override
	public void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}

	@Override
	public long getLastUseTime() {
		return lastUseTime;
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded() {
		loaded = true;
	}

	@Override
	public void setUnloaded() {
		loaded = false;
	}
}
