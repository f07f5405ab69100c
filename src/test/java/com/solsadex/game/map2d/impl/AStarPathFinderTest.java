/*
 * Tests AStarPathFinder on a 7x5 grid whose wall at column 3 is open only in row 0, and
 * FindPathThread, which runs searches on its own thread. Found paths are checked step by step for
 * length, adjacency and blocked cells, and search limits and impossible goals must give null. The
 * worker test holds a search mid-way with two latches and the worker's monitor, queues a request
 * just as the worker turns idle, then pumps the TaskExecutor so both paths arrive as events.
 */
package com.solsadex.game.map2d.impl;

import static org.junit.Assert.*;

import com.solsadex.game.GameContext;
import com.solsadex.game.GameListener;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.FoundPathEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.TileBasedMap;
import com.solsadex.game.model.Playable;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.V2d;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
		// Each move changes one coordinate by one and lands on an open cell, so no step is
		// diagonal or crosses the wall.
		for (int i = 1; i < steps.size(); i++) {
			V2d step = V2d.sub(steps.get(i), steps.get(i - 1));
			assertEquals(1, Math.abs(step.getX()) + Math.abs(step.getY()));
			assertFalse(MAP.blocked(MOVER, steps.get(i).getX(), steps.get(i).getY()));
		}
	}

	@Test
	public void givesNullForABlockedOffMapOrTooFarDestination() {
		AStarPathFinder finder = new AStarPathFinder(MAP, 20, false);
		// (3, 2) is a wall cell and x 7 is one past the last column, so neither has a path.
		assertNull(finder.findPath(MOVER, new V2d(1, 2), new V2d(3, 2)));
		assertNull(finder.findPath(MOVER, new V2d(1, 2), new V2d(7, 2)));
		// 8 steps are needed
		assertNull(new AStarPathFinder(MAP, 7, false).findPath(MOVER, new V2d(1, 2), new V2d(5, 2)));
		// A limit of 8 equals the path's move count, the smallest limit that finds it.
		assertNotNull(new AStarPathFinder(MAP, 8, false).findPath(MOVER, new V2d(1, 2), new V2d(5, 2)));
	}

	/**
	 * Polls about once a millisecond for up to 2000 tries, then fails if the thread is still in
	 * another state.
	 */
	static void awaitState(Thread thread, Thread.State state) throws InterruptedException {
		for (int i = 0; i < 2000 && thread.getState() != state; i++) {
			Thread.sleep(1);
		}
		assertEquals(state, thread.getState());
	}

	@Test
	public void theWorkerServesARequestMadeAsItGoesIdle() throws Exception {
		CountDownLatch searching = new CountDownLatch(1), go = new CountDownLatch(1);
		// Every node visit waits on go, and the first visit also releases searching so the test
		// knows the search is under way; once go is counted down, later visits pass straight
		// through.
		TileBasedMap heldOnce = new TileBasedMap() {
			public int getWidthInTiles() { return 7; }
			public int getHeightInTiles() { return 5; }
			public void pathFinderVisited(int x, int y) {
				searching.countDown();
				try { go.await(); } catch (InterruptedException e) { }
			}
			public boolean blocked(Mover mover, int x, int y) { return MAP.blocked(mover, x, y); }
			public double getCost(Mover mover, int sx, int sy, int tx, int ty) { return 1; }
		};
		GameContext context = new GameContext(null, (GameListener) Proxy.newProxyInstance(GameListener.class.getClassLoader(),
				new Class<?>[] {GameListener.class}, (proxy, method, args) -> null));
		TaskExecutor executor = new TaskExecutor();
		context.setTaskExecutor(executor);
		List<Path> found = new ArrayList<>();
		class Walker extends Playable implements Mover {
			Walker() { super(context); }
			public V2d getPosition() { return new V2d(1, 2); }
			@Override
			public boolean onEvent(Event event) { return found.add(((FoundPathEvent) event).getPath()); }
		}
		Walker walker = new Walker();
		FindPathThread worker = new FindPathThread(new AStarPathFinder(heldOnce, 20, false));
		worker.start();
		// The first request is made only after the worker sits idle.
		awaitState(worker, Thread.State.WAITING);
		worker.findPath(walker, new V2d(1, 2), new V2d(5, 2));
		assertTrue(searching.await(2, TimeUnit.SECONDS));
		// Holding the worker's monitor keeps it from looking for requests until the second one is
		// queued; a worker that missed that request would leave found at one path.
		synchronized (worker) {
			go.countDown();
			// the search ends, the worker finds no request and stops at the lock it waits under
			awaitState(worker, Thread.State.BLOCKED);
			worker.findPath(walker, new V2d(1, 2), new V2d(0, 0));
		}
		// Runs the executor up to 200 times, 10 ms apart, so the found-path events are delivered
		// on this thread.
		for (int i = 0; i < 200 && found.size() < 2; i++) {
			Thread.sleep(10);
			executor.execute();
		}
		worker.release();
		assertEquals(2, found.size());
		assertEquals(new V2d(0, 0), found.get(1).getDesination());
	}
}
