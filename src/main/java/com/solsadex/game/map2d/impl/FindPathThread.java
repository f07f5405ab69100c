package com.solsadex.game.map2d.impl;

import com.solsadex.game.event.FoundPathEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Worker that runs A* searches away from the caller's thread and posts each result as a
 * FoundPathEvent.
 */
public class FindPathThread extends Thread {
	private volatile boolean end;
	private AStarPathFinder pathFinder;
	private final List<FindPathTask> newTasks = Collections.synchronizedList(new ArrayList<FindPathTask>());
	private ArrayList<FindPathTask> tasks;
	
	public FindPathThread(AStarPathFinder pathFinder) {
		this.pathFinder = pathFinder;
	}
	
	/**
	 * Synchronized like findPath, so no request can be added between the copy and the clear and be
	 * lost.
	 */
	private synchronized void takeNewTasks() {
		tasks = new ArrayList<FindPathTask>(newTasks);
		newTasks.clear();
	}
	
	public void run() {
		while(!end) {
			takeNewTasks();
			for(Iterator<FindPathTask> iterator = tasks.iterator(); iterator.hasNext() && !end;) {
				FindPathTask task = iterator.next();
				task.execute();
				iterator.remove();
			}
			tasks.clear();
			// Sleeps only if no request arrived while the batch ran.
			if(newTasks.isEmpty()) {
				waitForTasks();
			}
		}
	}
	
	/**
	 * Checks again under the lock that findPath and release notify under, so a request or a release
	 * that came after the check in run() is not slept through.
	 */
	private synchronized void waitForTasks() {
		try {
			if(newTasks.isEmpty() && !end) {
				wait();
			}
		} catch(InterruptedException e) {
		}
	}

	/**
	 * Wakes a waiting thread, which then ends; a running batch stops at its next task or loop check.
	 */
	public synchronized void release() {
		end = true;
		notify();
	}

	public synchronized void findPath(Mover mover, V2d from, V2d to) {
		newTasks.add(new FindPathTask(mover, from, to));
		notify();
	}
	
	class FindPathTask {
		private Mover mover;
		private V2d from;
		private V2d to;
		
		public FindPathTask(Mover mover, V2d from, V2d to) {
			this.mover = mover;
			this.from = from;
			this.to = to;
		}

		/**
		 * Runs on the worker thread. The mover must be a Playable or the cast throws. The result
		 * is queued with delay 0.
		 */
		public void execute() {
			Path path = pathFinder.findPath(mover, from, to);
			Playable playable = (Playable)mover;
			playable.getGameContext().getTaskExecutor().addTask(playable, new FoundPathEvent(path), 0L);
		}
	}
}
