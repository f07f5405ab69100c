package com.solsadex.game;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

/**
 * Each hint is shown at most once, and its boolean flag records that it has been shown.
 */
public class Tutorial extends Playable {
    private boolean repairTower, scrollMap, openedBuild, buildTower, createdMyUnit, createdSecondMyUnit;

    public Tutorial(GameContext gameContext) {
        super(gameContext);
    }

    /**
     * The first and second player units each get their own hint. Later units get none.
     */
    public void createdMyUnit() {
        if (!createdMyUnit) {
            ctx.getNotificationsManager().showNotification("TUTORIAL_CREATED_MY_UNIT", 1);
            createdMyUnit = true;
        }
        else {
            if (!createdSecondMyUnit) {
                ctx.getNotificationsManager().showNotification("TUTORIAL_CREATED_SECOND_MY_UNIT", 1);
                createdSecondMyUnit = true;
            }
        }
    }

    public void buildTower() {
        if (!buildTower) {
            ctx.getNotificationsManager().showNotification("TUTORIAL_UPGRADE_TOWER", 1);
            buildTower = true;
        }
    }

    public void damagedTower() {
        if (!repairTower) {
            ctx.getNotificationsManager().showNotification("TUTORIAL_REPAIR_TOWER", 1);
            repairTower = true;
        }
    }

    public void openBuild() {
        if (!openedBuild) {
            ctx.getNotificationsManager().showNotification("TUTORIAL_CHOOSE_TOWER", 1);
            openedBuild = true;
        }
    }


    /**
     * Schedules the scroll hint 4000 ms after the game starts.
     */
    public void start() {
        ctx.getTaskExecutor().addTask(this, new Event(Event.TUTORIAL), 4000);
    }

    @Override
    public boolean onEvent(Event event) {
        // delayed tutorial hints
        if (event.getEventType() == Event.TUTORIAL) {
            // The first timed event shows the scroll hint and schedules a second one 4000 ms
            // later. The second shows the open-build hint and schedules nothing more, so the chain
            // stops.
            if (!scrollMap) {
                ctx.getNotificationsManager().showNotification("TUTORIAL_SCROLL_MAP", 1);
                scrollMap = true;
                ctx.getTaskExecutor().addTask(this, new Event(Event.TUTORIAL), 4000);
            }
            else {
                ctx.getNotificationsManager().showNotification("TUTORIAL_OPEN_BUILD", 1);
            }
            return true;
        }
        return false;
    }
}
