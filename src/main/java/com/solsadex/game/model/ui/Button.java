/*
 * A clickable sprite that runs its listener when a single click lands inside it, with a click
 * sound and a vibration as feedback. Other UI controls extend it or attach child playables, such
 * as numbers and icons, through add.
 */
package com.solsadex.game.model.ui;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.model.Playable;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.texture.TextureInfo;

public class Button extends Playable {
    private OnClickListener onClickListener;
    
    public Button(GameContext gameContext, TextureInfo textureInfo, V2d position, boolean shiftable) {
        super(gameContext);
        spriteModel = new SpriteModel(textureInfo, position, false);
        spriteModel.setShiftable(shiftable);
    }
    
    @Override
    public boolean onEvent(Event event) {
        boolean handled = false;
        if(event.getEventType() == Event.SINGLE_CLICK) {
            // For fixed sprites the hit test uses the raw screen position, and for shiftable
            // sprites the map-shifted position, because && binds tighter than ||. A listener must
            // already be set when a click lands inside the sprite.
            if(!spriteModel.isShiftable() && Calculator.contains(getSpriteModel(), ((UIEvent)event).getPosition()) || 
                    spriteModel.isShiftable() && Calculator.contains(getSpriteModel(), ((UIEvent)event).getShiftedPosition())) {
                // Feedback plays only when the listener returns true. The click still counts as
                // handled either way, so it is not passed on to other playables.
                if(onClickListener.onClick()) {
                    ctx.getEffectsManager().playSound(Sound.CLICK);
                    ctx.getEffectsManager().vibrate(GS.CLICK_VIBRATE);
                }
                handled = true;
            }
        }
        return handled;
    }
    
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setPosition(V2d position) {
        spriteModel.setPosition(position);
    }

    public void setTextureInfo(TextureInfo textureInfo) {
        spriteModel.setTextureInfo(textureInfo);
    }
    
    public void add(Playable playable) {
        playables.add(playable);
    }
}
