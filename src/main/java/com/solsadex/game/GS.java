package com.solsadex.game;

/**
 * Holds game-wide settings as static fields: asset file names, timing values, feature flags,
 * tutorial and bonus message keys, and save-file parameters. Most are compile-time constants,
 * while DEBUG, SHOW_OBSTACLES and the two difficulty deltas are non-final, so they can be changed
 * at runtime and every reader sees the new value.
 */
public final class GS {

	public static final String FONT_PATH = "fonts/celtichd.ttf";

	/**
	 * The float literal 9f widens exactly to the double 9.0.
	 */
	public static final double CURRENT_ENEMY_MAX_DISTANCE = 9f;

	/**
	 * Final boolean flags like this are compile-time constants that Java inlines into the classes
	 * that read them, so changing one means rebuilding those classes too.
	 */
	public static final boolean FIND_PATH_NOT_IN_THREAD = false;
	public static final long FIND_PATH_DELAY = 500;
	/**
	 * These two deltas start at 0 and, being non-final, can be changed at runtime.
	 */
	public static int MAX_LIFE_MYUNIT_DIFFICULTY_DELTA = 0;
	public static int MAX_LIFE_TOWER_DIFFICULTY_DELTA = 0;

	public static final int TILE_SIZE = 32;

	/** 
	 * The flag indicator that is used as a feature flag to unlock all maps. 
	 */
	public static final boolean UNLOCK_MAPS = false;
	
	public static final int MAX_SEARCH_PATH = 110;
	public static final int LIFE_REGENRATE_TIME = 3;
	public static final long CLOCK_LENGTH = 8;

	/**
	 * Another final constant flag; code guarded by a false constant is fixed at compile time.
	 */
	public static final boolean AUTO_PASSING_LEVELS = false;

	/**
	 * Unlike SHOW_PATHS, DEBUG and SHOW_OBSTACLES are not final, so they can be toggled while the
	 * game runs.
	 */
	public static boolean DEBUG = false;
	public static boolean SHOW_OBSTACLES = false;
	public static final boolean SHOW_PATHS = false;

	/**
	 * Suffixes include the leading dot, so a name is appended directly, as "x" + MAP_SUFFIX gives
	 * "x.tileset".
	 */
	public static final String MAP_SUFFIX = ".tileset";
	public static final String LEVEL_SUFFIX = ".level";
	public static final String MAP_DIRECTORY = "maps";
	public static final String GAME_PROPERTIES_FILE = "game.properties";
	public static final String LEVEL_PROPERTY = "level";
	public static final String NEW_GAME_PROPERTY = "new_game";
	public static final String PASSED_LEVEL = "passedLevel";

	/**
	 * The value equals the constant's own name, as with the message keys below.
	 */
	public static final String NOT_ENOUGH_GOLD = "NOT_ENOUGH_GOLD";
	
	/**
	 * Applied as a multiplier, a base of 100 gold gives 70 at this ratio.
	 */
	public static final double GOLD_SELL_REPAIR_RATIO = 0.7d;
	
	// Tutorial messages
	public static final long TUTORIAL_DELAY = 4000L;
	/**
	 * Each tutorial key's value is the same text as its constant name.
	 */
	public static final String TUTORIAL_SCROLL_MAP = "TUTORIAL_SCROLL_MAP";
	public static final String TUTORIAL_OPEN_BUILD = "TUTORIAL_OPEN_BUILD";
	public static final String TUTORIAL_MORE_TOWERS = "TUTORIAL_MORE_TOWERS";
	public static final String WAIT_FOR_SOLDIER_TRAINING = "WAIT_FOR_SOLDIER_TRAINING";
	public static final String OUR_UNITS_APPEARED = "OUR_UNITS_APPEARED";
	public static final String TUTORIAL_CREATED_MY_UNIT = "TUTORIAL_CREATED_MY_UNIT";
	public static final String TUTORIAL_CREATED_SECOND_MY_UNIT = "TUTORIAL_CREATED_SECOND_MY_UNIT";
	public static final String TUTORIAL_CHOOSE_TOWER = "TUTORIAL_CHOOSE_TOWER";
	public static final String TUTORIAL_CANT_BUILD_HERE = "TUTORIAL_CANT_BUILD_HERE";
	public static final String TUTORIAL_UPGRADE_TOWER = "TUTORIAL_UPGRADE_TOWER";
	public static final String TUTORIAL_REPAIR_TOWER = "TUTORIAL_REPAIR_TOWER";

	// Special events properties
	public static final String KILLED_BONUS_MSG = "KILLED_BONUS_MSG";
	public static final int KILLED_BONUS_COUNT = 10;
	public static final int KILLED_BONUS_DAMAGE = 1;

	public static final String MY_UNIT_KILLED_BONUS_MSG = "MY_UNIT_KILLED_BONUS_MSG";
	public static final int MY_UNIT_KILLED_BONUS_FREQUENCY = -100;
	public static final int MY_UNIT_KILLED_BONUS_DAMAGE = 2;

	public static final String DOUBLE_KILL_BONUS_MSG = "DOUBLE_KILL_BONUS_MSG";
	public static final long DOUBLE_KILL_BONUS_TIME = 800L;
	public static final int DOUBLE_KILL_BONUS_GOLD = 3;

	public static final String NO_TOWER_LOST_BONUS_MSG = "NO_TOWER_LOST_BONUS_MSG";
	public static final int NO_TOWER_LOST_BONUS_WAVES_TO_END = 6;
	public static final int NO_TOWER_LOST_BONUS_DAMAGE = 1;

	/**
	 * Two duration choices, 0 for short and 1 for long.
	 */
	public static final int NOTIFICATION_SHORT_TIME = 0;
	public static final int NOTIFICATION_LONG_TIME = 1;

	public static final String UNITS_FACTORS_FILE = "units.factors";
	public static final long MEDAL_SHOT_TIME = 5000;

	public static final long CLICK_DISPLAY_TIME = 1000L;

	public static final long DEATH_TIME = 3000L;

	public static final int CLICK_VIBRATE = 20;

	//Game Save file path
	public static final String SAVE_FILE = "save.data";

	//Game Save file version constant
	public static final int SAVE_FILE_VERSION = 6; 

}
