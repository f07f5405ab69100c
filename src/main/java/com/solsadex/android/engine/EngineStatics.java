/*
 * Holds the engine's fixed settings: asset folders and file suffixes, preference keys with their
 * defaults, resource-name prefixes and loading limits. Defaults are kept as strings because
 * settings are read back as strings and parsed where they are used, as Engine does for sounds and
 * vibrate. Path constants are built from one another, so changing a folder changes every path
 * derived from it.
 */
package com.solsadex.android.engine;

public final class EngineStatics {

		
	public static final boolean SHOW_PROMO_SCREEN = true;
	
	public static final boolean SHOW_KOREAN_SPLASH_SCREEN = false;
	public static final long SPLASH_SCREEN_TIME = 4000;
	public static final String SOUNDS_DIR = "gamesounds/";
	public static final String SOUND_TYPE = ".mp3";
	/**
	 * Resolves to "gamesounds/soundtrack.mp3".
	 */
	public static final String SOUNDTRACK = SOUNDS_DIR + "soundtrack" + SOUND_TYPE;
	public static final String TEXTURES_DIR = "textures";
	public static final String TILES_DIR = TEXTURES_DIR + "/tiles";
	public static final String GROUNDS_DIR = TEXTURES_DIR + "/grounds";
	public static final int TILE_SIZE = 32;
	/**
	 * A level name sits between these two, so level "3" gives "level_3_", the prefix its objective
	 * strings must have.
	 */
	public static final String LEVEL_NAME_PREFIX = "level_";
	public static final String LEVEL_NAME_SUFFIX = "_";
	/**
	 * Notification text is the string resource named with this prefix plus the message name.
	 */
	public static final String NOTIFICATION_PREFIX = "notification_";
	public static final int MAX_LOADED_BITMAPS = 45;
	public static final int UNLOADING_BITMAPS_COUNT = 10;
	public static final int UNLOADING_TEXTURES_COUNT = 3;
	public static final String BACKUP_PREFERENCES = "towergame";
	public static final String BACKUP_PREFERENCES_KEY = "user_preferences";
	public static final String PREFERENCE_SOUNDS = "sound";
	public static final String PREFERENCE_VIBRATE = "vibrate";
	public static final String PREFERENCE_HOWTO = "howto";
	public static final String DEFAULT_SOUNDS = "true";
	public static final String DEFAULT_HOWTO = "true";
	public static final String DEFAULT_VIBRATE = "true";
	public static final String PREFERENCE_DIFFICULTY = "difficulty";
	public static final String PREFERENCE_LANGUAGE = "language";
	
	public static final String DEFAULT_DIFFICULTY = "2";
	public static final String PREFERENCES_NAME = "TowerGamePreferences";
	public static final String SETTINGS_FILE = "settings.dat";
	public static final String FONT = "fonts/celtichd.ttf";
	public static final String SETTINGS_PREFIX = "settings_";
	public static final String SETTINGS_SUFFIX = ".dat";
	
	/**
	 * Not final, so this limit can be changed while the game runs.
	 */
	public static int MAX_LOADED_RESOURCES = 35;

	/**
	 * Bare file extensions with no leading dot, unlike SOUND_TYPE.
	 */
	public static final class FileTypes {
		public static final String PNG = "png";
		public static final String JPG = "jpg";
		public static final String TILESET = "tileset";
	}
}
