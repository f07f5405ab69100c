package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.view.model.SpriteModel;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class LayerManager extends Playable {
    /**
     * Contains all <tt>Layer</tt>s
     */
    private final CopyOnWriteArrayList<Layer> layers = new CopyOnWriteArrayList<>();
    /**
     * Filled once in the constructor and returned by getContainedPlayables. Layers added to layers
     * later do not appear here.
     */
    private CopyOnWriteArrayList<Playable> all = new CopyOnWriteArrayList<>();


    /**
     * Layer that represents the graves
     */
    private Layer gravesLayer = new Layer(ctx);

    private Layer unitsLayer = new IsometricLayer(ctx);

    /**
     * Layer that represents the foreground
     */
    private Layer foregroundLayer = new Layer(ctx);

    /**
     * Layer that represents the context
     */
    private Layer contextLayer = new Layer(ctx);

    /**
     * Layer that represents the user
     */
    private Layer userLayer = new Layer(ctx);

    /**
     * Creates the <tt>LayerManager</tt> and its basic layers
     */
    public LayerManager(GameContext gameContext) {
        super(gameContext);

        // List order runs from graves first to user last. onEvent walks it backwards, so the user
        // layer sees events first.
        layers.add(gravesLayer);
        layers.add(unitsLayer);
        layers.add(foregroundLayer);
        layers.add(contextLayer);
        layers.add(userLayer);
        for (Layer l : layers) {
            all.add(l);
        }
    }

    @Override
    public SpriteModel getSpriteModel() {
        return null;
    }

    @Override
    public Collection<Playable> getContainedPlayables() {
        return all;
    }

    /**
     * @return All <tt>Layer</tt>s
     */
    public CopyOnWriteArrayList<Layer> getLayers() {
        return layers;
    }

    /**
     * @return The <tt>Layer</tt> that represents the units
     */
    public Layer getUnitsLayer() {
        return unitsLayer;
    }


    /**
     * @return The <tt>Layer</tt> that represents the foreground
     */
    public Layer getForegroundLayer() {
        return foregroundLayer;
    }

    public Layer getUserLayer() {
        return userLayer;
    }


    public Layer getContextLayer() {
        return contextLayer;
    }

    @Override
    public boolean onEvent(Event e) {
        // Foreground and graves layers never receive events. The others are tried from user down
        // to units, stopping at the first that handles the event.
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            if (layer != foregroundLayer && layer != gravesLayer && layer.onEvent(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Releases all layers and removes them
     */
    public void release() {
        // Each layer is emptied before the list is cleared. The layer fields and their getters
        // still return the same, now empty, layers.
        for (Layer l : layers) {
            l.release();
        }
        layers.clear();
    }

    public Layer getGravesLayer() {
        return gravesLayer;
    }
}
