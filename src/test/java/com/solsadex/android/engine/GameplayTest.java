/*
 * Plays scripted scenes through taps and drags on the game view and checks the rules a player
 * meets. These cover building, the building panel's actions, unit selection and walking, wave
 * timing and bonuses, winning and losing, target choice, shot timing, death frames and touch edge
 * cases. Every test starts from GameScreen.play and reads the live Scenario. HUD buttons, the
 * enemy finder and missile owners are reached through reflection. Map cells are 32 px, and screen
 * points are y up, taken from cells through cellOnScreen or from map pixels through toScreen.
 */
package com.solsadex.android.engine;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.belteza.defensecraftdemo3.R;
import com.solsadex.game.Scenario;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.EnemyFinder;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.entities.Missile;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.ui.impl.NextWaveTimer;
import com.solsadex.game.model.ui.impl.BuildingControlls;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.impl.BuildButton;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.PositionModifier;
import com.solsadex.game.view.texture.Direction;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameplayTest {

	/**
	 * HUD buttons are tapped at this position as it stands, while map objects such as entities and
	 * the building panel are first passed through toScreen.
	 */
	private static V2d at(Playable p) {
		return p.getSpriteModel().getPosition();
	}

	/**
	 * Build buttons are collected in user-layer order, and dragTower's index relies on that order.
	 */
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
		// The drag ends 64 px, two cells, below the cell's centre in y-up screen pixels. It is a
		// 4-step drag without a long press.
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
		// Level 1's build menu offers five towers, and the game starts with 130 gold.
		assertEquals(5, buttons.size());
		assertEquals(130, screen.gold());

		dragTower(screen, 0, new V2d(16, 9));
		// The tower placed at (16, 9) is also found at (17, 10), so its footprint spans that cell
		// too. Its 60 gold cost takes 130 down to 70.
		Entity tower = s.getGameMap().getEntity(new V2d(17, 10));
		assertEquals(43, tower.getId());
		assertEquals(new V2d(16, 9), tower.getPosition());
		assertEquals(70, screen.gold());
		// A successful build closes the build menu.
		assertTrue(towerButtons(s).isEmpty());

		screen.tap(at(build));
		// At 70 gold only the first two buttons keep the enabled pack; the other three show the
		// disabled one.
		Pack[] packs = {Pack.BUILDING_BUTTONS, Pack.BUILDING_BUTTONS, Pack.BUILDING_BUTTONS_DISABLED,
				Pack.BUILDING_BUTTONS_DISABLED, Pack.BUILDING_BUTTONS_DISABLED};
		for (int i = 0; i < 5; i++) {
			assertEquals(packs[i], towerButtons(s).get(i).getSpriteModel().getTextureInfo().getPack());
		}
		// road, water, the map's edge, the tower just built
		for (V2d cell : new V2d[] {new V2d(16, 12), new V2d(10, 17), new V2d(30, 10), new V2d(17, 9)}) {
			// Each refused drag must leave the gold at 70.
			dragTower(screen, 0, cell);
			assertEquals(70, screen.gold());
		}
		// The count of 2 covers the tower built above and one other TOWER entity on the map, so
		// none of the four refused drags added one.
		assertEquals(2, s.getEntityManager().getEntities(EntityType.TOWER).size());
	}

	/**
	 * Returns the first building panel on the context layer, or null; tapPanel assumes one is
	 * open.
	 */
	private static BuildingControlls panel(Scenario s) {
		for (Playable p : s.getLayerManager().getContextLayer().getContainedPlayables()) {
			if (p instanceof BuildingControlls) {
				return (BuildingControlls) p;
			}
		}
		return null;
	}

	/** Taps a point of the open building panel, given relative to the panel's centre. */
	private static void tapPanel(GameScreen screen, int dx, int dy) {
		// Offsets are map pixels from the panel's centre, and the same offset means different
		// actions on different buildings. For example, (45, -70) trains at the castle but sells on
		// a tower.
		screen.tap(screen.toScreen(V2d.add(at(panel(screen.scenario())), new V2d(dx, dy))));
	}

	private static void toast(GameScreen screen, int id) {
		assertEquals(screen.activity.getString(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buildingPanelUpgradesRepairsSellsTrainsAndTheMinePays() {
		GameScreen screen = GameScreen.play(2);
		Scenario s = screen.scenario();
		Entity castle = s.getGameMap().getEntity(new V2d(31, 12));
		screen.tap(screen.cellOnScreen(new V2d(31, 12)));
		assertNotNull(panel(s));
		// Level 2 starts with 150 gold, and the refused training leaves it untouched.
		tapPanel(screen, 45, -70); // train, too early
		toast(screen, R.string.notification_WAIT_FOR_SOLDIER_TRAINING);
		assertEquals(150, screen.gold());

		screen.tap(at(ReflectionHelpers.<Button>getField(s, "buildButton")));
		dragTower(screen, 0, new V2d(20, 9));
		Entity tower = s.getGameMap().getEntity(new V2d(20, 9));
		assertEquals(90, screen.gold());
		screen.tap(screen.cellOnScreen(new V2d(20, 9)));
		// The first tap pays 40 (90 to 50) for range 5 and upgrade level 1. The second changes
		// nothing although 50 gold remains, and the panel must still be open for it.
		for (int i = 0; i < 2; i++) {
			tapPanel(screen, 26, 50); // range: 40 gold, one step of 1
			assertEquals(50, screen.gold());
			assertEquals(5, tower.getFactor(FactorType.RANGE));
			assertEquals(1, tower.getFactor(FactorType.RANGE_UPGRADE_LEVEL));
		}
		tower.decreaseLife(50); // as an enemy's blows would
		screen.tap(screen.cellOnScreen(new V2d(20, 9)));
		// The worked sum is (60 + 40) * 50 / 100 = 50, and 70% of 50 is 35, so 50 - 35 leaves 15
		// gold.
		tapPanel(screen, -45, -70); // repair: 70% of (60 + 40) * 50 / 100
		assertEquals(15, screen.gold());
		assertEquals(100, tower.getLife());

		// After 10 s the training wait is over, but 15 gold is too little; training later costs
		// 30.
		screen.driver.runFor(10000);
		screen.tap(screen.cellOnScreen(new V2d(31, 12)));
		tapPanel(screen, 45, -70);
		toast(screen, R.string.notification_NOT_ENOUGH_GOLD);

		tower.decreaseLife(25);
		screen.tap(screen.cellOnScreen(new V2d(20, 9)));
		// The worked sum is 100 * 75 / 100 = 75, and 70% is 52.5, kept as 52, so 15 + 52 = 67.
		tapPanel(screen, 45, -70); // sell: 70% of 100 * 75 / 100
		assertEquals(67, screen.gold());
		assertNull(s.getGameMap().getEntity(new V2d(20, 9)));
		assertEquals("sold 1, lost 0", "sold " + s.getGameStats().getSold() + ", lost " + s.getGameStats().getLost());

		screen.tap(screen.cellOnScreen(new V2d(31, 12)));
		tapPanel(screen, 45, -70);
		// Training spends 30 (67 to 37) and puts the unit with id 7 at (29, 10).
		assertEquals(7, s.getGameMap().getEntity(new V2d(29, 10)).getId());
		assertEquals(37, screen.gold());

		int frames = 0;
		// This waits up to 300 frames for the first change in gold, which must be the 15 taking 37
		// to 52.
		while (screen.gold() == 37 && frames++ < 300) {
			screen.driver.frame();
		}
		assertEquals(52, screen.gold());
	}

	private static List<Entity> selected(Scenario s) {
		List<Entity> list = new ArrayList<>();
		for (Entity unit : s.getEntityManager().getEntities(EntityType.UNIT)) {
			// Every UNIT entity is cast to MyUnit, so this assumes all player units are MyUnit.
			if (((MyUnit) unit).isSelected()) {
				list.add(unit);
			}
		}
		return list;
	}

	@Test
	public void unitsAreSelectedByTapFrameAndSelectAllAndWalkWhereTapped() {
		GameScreen screen = GameScreen.play(3);
		Scenario s = screen.scenario();
		Entity king = s.getGameMap().getEntity(new V2d(17, 18));
		screen.tap(screen.cellOnScreen(king.getPosition()));
		assertEquals(List.of(king), selected(s));
		// Tapping an already selected unit deselects it.
		screen.tap(screen.cellOnScreen(king.getPosition()));
		assertTrue(selected(s).isEmpty());

		screen.tap(screen.cellOnScreen(king.getPosition()));
		V2d target = new V2d(11, 9); // past the bush at (12..13, 9..10)
		screen.tap(screen.cellOnScreen(target));
		List<V2d> cells = new ArrayList<>(List.of(new V2d(17, 18)));
		// The loop records each new cell the king enters, for at most 600 frames.
		for (int frame = 0; frame < 600 && !king.getPosition().equals(target); frame++) {
			screen.driver.frame();
			if (!king.getPosition().equals(cells.get(cells.size() - 1))) {
				cells.add(king.getPosition());
			}
		}
		assertEquals(target, king.getPosition());
		for (int i = 1; i < cells.size(); i++) {
			V2d step = V2d.sub(cells.get(i), cells.get(i - 1));
			// Every recorded move is exactly one cell along x or y. A move of (-1, 0) sums to 1,
			// while a diagonal (-1, -1) would sum to 2.
			assertEquals(1, Math.abs(step.getX()) + Math.abs(step.getY()));
		}
		screen.tap(screen.cellOnScreen(new V2d(19, 15)));
		// The panel opened at (19, 15) trains the unit with id 7, which appears at (17, 13).
		tapPanel(screen, 45, -70);
		Entity knight = s.getGameMap().getEntity(new V2d(17, 13));
		assertEquals(7, knight.getId());

		// The long-press drag draws a frame from column 11 to 19 and rows 8 to 15. It holds the
		// king at (11, 9) and the knight at (17, 13).
		screen.drag(screen.cellOnScreen(new V2d(11, 15)), screen.cellOnScreen(new V2d(19, 8)), 4, true);
		assertEquals(2, selected(s).size());
		screen.tap(screen.cellOnScreen(king.getPosition()));
		// Tapping one unit while two are selected leaves only that unit selected.
		assertEquals(List.of(king), selected(s));
		screen.tap(at(ReflectionHelpers.<Button>getField(s, "selectAll")));
		assertEquals(2, selected(s).size());
	}

	@Test
	public void wavesComeOnTimeOrEarlyAndFightTheDefenders() {
		GameScreen screen = GameScreen.play(1);
		Scenario s = screen.scenario();
		// The start time comes from SystemClock, which the frame driver advances, so the wait is
		// measured in game time.
		long start = android.os.SystemClock.uptimeMillis();
		screen.tap(at(ReflectionHelpers.<Button>getField(s, "buildButton")));
		dragTower(screen, 4, new V2d(10, 10)); // the magic tower, by the road
		Entity magic = s.getGameMap().getEntity(new V2d(10, 10));
		while (s.getGameLevel().getCurrentWaveNumber() == 0) {
			screen.driver.frame();
		}
		long waited = android.os.SystemClock.uptimeMillis() - start;
		// each of the 8 clock steps starts on a frame, 40 ms apart
		assertTrue("first wave after " + waited, waited >= 9800 && waited <= 10500);
		assertEquals(3, s.getEntityManager().getEntities(EntityType.ENEMY_UNIT).size());

		NextWaveTimer timer = ReflectionHelpers.getField(s, "sendWaveButton");
		// Tapping the timer sends the next wave at once, moving from wave 1 to 2.
		screen.tap(at(timer)); // the second wave early: 4 enemies, all 8 steps left
		assertEquals(2, s.getGameLevel().getCurrentWaveNumber());
		assertEquals(44, screen.gold());
		screen.tap(screen.cellOnScreen(new V2d(23, 12)));
		tapPanel(screen, 45, -70); // a knight, to win the kill bonus
		screen.driver.runFor(2000);
		screen.tap(at(timer)); // the third wave, with bowmen

		// The five flags accumulate over up to 2000 frames, and the loop stops once all are true.
		boolean slowed = false, arrow = false, hit = false, paid = false, bonus = false;
		List<Entity> enemies = new ArrayList<>(s.getEntityManager().getEntities(EntityType.ENEMY_UNIT));
		for (int frame = 0; frame < 2000 && !(slowed && arrow && hit && paid && bonus); frame++) {
			int gold = screen.gold();
			screen.driver.frame();
			for (Playable p : s.getLayerManager().getForegroundLayer().getContainedPlayables()) {
				// The arrow flag needs a missile with the ARROW pack whose owning entity's class
				// is BowSkeleton.
				arrow |= p instanceof Missile && p.getSpriteModel().getTextureInfo().getPack() == Pack.ARROW
						&& ReflectionHelpers.getField(p, "entity").getClass().getSimpleName().equals("BowSkeleton");
			}
			List<Entity> now = new ArrayList<>(s.getEntityManager().getEntities(EntityType.ENEMY_UNIT));
			for (Entity e : now) {
				// The slowed flag needs an enemy with id 5 whose SPEED is below 3 while it is
				// alive.
				slowed |= e.getId() == 5 && e.getFactor(FactorType.SPEED) < 3;
			}
			hit |= magic.getLife() < 90;
			// Removing the enemies still present leaves those that vanished this frame. When
			// exactly one vanished, the gold gained this frame must equal its SCORE.
			enemies.removeAll(now);
			if (!paid && enemies.size() == 1) {
				assertEquals(enemies.get(0).getFactor(FactorType.SCORE), screen.gold() - gold);
				paid = true;
			}
			// The latest toast is checked every frame, so a bonus notice is caught even if a later
			// toast replaces it.
			bonus |= screen.activity.getString(R.string.notification_MY_UNIT_KILLED_BONUS_MSG).equals(ShadowToast.getTextOfLatestToast());
			enemies = now;
		}
		assertTrue(slowed + " " + arrow + " " + hit + " " + paid + " " + bonus, slowed && arrow && hit && paid && bonus);
	}

	@Test
	public void aWaveSixBeforeTheEndWithNoTowerLostRaisesTowerDamage() {
		GameScreen screen = GameScreen.play(3);
		Scenario s = screen.scenario();
		Entity castle = s.getGameMap().getEntity(new V2d(18, 14));
		int damage = castle.getFactor(FactorType.DAMAGE);
		screen.tap(at(ReflectionHelpers.<Button>getField(s, "sendWaveButton")));
		// One send makes the wave number 1, written as 7 - 6: six waves before the end on a
		// seven-wave level.
		assertEquals(7 - 6, s.getGameLevel().getCurrentWaveNumber());
		screen.driver.frame();
		assertEquals(screen.activity.getString(R.string.notification_NO_TOWER_LOST_BONUS_MSG), ShadowToast.getTextOfLatestToast());
		// The no-tower-lost bonus raises this entity's DAMAGE by exactly 1 within one frame.
		assertEquals(damage + 1, castle.getFactor(FactorType.DAMAGE));
	}

	@Test
	public void twoKillsWithin800MsPayTheDoubleKillBonus() {
		GameScreen screen = GameScreen.play(1);
		screen.startSmallLevel("8", 2, List.of(new EntityVO(38, new V2d(18, 2)), new EntityVO(41, new V2d(4, 4)),
				new EntityVO(41, new V2d(4, 12))), List.of(new EntityVO(6, new V2d(4, 7)), new EntityVO(6, new V2d(4, 10)),
				new EntityVO(6, new V2d(23, 15))));
		Scenario s = screen.scenario();
		// This waits up to 200 frames until two of the three enemies are gone; the one at (23, 15)
		// is placed away from the others.
		for (int frame = 0; frame < 200 && s.getEntityManager().getEntities(EntityType.ENEMY_UNIT).size() != 1; frame++) {
			screen.driver.frame();
		}
		assertEquals(1, s.getEntityManager().getEntities(EntityType.ENEMY_UNIT).size());
		screen.driver.frame();
		assertEquals(screen.activity.getString(R.string.notification_DOUBLE_KILL_BONUS_MSG), ShadowToast.getTextOfLatestToast());
		// The expected gold is the level's 50 plus 4 + 4 + 3: the two kills and the double-kill
		// bonus.
		assertEquals(50 + 4 + 4 + 3, screen.gold());
	}

	@Test
	public void lastKillWinsAndLeadsOnLosingTheHallRestarts() {
		GameScreen screen = GameScreen.play(1);
		Scenario s = screen.scenario();
		Button build = ReflectionHelpers.getField(s, "buildButton");
		screen.tap(at(build));
		dragTower(screen, 1, new V2d(8, 14)); // old tower above the road
		screen.tap(at(build));
		dragTower(screen, 0, new V2d(8, 10)); // round tower below it
		for (int frame = 0; frame < 3000 && !s.isFinished(); frame++) {
			screen.driver.frame();
		}
		assertFalse(s.getGameLevel().hasNextWave());
		assertTrue(s.getEntityManager().getEntities(EntityType.ENEMY_UNIT).isEmpty());
		// Winning stores "1" under "passedLevel"; the default "0" would show it was never written.
		assertEquals("1", new com.solsadex.android.engine.io.FilesManagerImpl(screen.activity).readSetting("passedLevel", "0"));
		// Tapping the victory sign loads the next level, named "2", two frames later.
		screen.tap(at(screen.endSign(Pack.VICTORY)));
		screen.driver.frames(2);
		Scenario second = screen.scenario();
		assertEquals("2", second.getGameLevel().getLevelName());

		NextWaveTimer timer = ReflectionHelpers.getField(second, "sendWaveButton");
		for (int i = 0; i < 5; i++) {
			// Five taps send every wave of level 2 with no tower built, so the level ends in
			// defeat.
			screen.tap(at(timer)); // every wave at once, and no tower
		}
		for (int frame = 0; frame < 3000 && !second.isFinished(); frame++) {
			screen.driver.frame();
		}
		Button defeat = screen.endSign(Pack.DEFEATED);
		assertNotNull(defeat);
		screen.tap(at(defeat));
		screen.driver.frames(2);
		// Tapping the defeat sign builds a new Scenario for the same level, back at wave 0.
		assertNotSame(second, screen.scenario());
		assertEquals("2", screen.scenario().getGameLevel().getLevelName());
		assertEquals(0, screen.scenario().getGameLevel().getCurrentWaveNumber());
	}

	@Test
	public void aUnitFindsTheNearestOfEnemiesCloseTogether() {
		GameScreen screen = GameScreen.play(1);
		// 3.61, 3.16 and 3 cells from the knight
		screen.startSmallLevel("8", 2, List.of(new EntityVO(7, new V2d(10, 10)), new EntityVO(6, new V2d(12, 13)),
				new EntityVO(6, new V2d(13, 11)), new EntityVO(6, new V2d(10, 7))), List.of(new EntityVO(6, new V2d(23, 15))));
		Scenario s = screen.scenario();
		EnemyFinder finder = ReflectionHelpers.getField(s.getEntityManager(), "enemyFinder");
		// (10, 7) is the nearest of the three, at 3 cells, ahead of 3.16 and 3.61.
		assertEquals(new V2d(10, 7), finder.findEnemyInFindRange(s.getGameMap().getEntity(new V2d(10, 10))).getPosition());
	}

	@Test
	public void aTappedEnemyInRangeIsTakenBeforeANearerOne() {
		GameScreen screen = GameScreen.play(1);
		screen.startSmallLevel("8", 2, List.of(new EntityVO(43, new V2d(10, 10)), new EntityVO(6, new V2d(10, 13)),
				new EntityVO(6, new V2d(14, 11))), List.of(new EntityVO(6, new V2d(23, 15))));
		Scenario s = screen.scenario();
		Entity tower = s.getGameMap().getEntity(new V2d(10, 10));
		Entity far = s.getGameMap().getEntity(new V2d(14, 11));
		// The tapped enemy at (14, 11) is about 4.12 cells from the tower, against 3 for the one
		// at (10, 13), yet it becomes the tower's target.
		screen.tap(screen.toScreen(at(far)));
		EnemyFinder finder = ReflectionHelpers.getField(s.getEntityManager(), "enemyFinder");
		assertSame(far, finder.findEnemyInAttackRange(tower));
	}

	@Test
	public void aRangeUpgradeRightAfterAKillKeepsOneShotASecond() {
		GameScreen screen = GameScreen.play(1);
		screen.startSmallLevel("8", 2, List.of(new EntityVO(43, new V2d(10, 10)), new EntityVO(6, new V2d(10, 13)),
				new EntityVO(6, new V2d(14, 11)), new EntityVO(6, new V2d(11, 15)), new EntityVO(6, new V2d(7, 12))),
				List.of(new EntityVO(6, new V2d(23, 15))));
		Scenario s = screen.scenario();
		Entity tower = s.getGameMap().getEntity(new V2d(10, 10));
		Entity first = s.getGameMap().getEntity(new V2d(10, 13));
		// This waits up to 200 frames for the first kill.
		for (int frame = 0; frame < 200 && first.getLife() > 0; frame++) {
			screen.driver.frame();
		}
		// the tower's next shot is still due
		screen.tap(screen.cellOnScreen(new V2d(10, 10)));
		tapPanel(screen, 26, 50);
		assertEquals(1, tower.getFactor(FactorType.RANGE_UPGRADE_LEVEL));
		Set<Playable> shots = new HashSet<>();
		// 75 frames of 40 ms make the 3 s over which distinct missiles of this tower are counted.
		for (int frame = 0; frame < 75; frame++) {
			screen.driver.frame();
			for (Playable p : s.getLayerManager().getForegroundLayer().getContainedPlayables()) {
				// A missile's owner is read from its private entity field, so only this tower's
				// shots are collected.
				if (p instanceof Missile && ReflectionHelpers.getField(p, "entity") == tower) {
					shots.add(p);
				}
			}
		}
		// FREQUENCY 10: a shot every 1000 ms, 3 or 4 in 3 s
		assertTrue(shots.size() + " shots", shots.size() >= 3 && shots.size() <= 4);
	}

	@Test
	public void aSwordmanFacingSouthDiesInItsOwnFrames() {
		GameScreen screen = GameScreen.play(1);
		screen.startSmallLevel("8", 2, List.of(new EntityVO(16, new V2d(10, 10)), new EntityVO(6, new V2d(10, 9))),
				List.of(new EntityVO(6, new V2d(23, 15))));
		Entity swordman = screen.scenario().getGameMap().getEntity(new V2d(10, 10));
		// In 800 ms the swordsman turns to the enemy one row lower in y, which the game calls
		// south.
		screen.driver.runFor(800);
		assertEquals(Direction.S, ((MyUnit) swordman).getDirection());
		swordman.decreaseLife(100);
		// Its death texture must stay in its own pack with the frame values given here.
		assertEquals(new TextureInfo(Pack.GREEN_SWORDMAN1, 112, 8), swordman.getSpriteModel().getTextureInfo());
	}

	@Test
	public void aFrameDraggedAlongOneColumnSelectsTheUnitInIt() {
		GameScreen screen = GameScreen.play(3);
		Scenario s = screen.scenario();
		Entity king = s.getGameMap().getEntity(new V2d(17, 18));
		// The frame spans one column, x 17, from row 19 to 17, and still selects the king standing
		// in it.
		screen.drag(screen.cellOnScreen(new V2d(17, 19)), screen.cellOnScreen(new V2d(17, 17)), 4, true);
		assertEquals(List.of(king), selected(s));
	}

	@Test
	public void aFlickFromABuildButtonLiftedAtOnceBuildsNowhere() {
		GameScreen screen = GameScreen.play(1);
		screen.startSmallLevel("8", 2, List.of(new EntityVO(7, new V2d(10, 10))), List.of(new EntityVO(6, new V2d(23, 15))));
		Scenario s = screen.scenario();
		// Only building 43 is offered, with 100 gold, so the build menu shows a single button.
		s.getGameLevel().setAvailableBuildings(new ArrayList<>(List.of(43)));
		s.getGameResources().setResource(GameResource.GOLD, 100);
		screen.driver.frame();
		Entity knight = s.getGameMap().getEntity(new V2d(10, 10));
		screen.tap(at(ReflectionHelpers.<Button>getField(s, "buildButton")));
		dragTower(screen, 0, new V2d(10, 10)); // onto the knight: nothing is built
		// The knight is selected and sent toward (4, 10), and the loop waits until it is past
		// column 7.
		screen.tap(screen.cellOnScreen(new V2d(10, 10)));
		screen.tap(screen.cellOnScreen(new V2d(4, 10)));
		for (int frame = 0; frame < 200 && knight.getPosition().getX() > 7; frame++) {
			screen.driver.frame();
		}
		// The refused drag onto the knight spent nothing.
		assertEquals(100, screen.gold());
		// down on the button, one quick move of 16 px, up
		V2d from = at(towerButtons(s).get(0));
		V2d moved = new V2d(from.getX() - 16, from.getY());
		long down = SystemClock.uptimeMillis();
		screen.touch(down, down, MotionEvent.ACTION_DOWN, from);
		// The move and the lift share one timestamp, 16 ms after touch down, so the finger leaves
		// at once after moving 16 px.
		screen.touch(down, down + 16, MotionEvent.ACTION_MOVE, moved);
		screen.touch(down, down + 16, MotionEvent.ACTION_UP, moved);
		screen.driver.frame();
		assertEquals(100, screen.gold());
		assertTrue(s.getEntityManager().getEntities(EntityType.TOWER).isEmpty());
	}

	@Test
	public void aGlideToWhereTheSpriteStandsFinishesAtOnce() {
		GameScreen screen = GameScreen.play(1);
		List<Integer> events = new ArrayList<>();
		// This playable records each event type it receives; add returns true, which onEvent
		// passes on.
		Playable walker = new Playable(screen.scenario().getGameContext()) {
			@Override
			public boolean onEvent(Event event) {
				return events.add(event.getEventType());
			}
		};
		SpriteModel sprite = new SpriteModel(new TextureInfo(Pack.UI_ICONS, 0), new V2d(80, 80));
		// The glide's target equals the sprite's start, (80, 80), so the modifier has nothing to
		// move.
		sprite.setPositionModifier(new PositionModifier(walker.getGameContext(), new V2d(80, 80), 4, walker));
		screen.driver.runFor(200);
		sprite.updatePosition();
		screen.driver.frame();
		assertNull(sprite.getPositionModifier());
		// Exactly one MOVE_MODIFIER_FINISHED event arrives, and the sprite drops its modifier.
		assertEquals(List.of(Event.MOVE_MODIFIER_FINISHED), events);
	}
}
