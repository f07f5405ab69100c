/*
 * Compares textures only by their last use time, so sorting a list with it puts the longest unused
 * texture first.
 */
package com.solsadex.android.engine.view;

import com.solsadex.game.view.texture.Texture;

import java.util.Comparator;

/**
 * Orders textures least recently used first.
 */
public class TextureUsedTimeComparator implements Comparator<Texture> {
	@Override
	public int compare(Texture t1, Texture t2) {
		// Long.compare is used rather than subtracting the two times and casting to int, which
		// could overflow for times far apart; equal times give 0.
		return Long.compare(t1.getLastUseTime(), t2.getLastUseTime());
	}
}
