/*
 * Layer that keeps its playables sorted by descending sprite y, re-sorting lazily on the first
 * read after setNeedSorting.
 */
package com.solsadex.game.view.layer;

import com.solsadex.game.GameContext;
import com.solsadex.game.model.Playable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArrayList;

public class IsometricLayer extends Layer {

    private boolean needSorting;

    public IsometricLayer(GameContext gameContext) {
        super(gameContext);
    }

    /**
     * Flags the isometric ordering to sort its units at the next call for getContainedPlayables.
     */
    public void setNeedSorting() {
        needSorting = true;
    }

    @Override
    public Collection<? extends Playable> getContainedPlayables() {
        if (needSorting) {
            // Sorts a plain copy and then installs a fresh copy-on-write list, so iterators
            // already handed out keep the old order.
            ArrayList<Playable> toSort = new ArrayList<>(playables);
            Collections.sort(toSort, new PlayableComparator());
            playables = new CopyOnWriteArrayList<>(toSort);
            // Cleared here, so later reads skip sorting until the flag is set again.
            needSorting = false;
        }
        return playables;
    }

    class PlayableComparator implements Comparator<Playable> {
        @Override
        public int compare(Playable o1, Playable o2) {
            // Subtracting the ints puts higher y first, e.g. y 10 comes before y 3.
            return o2.getSpriteModel().getPosition().getY() - o1.getSpriteModel().getPosition().getY();
        }
    }
}
