/*
 * Maps each of the four upgradeable factors (DAMAGE, RANGE, FREQUENCY, MAX_LIFE) to its companion
 * FactorType keys for upgrade level, cost, value and count, and to its UI icon. The five lookups
 * are independent static switches over the same four cases. A caller can start from one upgrade
 * factor and fetch every related key or icon from it. Any other factor yields null from every
 * method.
 */
package com.solsadex.game.model;

import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class FactorUpgrade {
    /**
     * Returns the level key for the factor, e.g. RANGE gives RANGE_UPGRADE_LEVEL. A null argument
     * throws NullPointerException from the enum switch, as in every method here.
     */
    public static FactorType getFactorLevel(FactorType upgradeFactor) {
        FactorType levelFactor;
        switch (upgradeFactor) {
            case DAMAGE: {
                levelFactor = FactorType.DAMAGE_UPGRADE_LEVEL;
                break;
            }
            case RANGE: {
                levelFactor = FactorType.RANGE_UPGRADE_LEVEL;
                break;
            }

            case FREQUENCY: {
                levelFactor = FactorType.FREQUENCY_UPGRADE_LEVEL;
                break;
            }
            case MAX_LIFE: {
                levelFactor = FactorType.MAX_LIFE_UPGRADE_LEVEL;
                break;
            }
            // Factors outside the four cases, including the *_UPGRADE_* keys themselves, land here
            // and return null, so callers must check the result before using it.
            default: {
                levelFactor = null;
            }
        }
        return levelFactor;
    }

    /**
     * Cost counterpart, e.g. DAMAGE gives DAMAGE_UPGRADE_COST. It has the same four cases as
     * getFactorLevel, so a new upgradeable factor needs a case in every switch in this class, or
     * that lookup returns null.
     */
    public static FactorType getFactorCost(FactorType upgradeFactor) {
        FactorType costFactor;
        switch (upgradeFactor) {
            case DAMAGE: {
                costFactor = FactorType.DAMAGE_UPGRADE_COST;
                break;
            }
            case RANGE: {
                costFactor = FactorType.RANGE_UPGRADE_COST;
                break;
            }
            case FREQUENCY: {
                costFactor = FactorType.FREQUENCY_UPGRADE_COST;
                break;
            }
            case MAX_LIFE: {
                costFactor = FactorType.MAX_LIFE_UPGRADE_COST;
                break;
            }
            default: {
                costFactor = null;
            }
        }
        return costFactor;
    }

    /**
     * Value counterpart, e.g. FREQUENCY gives FREQUENCY_UPGRADE_VALUE; unmatched factors return
     * null.
     */
    public static FactorType getFactorValue(FactorType upgradeFactor) {
        FactorType valueFactor;
        switch (upgradeFactor) {
            case DAMAGE: {
                valueFactor = FactorType.DAMAGE_UPGRADE_VALUE;
                break;
            }
            case RANGE: {
                valueFactor = FactorType.RANGE_UPGRADE_VALUE;
                break;
            }
            case FREQUENCY: {
                valueFactor = FactorType.FREQUENCY_UPGRADE_VALUE;
                break;
            }
            case MAX_LIFE: {
                valueFactor = FactorType.MAX_LIFE_UPGRADE_VALUE;
                break;
            }
            default: {
                valueFactor = null;
            }
        }
        return valueFactor;
    }

    /**
     * Count counterpart, e.g. MAX_LIFE gives MAX_LIFE_UPGRADE_COUNT; unmatched factors return
     * null.
     */
    public static FactorType getFactorCount(FactorType upgradeFactor) {
        FactorType countFactor;
        switch (upgradeFactor) {
            case DAMAGE: {
                countFactor = FactorType.DAMAGE_UPGRADE_COUNT;
                break;
            }
            case RANGE: {
                countFactor = FactorType.RANGE_UPGRADE_COUNT;
                break;
            }
            case FREQUENCY: {
                countFactor = FactorType.FREQUENCY_UPGRADE_COUNT;
                break;
            }
            case MAX_LIFE: {
                countFactor = FactorType.MAX_LIFE_UPGRADE_COUNT;
                break;
            }
            default: {
                countFactor = null;
            }
        }
        return countFactor;
    }


    /**
     * Builds a new TextureInfo from the UI_ICONS pack on each call, with the category matching the
     * factor, e.g. DAMAGE gives DAMAGE_ICON. Other factors give null.
     */
    public static TextureInfo getUpgradeIcon(FactorType upgradeFactor) {
        TextureInfo textureInfo;
        switch (upgradeFactor) {
            case DAMAGE: {
                textureInfo = new TextureInfo(Pack.UI_ICONS, Category.DAMAGE_ICON);
                break;
            }
            case RANGE: {
                textureInfo = new TextureInfo(Pack.UI_ICONS, Category.RANGE_ICON);
                break;
            }

            case FREQUENCY: {
                textureInfo = new TextureInfo(Pack.UI_ICONS, Category.FREQUENCY_ICON);
                break;
            }
            case MAX_LIFE: {
                textureInfo = new TextureInfo(Pack.UI_ICONS, Category.MAX_LIFE_ICON);
                break;
            }
            default: {
                textureInfo = null;
            }
        }
        return textureInfo;
    }
}
