package com.solsadex.game;

import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.map2d.impl.GameMap;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.task.TaskExecutor;
import com.solsadex.game.util.FilesManager;
import com.solsadex.game.view.layer.LayerManager;

/**
 * Bundles the shared services of one game: controller, listener, files manager, plus a Scenario
 * and TaskExecutor set after construction. Map, layer and entity getters go through the scenario,
 * while notification, effects and analytics getters go through the listener. setScenario must
 * therefore come before the scenario-based getters, and after release every delegating getter
 * throws NullPointerException.
 */
public class GameContext {

	private GameListener gameListener;
	private GameController gameController;
	private FilesManager filesManager;

	private Scenario scenario;

	private TaskExecutor taskExecutor;

	public GameContext(GameController gameController, GameListener gameListener) {
		this.gameController = gameController;
		this.gameListener = gameListener;
		// The files manager is read from the listener once here, so gameListener must not be null.
		this.filesManager = gameListener.getFilesManager();
	}

	/**
	 * After this, the plain field getters return null.
	 */
	public void release() {
		this.gameController = null;
		this.gameListener = null;
		this.taskExecutor = null;
		this.filesManager = null;
		this.scenario = null;
	}

	public TaskExecutor getTaskExecutor() {
		return taskExecutor;
	}

	public void setTaskExecutor(TaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
	}

	public Scenario getScenario() {
		return scenario;
	}

	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}

	public GameController getGameController() {
		return gameController;
	}

	public GameListener getGameListener() {
		return gameListener;
	}

	public FilesManager getFilesManager() {
		return filesManager;
	}

	public NotificationsManager getNotificationsManager() {
		return gameListener.getNotificationsManager();
	}

	public LayerManager getLayerManager() {
		// Throws NullPointerException if called before setScenario or after release.
		return scenario.getLayerManager();
	}

	public EntityManager getEntityManager() {
		return scenario.getEntityManager();
	}

	public GameMap getGameMap() {
		return scenario.getGameMap();
	}

	public EffectsManager getEffectsManager() {
		return gameListener.getEffectsManager();
	}

	public Analytics getAnalytics() {
		return gameListener.getAnalytics();
	}

}
