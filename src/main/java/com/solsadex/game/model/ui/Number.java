/*
 * Draws an integer as a row of Digit playables, which setNumber rebuilds from scratch whenever the
 * value, the position or the font changes. Each digit sits one font spacing to the right of the
 * one before it. When center is set, the whole row is shifted left so that it centers on the given
 * position.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.NumberConverter;
import com.solsadex.game.util.V2d;

import java.util.Collection;

public class Number extends Playable {
    private int number = 0;
    protected V2d position;
    protected FontType fontType;
    protected boolean center;
    protected boolean shiftable;

    /**
     * Lets subclasses set up the layout without drawing any digits, and number stays 0 until
     * setNumber is called.
     */
    protected Number(GameContext gameContext, V2d position, FontType fontType, boolean center, boolean shiftable) {
        super(gameContext);
        this.position = position;
        this.fontType = fontType;
        this.center = center;
        this.shiftable = shiftable;
    }

    public Number(GameContext gameContext, V2d position, int number, FontType fontType, boolean center, boolean shiftable) {
        this(gameContext, position, fontType, center, shiftable);
        setNumber(number);
    }

    public void setNumber(int number) {
        this.number = number;
        // Old digits are dropped first, so a shorter number leaves no stale digits behind.
        playables.clear();
        String stringNumber = String.valueOf(number);
        int d = NumberConverter.convertToInteger(stringNumber.charAt(0));
        V2d pos = new V2d(position);
        if(center) {
            // Half the distance from the first digit to the last. For example, SMALL (spacing 17)
            // and 345 give 17*2/2 = 17, so the digits land at x-17, x and x+17.
            int offset = fontType.getSpacing() * (stringNumber.length() - 1) / 2;
            pos.sub(new V2d(offset, 0));
        }
        Digit digit = new Digit(ctx, pos, d, fontType.getPack(), fontType.getCategory());
        playables.add(digit);
        digit.getSpriteModel().setShiftable(shiftable);
        for(int i = 1; i < stringNumber.length(); ++i) {
            d = NumberConverter.convertToInteger(stringNumber.charAt(i));
            Digit nextDigit = new Digit(ctx, new V2d(pos.getX() + (fontType.getSpacing() * i), pos.getY()), d, fontType.getPack(), fontType.getCategory());
            playables.add(nextDigit);
            nextDigit.getSpriteModel().setShiftable(shiftable);
        }
    }

    public int getNumber() {
        return number;
    }

    @Override
    public Collection<? extends Playable> getContainedPlayables() {
        return playables;
    }

    public void setPosition(V2d position) {
        this.position = position;
        setNumber(number);
    }

    public void setFontType(FontType fontType) {
        this.fontType = fontType;
        setNumber(number);
    }

    public FontType getFontType() {
        return fontType;
    }
}
