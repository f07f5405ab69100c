/*
 * Anything the map's path finding works on, known only by its current position.
 */
package com.solsadex.game.map2d;

import com.solsadex.game.util.V2d;

public interface Mover {
	V2d getPosition();
}
