/*
 * Shows each tutorial hint at most once, keeping one flag per hint, as the game reports units
 * created, the build menu opened, towers built or damaged. start schedules a TUTORIAL event after
 * GS.TUTORIAL_DELAY. The first such event shows the scroll-map hint and schedules another one, and
 * each later event shows the open-build hint.
 */
package com.solsadex.game;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;

public class Tutorial extends Playable {
    private boolean repairTower, scrollMap, openedBuild, buildTower, createdMyUnit, createdSecondMyUnit;

    public Tutorial(GameContext gameContext) {
        super(gameContext);
    }

    /**
     * The first call shows the first-unit hint and the second call shows the second-unit hint.
     * Later calls do nothing.
     */
    public void createdMyUnit() {
        if (!createdMyUnit) {
            ctx.getNotificationsManager().showNotification(GS.TUTORIAL_CREATED_MY_UNIT, GS.NOTIFICATION_LONG_TIME);
            createdMyUnit = true;
        }
        else {
            if (!createdSecondMyUnit) {
                ctx.getNotificationsManager().showNotification(GS.TUTORIAL_CREATED_SECOND_MY_UNIT, GS.NOTIFICATION_LONG_TIME);
                createdSecondMyUnit = true;
            }
        }
    }

    public void buildTower() {
        if (!buildTower) {
            ctx.getNotificationsManager().showNotification(GS.TUTORIAL_UPGRADE_TOWER, GS.NOTIFICATION_LONG_TIME);
            buildTower = true;
        }
    }

    public void damagedTower() {
        if (!repairTower) {
            ctx.getNotificationsManager().showNotification(GS.TUTORIAL_REPAIR_TOWER, GS.NOTIFICATION_LONG_TIME);
            repairTower = true;
        }
    }

    public void openBuild() {
        if (!openedBuild) {
            ctx.getNotificationsManager().showNotification(GS.TUTORIAL_CHOOSE_TOWER, GS.NOTIFICATION_LONG_TIME);
            openedBuild = true;
        }
    }


    public void start() {
        ctx.getTaskExecutor().addTask(this, new Event(Event.TUTORIAL), GS.TUTORIAL_DELAY);
    }

    @Override
    public boolean onEvent(Event event) {
        // delayed tutorial hints
        if (event.getEventType() == Event.TUTORIAL) {
            // The open-build hint has no flag, so it appears on every TUTORIAL event after the
            // first. This method schedules only one follow-up.
            if (!scrollMap) {
                ctx.getNotificationsManager().showNotification(GS.TUTORIAL_SCROLL_MAP, GS.NOTIFICATION_LONG_TIME);
                scrollMap = true;
                ctx.getTaskExecutor().addTask(this, new Event(Event.TUTORIAL), GS.TUTORIAL_DELAY);
            }
            else {
                ctx.getNotificationsManager().showNotification(GS.TUTORIAL_OPEN_BUILD, GS.NOTIFICATION_LONG_TIME);
            }
            return true;
        }
        return false;
    }
}
