/*
 * Drives one playable level at a time: it reads a level's binary wave and entity data and its
 * tiled map from the assets, builds a Scenario from them, registers the task executor, scenario
 * and background with the GameListener, and saves or restores a running game through a save file.
 * start goes through init, Scenario construction, postInit (which loads the save unless the game
 * is new) and then scenario.start. reloadCurrentLevel and loadNextLevel release the current
 * scenario before starting another. The static helpers list the levels and read the passed-level
 * setting without needing a controller.
 */
package com.solsadex.game;

import com.solsadex.game.map2d.impl.Terrain;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.Tile;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.model.Wave;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.FilesManager;
import com.solsadex.game.util.L;
import com.solsadex.game.util.V2d;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class GameController implements LevelLoader {

	private TaskExecutor taskExecutor;
	private GameListener gameListener;
	private GameContext ctx;

	private Scenario scenario;
	/**
	 * Highest level number loadNextLevel will start; past it the listener's onEndGame is called
	 * instead.
	 */
	private int lastAvailableMap;
	private int currentLevel;
	private int difficulty;

	/**
	 * The difficulty deltas are read into static GS fields, so they apply to every controller; on
	 * an IOException the trace is printed and the fields keep their previous values.
	 */
	public GameController(GameListener gameListener, int lastAvailableMap) {
		this.gameListener = gameListener;
		this.lastAvailableMap = lastAvailableMap;
		this.ctx = new GameContext(this, gameListener);

		final Properties settings = new Properties();
		try (InputStream in = gameListener.getFilesManager().openAssetsInputStream(GS.GAME_PROPERTIES_FILE)) {
			settings.load(in);
			GS.MAX_LIFE_MYUNIT_DIFFICULTY_DELTA = Integer.valueOf(settings
					.getProperty("MAX_LIFE_MYUNIT_DIFFICULTY_DELTA"));
			GS.MAX_LIFE_TOWER_DIFFICULTY_DELTA = Integer.valueOf(settings.getProperty("MAX_LIFE_TOWER_DIFFICULTY_DELTA"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs before the Scenario is built, so the context already holds the fresh task executor when
	 * the scenario is constructed; each call makes and registers a new executor.
	 */
	private void init(int levelNumber) {
		this.taskExecutor = new TaskExecutor();
		ctx.setTaskExecutor(this.taskExecutor);
		this.gameListener.registerExecutable(taskExecutor);
		this.currentLevel = levelNumber;
	}

	/**
	 * Registration comes before load, so saved entities, wave number and stats are applied to a
	 * registered scenario before scenario.start runs.
	 */
	private void postInit(boolean newGame) {
		gameListener.registerPlayable(scenario);
		gameListener.registerTiledBackground(scenario.getTiledBackground());
		if (!newGame) {
			load();
		}
	}

	public void start(boolean newGame, int levelNumber, int difficulty) {
		init(levelNumber);
		this.difficulty = difficulty;
		try {
			// The flag passed to Scenario is true only for level 1; a failure to read either file
			// leaves scenario unset and ends in the exception below.
			this.scenario = new Scenario(ctx, readTiledBackgroundLevel(levelNumber), readGameLevel(levelNumber),
					levelNumber == 1, difficulty);
		} catch (IOException e) {
			L.error(this, "Error during starting game", e);
			gameListener.getAnalytics().trackError(GameController.class.getName(),
					"start: " + e.getLocalizedMessage());
			// Without a scenario the level can't go on; the caller gets the cause, not a later NPE.
			throw new IllegalStateException("Level " + levelNumber + " can't be read", e);
		}
		postInit(newGame);
		scenario.start(newGame);
	}

	/*
	 * Start a custom map/level
	 */
	public void start(TiledBackground tiledBackground, GameLevel gameLevel, int difficulty) {
		// The custom level's name must parse as an int, or NumberFormatException is thrown before
		// anything is built; postInit(true) means no save file is loaded for custom maps.
		init(Integer.parseInt(gameLevel.getLevelName()));
		this.difficulty = difficulty;
		this.scenario = new Scenario(ctx, tiledBackground, gameLevel, false, difficulty);
		postInit(true);
		scenario.start(true);
	}

	/**
	 * Saves only while a scenario exists; nulling ctx and gameListener afterwards means any later
	 * start would hit null fields.
	 */
	public void release() {
		if (this.scenario != null) {
			save();
		}

		this.taskExecutor = null;
		this.gameListener = null;
		this.scenario = null;
		this.ctx = null;
	}

	/*
	 * GAME LEVEL READING METHODS
	 */
	private GameLevel readGameLevel(int levelNum) throws IOException {
		// Try-with-resources closes the asset stream, because the static reader below never closes
		// it; the level name is the file number as text.
		try (InputStream is = ctx.getFilesManager().openAssetsInputStream(GS.MAP_DIRECTORY + "/" + levelNum + GS.LEVEL_SUFFIX)) {
			final GameLevel gameLevel = readGameLevel(is);
			gameLevel.setLevelName(String.valueOf(levelNum));
			return gameLevel;
		}
	}

	/**
	 * Reads a level in this fixed order, all in DataInputStream big-endian form: screen position
	 * as two ints, one int per GameResource in enum order, entities, available buildings, waves,
	 * and optional objectives.
	 */
	public static GameLevel readGameLevel(InputStream is) throws IOException {
		final DataInputStream in = new DataInputStream(is);

		final GameLevel gameLevel = new GameLevel();

		final V2d screenPosition = new V2d(in.readInt(), in.readInt());
		gameLevel.setScreenPosition(screenPosition);

		for (GameResource resource : GameResource.values()) {
			gameLevel.setResource(resource, in.readInt());
		}

		// Each entity is a signed byte id followed by x and y ints; a count of 0 gives an empty
		// list.
		int entitiesCount = in.readInt(); 
		final ArrayList<EntityVO> entities = new ArrayList<EntityVO>(entitiesCount);

		for (int i = 0; i < entitiesCount; i++) {
			entities.add(new EntityVO(in.readByte(), new V2d(in.readInt(), in.readInt())));
		}

		gameLevel.setEntities(entities);

		// Building ids are stored as single signed bytes and widened to int.
		final int availableBuildingsCount = in.readInt();
		final ArrayList<Integer> availableBuildings = new ArrayList<Integer>(availableBuildingsCount);
		for (int i = 0; i < availableBuildingsCount; i++) {
			availableBuildings.add((int) in.readByte());
		}

		gameLevel.setAvailableBuildings(availableBuildings);

		final int wavesCount = in.readInt();
		final ArrayList<Wave> waves = new ArrayList<Wave>(wavesCount);
		for (int i = 0; i < wavesCount; i++) {
			final ArrayList<EntityVO> units = new ArrayList<EntityVO>();
			// Per wave the unit count and time are single signed bytes, so each lies in -128..127,
			// followed by the units in the same byte-plus-two-ints layout as entities.
			int unitCount = in.readByte();
			int time = in.readByte();
			for (int j = 0; j < unitCount; j++) {
				units.add(new EntityVO(in.readByte(), new V2d(in.readInt(), in.readInt())));
			}
			waves.add(new Wave(time, units));
		}
		
		StringBuffer sb = new StringBuffer();
		// Objectives are read only if bytes remain, so files that end after the waves give an
		// empty string; the text is an int length followed by that many two-byte chars.
		if(in.available() > 0){
			int objectivesLenght = in.readInt();
			for (int i = 0; i < objectivesLenght; i++) {
				sb.append(in.readChar());
			}
		}
		gameLevel.setObjectives(sb.toString());
		gameLevel.setWaves(waves);
		
		return gameLevel;
	}

	/*
	 * TILED BACKGROUND METHODS
	 */
	private TiledBackground readTiledBackgroundLevel(int levelNum) throws IOException {
		// The stream is not closed here because readTiledBackground closes it in its finally
		// block.
		final InputStream is = ctx.getFilesManager().openAssetsInputStream(
				GS.MAP_DIRECTORY + "/" + levelNum + GS.MAP_SUFFIX);

		final TiledBackground tiledBackground = readTiledBackground(is);
		tiledBackground.setMapName(String.valueOf(levelNum));
		return tiledBackground;
	}
	
	/**
	 * Header is three ints (super-tile size, width, height); the passed stream is always closed on
	 * return or failure.
	 */
	public static TiledBackground readTiledBackground(InputStream is) throws IOException{
		final DataInputStream in = new DataInputStream(is);
		try {
			int superTileSize = in.readInt();
			int width = in.readInt();
			int height = in.readInt();

			TiledBackground tiledBackground = new TiledBackground(new V2d(width, height), superTileSize);

			// Super tiles are read column by column, x outer and y inner, so the file must list
			// them in that order.
			for (int x = 0; x < tiledBackground.getMapTilesSize().getX(); x++) {
				for (int y = 0; y < tiledBackground.getMapTilesSize().getY(); y++) {
					BigTile bigTile = tiledBackground.getSuperTile(x, y);
					bigTile.setGroundType(in.readByte());
					int tilesCount = in.readInt();
					final ArrayList<Tile> tiles = new ArrayList<Tile>(tilesCount);
					for (int i = 0; i < tilesCount; i++) {
						// Each tile is five signed bytes: x, y, terrain id looked up through
						// Terrain, and two further values handed to the Tile constructor.
						V2d pos = new V2d(in.readByte(), in.readByte());
						int terrainId = in.readByte();
						tiles.add(new Tile(pos, Terrain.getTerrainById(terrainId), in.readByte(), in.readByte()));

					}
					bigTile.setTiles(tiles);
				}
			}
			return tiledBackground;

		} finally {
			if (in != null) {
				in.close();
			}
		}

	}

	/*
	 * GAME SAVE/LOAD METHODS
	 */

	private void save() {
		// The write order below must match load exactly, since the file carries no field markers.
		DataOutputStream outputStream = null;
		try {
			if (scenario != null) {
				// A finished scenario writes nothing, leaving any earlier save and settings
				// untouched.
				if (scenario.isFinished()) {
					return;
				} else {
					// The settings are written before the file is opened, so they are set even if
					// writing the file then fails.
					ctx.getFilesManager().saveSetting(GS.NEW_GAME_PROPERTY, "false");
					ctx.getFilesManager().saveSetting(GS.LEVEL_PROPERTY, scenario.getGameLevel().getLevelName());

					outputStream = new DataOutputStream(ctx.getFilesManager().openOutputStream(GS.SAVE_FILE));

					outputStream.writeByte(GS.SAVE_FILE_VERSION);

					// Game resources
					outputStream.writeInt(scenario.getGameResources().getResource(GameResource.GOLD));

					// Entities
					ArrayList<Entity> entities = scenario.getEntityManager().getAllEntities();
					outputStream.writeInt(entities.size());
					HashMap<FactorType, Integer> factors;
					for (Entity entity : entities) {
						outputStream.writeByte(entity.getId());
						outputStream.writeInt(entity.getPosition().getX());
						outputStream.writeInt(entity.getPosition().getY());
						factors = entity.getFactors();

						// The factor count is one byte, and each factor is a byte type id plus an
						// int value.
						outputStream.writeByte(factors.size());
						for(Map.Entry<FactorType, Integer> item: factors.entrySet()){
							outputStream.writeByte(item.getKey().getId());
							outputStream.writeInt(item.getValue());	
						}
					}
					// Game level
					outputStream.writeInt(scenario.getGameLevel().getCurrentWaveNumber());

					// Game stats
					outputStream.writeInt(scenario.getGameStats().getBuild());
					outputStream.writeInt(scenario.getGameStats().getKilled());
					outputStream.writeInt(scenario.getGameStats().getLost());
					outputStream.writeInt(scenario.getGameStats().getRepaired());
					outputStream.writeInt(scenario.getGameStats().getScore());
					outputStream.writeInt(scenario.getGameStats().getSold());
					outputStream.writeInt(scenario.getGameStats().getUpgraded());
					outputStream.writeLong(scenario.getGameStats().getTime());

					// Screen position
					outputStream.writeInt(scenario.getTiledBackground().getOffset().getX()
							/ GS.TILE_SIZE);
					outputStream.writeInt(scenario.getTiledBackground().getOffset().getY()
							/ GS.TILE_SIZE);
				}
			}
		} catch (IOException e) {
			L.error(this, "Saving error", e);
			gameListener.getAnalytics().trackError(GameController.class.getName(), "save: " + e.getLocalizedMessage());
		} finally {
			// Flush and close run even after an IOException; close errors are ignored.
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private void load() {
		// A null stream means there is no save, and the scenario keeps the state it was built
		// with.
		InputStream inputStream = ctx.getFilesManager().openInputStream(GS.SAVE_FILE);
		DataInputStream dataInputStream = null;
		if (inputStream != null) {
			try {
				dataInputStream = new DataInputStream(inputStream);

				int saveVersion = dataInputStream.readByte();

				// Saves below version 5 are skipped entirely after reading the version byte, so
				// the level starts fresh.
				if (saveVersion >= 5) {
					// Game resources
					scenario.getGameResources().setResource(GameResource.GOLD, dataInputStream.readInt());

					// Entities
					int size = dataInputStream.readInt();
					int id;
					V2d pos;
					int factorsCount;
					HashMap<FactorType, Integer> factors;
					// Each saved entity is recreated through the entity manager with its factors;
					// a factor count that reads as a negative byte simply adds no factors.
					for (int i = 0; i < size; i++) {
						id = dataInputStream.readByte();
						pos = new V2d(dataInputStream.readInt(), dataInputStream.readInt());
						factorsCount = dataInputStream.readByte();
						factors = new HashMap<FactorType, Integer>(factorsCount);
						for(int c = 0; c < factorsCount; c++){
							factors.put(FactorType.fromId(dataInputStream.readByte()), dataInputStream.readInt());
						}
						scenario.getEntityManager().createEntity(id, pos, factors);
					}

					// Game level
					scenario.getGameLevel().setCurrentWaveNumber(dataInputStream.readInt());

					// Game stats
					int build = dataInputStream.readInt();
					int killed = dataInputStream.readInt();
					int lost = dataInputStream.readInt();
					int repaired = dataInputStream.readInt();
					int score = dataInputStream.readInt();
					int sold = dataInputStream.readInt();
					int upgraded = dataInputStream.readInt();
					long time = dataInputStream.readLong();

					scenario.getGameStats().updateAll(build, killed, lost, repaired, score, sold, upgraded, time);

					// Only versions above 5 carry the screen position, stored in tile units by
					// save.
					if (saveVersion > 5) {
						// Screen position
						scenario.getGameLevel().setScreenPosition(
								new V2d(dataInputStream.readInt(), dataInputStream.readInt()));
					}
				}
			} catch (IOException e) {
				// A read error is logged and tracked, but whatever was restored before it stays in
				// the scenario.
				L.error(this, "Loading error", e);
				gameListener.getAnalytics().trackError(GameController.class.getName(),
						"load: " + e.getLocalizedMessage());
			} finally {
				if (dataInputStream != null) {
					try {
						dataInputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	/**
	 * Returns only levels that have both a level file and a map file, in ascending numeric order.
	 * A level is accessible when it is at most one past the passed level; for example, with
	 * passedLevel 3, levels 1 to 4 are accessible.
	 */
	public static List<LevelVO> getLevels(FilesManager filesManager) {
		int passedLevel = getPassedLevel(filesManager);
		final String[] mapsFile = filesManager.dirList(GS.MAP_DIRECTORY);

		// Every directory entry must have a numeric prefix before its first '.', or the sort
		// throws.
		Arrays.sort(mapsFile, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return Integer.valueOf(s1.substring(0, s1.indexOf('.'))) - Integer.valueOf(s2.substring(0, s2.indexOf('.')));
			}
		});

		final List<Integer> levelsNumbers = new ArrayList<Integer>(mapsFile.length / 2);
		final List<Integer> mapsNumbers = new ArrayList<Integer>(mapsFile.length / 2);

		final List<LevelVO> levels = new ArrayList<LevelVO>(mapsFile.length / 2);

		int i;
		// Files with either suffix whose prefix isn't an int are skipped by the empty catch
		// blocks.
		for (i = 0; i < mapsFile.length; i++) {
			if (mapsFile[i].endsWith(GS.MAP_SUFFIX)) {
				try {
					mapsNumbers.add(Integer.parseInt(mapsFile[i].split(GS.MAP_SUFFIX)[0]));
				} catch (NumberFormatException e) {
					
				}
			} else if (mapsFile[i].endsWith(GS.LEVEL_SUFFIX)) {
				try {
					levelsNumbers.add(Integer.parseInt(mapsFile[i].split(GS.LEVEL_SUFFIX)[0]));
				} catch (NumberFormatException e) {
					
				}
			}
		}

		for (Integer level : levelsNumbers) {
			if (mapsNumbers.contains(level)) {
				levels.add(new LevelVO(level, level, level <= passedLevel + 1));
			}
		}

		return levels;
	}

	/**
	 * Any exception, including a missing or malformed fallback file, returns whatever value was
	 * read so far, which is 0 by default.
	 */
	public static int getPassedLevel(FilesManager filesManager) {
		int passedLevel = 0;
		try {
			passedLevel = Integer.parseInt(filesManager.readSetting(GS.PASSED_LEVEL, "0"));
			// Fall back to the old settings file
			if (passedLevel == 0) {
				DataInputStream dis = new DataInputStream(filesManager.openInputStream("settings_openLevel.dat"));
				// The fallback file stores a UTF string that is one higher than the passed level,
				// so "4" gives 3.
				passedLevel = Integer.valueOf(dis.readUTF());
				if (passedLevel > 0) {
					passedLevel--;
				}
				dis.close();
			}
		} catch (Exception e) {
		}
		return passedLevel;
	}

	/**
	 * Starts the same level as a new game, so the save file is not loaded.
	 */
	public void reloadCurrentLevel() {
		releaseScenario();
		start(true, currentLevel, difficulty);
	}

	private void releaseScenario() {
		taskExecutor.release();
		scenario.release();
		scenario = null;
	}

	/**
	 * The scenario is released before the bounds check, so onEndGame is reached with no scenario.
	 * Any Throwable from start, including the IllegalStateException for unreadable files, also
	 * ends the game.
	 */
	public void loadNextLevel() {
		releaseScenario();
		if (currentLevel + 1 <= this.lastAvailableMap) {
			try {
				start(true, currentLevel + 1, difficulty);
			} catch (Throwable e) {
				gameListener.onEndGame();
			}
		} else {
			gameListener.onEndGame();
		}
	}

	/**
	 * Only raises the stored value; for example, finishing level 3 when 5 is stored keeps 5.
	 */
	public void levelFinished() {
		int passedLevel = getPassedLevel(ctx.getFilesManager());
		if (currentLevel > passedLevel) {
			ctx.getFilesManager().saveSetting(GS.PASSED_LEVEL, String.valueOf(currentLevel));
		}
	}

	public int getCurrentLevelNumber() {
		return currentLevel;
	}

	/**
	 * Holds one entry for the level list; getLevels uses the same number for both the level and
	 * the map.
	 */
	public static class LevelVO {

		private int levelNumber;
		private int mapNumber;
		private boolean accessible;

		public LevelVO(int levelNumber, int mapNumber, boolean accesible) {
			this.levelNumber = levelNumber;
			this.mapNumber = mapNumber;
			this.accessible = accesible;
		}

		public int getLevelNumber() {
			return levelNumber;
		}

		public int getMapNumber() {
			return mapNumber;
		}

		public boolean isAccessible() {
			return accessible;
		}
	}
}
