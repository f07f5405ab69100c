/*
 * Building button that is dragged onto the map. A drag that starts on the button shows the
 * building following the pointer and a tile marker tinted by whether the building can go there,
 * and releasing builds it on that tile. The scenario's building-now flag keeps a second drag from
 * starting while one is active. The button also carries a Number showing the build cost.
 */
package com.solsadex.game.model.ui.impl;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.Scenario;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.model.entities.Building;
import com.solsadex.game.model.entities.UnitState;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

public class BuildButton extends Button {
    private boolean moving = false;
    private Building building;
    private Scenario scenario;
    private Icon buildIcon;
    private Icon fieldIcon;
    private V2d fieldPosition;

    public BuildButton(GameContext ctx, Building building, V2d position, Scenario scenario) {
        // The disabled pack is chosen from the gold check made once here, and this class does not
        // refresh the texture later.
        super(ctx, new TextureInfo(building.isEnoughGold() ? Pack.BUILDING_BUTTONS : Pack.BUILDING_BUTTONS_DISABLED, building.getBuildingIconId()), position, false);
        this.building = building;
        this.scenario = scenario;
        if(scenario.isSmallScreen()) {
            getSpriteModel().setRequestedSize(new V2d(48, 48));
        }
        V2d iconSize = getSpriteModel().getRequestedSize();
        // Places the cost near the lower-left corner of the icon. At 48x48 the offset is (-16,
        // 10).
        add(new com.solsadex.game.model.ui.Number(ctx, V2d.add(getSpriteModel().getPosition(), new V2d(-iconSize.getX() / 2 + 8, iconSize.getY() / 2 - 14)), building.getBuildCost(), FontType.SMALL, false, false));
    }

    @Override
    public boolean onEvent(Event event) {
        if(event.getEventType() == Event.MOVE || event.getEventType() == Event.LONG_CLICK_MOVE) {
            UIEvent uiEvent = (UIEvent)event;
            if(moving) {
                buildIcon.setPosition(V2d.sub(buildIcon.getSpriteModel().getPosition(), uiEvent.getMove()));
                // The target tile is taken 64 below the shifted pointer. With 32 px tiles, a
                // shifted position (100, 30) becomes (100, 94), then tile (3, 2), then marker
                // position (96, 64) before screenPosition.add(32).
                fieldPosition = V2d.add(new V2d(0, 64), uiEvent.getShiftedPosition());
                fieldPosition.div(GS.TILE_SIZE);
                V2d screenPosition = V2d.mul(fieldPosition, GS.TILE_SIZE);
                screenPosition.add(32);
                fieldIcon.setTexture(new TextureInfo(Pack.UI_CONTROLLS, building.canBuild(fieldPosition) ? Category.SELECTOR_OK : Category.SELECTOR_INVALID));
                fieldIcon.setPosition(screenPosition);
                return true;
            }
            else if(Calculator.contains(spriteModel, uiEvent.getPosition()) && !scenario.isBuildingNow()) {
                moving = true;
                // No tile yet: the last drag's tile is not this one's.
                fieldPosition = null;
                buildIcon = new Icon(ctx, building.getTextureInfo(UnitState.STOP), V2d.add(new V2d(0, 120), uiEvent.getScreenShiftOffset()));
                add(buildIcon);
                // The marker is created once and reused across drags, and it is added to and
                // removed from the foreground layer on each drag.
                if(fieldIcon == null) {
                    fieldIcon = new Icon(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.SELECTOR_OK), V2d.V0, true);
                }
                ctx.getLayerManager().getForegroundLayer().addPlayable(fieldIcon);
                scenario.setIsBuildingNow(true);
                return true;
            }
        }
        else if(event.getEventType() == Event.MOVE_FINISHED || event.getEventType() == Event.LONG_CLICK_MOVE_FINISHED) {
            if(moving) {
                moving = false;
                playables.remove(buildIcon);
                ctx.getLayerManager().getForegroundLayer().remove(fieldIcon);
                scenario.setIsBuildingNow(false);
                // Nothing is built when the pointer never moved after the drag started, so the
                // tile is still null, or when the final tile is rejected.
                if(fieldPosition != null && building.canBuild(fieldPosition)) {
                    scenario.build(building, fieldPosition);
                }
                return true;
            }
        }
        // Other events, single clicks included, are left unhandled here, since super.onEvent is
        // never called.
        return false;
    }
}
