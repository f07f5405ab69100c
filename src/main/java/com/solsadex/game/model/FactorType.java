/*
 * Lists the numeric attributes an entity keeps in its factor map, from combat stats to upgrade
 * costs, levels and gold production.
 */
package com.solsadex.game.model;

public enum FactorType {
	LIFE, DAMAGE, RANGE, FIND_RANGE, FREQUENCY,  
	MAX_LIFE_UPGRADE_COST, DAMAGE_UPGRADE_COST, FREQUENCY_UPGRADE_COST, RANGE_UPGRADE_COST,  
	MAX_LIFE, MAX_LIFE_UPGRADE_LEVEL, DAMAGE_UPGRADE_LEVEL, RANGE_UPGRADE_LEVEL, FREQUENCY_UPGRADE_LEVEL, 
	MAX_LIFE_UPGRADE_VALUE, MAX_LIFE_UPGRADE_COUNT, DAMAGE_UPGRADE_VALUE, DAMAGE_UPGRADE_COUNT,   
	RANGE_UPGRADE_VALUE, RANGE_UPGRADE_COUNT, FREQUENCY_UPGRADE_VALUE, FREQUENCY_UPGRADE_COUNT, 
	KILLED, CREATE_COST,	
	SCORE, SPEED,
	GOLD_PRODUCTION_DELAY, GOLD_PRODUCTION_AMOUNT, TRAINED_UNIT, TRAINING_UNIT_TIME;
	
    public static FactorType fromId(int id) {
        // Ids are ordinals, for example 9 gives MAX_LIFE; reordering the constants changes how
        // factor files decode, and an id past the end throws ArrayIndexOutOfBoundsException.
        return values()[id];
    }
    
    public int getId(){
    	return ordinal();
    }
}
