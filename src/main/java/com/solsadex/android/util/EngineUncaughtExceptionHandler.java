package com.solsadex.android.util;

import com.solsadex.game.Analytics;

/**
 * Reports an uncaught error through the analytics, then hands it on to the handler that was set
 * before this one (before the last game's, when that one is set).
 */
public class EngineUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Analytics analytics;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public EngineUncaughtExceptionHandler(Analytics analytics) {
		this.analytics = analytics;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A later game replaces the last game's handler instead of wrapping it.
		this.previousHandler = current instanceof EngineUncaughtExceptionHandler
				? ((EngineUncaughtExceptionHandler) current).previousHandler : current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		analytics.trackError(thread.getName(), String.valueOf(throwable));
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
