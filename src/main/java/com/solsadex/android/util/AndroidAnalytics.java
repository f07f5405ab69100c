/*
 * Sends game and error events to Google Analytics through the Analytics interface, and keeps the
 * most recently constructed instance in a static field for getInstance. The constructor starts the
 * tracker only when no debugger is attached and a Context is given; otherwise tracker stays null
 * and every track call does nothing. Each event is posted to a Handler made on the constructing
 * thread, which starts an AsyncTask that sends it in the background. release dispatches queued
 * hits and stops the tracker, after which events are dropped.
 */
package com.solsadex.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Debug;
import android.os.Handler;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.solsadex.android.engine.R;
import com.solsadex.game.Analytics;

import org.acra.ErrorReporter;

public class AndroidAnalytics implements Analytics {

	private Handler mHandler;
	private static final String CATEGORY_GAME = "Game";
	private static final String CATEGORY_ERROR = "Error";
	private static final String TYPE_DEFEATED = "Defeated";
	private static final String TYPE_WIN = "Win";
	private static final String DIFFICULTY = "Difficulty";
	private static final String START_TAG = "/start";
	private static final String TIME = "Time";

	private GoogleAnalyticsTracker tracker;

	private static Analytics analytics;

	/**
	 * When nothing has been constructed yet, this makes an instance with no Context, so callers
	 * get an Analytics that ignores events rather than null.
	 */
	public static Analytics getInstance() {
		if (analytics == null) {
			analytics = new AndroidAnalytics(null);
		}
		return analytics;
	}

	public AndroidAnalytics(Context context) {
		if (!Debug.isDebuggerConnected()) {
			if (context != null) {
				tracker = GoogleAnalyticsTracker.getInstance();
				tracker.start(context.getString(R.string.analitics_token), context);
				// The dispatch period resource must be an integer string, or parseInt throws
				// NumberFormatException out of the constructor.
				tracker.setDispatchPeriod(Integer.parseInt(context.getString(R.string.analitics_dispatch_period)));
				tracker.trackPageView(START_TAG);
				mHandler = new Handler();
			}
		}
		// Assigned even when tracking is off, so each new construction replaces what getInstance
		// returns.
		analytics = this;
	}

	public void release() {
		if (tracker != null) {
			tracker.dispatch();
			tracker.stop();
			tracker = null;
		}
	}

	@Override
	public void trackGameEnd(boolean victory, int currentLevelNumber) {
		trackMessage(CATEGORY_GAME, victory ? TYPE_WIN : TYPE_DEFEATED, String.valueOf(currentLevelNumber), 0);
	}

	@Override
	public void trackDifficulty(int difficulty, int currentLevelNumber) {
		trackMessage(CATEGORY_GAME, DIFFICULTY, String.valueOf(currentLevelNumber), difficulty);
	}

	@Override
	public void trackLevelTime(long time, int currentLevelNumber) {
		// The long time is cast to int, so a value above Integer.MAX_VALUE wraps, for example
		// 2147483648 becomes -2147483648.
		trackMessage(CATEGORY_GAME, TIME, String.valueOf(currentLevelNumber), (int) time);
	}

	@Override
	public void trackError(String errorCategory, String error) {
		// Errors always carry a value of 1, with the error text as the label.
		trackMessage(CATEGORY_ERROR, errorCategory, error, 1);
	}

	private void trackMessage(final String category, final String action, final String label, final int value) {
		// Kept for the background task, which may run after release() has cleared the field.
		final GoogleAnalyticsTracker tracker = this.tracker;
		if (tracker != null) {
			try {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						new AsyncTask<Void, Void, Void>() {
							@Override
							protected Void doInBackground(Void... params) {
								tracker.trackEvent(category, action, label, value);
								return null;
							}
						}.execute();
					}
				});
			} catch (Exception e) {
				// Only exceptions thrown while posting land here; an exception inside the
				// background task is not caught by this block.
				ErrorReporter.getInstance().handleException(e);
			}
		}
	}

}
