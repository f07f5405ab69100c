package com.solsadex.game.map2d.impl;

import static org.junit.Assert.*;

import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.TileBasedMap;
import com.solsadex.game.util.V2d;

import java.util.List;

import org.junit.Test;

public class AStarPathFinderTest {
	/** 7x5 cells; '#' blocks, every step costs 1. */
	private static final String[] ROWS = {
			".......",
			"...#...",
			"...#...",
			"...#...",
			"...#..#", };

	private static final TileBasedMap MAP = new TileBasedMap() {
		public int getWidthInTiles() { return 7; }
		public int getHeightInTiles() { return 5; }
		public void pathFinderVisited(int x, int y) { }
		public boolean blocked(Mover mover, int x, int y) { return ROWS[y].charAt(x) == '#'; }
		public double getCost(Mover mover, int sx, int sy, int tx, int ty) { return 1; }
	};

	private static final Mover MOVER = () -> new V2d(1, 2);

	@Test
	public void goesAroundTheWallInSingleStepsToTheDestination() {
		Path path = new AStarPathFinder(MAP, 20, false).findPath(MOVER, new V2d(1, 2), new V2d(5, 2));
		List<V2d> steps = path.getSteps();
		assertEquals(new V2d(1, 2), steps.get(0));
		assertEquals(new V2d(5, 2), path.getDesination());
		// over the wall's top end at row 0: 2 up, 4 across, 2 down
		assertEquals(9, steps.size());
		assertTrue(steps.contains(new V2d(3, 0)));
		for (int i = 1; i < steps.size(); i++) {
			V2d step = V2d.sub(steps.get(i), steps.get(i - 1));
			assertEquals(1, Math.abs(step.getX()) + Math.abs(step.getY()));
			assertFalse(MAP.blocked(MOVER, steps.get(i).getX(), steps.get(i).getY()));
		}
	}

	@Test
	public void givesNullForABlockedOffMapOrTooFarDestination() {
		AStarPathFinder finder = new AStarPathFinder(MAP, 20, false);
		assertNull(finder.findPath(MOVER, new V2d(1, 2), new V2d(3, 2)));
		assertNull(finder.findPath(MOVER, new V2d(1, 2), new V2d(7, 2)));
		// 8 steps are needed
		assertNull(new AStarPathFinder(MAP, 7, false).findPath(MOVER, new V2d(1, 2), new V2d(5, 2)));
		assertNotNull(new AStarPathFinder(MAP, 8, false).findPath(MOVER, new V2d(1, 2), new V2d(5, 2)));
	}
}
