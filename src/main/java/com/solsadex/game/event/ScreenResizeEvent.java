/*
 * A SCREEN_RESIZED event that carries the new screen size as a V2d.
 */
package com.solsadex.game.event;

import com.solsadex.game.util.V2d;

public class ScreenResizeEvent extends Event {
	private final V2d size;

	public ScreenResizeEvent(V2d size) {
		super(Event.SCREEN_RESIZED);
		this.size = size;
	}

	public V2d getSize() {
		return size;
	}
}
