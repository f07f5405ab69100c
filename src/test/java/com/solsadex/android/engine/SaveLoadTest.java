/*
 * Checks that leaving a game writes a save that the main menu's load button restores, and that a
 * missing or older save leaves a fresh level. Scenario state is reduced to comparable strings by
 * entities and stats. loadFromMainMenu captures the intent the menu would start, and
 * GameScreen.launch then opens it. Order matters: pause writes the save and settings, stop and
 * destroy end the first activity, and only then is the loaded one launched.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belteza.defensecraftdemo3.MainMenuActivity;
import com.belteza.defensecraftdemo3.R;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.GameStats;
import com.solsadex.game.Scenario;
import com.solsadex.game.model.Entity;
import com.solsadex.game.util.V2d;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SaveLoadTest {

	/**
	 * One string per entity, id@position followed by its factors in a TreeMap so key order is
	 * fixed; sorting the list makes two scenarios comparable whatever order the manager yields.
	 */
	private static List<String> entities(Scenario scenario) {
		List<String> all = new ArrayList<>();
		for (Entity entity : scenario.getEntityManager().getAllEntities()) {
			all.add(entity.getId() + "@" + entity.getPosition() + new TreeMap<>(entity.getFactors()));
		}
		Collections.sort(all);
		return all;
	}

	private static String stats(Scenario scenario) {
		GameStats s = scenario.getGameStats();
		return s.getBuild() + " " + s.getKilled() + " " + s.getLost() + " " + s.getRepaired() + " " + s.getScore()
				+ " " + s.getSold() + " " + s.getUpgraded() + " " + s.getTime();
	}

	/**
	 * Sets up the main menu, clicks its load button and returns the intent it started, without
	 * running it.
	 */
	private static Intent loadFromMainMenu() {
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.button_load).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void leavingTheGameSavesAndLoadFromMenuRestoresIt() throws Exception {
		GameScreen screen = GameScreen.play(2);
		// Scrolls away from the start offset, and the 14-second run lets at least one wave begin.
		screen.drag(new V2d(400, 240), new V2d(336, 208), 4, false);
		screen.driver.runFor(14000);
		Scenario before = screen.scenario();
		assertTrue(before.getGameLevel().getCurrentWaveNumber() > 0);
		V2d offset = new V2d(before.getTiledBackground().getOffset());
		assertNotEquals(new V2d(7 * 32, 4 * 32), offset);
		List<String> entities = entities(before);
		String stats = stats(before);
		int gold = screen.gold();
		int wave = before.getGameLevel().getCurrentWaveNumber();
		// Pausing writes save.data, whose first byte is 6, and sets new_game to false along with
		// the level number.
		screen.controller.pause();

		File save = RuntimeEnvironment.getApplication().getFileStreamPath("save.data");
		try (DataInputStream in = new DataInputStream(new FileInputStream(save))) {
			assertEquals(6, in.readByte());
		}
		FilesManagerImpl settings = new FilesManagerImpl(RuntimeEnvironment.getApplication());
		assertEquals("false", settings.readSetting("new_game", ""));
		assertEquals("2", settings.readSetting("level", ""));
		screen.controller.stop().destroy();

		GameScreen loaded = GameScreen.launch(loadFromMainMenu());
		Scenario after = loaded.scenario();
		assertEquals(gold, loaded.gold());
		assertEquals(entities, entities(after));
		assertEquals(wave, after.getGameLevel().getCurrentWaveNumber());
		assertEquals(stats, stats(after));
		loaded.driver.frame();
		// A frame runs before the offset is read back, and the expected value is the saved offset
		// taken to a multiple of 32 on each axis.
		assertEquals(new V2d(offset.getX() / 32 * 32, offset.getY() / 32 * 32), after.getTiledBackground().getOffset());
	}

	@Test
	public void missingOrOldSaveLeavesTheNewLevel() throws Exception {
		// -1 only deletes the save; 4 writes a file whose version byte is 4. Both cases must start
		// level 2 afresh with 150 gold, no wave and the offset at the level's screen position.
		for (int version : new int[] {-1, 4}) {
			File save = RuntimeEnvironment.getApplication().getFileStreamPath("save.data");
			save.delete();
			if (version > 0) {
				try (DataOutputStream out = new DataOutputStream(new FileOutputStream(save))) {
					out.writeByte(version);
					out.writeInt(9999);
					out.writeInt(0);
				}
			}
			GameScreen screen = GameScreen.open(false, 2);
			assertEquals(150, screen.gold());
			assertEquals(0, screen.scenario().getGameLevel().getCurrentWaveNumber());
			assertEquals(screen.scenario().getGameLevel().getScreenPosition(), new V2d(
					screen.scenario().getTiledBackground().getOffset().getX() / 32,
					screen.scenario().getTiledBackground().getOffset().getY() / 32));
			screen.controller.pause().stop().destroy();
		}
	}
}
