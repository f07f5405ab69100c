/*
 * Checks that a task's wait is fixed by the executor's speed when the task is added, so a later
 * speed change does not alter it.
 */
package com.solsadex.game.task;

import static org.junit.Assert.*;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskExecutorTest {

	@Test
	public void aTaskRunsAfterItsDelayScaledByTheSpeedAtAdding() throws InterruptedException {
		List<Integer> ran = new ArrayList<>();
		Playable playable = new Playable(null) {
			@Override
			public boolean onEvent(Event event) {
				// Records which events ran, in order.
				return ran.add(event.getEventType());
			}
		};
		TaskExecutor executor = new TaskExecutor();
		executor.addTask(playable, new Event(1), 200);
		executor.setSpeed(0.5);
		// At speed 0.5, the 200 ms delay becomes 100 ms, while event 1 keeps its full 200 ms.
		executor.addTask(playable, new Event(2), 200); // waits 100 ms
		executor.setSpeed(1);
		executor.execute();
		assertTrue(ran.isEmpty());
		Thread.sleep(130);
		executor.execute();
		// At about 130 ms only event 2's 100 ms wait has passed.
		assertEquals(List.of(2), ran);
		Thread.sleep(100);
		executor.execute();
		assertEquals(List.of(2, 1), ran);
	}
}
