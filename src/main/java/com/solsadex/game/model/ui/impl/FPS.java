/*
 * Frame counter shown as a Number. Each getSpriteModel call counts one frame and returns null, and
 * a little over once a second the displayed value is updated.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;

public class FPS extends com.solsadex.game.model.ui.Number {
    private int framesCount;
    private long lastTime;

    public FPS(GameContext gameContext, V2d position) {
        super(gameContext, position, 0, FontType.SMALL, false, false);
    }

    @Override
    public SpriteModel getSpriteModel() {
        countFPS();
        return null;
    }

    private void countFPS() {
        long actualTime = System.currentTimeMillis();
        framesCount++;
        if(actualTime - lastTime > 1000) {
            lastTime = actualTime;
            // Because lastTime starts at 0, the first call already updates the value. The count is
            // divided by one more than the number of digits currently shown.
            setNumber(framesCount / (getContainedPlayables().size() + 1));
            framesCount = 0;
        }
    }
}
