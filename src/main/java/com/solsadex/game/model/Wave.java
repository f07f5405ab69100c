/*
 * Pairs a time value with a list of EntityVO units as plain mutable state. The list is kept by
 * reference exactly as given.
 */
package com.solsadex.game.model;

import java.util.List;

public class Wave {

    private Integer time = 0;
    private List<EntityVO> units = null;

    public Wave(Integer time, List<EntityVO> units) {
        this.time = time;
        this.units = units;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public List<EntityVO> getUnits() {
        return units;
    }

    public void setUnits(List<EntityVO> units) {
        this.units = units;
    }
}
