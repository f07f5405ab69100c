/*
 * Source of waves for NextWaveTimer, which reads the current wave, sends it and stops once none
 * remain.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.model.Wave;

public interface WaveExecutor {
    Wave getCurrentWave();
    void sendNextWave();
    boolean hasWave();
}
