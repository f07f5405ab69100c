package com.solsadex.game.view.texture;

import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;

/**
 * The eight directions a unit faces; the id picks its sprites in the packs. Map y grows upward,
 * so N is toward larger y.
 */
public enum Direction {
	S(0), SW(1), W(2), NW(3), N(4), NE(5), E(6), SE(7);

	/**
	 * Directions by 45 degree sector, clockwise from north.
	 */
	private static final Direction[] CLOCKWISE = {N, NE, E, SE, S, SW, W, NW};

	private final int directionId;

	Direction(int directionId) {
		this.directionId = directionId;
	}

	public int getDirectionId() {
		return directionId;
	}

	public static Direction getDirection(V2d from, V2d to) {
		double angle = Calculator.calcAngel(from, to);
		return CLOCKWISE[(int) Math.round(angle / 45) % 8];
	}
}
