/*
 * Called with a game resource and its value when that resource changes.
 */
package com.solsadex.game.model;

public interface ResourceListener {
	void onResourceChanged(GameResource resource, int value);
}
