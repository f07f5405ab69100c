/*
 * Game-event reporting contract; AndroidAnalytics implements it with Google Analytics.
 */
package com.solsadex.game;

public interface Analytics {

	void trackGameEnd(boolean win, int level);
	void trackDifficulty(int difficulty, int level);
	void trackLevelTime(long time, int level);
	void trackError(String category, String error);
}
