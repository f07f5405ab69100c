/*
 * Builds and wires the Android services a game needs and hands them to it as a GameListener. The
 * constructor creates the high scores, files manager and game view first, because the effects and
 * notifications managers use the view's context and the stored sound and vibrate settings. It then
 * installs the view, an advert, analytics and a default crash handler. The game registers its
 * executable, playable and background here, and each is forwarded to the view. The activity drives
 * the view through onResume, onPause and onKeyDown, and calls release to free the notifications,
 * effects and files managers.
 */
package com.solsadex.android.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Debug;
import android.view.KeyEvent;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.android.engine.view.GameView;
import com.solsadex.android.util.Advert;
import com.solsadex.android.util.AndroidAnalytics;
import com.solsadex.android.util.EngineUncaughtExceptionHandler;
import com.solsadex.game.Analytics;
import com.solsadex.game.GS;
import com.solsadex.game.GameListener;
import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.FilesManager;

import org.acra.ErrorReporter;

public class Engine implements GameListener {
	
	private FilesManagerImpl filesManager;
	private NotificationsManagerImpl notificationsManager;
	private EffectsManagerImpl effectsManager;
	private GameView gameView;
	private boolean debuggingStarted = false;
	private Activity activity;
	private Playable playable;
	private Executable executable;
	private HighScores highScores;
	private AndroidAnalytics analytics;
	
	public Engine(Activity activity) {
		this.activity = activity;
		highScores = new HighScores(activity);
		filesManager = new FilesManagerImpl(activity);
		gameView = new GameView(activity, filesManager);
		effectsManager = new EffectsManagerImpl(gameView.getContext());
		// Settings are stored as strings; Boolean.valueOf gives true only for "true" in any case,
		// so any other stored value turns the effect off.
		effectsManager.setSounds(Boolean.valueOf(filesManager.readSetting(EngineStatics.PREFERENCE_SOUNDS, EngineStatics.DEFAULT_SOUNDS)));
		effectsManager.setVibrate(Boolean.valueOf(filesManager.readSetting(EngineStatics.PREFERENCE_VIBRATE, EngineStatics.DEFAULT_VIBRATE)));
		notificationsManager = new NotificationsManagerImpl(gameView.getContext(), activity);
		activity.setContentView(gameView);
		// The advert is created only for what its constructor does; no reference is kept.
		new Advert(activity);
		analytics = new AndroidAnalytics(activity.getApplicationContext());
		// Applies to every thread that has no handler of its own, sending uncaught errors through
		// analytics.
		Thread.setDefaultUncaughtExceptionHandler(new EngineUncaughtExceptionHandler(analytics));
	}
	
	@Override
	public void registerExecutable(Executable executable) {
		this.executable = executable;
		gameView.registerExecutable(executable);
	}
	
	@Override
	public void registerPlayable(Playable playable) {
		this.playable = playable;
		gameView.registerPlayable(playable);
	}
	
	@Override
	public void registerTiledBackground(TiledBackground tiledBackground) {
		gameView.registerTiledBackground(tiledBackground);
	}

	public void onResume() {
		gameView.onResume();
	}
	
	public void onPause() {
		// The view is paused first and then released.
		gameView.onPause();
		gameView.release();
	}
	
	/**
	 * Cancels the toast and releases the sounds and the files manager; the next resume builds a new
	 * engine.
	 */
	public void release() {
		notificationsManager.release();
		effectsManager.release();
		filesManager.release();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In debug builds the menu key toggles method tracing into "game.trace" and is consumed;
		// other keys go to the view, and its answer says whether the key was handled.
		if (GS.DEBUG && keyCode == KeyEvent.KEYCODE_MENU) {
			if (!debuggingStarted) {
				debuggingStarted = true;
				Debug.startMethodTracing("game.trace");
			} else {
				debuggingStarted = false;
				Debug.stopMethodTracing();
			}
			return true;
		} else {
			return gameView != null ? gameView.onKeyDown(keyCode, event) : false;
		}
	}

	@Override
	public EffectsManager getEffectsManager() {
		return effectsManager;
	}
	
	@Override
	public FilesManager getFilesManager() {
		return filesManager;
	}
	
	@Override
	public NotificationsManager getNotificationsManager() {
		return notificationsManager;
	}
	
	public Context getContext() {
		return gameView.getContext();
	}
	
	public Executable getExecutable() {
		return executable;
	}
	
	public Playable getPlayable() {
		return playable;
	}
	
	@Override
	public Analytics getAnalytics() {
		return analytics;
	}

	@Override
	public void onEndGame() {
		// Ending the game closes the activity.
		activity.finish();
	}
	
	@Override
	public void putCustomDataForBugReport(String key, String value) {
		// Attaches a key and value to later crash reports.
		ErrorReporter.getInstance().putCustomData(key, value);
	}
	
	@Override
	public void sendScore(int score, int mode, int level) {
		highScores.sendScore(score, mode, level);
	}
}
