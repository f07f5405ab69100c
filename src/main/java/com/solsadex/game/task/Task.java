/*
 * Holds one delayed event for one playable, with its start time and delay, and reports when it is
 * due before delivering the event.
 */
package com.solsadex.game.task;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

class Task {
    private Playable playable;

    private Event event;

    private long creationTime;
    private long delayTime;

    Task(Playable playable, Event event, long creationTime, long delayTime) {
        this.playable = playable;
        this.event = event;
        this.creationTime = creationTime;
        this.delayTime = delayTime;
    }

    boolean ready(long time) {
        // Due once the elapsed time reaches the delay, e.g. created at 1000 with delay 500 it is
        // ready at 1500.
        return time - creationTime >= delayTime;
    }

    void execute() {
        playable.onEvent(event);
    }

    /**
     * Pausiert den Task
     *
     * @param pauseTime Die Pausendauer
     */
    public void addPauseTime(long pauseTime) {
        // Moving the start time forward pushes the due time back by the same amount, e.g. a 200 ms
        // pause turns 1500 into 1700.
        creationTime += pauseTime;
    }
}
