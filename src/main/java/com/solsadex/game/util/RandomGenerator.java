package com.solsadex.game.util;

import java.util.Random;

/**
 * One random source shared by the whole game.
 */
public final class RandomGenerator {
	private static final Random RANDOM = new Random();

	private RandomGenerator() {
	}

	public static int nextInt(int n) {
		return RANDOM.nextInt(n);
	}

	public static boolean nextBoolean() {
		return RANDOM.nextBoolean();
	}
}
