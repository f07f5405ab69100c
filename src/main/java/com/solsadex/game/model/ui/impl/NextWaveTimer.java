/*
 * Countdown button for the next enemy wave. Each wave's time is split into SENDING_WAVE_STEPS
 * ticks scheduled through the task executor. The clock icon shows the tick reached, and the wave
 * is sent when the last step comes. Clicking sends the wave early and pays extra gold that shrinks
 * with each tick. start must be called once to begin ticking, and the timer removes itself from
 * the user layer when no waves remain.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GameContext;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.GameResources;
import com.solsadex.game.model.Wave;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class NextWaveTimer extends Button {
    private Icon timeIcon;
    private Icon unitIcon;
    private static int SENDING_WAVE_STEPS = 8;
    private int tickNr;
    /**
     * The initializer may use ctx because Java runs field initializers after the superclass
     * constructor returns.
     */
    private com.solsadex.game.model.ui.Number extraGoldNumber = new com.solsadex.game.model.ui.Number(ctx, V2d.V0, 0, FontType.SMALL, false, false);
    private WaveExecutor waveExecutor;

    public NextWaveTimer(GameContext gameContext, final WaveExecutor waveExecutor, final GameResources resources) {
        super(gameContext, new TextureInfo(Pack.BUILDING_BUTTONS, 5), V2d.V0, false);
        this.waveExecutor = waveExecutor;

        timeIcon = new Icon(ctx, new TextureInfo(Pack.CLOCK, 0), V2d.V0, false);
        unitIcon = new Icon(ctx, new TextureInfo(Pack.CLOCK, 0), V2d.V0, false);
        playables.add(timeIcon);
        playables.add(unitIcon);
        playables.add(extraGoldNumber);
        setOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick() {
                tickNr = 0;
                // Pays out the value on display, which stays 0 until the first tick, so a click
                // before then earns no gold.
                int extraGold = extraGoldNumber.getNumber();
                resources.changeResource(GameResource.GOLD, extraGold);
                waveExecutor.sendNextWave();
                timeIcon.getSpriteModel().setTextureNumber(tickNr);
                extraGoldNumber.setNumber(calculateGoldForNextWave(tickNr));
                if(!waveExecutor.hasWave()) {
                    ctx.getLayerManager().getUserLayer().remove(NextWaveTimer.this);
                }
                return true;
            }
        });
    }

    public void start() {
        nextTick();
    }

    private void nextTick() {
        if(waveExecutor.hasWave()) {
            Wave wave = waveExecutor.getCurrentWave();
            // The unit icon shows the first unit of the current wave, so each wave needs at least
            // one unit.
            TextureInfo textureInfo = EntityManager.getEntity(wave.getUnits().get(0).getEntityId()).getTextureInfo(UnitState.STOP);
            unitIcon.setTexture(textureInfo);
            // Each step lasts the wave time divided by the number of steps. For example, a 20 s
            // wave gives 2500 ms per tick.
            ctx.getTaskExecutor().addTask(this, new Event(Event.TICK), wave.getTime().intValue() * 1000 / SENDING_WAVE_STEPS);
        }
        else {
            ctx.getLayerManager().getUserLayer().remove(this);
        }
    }

    @Override
    public boolean onEvent(Event event) {
        boolean handled = false;
        if(event.getEventType() == Event.TICK) {
            tickNr++;
            // After the last step the wave is sent and the clock restarts at 0.
            if(tickNr == SENDING_WAVE_STEPS) {
                waveExecutor.sendNextWave();
                tickNr = 0;
            }
            timeIcon.getSpriteModel().setTextureNumber(tickNr);
            extraGoldNumber.setNumber(calculateGoldForNextWave(tickNr));
            nextTick();
            handled = true;
        }
        else {
            handled = super.onEvent(event);
        }
        return handled;
    }

    private int calculateGoldForNextWave(int time) {
        if(waveExecutor.hasWave()) {
            int unitsNumber = 0;
            for(EntityVO entity : waveExecutor.getCurrentWave().getUnits()) {
                if(EntityManager.getEntity(entity.getEntityId()).getType() == EntityType.ENEMY_UNIT) {
                    unitsNumber++;
                }
            }
            // Enemy count times the remaining fraction of steps, truncated. For example, 5 enemies
            // at tick 3 give 5*5/8 = 3.
            return (int)(unitsNumber * ((double)SENDING_WAVE_STEPS - time) / SENDING_WAVE_STEPS);
        }
        return 0;
    }

    @Override
    public void setPosition(V2d position) {
        super.setPosition(position);
        // Both offsets use the width. A button 96 wide puts the gold number at (-26, 26) from its
        // position.
        extraGoldNumber.setPosition(V2d.add(position, new V2d(-getSpriteModel().getRequestedSize().getX() / 3 + 6, getSpriteModel().getRequestedSize().getX() / 3 - 6)));
    }

    public void setSize(V2d size) {
        // The button and both icons get one shared size, so the clock and unit icons cover the
        // button.
        getSpriteModel().setRequestedSize(size);
        timeIcon.getSpriteModel().setRequestedSize(size);
        unitIcon.getSpriteModel().setRequestedSize(size);
    }
}
