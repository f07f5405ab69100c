/*
 * Keeps a concurrent queue of delayed tasks. addTask stamps each task with the current time and a
 * delay scaled by speed. execute is meant to be called repeatedly; it runs each due task and drops
 * it. release empties the queue on the next execute instead.
 */
package com.solsadex.game.task;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskExecutor implements Executable {

    private final Queue<Task> allTasks = new ConcurrentLinkedQueue<>();
    /**
     * Set by release. The next execute clears the queue instead of running tasks, then resets the
     * flag; the loop also checks it, so a task that calls release stops the current pass.
     */
    private boolean release = false;

    private double speed = 1d;

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getSpeed() {
        return speed;
    }

    @Override
    public void execute() {
        if (release) {
            allTasks.clear();
            release = false;
        } else {
            long currentTime = System.currentTimeMillis();
            for (Iterator<Task> iterator = allTasks.iterator(); iterator.hasNext() && !release; ) {
                Task task = iterator.next();
                if (task.ready(currentTime)) {
                    task.execute();
                    // Removed only after running; tasks that are not yet due stay for a later
                    // pass.
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void addTask(Playable playable, Event event, long delayTime) {
        // Speed is applied once, when the task is created, and the cast truncates, e.g. 1000 ms at
        // speed 0.5 becomes 500; later speed changes leave queued tasks alone.
        allTasks.add(new Task(playable, event, System.currentTimeMillis(), (long)(delayTime * speed)));
    }

    public void release() {
        release = true;
    }

    @Override
    public void addPauseTime(long pauseTime) {
        for (Iterator<Task> iterator = allTasks.iterator(); iterator.hasNext(); ) {
            Task task = iterator.next();
            task.addPauseTime(pauseTime);
        }
    }
}
