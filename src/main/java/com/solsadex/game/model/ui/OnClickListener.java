package com.solsadex.game.model.ui;

/**
 * Returns true when the click was accepted, which plays the click sound and vibration.
 */
public interface OnClickListener {
	boolean onClick();
}
