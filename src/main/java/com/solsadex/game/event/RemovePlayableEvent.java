/*
 * An event of type REMOVE_PLAYABLE that carries the playable to take off.
 */
package com.solsadex.game.event;

import com.solsadex.game.model.Playable;

public class RemovePlayableEvent extends Event {
	private final Playable playable;

	public RemovePlayableEvent(Playable playable) {
		super(Event.REMOVE_PLAYABLE);
		this.playable = playable;
	}

	public Playable getPlayable() {
		return playable;
	}
}
