/*
 * Holds the data read for one level (screen position, starting resources, entities, buildable ids,
 * waves and objectives) along with a cursor over the waves. GameController fills it and saves or
 * restores the cursor; takeCurrentWave advances it, and hasNextWave stops at the end of the list.
 */
package com.solsadex.game;

import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.Wave;
import com.solsadex.game.util.RandomGenerator;
import com.solsadex.game.util.V2d;

import java.util.ArrayList;
import java.util.HashMap;

public class GameLevel {

	private String objectives;

	/**
	 * Defaults to "0" until GameController sets the file number.
	 */
	private String levelName = "0";

	private HashMap<GameResource, Integer> resources = new HashMap<GameResource, Integer>();

	/**
	 * Stays null until the level reader or the save loader sets it.
	 */
	private V2d screenPosition = null;
	
	private ArrayList<Wave> waves = new ArrayList<Wave>();
	private ArrayList<Integer> availableBuildings = new ArrayList<Integer>();
	private ArrayList<EntityVO> entities = new ArrayList<EntityVO>();

	/**
	 * Index of the next wave to hand out; it can run past waves.size(), since takeCurrentWave
	 * increments it even when no wave is left.
	 */
	private int currentWaveNumber = 0;

	public void setScreenPosition(V2d screenPosition) {
		this.screenPosition = screenPosition;
	}

	public V2d getScreenPosition() {
		return this.screenPosition;
	}

	public void setResource(GameResource resource, Integer value) {
		resources.put(resource, value);
	}

	public Integer getResource(GameResource resource) {
		return resources.get(resource);
	}

	public void setObjectives(String objectives) {
		this.objectives = objectives;
	}

	public void setWaves(ArrayList<Wave> waves) {
		this.waves = waves;
	}

	public ArrayList<Wave> getWaves() {
		return this.waves;
	}

	public String getObjectives() {
		return this.objectives;
	}

	public void setAvailableBuildings(ArrayList<Integer> availableBuildings) {
		this.availableBuildings = availableBuildings;
	}

	public ArrayList<Integer> getAvailableBuildings() {
		return this.availableBuildings;
	}

	public void setEntities(ArrayList<EntityVO> entities) {
		this.entities = entities;
	}

	public ArrayList<EntityVO> getEntities() {
		return this.entities;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getLevelName() {
		return this.levelName;
	}

	/**
	 * Returns null once the cursor reaches the end of the list.
	 */
	public Wave getCurrentWave() {
		return hasNextWave() ? waves.get(currentWaveNumber) : null;
	}

	public Wave takeCurrentWave() {
		Wave wave = getCurrentWave();
		currentWaveNumber++;
		return wave;
	}

	public boolean hasNextWave() {
		return currentWaveNumber < waves.size();
	}

	public int getCurrentWaveNumber() {
		return this.currentWaveNumber;
	}

	public void setCurrentWaveNumber(int currentWaveNumber) {
		this.currentWaveNumber = currentWaveNumber;
	}
	
	/**
	 * Each wave after the first is added either last or just before the current last one, if
	 * nextInt(2) yields 0 or 1. For A, B, C, D, always inserting before the last gives B, C, D, A,
	 * so one wave can drift to the end.
	 */
	public void randomize() {
		final ArrayList<Wave> changedOrderWaves = new ArrayList<Wave>();
		for (Wave wave : waves) {
			if (changedOrderWaves.isEmpty()) {
				changedOrderWaves.add(wave);
			}else{
				changedOrderWaves.add(changedOrderWaves.size() - RandomGenerator.nextInt(2), wave);
			}
		}
		waves = changedOrderWaves;
	}

}
