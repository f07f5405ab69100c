/*
 * Drives a stationary attacker that targets one enemy unit at a time. findEnemies asks the enemy
 * finder for a target in attack range, or registers the tower to wait. attack checks that target
 * and either fires or searches again. shot launches a missile and schedules SHOT, and onEvent
 * turns SHOT back into attack, which makes a repeating fire loop. onEntityChanged and selection
 * can supply a target from outside the loop. Upgrades raise factor levels, and the sum of those
 * levels picks one of up to three texture variants.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GS;
import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.event.Event;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.FactorUpgrade;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class Tower extends Building {

    /**
     * Shared by every tower: the only entity type a tower targets. getEnemyType returns this same
     * list, so changing it affects all towers.
     */
    private static ArrayList<EntityType> enemyTypes = new ArrayList<EntityType>();
    /**
     * Also shared, and returned as is by getUpgradableFactors. updateTexture sums the upgrade
     * level of each entry.
     */
    private static ArrayList<FactorType> upgradableFactors;
    /**
     * Current target, or null while waiting. It may still point to a dead entity until attack
     * replaces it.
     */
    protected Entity enemy;
    protected Pack missilePack;
    protected int missileType;
    protected int missileSpeed;
    /**
     * Cap on the texture steps added to textureNumber. With the default 2, a tower uses at most
     * three consecutive textures.
     */
    protected int viewUpgradeCount = 2;

    static {
        enemyTypes.add(EntityType.ENEMY_UNIT);
        upgradableFactors = new ArrayList<FactorType>();
        upgradableFactors.add(FactorType.MAX_LIFE);
        upgradableFactors.add(FactorType.DAMAGE);
        upgradableFactors.add(FactorType.RANGE);
        upgradableFactors.add(FactorType.FREQUENCY);
    }

    public Tower(GameContext gameContext) {
        super(gameContext);
    }

    @Override
    public ArrayList<FactorType> getUpgradableFactors() {
        return upgradableFactors;
    }

    @Override
    public void setDefaultFactors(HashMap<FactorType, Integer> factors) {
        // Every upgrade level starts at 0, so updateTexture begins with the base texture.
        factors.put(FactorType.MAX_LIFE_UPGRADE_LEVEL, 0);
        factors.put(FactorType.DAMAGE_UPGRADE_LEVEL, 0);
        factors.put(FactorType.RANGE_UPGRADE_LEVEL, 0);
        factors.put(FactorType.FREQUENCY_UPGRADE_LEVEL, 0);
        factors.put(FactorType.KILLED, 0);
        // MAX_LIFE must already be in the map, or unboxing fails. Difficulty 2 leaves it
        // unchanged, difficulty 3 subtracts one delta and difficulty 1 adds one.
        factors.put(FactorType.MAX_LIFE, factors.get(FactorType.MAX_LIFE) - (difficulty - 2) * GS.MAX_LIFE_TOWER_DIFFICULTY_DELTA);
        // Runs after the tower's entries are written, so super receives the map with the adjusted
        // MAX_LIFE.
        super.setDefaultFactors(factors);
    }

    @Override
    public ArrayList<FactorType> getAvailableFactors() {
        // Extends the parent's list with the combat factors and with the cost, count and value
        // entries for each of the four upgradable factors.
        ArrayList<FactorType> availableFactors = super.getAvailableFactors();
        availableFactors.add(FactorType.DAMAGE);
        availableFactors.add(FactorType.FREQUENCY);
        availableFactors.add(FactorType.RANGE);
        availableFactors.add(FactorType.DAMAGE_UPGRADE_COST);
        availableFactors.add(FactorType.DAMAGE_UPGRADE_COUNT);
        availableFactors.add(FactorType.DAMAGE_UPGRADE_VALUE);
        availableFactors.add(FactorType.MAX_LIFE_UPGRADE_COST);
        availableFactors.add(FactorType.MAX_LIFE_UPGRADE_COUNT);
        availableFactors.add(FactorType.MAX_LIFE_UPGRADE_VALUE);
        availableFactors.add(FactorType.FREQUENCY_UPGRADE_COST);
        availableFactors.add(FactorType.FREQUENCY_UPGRADE_COUNT);
        availableFactors.add(FactorType.FREQUENCY_UPGRADE_VALUE);
        availableFactors.add(FactorType.RANGE_UPGRADE_COST);
        availableFactors.add(FactorType.RANGE_UPGRADE_COUNT);
        availableFactors.add(FactorType.RANGE_UPGRADE_VALUE);
        return availableFactors;
    }

    @Override
    public EntityType getType() {
        return EntityType.TOWER;
    }

    @Override
    public void init() {
        super.init();
        // Picks the texture from the current upgrade levels once the parent setup has run.
        updateTexture();
    }

    @Override
    public void killed(Entity enemy) {
        changeFactor(FactorType.KILLED, 1);
        // The equality test gives the bonus once, on exactly the GS.KILLED_BONUS_COUNT-th kill.
        // Later kills keep counting without any reward.
        if (getFactor(FactorType.KILLED) == GS.KILLED_BONUS_COUNT) {
            ctx.getNotificationsManager().showNotification(GS.KILLED_BONUS_MSG, GS.NOTIFICATION_SHORT_TIME);
            changeFactor(FactorType.DAMAGE, GS.KILLED_BONUS_DAMAGE);
            showMedal();
        }
    }

    @Override
    public boolean onEntityChanged(Entity entity) {
        boolean handled;
        // While the target is alive, the change is marked handled without retargeting, and the
        // fire loop continues through SHOT.
        if (enemy != null && enemy.getLife() > 0)
            handled = true;
        else if (getEnemyType().contains(entity.getType()) && Calculator.inRange(this, entity)) {
            enemy = entity;
            attack();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    protected void findEnemies() {
        // Without a target, the tower registers with the finder and schedules no SHOT, so the fire
        // loop stays stopped until a later call starts it again.
        enemy = enemyFinder.findEnemyInAttackRange(this);
        if (enemy == null) {
            enemyFinder.waitForEnemies(this);
        } else
            attack();
    }

    protected void attack() {
        // A null, dead or out-of-range target starts a fresh search, which either fires at the new
        // target or waits. Otherwise the tower fires again.
        if (enemy == null || enemy.getLife() <= 0 || !Calculator.inRange(this, enemy))
            findEnemies();
        else
            shot();
    }

    protected void shot() {
        // The damage value is read now and passed as an int, so an upgrade made after firing
        // applies only to later missiles.
        new Missile(ctx, this, enemy, missilePack, missileType, missileSpeed, getFactor(FactorType.DAMAGE));
        // Schedules SHOT, which onEvent turns into the next attack. The delay is FREQUENCY *
        // 100, so FREQUENCY 5 waits 500.
        ctx.getTaskExecutor().addTask(this, new Event(Event.SHOT), getFactor(FactorType.FREQUENCY) * 100);
        ctx.getEffectsManager().playSound(Sound.SHOT1);
    }

    @Override
    public ArrayList<EntityType> getEnemyType() {
        return enemyTypes;
    }

    @Override
    protected boolean upgrade(FactorType factor) {
        boolean ret = super.upgrade(factor);
        if (ret) {
            // A longer range may bring enemies within reach, so a waiting tower (no target)
            // searches again right away. One whose target died searches at its pending refire.
            if (factor == FactorType.RANGE && enemy == null) {
                findEnemies();
            }
            // Only a successful upgrade changes the texture.
            updateTexture();
        }
        return ret;
    }

    private void updateTexture() {
        int upgradeTexture = 0;
        int upgradesNumber = 0;
        for (FactorType factor : getUpgradableFactors()) {
            upgradesNumber += getFactor(FactorUpgrade.getFactorLevel(factor));
        }
        // Levels 2, 1, 0 and 0 sum to 3, which gives step 1. A sum of 6 or more gives step 2, and
        // below 3 the base texture stays.
        if (upgradesNumber >= 3 && upgradesNumber < 6) {
            upgradeTexture++;
        } else if (upgradesNumber >= 6) {
            upgradeTexture += 2;
        }
        // Keeps the step within viewUpgradeCount. For example, a subclass that sets it to 1 never
        // goes past textureNumber + 1.
        if(upgradeTexture > viewUpgradeCount)
            upgradeTexture = viewUpgradeCount;
        spriteModel.setTextureInfo(new TextureInfo(pack, textureNumber + upgradeTexture));
    }

    @Override
    public void onEntitySelected(ArrayList<Entity> selectedEntities) {
        // Only a single selected enemy that is in range changes the target. It is fired at on the
        // next SHOT, not immediately.
        if (selectedEntities.size() == 1) {
            Entity entity = selectedEntities.get(0);
            if (getEnemyType().contains(entity.getType()) && Calculator.inRange(this, entity))
                enemy = entity;
        }
        super.onEntitySelected(selectedEntities);
    }

    @Override
    public boolean onEvent(Event event) {
        boolean handled;
        // A dead tower does not attack, and its SHOT events go to the parent handler instead.
        if (getLife() > 0 && event.getEventType() == Event.SHOT) {
            attack();
            handled = true;
        } else
            handled = super.onEvent(event);
        return handled;
    }

    @Override
    protected boolean canSell() {
        return !needToSurvive();
    }

}
