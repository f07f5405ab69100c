/*
 * Host callbacks that GameController registers its executor, scenario and background with, and
 * uses for files, analytics, notifications, effects, score submission and ending the game.
 */
package com.solsadex.game;

import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.FilesManager;

public interface GameListener {

	void registerExecutable(Executable executable);
	void registerPlayable(Playable playable);
	void registerTiledBackground(TiledBackground tiledBackground);

	NotificationsManager getNotificationsManager();
	FilesManager getFilesManager();
	EffectsManager getEffectsManager();
	Analytics getAnalytics();

	void sendScore(int score, int difficulty, int level);
	void onEndGame();

	void putCustomDataForBugReport(String key, String value);
}
