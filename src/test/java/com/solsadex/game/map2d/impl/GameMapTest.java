package com.solsadex.game.map2d.impl;

import static org.junit.Assert.*;

import com.solsadex.game.GameController;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.entities.buildings.RoundTower;
import com.solsadex.game.util.V2d;

import java.io.FileInputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Level 1's map: 32x24 cells, road along rows 12-13 from the west edge, water at (10..13, 17..20). */
public class GameMapTest {
	private GameMap map;

	private GameMap level1() throws Exception {
		map = new GameMap(GameController.readTiledBackground(new FileInputStream("assets/maps/1.tileset")));
		return map;
	}

	private static Entity tower(GameMap map, int x, int y) {
		Entity tower = new RoundTower(null);
		tower.setPosition(new V2d(x, y));
		map.onEntityCreated(tower);
		return tower;
	}

	@After
	public void release() {
		map.release();
	}

	@Test
	public void buildsOnlyOnOpenGroundAwayFromTheEdgesAndOtherEntities() throws Exception {
		GameMap map = level1();
		assertTrue(map.canBuild(new V2d(16, 9), 2));
		assertTrue(map.canBuild(new V2d(2, 9), 2));
		assertFalse(map.canBuild(new V2d(1, 9), 2)); // within 2 cells of the edge
		assertFalse(map.canBuild(new V2d(30, 14), 2)); // x 31 is too near the east edge
		assertFalse(map.canBuild(new V2d(16, 11), 2)); // reaches the road
		assertFalse(map.canBuild(new V2d(9, 16), 2)); // reaches the water
		tower(map, 16, 9);
		assertFalse(map.canBuild(new V2d(17, 10), 1));
		assertTrue(map.canBuild(new V2d(18, 9), 2));
	}

	@Test
	public void emptyCellsAreWalkableFreeAndOnTheMap() throws Exception {
		GameMap map = level1();
		assertTrue(map.isEmpty(new V2d(16, 12))); // road
		assertFalse(map.isEmpty(new V2d(11, 18))); // water
		assertFalse(map.isEmpty(new V2d(32, 5)));
		tower(map, 16, 9);
		assertFalse(map.isEmpty(new V2d(17, 10)));
		// the first free cell of the ring around an inner cell
		assertEquals(new V2d(15, 10), map.getEmptyPosition(new V2d(16, 9)));
		// along the edge, for a cell on it
		tower(map, 0, 12);
		assertEquals(new V2d(0, 11), map.getEmptyPosition(new V2d(0, 12)));
	}

	@Test
	public void releasingTheMapEndsItsIdlePathWorker() throws Exception {
		Thread worker = ReflectionHelpers.getField(level1(), "findPathThread");
		AStarPathFinderTest.awaitState(worker, Thread.State.WAITING);
		map.release();
		worker.join(2000);
		assertFalse(worker.isAlive());
	}
}
