package com.solsadex.game.effects;

/**
 * Shows the game's notices by name and the level's start dialog.
 */
public interface NotificationsManager {
	void showNotification(String messageName, int duration);

	/**
	 * Returns false when the level has no objectives to show, so the game starts at once.
	 */
	boolean showDialog(String levelName);

	String getDialogLevelName();
}
