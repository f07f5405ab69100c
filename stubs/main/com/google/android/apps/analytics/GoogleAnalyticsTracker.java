/*
 * Stand-in for the analytics tracker (stubs/, see README): it queues page views and events and,
 * on each dispatch, writes them to the log and empties the queue. Dispatch runs every dispatch
 * period on the main looper once started, and on dispatch().
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	public static final String TAG = "GoogleAnalyticsTracker";

	private static GoogleAnalyticsTracker instance;

	private final List<String> queue = new ArrayList<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable periodicDispatch = new Runnable() {
		@Override
		public void run() {
			dispatch();
			scheduleDispatch();
		}
	};
	private String accountId;
	private int dispatchPeriod;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	/**
	 * Seconds between automatic dispatches; 0 leaves dispatching to dispatch().
	 */
	public void setDispatchPeriod(int dispatchPeriod) {
		this.dispatchPeriod = dispatchPeriod;
		scheduleDispatch();
	}

	public synchronized void trackPageView(String page) {
		queue.add("page view " + page);
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		queue.add("event " + category + " / " + action + " / " + label + " / " + value);
	}

	public synchronized boolean dispatch() {
		for (String hit : queue) {
			Log.i(TAG, accountId + ": " + hit);
		}
		boolean sent = !queue.isEmpty();
		queue.clear();
		return sent;
	}

	public void stop() {
		handler.removeCallbacks(periodicDispatch);
	}

	private void scheduleDispatch() {
		handler.removeCallbacks(periodicDispatch);
		if (dispatchPeriod > 0) {
			handler.postDelayed(periodicDispatch, dispatchPeriod * 1000L);
		}
	}
}
