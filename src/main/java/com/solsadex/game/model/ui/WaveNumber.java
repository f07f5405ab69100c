/*
 * Builds the wave counter as one Digit playable per character of "current/total", each placed
 * fontType.getSpacing() to the right of the one before. Every change, including a new position or
 * font, stores the value and rebuilds the whole digit list through setWaves, so the digits always
 * match the stored fields.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.util.NumberConverter;
import com.solsadex.game.util.V2d;

/**
 * Shows the current and the total wave as "current/total".
 */
public class WaveNumber extends Number {
    private int currentWave;
    private int wavesCount;

    public WaveNumber(GameContext gameContext, V2d position, int currentWave, int wavesCount, FontType fontType,
                      boolean center, boolean shiftable) {
        super(gameContext, position, fontType, center, shiftable);
        setWaves(currentWave, wavesCount);
    }

    public void setWaves(int currentWave, int wavesCount) {
        this.currentWave = currentWave;
        this.wavesCount = wavesCount;
        // The old digits are dropped first; otherwise each rebuild would stack new digits over
        // them.
        playables.clear();
        String text = currentWave + "/" + wavesCount;
        int x = position.getX();
        if (center) {
            // Centering moves the first digit left by half the span from first to last: for "3/10"
            // with spacing 10 that is 10 * 3 / 2 = 15 in integer math.
            x -= fontType.getSpacing() * (text.length() - 1) / 2;
        }
        for (int i = 0; i < text.length(); i++) {
            Digit digit = new Digit(ctx, new V2d(x + fontType.getSpacing() * i, position.getY()),
                    NumberConverter.convertToInteger(text.charAt(i)), fontType.getPack(), fontType.getCategory());
            digit.getSpriteModel().setShiftable(shiftable);
            playables.add(digit);
        }
    }

    @Override
    public void setPosition(V2d position) {
        this.position = position;
        setWaves(currentWave, wavesCount);
    }

    @Override
    public void setFontType(FontType fontType) {
        this.fontType = fontType;
        setWaves(currentWave, wavesCount);
    }
}
