/*
 * Lists each texture sheet as an enum constant with its resource name and the pixel size of one
 * frame. Each constant also carries mutable state through the Texture interface: an int slot, a
 * loaded flag, a last-use time and a width. Enum constants are single instances, so every
 * TextureInfo and SpriteModel that refers to the same pack shares this state.
 */
package com.solsadex.game.view.texture;

import com.solsadex.game.util.V2d;

public enum Pack implements Texture{
	UI_CONTROLLS("ui_controlls", V2d.V64),

	NUMBERS_BIG("numbers_big", V2d.V64),
	NUMBERS_SMALL("numbers_small", V2d.V32),
	
	TOWERS("towers", new V2d(64, 128)),
	MISSILES("missiles", new V2d(16, 16)),
	ARROW("arrow", new V2d(32, 32)),
	FLAMES("flames", V2d.V64),
	LIFE("life", new V2d(32, 4)),
	UI_ICONS("ui_icons", V2d.V32),
	BUILDING_BUTTONS("building_buttons", new V2d(81, 81)),
	BUILDING_BUTTONS_DISABLED("building_buttons_disabled", new V2d(81, 81)),
	POINTS("points", new V2d(4, 4)),
	CLOCK("clock", V2d.V64),
	TOWNHALLS("townhalls", V2d.V128),
	TREES("trees", V2d.V128),
	ORC1("orc1", V2d.V64),
	ORC2("orc2", V2d.V64),
	ORC3("orc3", V2d.V85),

	SWORD_SKEL1("sword_skel1", V2d.V64),
	SWORD_SKEL2("sword_skel2", V2d.V64),
	BOW_SKEL1("bow_skel1", V2d.V64),
	BOW_SKEL2("bow_skel2", V2d.V64),
	BOW_SKEL3("bow_skel3", V2d.V64),

	GREY_TROLL1("grey_troll1", V2d.V64),
	GREY_TROLL2("grey_troll2", V2d.V64),
	GREY_TROLL3("grey_troll3", V2d.V64),
	
	LAVA_TROLL1("lava_troll1", V2d.V64),
	LAVA_TROLL2("lava_troll2", V2d.V64),
	LAVA_TROLL3("lava_troll3", V2d.V64),
	
	DRAGON1("dragon1", V2d.V85),
	DRAGON2("dragon2", V2d.V85),
	
	BLUE_KNIGHT1("blue_knight1", V2d.V64),
	BLUE_KNIGHT2("blue_knight2", V2d.V64),
	BLUE_KNIGHT3("blue_knight3", V2d.V85),	
	
	BLACK_KNIGHT1("black_knight1", V2d.V64),
	BLACK_KNIGHT2("black_knight2", V2d.V64),
	BLACK_KNIGHT3("black_knight3", V2d.V85),
	
	BOW_STAN1("bow_stan1", V2d.V64),
	BOW_STAN2("bow_stan2", V2d.V64),
	BOW_STAN3("bow_stan3", V2d.V64),
	
	AXE_STAN1("axe_stan1", V2d.V64),
	AXE_STAN2("axe_stan2", V2d.V64),
	AXE_STAN3("axe_stan3", V2d.V85),
	
	SWORD_STAN1("sword_stan1", V2d.V64),
	SWORD_STAN2("sword_stan2", V2d.V64),
	SWORD_STAN3("sword_stan3", V2d.V85),

	BLUE_ARCHER1("blue_archer1", V2d.V64),
	BLUE_ARCHER2("blue_archer2", V2d.V64),
	BLUE_ARCHER3("blue_archer3", V2d.V85),	
	
	HUNTER1("hunter1", V2d.V64),
	HUNTER2("hunter2", V2d.V64),
	HUNTER3("hunter3", V2d.V85),
	
	KING1("king1", V2d.V64),
	KING2("king2", V2d.V64),
	KING3("king3", V2d.V85),

	DARK_DWARF1("dark_dwarf1", V2d.V64),
	DARK_DWARF2("dark_dwarf2", V2d.V64),
	DARK_DWARF3("dark_dwarf3", V2d.V85),
	DARK_DWARF4("dark_dwarf4", V2d.V85),

	CASTLES("castles", new V2d(192, 192)),
	VICTORY("victory", V2d.V256),
	DEFEATED("defeated", V2d.V256),
	SHIP("ship", V2d.V256),
	GREEN_SWORDMAN1("green_swordman1", V2d.V64),
	GREEN_SWORDMAN2("green_swordman2", V2d.V64),

	;
	
	/**
	 * The constructor fixes name and size; the other fields start at defaults and change only
	 * through the setters below.
	 */
	private String name;
	private V2d size;
	private int width;
	/**
	 * Opaque int that is stored and returned unchanged; it is 0 until setPrivateData is called.
	 */
	private int privateData = 0;
	/**
	 * Starts false; setLoaded and setUnloaded are its only writers.
	 */
	private boolean loaded = false;
	
	//Will contain time of last usage of texture.
	private long lastUseTime = -1;
	
	
	private Pack(String name, V2d size){
		this.name = name;
		this.size = size;
	}
	
	public String getName() {
		return name;
	}

	/**
	 * Size of one frame, which SpriteModel.getSize reports for every sprite using this pack.
	 */
	public V2d getSize() {
		return size;
	}
	
	@Override
	public void setPrivateData(int privateData) {
		this.privateData = privateData;
	}
	
	@Override
	public int getPrivateData() {
		return privateData;
	}

	/**
	 * Separate from size; it stays 0 until setWidth is called.
	 */
	public int getWidth() {
		return width;
	}	

	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * Overwrites lastUseTime, which stays -1 until the first call.
	 */
	@Override
	public void setLastUseTime(long time) {
		this.lastUseTime = time;
	}
	
	@Override
	public long getLastUseTime() {
		return lastUseTime;
	}
	
	/**
	 * Includes the mutable fields as well as name and size, so the text changes as the setters are
	 * called.
	 */
	@Override
	public String toString() {		
		return "Pack(" + name +", " + size +", " + privateData + ", " + width + ", " + lastUseTime + ")";
	}

	@Override
	public boolean isLoaded() {
		return loaded;
	}	
	
	/**
	 * Texture does not declare this method, so code holding only a Texture can mark a pack
	 * unloaded but not loaded.
	 */
	public void setLoaded() {
		this.loaded = true;
	}

	@Override
	public void setUnloaded() {
		this.loaded = false;
	}
}
