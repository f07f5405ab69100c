package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.view.model.SpriteModel;

import java.util.ArrayList;
import java.util.Collection;

public class MenuLayer extends Layer {

    private boolean visible = false;

    private SpriteModel spriteModel = null;

    private final ArrayList<Playable> buttons = new ArrayList<>();

    /**
     * @param gameContext The GameContext
     */
    public MenuLayer(GameContext gameContext) {
        super(gameContext);
    }

    @Override
    public SpriteModel getSpriteModel() {
        return visible ? spriteModel : null;
    }

    @Override
    public Collection<? extends Playable> getContainedPlayables() {
        // Shows the buttons while visible, otherwise the inherited playables.
        return visible ? buttons : super.getContainedPlayables();
    }

    @Override
    public boolean onEvent(Event event) {
        boolean processed;
        // KEY_MENU toggles visibility and counts as handled. Every other event is reported handled
        // only while visible. Events are never passed on to the contained playables.
        if (Event.KEY_MENU == event.getEventType()) {
            visible = !visible;
            processed = true;
        } else {
            processed = visible;
        }

        return processed;
    }

    @Override
    public void release() {
        spriteModel = null;
        super.release();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
