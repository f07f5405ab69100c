package com.solsadex.android.engine;

import static org.junit.Assert.*;

import com.solsadex.game.Scenario;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.impl.BuildButton;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Pack;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameplayTest {

	private static V2d at(Playable p) {
		return p.getSpriteModel().getPosition();
	}

	private static List<BuildButton> towerButtons(Scenario s) {
		List<BuildButton> list = new ArrayList<>();
		for (Playable p : s.getLayerManager().getUserLayer().getContainedPlayables()) {
			if (p instanceof BuildButton) {
				list.add((BuildButton) p);
			}
		}
		return list;
	}

	/** Drags a tower button of the open build menu so that the tower's tile is the cell. */
	private static void dragTower(GameScreen screen, int button, V2d cell) {
		V2d from = at(towerButtons(screen.scenario()).get(button));
		screen.drag(from, V2d.sub(screen.cellOnScreen(cell), new V2d(0, 64)), 4, false);
	}

	@Test
	public void buildMenuOpensTowersAndADragBuildsOnOpenGroundOnly() {
		GameScreen screen = GameScreen.play(1);
		Scenario s = screen.scenario();
		Button build = ReflectionHelpers.getField(s, "buildButton");
		screen.tap(at(build));
		List<BuildButton> buttons = towerButtons(s);
		assertEquals(5, buttons.size());
		assertEquals(130, screen.gold());

		dragTower(screen, 0, new V2d(16, 9));
		Entity tower = s.getGameMap().getEntity(new V2d(17, 10));
		assertEquals(43, tower.getId());
		assertEquals(new V2d(16, 9), tower.getPosition());
		assertEquals(70, screen.gold());
		assertTrue(towerButtons(s).isEmpty());

		screen.tap(at(build));
		Pack[] packs = {Pack.BUILDING_BUTTONS, Pack.BUILDING_BUTTONS, Pack.BUILDING_BUTTONS_DISABLED,
				Pack.BUILDING_BUTTONS_DISABLED, Pack.BUILDING_BUTTONS_DISABLED};
		for (int i = 0; i < 5; i++) {
			assertEquals(packs[i], towerButtons(s).get(i).getSpriteModel().getTextureInfo().getPack());
		}
		// road, water, the map's edge, the tower just built
		for (V2d cell : new V2d[] {new V2d(16, 12), new V2d(10, 17), new V2d(30, 10), new V2d(17, 9)}) {
			dragTower(screen, 0, cell);
			assertEquals(70, screen.gold());
		}
		assertEquals(2, s.getEntityManager().getEntities(EntityType.TOWER).size());
	}
}
