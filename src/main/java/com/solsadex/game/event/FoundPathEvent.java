/*
 * Carries a path-finding result as an event typed FOUND_PATH, exposing the Path.
 */
package com.solsadex.game.event;

import com.solsadex.game.map2d.impl.Path;

public class FoundPathEvent extends Event{
	Path path;

	public FoundPathEvent(Path path) {
		super(Event.FOUND_PATH);
		this.path = path;
	}

	public Path getPath() {
		return path;
	}
}
