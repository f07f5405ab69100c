/*
 * Integer indices grouped by use. Values repeat across names: SHADOW and OLD_TOWER are both 9, and
 * RANGE and MAGIC_TOWER are both 11. A value alone therefore does not identify a sprite.
 */
package com.solsadex.game.view.texture;

public interface Category {
	int ROUND_TOWER = 0;	
	
	int MISSILE0 = 0;
	int MISSILE1 = 1;
	int MISSILE2 = 2;
	
	/**
	 * These two share 0 as well.
	 */
	int NUMBER_SMALL1 = 0;
	int NUMBER_BIG1 = 0;
	
	int MAX_LIFE_ICON = 0;
	int DAMAGE_ICON = 1;
	int FREQUENCY_ICON = 3;
	int RANGE_ICON = 2;
	
	int VICTORY = 1;
	int DEFEATED = 0;
	int CONTINUE = 0;

	int MAGIC_MISSLE1 = 3;

	int CLICK_BAD_POINT = 5;

	int CLICK_OK_POINT = 4;
	
	int TARGET = 2;
	
	int DOUBLE_SPEED = 3;
	int NORMAL_SPEED = 4;

	int MEDAL = 6;
	int BUTTON = 5;
	
	int MINIMAP = 10;
	
	int SHADOW = 9;
	int OLD_TOWER = 9;
	
	int RANGE = 11;
	int MAGIC_TOWER = 11;

	int UPGRADE_NOT_AVAILABLE = 0;
	int UPGRADE_AVAILABLE = 1;
	int SELL = 12;
	
	int REPAIR = 13;
	
	int GOLD_ICON = 7;
	
	int SELECT_ALL = 14;

	int SELECTED_UNIT = 15;
	
	int SELECTOR_INVALID = 7;
	
	int SELECTOR_NO_MONEY = 8;
	
	int SELECTOR_OK = 6;


	
	
}
