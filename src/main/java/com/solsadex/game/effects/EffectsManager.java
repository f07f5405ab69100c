/*
 * Declares two effects: playing a Sound and vibrating for a given time.
 */
package com.solsadex.game.effects;

public interface EffectsManager {
	void playSound(Sound sound);
	void vibrate(int time);
}
