/*
 * Checks the level and tileset formats by parsing the shipped assets for levels 1 to 3 and a level
 * built byte by byte, then runs the built level on a game screen. Assets come from the Robolectric
 * application's asset manager and are parsed by GameController.readTiledBackground and
 * readGameLevel. Entity ids are checked against EntityManager's table, which the factors test also
 * matches against units.factors. The last test hands the parsed map and level to a GameScreen's
 * controller and drives frames until the gold, preset tower, scroll offset and first wave take
 * effect.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.solsadex.game.GameController;
import com.solsadex.game.GameLevel;
import com.solsadex.game.Scenario;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.model.Wave;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.util.V2d;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelFilesTest {

	/**
	 * Each call opens a new stream from the test application's assets, and none is closed here.
	 */
	private static InputStream asset(String name) throws Exception {
		return RuntimeEnvironment.getApplication().getAssets().open(name);
	}

	/**
	 * Fails unless the id is a key in EntityManager's entity table and the cell lies in 0..cells-1
	 * on both axes; with level 1's 32x24 cells, x 31 passes and x 32 fails.
	 */
	private static void assertInMapAndKnown(EntityVO vo, V2d cells) {
		assertTrue(vo.getEntityId() + "", EntityManager.getEntities().containsKey(vo.getEntityId()));
		V2d p = vo.getPosition();
		assertTrue(p.toString(), p.getX() >= 0 && p.getY() >= 0 && p.getX() < cells.getX() && p.getY() < cells.getY());
	}

	@Test
	public void shippedLevelsAndTilesetsParseAsTheFormatSays() throws Exception {
		// level: cells, screen position cells, gold, waves, a preset entity id and cell
		int[][] expected = { { 1, 32, 24, 7, 4, 130, 4, 38, 22, 11 }, { 2, 40, 24, 15, 5, 150, 5, 60, 30, 17 },
				{ 3, 40, 32, 8, 8, 180, 7, 13, 17, 18 } };
		for (int[] e : expected) {
			TiledBackground map = GameController.readTiledBackground(asset("maps/" + e[0] + ".tileset"));
			GameLevel level = GameController.readGameLevel(asset("maps/" + e[0] + ".level"));
			assertEquals(256, map.getBigTileSize());
			// Cells are 32 pixels, so level 1's expected 32x24 cells means a 1024x768 map, four by
			// three big tiles of 256.
			V2d cells = V2d.div(map.getMapPixelSize(), 32);
			assertEquals(new V2d(e[1], e[2]), cells);
			assertEquals(new V2d(e[3], e[4]), level.getScreenPosition());
			assertEquals(e[5], (int) level.getResource(com.solsadex.game.model.GameResource.GOLD));
			assertEquals(e[6], level.getWaves().size());
			boolean preset = false;
			for (EntityVO vo : level.getEntities()) {
				assertInMapAndKnown(vo, cells);
				// The |= keeps the flag once any entity matches, so the preset may sit anywhere in
				// the list.
				preset |= vo.getEntityId() == e[7] && vo.getPosition().equals(new V2d(e[8], e[9]));
			}
			assertTrue(preset);
			for (Wave wave : level.getWaves()) {
				assertTrue(wave.getUnits().size() > 0);
				for (EntityVO vo : wave.getUnits()) {
					assertInMapAndKnown(vo, cells);
				}
			}
			// Every id a level offers for building must name a tower in the entity table.
			for (int id : level.getAvailableBuildings()) {
				assertEquals(EntityType.TOWER, EntityManager.getEntity(id).getType());
			}
			assertEquals("", level.getObjectives());
		}
	}

	@Test
	public void unitsFactorsHasEveryFactorEachEntityReads() throws Exception {
		HashMap<Integer, HashMap<FactorType, Integer>> factors = EntityManager.readDefaultFactors(asset("units.factors"));
		// The table holds 27 entities, and each must have a row in units.factors.
		assertEquals(27, EntityManager.getEntities().size());
		for (Map.Entry<Integer, Entity> entry : EntityManager.getEntities().entrySet()) {
			assertNotNull("id " + entry.getKey(), factors.get(entry.getKey()));
			// as createEntity gives them: the factors read, LIFE and FIND_RANGE filled in
			HashMap<FactorType, Integer> read = new HashMap<>(factors.get(entry.getKey()));
			entry.getValue().setDefaultFactors(read);
			for (FactorType factor : entry.getValue().getAvailableFactors()) {
				assertTrue("id " + entry.getKey() + " " + factor, read.containsKey(factor));
			}
		}
	}

	@Test
	public void customLevelWrittenByCallerRunsOnTheGameScreen() throws Exception {
		ByteArrayOutputStream tiles = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(tiles);
		out.writeInt(256);
		out.writeInt(3);
		out.writeInt(2);
		// Six big tiles for the 3x2 grid: i == 4 is the tile getSuperTile(2, 0) returns below, so
		// tiles are read column by column (4 / 2 = 2, 4 % 2 = 0), and only that tile gets a count
		// of 1 and five further bytes.
		for (int i = 0; i < 6; i++) {
			out.writeByte(i % 3);
			out.writeInt(i == 4 ? 1 : 0);
			if (i == 4) {
				out.write(new byte[] { 5, 6, 34, 0, 0 });
			}
		}
		ByteArrayOutputStream levelBytes = new ByteArrayOutputStream();
		out = new DataOutputStream(levelBytes);
		out.writeInt(2);
		out.writeInt(1);
		out.writeInt(77);
		out.writeInt(1);
		out.writeByte(38);
		out.writeInt(18);
		out.writeInt(8);
		out.writeInt(1);
		out.writeByte(40);
		out.writeInt(1);
		out.writeByte(2);
		out.writeByte(3);
		for (int y = 7; y <= 8; y++) {
			out.writeByte(5);
			out.writeInt(0);
			out.writeInt(y);
		}
		// The objectives are written as an int character count, then two-byte chars from
		// writeChars, which readGameLevel gives back as "Go".
		out.writeInt(2);
		out.writeChars("Go");
		TiledBackground map = GameController.readTiledBackground(new ByteArrayInputStream(tiles.toByteArray()));
		GameLevel level = GameController.readGameLevel(new ByteArrayInputStream(levelBytes.toByteArray()));
		assertEquals(new V2d(768, 512), map.getMapPixelSize());
		assertEquals(34, map.getSuperTile(2, 0).getTiles().get(0).getTerrain().getId());
		assertEquals("Go", level.getObjectives());
		level.setLevelName("4");

		GameScreen screen = GameScreen.play(1);
		// Two frames let the controller apply the level before the gold, tower and offset are
		// read.
		screen.gameController().start(map, level, 2);
		screen.driver.frames(2);
		Scenario scenario = screen.scenario();
		assertEquals(77, screen.gold());
		assertEquals(38, scenario.getEntityManager().getEntities(EntityType.TOWER).get(0).getId());
		assertEquals(new V2d(0, 32), scenario.getTiledBackground().getOffset());
		// The first wave waits for the objectives dialog's Ok, and 4 seconds later both written
		// units are on the map.
		screen.pressDialogOk();
		screen.driver.runFor(4000);
		assertEquals(1, scenario.getGameLevel().getCurrentWaveNumber());
		assertEquals(2, scenario.getEntityManager().getEntities(EntityType.ENEMY_UNIT).size());
	}
}
