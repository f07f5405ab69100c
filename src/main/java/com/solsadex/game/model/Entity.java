/*
 * Base for every game object with life. It keeps its stats in a factor map keyed by FactorType,
 * draws a life bar and a temporary medal as child playables, and reports creation and removal to
 * its entities listener. EntityManager sets the listener, enemy finder, resources, stats,
 * difficulty and factors before it calls init, which puts the entity on the units layer and starts
 * its enemy search. Subclasses supply the type, enemy types, textures, selection state, enemy
 * search and death handling.
 */
package com.solsadex.game.model;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.GameStats;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.entities.LifeBar;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Entity extends Playable implements EntitiesListener{
	protected V2d position;
	protected GameResources gameResources;
	protected EnemyFinder enemyFinder;
	protected EntitiesListener entitiesListener;
	protected GameStats gameStats;
	protected LifeBar lifeBar;
	protected int difficulty;
	protected Icon medalIcon;
	private int id;
	/**
	 * LIFE is the current life and MAX_LIFE its cap; FIND_RANGE is always present after
	 * construction or setDefaultFactors.
	 */
	private HashMap<FactorType,Integer> factors = new HashMap<FactorType, Integer>();
	
	public Entity(GameContext ctx){
		super(ctx);
		factors.put(FactorType.FIND_RANGE, Integer.MAX_VALUE);
	}
	
	protected abstract boolean isSelected();

	protected abstract void onDeath();

	public abstract EntityType getType();
	
	protected abstract void findEnemies();

	public abstract TextureInfo getTextureInfo(UnitState state);
	
	public abstract ArrayList<EntityType> getEnemyType();

	public boolean needToSurvive(){
		return false;
	}
	
	/**
	 * Subclasses may extend this; the base list offers only MAX_LIFE.
	 */
	public ArrayList<FactorType> getAvailableFactors(){
		ArrayList<FactorType> availableFactors = new ArrayList<FactorType>();
		availableFactors.add(FactorType.MAX_LIFE);
		return availableFactors;
	}
		
	/**
	 * Needs the entities listener and factors set first. The entity registers itself as a listener
	 * last, so it does not receive its own creation event.
	 */
	public void init(){
		ctx.getLayerManager().getUnitsLayer().addPlayable(this);
		// The life bar exists only after this call, so setLife before init would fail on a null
		// lifeBar.
		lifeBar = new LifeBar(ctx, this.getFactor(FactorType.MAX_LIFE));
		playables.add(lifeBar);		
		entitiesListener.onEntityCreated(this);
		findEnemies();
		ctx.getEntityManager().addEntitiesListener(this);
	}
	
	@Override
	public boolean onEvent(Event event) {
		// hides the medal shown by showMedal()
		if ( (getLife() > 0) &&
			 (event.getEventType() == Event.REMOVE_MEDAL)){
			playables.remove(medalIcon);
			medalIcon = null;
		}
		return super.onEvent(event);
	}
	
	/**
	 * Starts the entity at full life by copying MAX_LIFE into LIFE, and adds an unlimited
	 * FIND_RANGE when the map has none. The passed map becomes the entity's own, so callers pass a
	 * copy.
	 */
	public void setDefaultFactors(HashMap<FactorType, Integer> factors){
		factors.put(FactorType.LIFE, factors.get(FactorType.MAX_LIFE));
		if (!factors.containsKey(FactorType.FIND_RANGE)){
			factors.put(FactorType.FIND_RANGE, Integer.MAX_VALUE);
		}
		this.factors = factors;
	}
	
	public void showMedal(){
		if (medalIcon == null){
			medalIcon = new Icon(ctx, new TextureInfo(Pack.UI_ICONS, Category.MEDAL), V2d.V0, true);
			playables.add(medalIcon);
			// REMOVE_MEDAL is scheduled to remove the medal after MEDAL_SHOT_TIME.
			ctx.getTaskExecutor().addTask(this, new Event(Event.REMOVE_MEDAL), GS.MEDAL_SHOT_TIME);
		}
	}
	
	public int getFactor(FactorType factor){
		// An absent factor unboxes a null Integer and throws NullPointerException; hasFactor tests
		// first.
		return factors.get(factor);
	}
	
	public boolean hasFactor(FactorType factor){
		return factors.containsKey(factor);
	}
	
	public void setFactor(FactorType factorType, int value){
		factors.put(factorType, value);
	}
	
	public void changeFactor(FactorType factorType, int value){
		// Adds a signed delta, for example RANGE 2 with value 1 becomes 3; the factor must already
		// exist.
		factors.put(factorType, factors.get(factorType)+value);
	}
	
	/**
	 * Unlike setDefaultFactors, this derives neither LIFE nor FIND_RANGE.
	 */
	public void setFactors(HashMap<FactorType, Integer> factors){
		this.factors = factors;
	}
	
	public void setPosition(V2d position){
		this.position = position;
	}
	
	/**
	 * Any value at or below zero runs onDeath, for example a life of 3 hit by decreaseLife(5) is
	 * set to -2 and dies. The bar is refreshed with MAX_LIFE each time, so upgrades to the cap
	 * show at once.
	 */
	public void setLife(int life){
		this.setFactor(FactorType.LIFE, life);
		lifeBar.setMaxLife(this.getFactor(FactorType.MAX_LIFE));
		lifeBar.setLife(life);
		if (life<=0){
			onDeath();
		}
	}
	
	public void decreaseLife(int amount){
		setLife(this.getFactor(FactorType.LIFE)-amount);
	}
	
	public int getLife(){
		return this.getFactor(FactorType.LIFE);
	}
	
	public void setEntitiesListener(EntitiesListener entitiesListener){
		this.entitiesListener = entitiesListener;
	}
	
	public void setGameResources(GameResources resources){
		this.gameResources = resources;
	}
	
	public V2d getPosition(){
		return position;
	}
	
	public int getSize(){
		return 1;
	}
	
	public void setEnemyFinder(EnemyFinder enemyFinder){
		this.enemyFinder = enemyFinder;
	}
	
	@Override
	public void onEntityCreated(Entity entity) {
	}

	@Override
	public void onEntityPositionChanged(Entity entity, V2d previousPosition) {
	}

	@Override
	public void onEntityRemoved(Entity entity) {
	}
	
	/**
	 * Called for entities waiting in EnemyFinder; returning true ends the wait. The base entity
	 * never stops waiting.
	 */
	public boolean onEntityChanged(Entity entity){
		return false;
	}
	
	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void remove(){
		// EntityManager, as the listener, takes the entity off its lists and layers from here.
		entitiesListener.onEntityRemoved(this);
	}
	
	@Override
	public String toString() {
		return super.toString()+" type="+this.getType()+"; id="+this.id+"; pos="+this.position+"; life="+getFactor(FactorType.LIFE)+"; class="+this.getClass().getName();
	}
	
	public void setGameStats(GameStats gameStats) {
		this.gameStats = gameStats;
	}
	
	public void killed(Entity enemy){
	}
	
	public void setDifficulty(int difficulty){
		this.difficulty = difficulty;
	}
	
	public HashMap<FactorType, Integer> getFactors(){
		return factors;
	}
}
