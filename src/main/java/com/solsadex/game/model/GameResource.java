package com.solsadex.game.model;

/**
 * Игровые ресурсы, значения которых хранятся в GameResources
 * При их изменении происходит уведомление всех обработчиков
 */
public enum GameResource {
    /**
     * Each constant gets value 0 and an empty listener list when GameResources is created.
     */
    GOLD,
}
