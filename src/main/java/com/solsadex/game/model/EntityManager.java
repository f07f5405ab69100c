/*
 * Creates, tracks and removes every entity in a game. A static catalogue maps numeric ids to one
 * template entity of each class; the constructor rebuilds the templates with the game context and
 * loads default factors from a binary asset. createEntity makes a new instance of the template's
 * class, places it, files it by type, wires it to this manager and to a shared EnemyFinder, and
 * calls init. As the listener of every entity it forwards creation, movement, removal and
 * selection to its own listeners, marks the isometric units layer for re-sorting, and keeps
 * removed entities on the graves layer for a set time.
 */
package com.solsadex.game.model;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.GameStats;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.RemovePlayableEvent;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.entities.buildings.BigCastle;
import com.solsadex.game.model.entities.buildings.BlueTower;
import com.solsadex.game.model.entities.buildings.CannonTower;
import com.solsadex.game.model.entities.buildings.Castle;
import com.solsadex.game.model.entities.buildings.Castle2;
import com.solsadex.game.model.entities.buildings.GoldMine;
import com.solsadex.game.model.entities.buildings.MagicTower;
import com.solsadex.game.model.entities.buildings.OldTower;
import com.solsadex.game.model.entities.buildings.RoundTower;
import com.solsadex.game.model.entities.buildings.Ship;
import com.solsadex.game.model.entities.buildings.SmallTownHall;
import com.solsadex.game.model.entities.units.AxeStan;
import com.solsadex.game.model.entities.units.BlackKnight;
import com.solsadex.game.model.entities.units.BlueArcher;
import com.solsadex.game.model.entities.units.BlueKnight;
import com.solsadex.game.model.entities.units.BowSkeleton;
import com.solsadex.game.model.entities.units.BowStan;
import com.solsadex.game.model.entities.units.DarkDwarf;
import com.solsadex.game.model.entities.units.Dragon;
import com.solsadex.game.model.entities.units.GreenSwordman;
import com.solsadex.game.model.entities.units.GreyTroll;
import com.solsadex.game.model.entities.units.Hunter;
import com.solsadex.game.model.entities.units.King;
import com.solsadex.game.model.entities.units.LavaTroll;
import com.solsadex.game.model.entities.units.Orc;
import com.solsadex.game.model.entities.units.SwordSkeleton;
import com.solsadex.game.model.entities.units.SwordStan;
import com.solsadex.game.util.L;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.layer.IsometricLayer;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EntityManager extends Playable implements EntitiesListener{
	/**
	 * Static, so the templates are shared by every manager, and each new manager replaces them
	 * with copies bound to its own context.
	 */
	private static HashMap<Integer,Entity> entityById = new HashMap<Integer,Entity>();
	
	static{
		entityById.put(1, new BowSkeleton(null));
		entityById.put(2, new Dragon(null));
		entityById.put(3, new GreyTroll(null));
		entityById.put(4, new LavaTroll(null));
		entityById.put(5, new Orc(null));		
		entityById.put(6, new SwordSkeleton(null));
		entityById.put(7, new BlueKnight(null));
		entityById.put(8, new BlackKnight(null));
		entityById.put(9, new AxeStan(null));
		entityById.put(10, new BowStan(null));
		entityById.put(11, new SwordStan(null));
		entityById.put(12, new DarkDwarf(null));
		entityById.put(13, new King(null));
		entityById.put(14, new BlueArcher(null));
		entityById.put(15, new Hunter(null));
		entityById.put(16, new GreenSwordman(null));
		entityById.put(33, new MagicTower(null));		
		entityById.put(34, new Castle2(null));				
		entityById.put(35, new Ship(null));						
		entityById.put(36, new BigCastle(null));			
		entityById.put(37, new SmallTownHall(null));	
		entityById.put(38, new Castle(null));					
		entityById.put(40, new BlueTower(null));			
		entityById.put(41, new CannonTower(null));		
		entityById.put(42, new OldTower(null));				
		entityById.put(43, new RoundTower(null));
		entityById.put(60, new GoldMine(null));
	}

	private HashMap<EntityType,ArrayList<Entity>> entities = new HashMap<EntityType, ArrayList<Entity>>();
	private ArrayList<EntitiesListener> entitiesListeners = new ArrayList<EntitiesListener>();
	private GameResources gameResources;
	private GameStats gameStats;
	private int difficulty;
	private EnemyFinder enemyFinder;
	private HashMap<Integer, HashMap<FactorType, Integer>> defaultFactors;
	
	public EntityManager(GameContext ctx, GameResources gameResources, GameStats gameStats, int difficulty){
		super(ctx);
		for (Integer entityId: entityById.keySet()){
			try {
				// Replacing the value of an existing key does not change the map's structure, so
				// this put is allowed while its key set is iterated.
				entityById.put(entityId, entityById.get(entityId).getClass().getConstructor(GameContext.class).newInstance(ctx));
			} catch (Exception e) {
				L.d(this, "create template entity exception, id="+entityId);
				e.printStackTrace();
			}
		}
		this.gameResources = gameResources;
		this.gameStats = gameStats;
		this.difficulty = difficulty;
		enemyFinder = new EnemyFinder(ctx);
		// Registered first, so the finder hears each event before listeners added later, such as
		// entities in init.
		addEntitiesListener(enemyFinder);
		
		for (EntityType entityType: EntityType.values()){
			entities.put(entityType, new ArrayList<Entity>());
		}

		for (Integer id: entityById.keySet()){
			entityById.get(id).setId(id);
			entityById.get(id).setGameResources(gameResources);
		}
		// Needs the templates rebuilt above, because reading stores defaults into each template.
		defaultFactors = readDefaultFactors(ctx.getGameListener().getFilesManager().openAssetsInputStream(GS.UNITS_FACTORS_FILE));
	}
	
	public static Map<Integer,Entity> getEntities(){
		return entityById;
	}
	
	/**
	 * Reads records until the stream is empty: an int entity id, a one-byte count, then that many
	 * pairs of a one-byte factor id and an int value. For example, id 5, count 1, factor 9 and
	 * value 100 give entity 5 the map {MAX_LIFE=100}. Any exception, such as an id with no
	 * template, ends reading and returns the records read so far.
	 */
	public static HashMap<Integer, HashMap<FactorType, Integer>> readDefaultFactors(InputStream is){
		HashMap<Integer, HashMap<FactorType, Integer>> defaultFactors = new HashMap<Integer, HashMap<FactorType, Integer>>();
		try {
			DataInputStream in = new DataInputStream(is);			
			while (in.available()>0){
				Integer entityId = in.readInt();
				Integer factorsCount = Integer.valueOf(in.readByte());				
				HashMap<FactorType, Integer> entityFactors = new HashMap<FactorType, Integer>();
				for (int i=0;i<factorsCount;i++){
					entityFactors.put(FactorType.fromId(in.readByte()), in.readInt());
				}				
				defaultFactors.put(entityId, entityFactors);
				// The template gets a copy, so setDefaultFactors adding LIFE and FIND_RANGE leaves
				// the raw map unchanged.
				entityById.get(entityId).setDefaultFactors(new HashMap<FactorType, Integer>(entityFactors));
			}			
			in.close();
			return defaultFactors;
		}catch (Exception e){}
		return defaultFactors;
	}
	
	public Entity createEntity(int entityId, V2d position){
		return createEntity(entityId, position, null);
	}

	public Entity createEntity(int entityId, V2d position, HashMap<FactorType,Integer> factors){
		try {
			// The template serves only for its class; a missing id makes this throw, and the
			// method returns null.
			Entity entity = entityById.get(entityId).getClass().getConstructor(GameContext.class).newInstance(ctx);
			// Towers and buildings keep the requested position; other entities move to an empty
			// position when the spot is taken.
			if ( (entity.getType() == EntityType.TOWER) ||
				 (entity.getType() == EntityType.BUILDING) ||
				 ctx.getGameMap().isEmpty(position)){
				entity.setPosition(position);
			}else{
				entity.setPosition(ctx.getGameMap().getEmptyPosition(position));
			}
			entities.get(entity.getType()).add(entity);
			// This is the catalogue id, shared by all entities of the same kind.
			entity.setId(entityId);
			entity.setEntitiesListener(this);
			entity.setEnemyFinder(enemyFinder);
			entity.setGameResources(gameResources);
			entity.setGameStats(gameStats);
			entity.setDifficulty(difficulty);
			if (factors!=null){
				entity.setFactors(factors);
			}else{
				// A fresh copy per entity, so one entity's changed factors never affect another's.
				entity.setDefaultFactors(new HashMap<FactorType, Integer>(defaultFactors.get(entityId)));
			}
			// Runs last, after every dependency init and onDeath may use is set.
			entity.init();
			return entity;
		}catch (Exception e) {
			L.d(this, "create entity exception, id="+entityId);
			e.printStackTrace();
		}
		return null;
	}	
	
	public void release(){
		entities.clear();
		// Later lookups by type would dereference null, so this must be the last call on the
		// manager.
		entities = null;
	}
	
	public ArrayList<Entity> getEntities(EntityType type){
		// Returns the live list, so changes to it change the manager's records.
		return entities.get(type);
	}

	public ArrayList<Entity> getAllEntities(){
		ArrayList<Entity> all = new ArrayList<Entity>();
		Iterator<ArrayList<Entity>> iter = entities.values().iterator();
		while (iter.hasNext()){
			all.addAll(iter.next());
		}
		return all;
	}
	
	public ArrayList<Entity> getEntities(ArrayList<EntityType> entityType){
		// Builds a new list, so callers may sort or edit it freely.
		ArrayList<Entity> returnEntities = new ArrayList<Entity>();
		for (EntityType type:entityType){
			returnEntities.addAll(getEntities(type));
		}
		return returnEntities;
	}
	
    @Override
    public void onEntityPositionChanged(Entity entity, V2d previousPosition) {
    	for (EntitiesListener listener: entitiesListeners){
    		listener.onEntityPositionChanged(entity, previousPosition);
    	}
		((IsometricLayer)ctx.getLayerManager().getUnitsLayer()).setNeedSorting();
    }
    
    @Override
	public void onEntityRemoved(Entity entity) {
    	// Listeners run after the entity leaves the type list, so searches made inside them no
    	// longer find it.
    	entities.get(entity.getType()).remove(entity);
    	ctx.getLayerManager().getUnitsLayer().remove(entity);
    	for (EntitiesListener listener: entitiesListeners){
    		listener.onEntityRemoved(entity);
    	}

    	// Shown on the graves layer until REMOVE_PLAYABLE removes it after DEATH_TIME.
    	if (entity.getSpriteModel()!=null){
    		ctx.getLayerManager().getGravesLayer().addPlayable(entity);
    		ctx.getTaskExecutor().addTask(this, new RemovePlayableEvent(entity), GS.DEATH_TIME);
    	}
	}

    @Override
	public boolean onEvent(Event event) {
    	// Only the delayed grave removal is handled; any other event returns false.
    	if (event.getEventType() == Event.REMOVE_PLAYABLE){
    		ctx.getLayerManager().getGravesLayer().remove(((RemovePlayableEvent)event).getPlayable());
    		return true;
    	}
		return false;
	}

    public static Entity getEntity(Integer id){
    	return entityById.get(id);    	
    }
    
	public void addEntitiesListener(EntitiesListener listener) {
		entitiesListeners.add(listener);
	}

	public void removeEntitiesListener(EntitiesListener listener) {
		entitiesListeners.remove(listener);
	}

	@Override
	public void onEntityCreated(Entity entity) {
		((IsometricLayer)ctx.getLayerManager().getUnitsLayer()).setNeedSorting();
    	for (EntitiesListener listener: entitiesListeners){
    		listener.onEntityCreated(entity);
    	}
	}

	@Override
	public void onEntitySelected(ArrayList<Entity> selectedEntities) {
    	for (EntitiesListener listener: entitiesListeners){
    		listener.onEntitySelected(selectedEntities);
    	}		
	}
}
