/*
 * Playable that groups other playables, exposes them as its contents and offers each event to them
 * in turn until one handles it; it has no sprite of its own.
 */
package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.view.model.SpriteModel;

import java.util.Collection;

public class Layer extends Playable {

    public Layer(GameContext gameContext) {
        super(gameContext);
    }

    public void addPlayable(Playable playable) {
        playables.add(playable);
    }

    @Override
    public SpriteModel getSpriteModel() {
        return null;
    }

    @Override
    public Collection<? extends Playable> getContainedPlayables() {
        return playables;
    }

    @Override
    public boolean onEvent(Event e) {
        for (Playable p : playables) {
            // Stops at the first playable that returns true, so the ones after it never see the
            // event.
            if (p.onEvent(e)) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        // release and clear both just empty the inherited collection.
        playables.clear();
    }

    public void remove(Playable playable) {
        playables.remove(playable);
    }

    public void clear() {
        playables.clear();
    }
}
