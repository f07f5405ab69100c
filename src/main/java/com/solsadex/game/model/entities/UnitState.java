/*
 * Names the four unit states, each carrying a fixed numeric id.
 */
package com.solsadex.game.model.entities;

public enum UnitState {

    STOP(0), WALK(1), ATTACK(2), DEATH(3);

    private int stateId;

    UnitState(int stateId) {
        this.stateId = stateId;
    }

    public int getStateId() {
        return stateId;
    }
}
