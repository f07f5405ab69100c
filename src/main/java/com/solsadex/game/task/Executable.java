/*
 * Contract for scheduling delayed events to playables, running due ones and postponing pending
 * ones.
 */
package com.solsadex.game.task;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

public interface Executable {

    void addTask(Playable playable, Event event, long delayMS);

    void execute();

    void addPauseTime(long pauseTime);
}
