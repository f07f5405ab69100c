package com.solsadex.android.util;

import com.solsadex.game.Analytics;

/**
 * Reports an uncaught error through the analytics, then hands it on to the handler that was set
 * before this one.
 */
public class EngineUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Analytics analytics;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public EngineUncaughtExceptionHandler(Analytics analytics) {
		this.analytics = analytics;
		this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		analytics.trackError(thread.getName(), String.valueOf(throwable));
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, throwable);
		}
	}
}
