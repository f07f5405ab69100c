/*
 * Pairs each digit font size with the texture pack and the first digit category that Number draws
 * from.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;

public enum FontType {
    SMALL(Pack.NUMBERS_SMALL, Category.NUMBER_SMALL1, 17),
    BIG(Pack.NUMBERS_BIG, Category.NUMBER_BIG1, 40);

    private Pack pack;
    private int category;
    /**
     * Horizontal step between one digit's position and the next, which Number also uses to center
     * the whole row.
     */
    private int spacing;

    FontType(Pack pack, int category, int spacing) {
        this.pack = pack;
        this.category = category;
        this.spacing = spacing;
    }

    public Pack getPack() {
        return pack;
    }

    public int getCategory() {
        return category;
    }

    public int getSpacing() {
        return spacing;
    }
}
