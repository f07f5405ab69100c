package com.solsadex.game.util;

/**
 * Maps a character of a number to its sprite index in the number packs: digits 0 to 9 are
 * frames 0 to 9, the minus sign of negative gold is frame 10 and the wave separator '/' is 11.
 */
public final class NumberConverter {
	public static final int MINUS = 10;
	public static final int SLASH = 11;

	private NumberConverter() {
	}

	public static int convertToInteger(Character character) {
		if (character == '-') {
			return MINUS;
		}
		if (character == '/') {
			return SLASH;
		}
		return Character.digit(character, 10);
	}
}
