package com.solsadex.game.util;

import java.util.logging.Logger;

/**
 * The game's logger. The tag is the logging object, whose class names the logger.
 */
public final class L {

	private L() {
	}

	public static void d(Object tag, String message) {
		logger(tag).fine(message);
	}

	public static void error(Object tag, String message) {
		logger(tag).severe(message);
	}

	public static void error(Object tag, String message, Throwable throwable) {
		logger(tag).severe(message + ": " + throwable);
	}

	private static Logger logger(Object tag) {
		return Logger.getLogger(tag == null ? "game" : tag.getClass().getName());
	}
}
