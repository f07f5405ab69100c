package com.solsadex.game.model;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.view.model.SpriteModel;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Базовый класс для элементов, что отрисовываются на экране
 * и могут содержать в себе другие такие элементы
 */
public abstract class Playable {
    /// Модель спрайта
    protected SpriteModel spriteModel;

    /// Список моделей, что находятся внутри данной модели
    protected CopyOnWriteArrayList<Playable> playables = new CopyOnWriteArrayList<>();

    /// Игровой контекст
    protected GameContext ctx;

    public Playable(GameContext gameContext) {
        this.ctx = gameContext;
    }

    /// Получить спрайт
    public SpriteModel getSpriteModel() {
        // Null unless a subclass has assigned spriteModel.
        return spriteModel;
    }

    /// Получить список контейнируемых моделей
    public Collection<? extends Playable> getContainedPlayables() {
        // Returns the live list, not a copy. Being copy-on-write, it can be iterated while
        // children are added or removed.
        return playables;
    }

    /// Обработчик событий
    public boolean onEvent(Event event) {
        // By default every event is ignored and false is returned. Subclasses override this to
        // react.
        return false;
    }

    /// Получить игровой контекст
    public GameContext getGameContext() {
        return ctx;
    }
}
