/*
 * Level navigation callbacks, implemented by GameController.
 */
package com.solsadex.game;

public interface LevelLoader {

	void loadNextLevel();
	void reloadCurrentLevel();
	int getCurrentLevelNumber();
	void levelFinished();
}
