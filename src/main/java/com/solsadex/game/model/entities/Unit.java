/*
 * Moves a unit across grid cells toward enemies and attacks them, driven by events the unit
 * schedules for itself. findEnemies either attacks a target in range or builds candidate cells on
 * the target, sorted by distance, and goTo requests a path to the first of them. The FOUND_PATH
 * result starts step-by-step movement. Each step is animated by a position modifier, and when it
 * finishes the unit decides whether to walk on, redirect or attack. waitingForPath,
 * changeWalkingDestination, goToPosition and positionsToTry are shared by these handlers and keep
 * at most one path request in flight.
 */
package com.solsadex.game.model.entities;

import com.solsadex.game.GameContext;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.event.Event;
import com.solsadex.game.event.FoundPathEvent;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.map2d.Mover;
import com.solsadex.game.map2d.impl.Path;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.util.Calculator;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;
import com.solsadex.game.view.model.impl.AnimationModifier;
import com.solsadex.game.view.model.impl.PositionModifier;
import com.solsadex.game.view.texture.Direction;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Units move between STOP, WALK, ATTACK and DEATH in response to scheduled events. WAIT
 * retries while idle, ATTACK repeats an attack, FOUND_PATH delivers a path and
 * MOVE_MODIFIER_FINISHED triggers the next step.
 */
public abstract class Unit extends Entity implements Mover {

    private static int pathColor = 0;
    protected Sound attackSound;
    /**
     * Set when a new destination arrives while the unit is moving or awaiting a path. The next
     * MOVE_MODIFIER_FINISHED consumes it.
     */
    private boolean changeWalkingDestination;
    private Entity enemy;
    private Direction direction = Direction.NE;
    private Path path;
    private int findPathCounter;
    private Icon singleSelector;
    private com.solsadex.game.model.ui.Number findPathNumber;
    private UnitState state = UnitState.STOP;
    /**
     * True from the findPath request until FOUND_PATH or the next step. A FOUND_PATH that arrives
     * while this is false is ignored as stale.
     */
    private boolean waitingForPath;
    private final ArrayList<Icon> stepsIcons = new ArrayList<Icon>();
    /**
     * Walk goal. It is cleared on arrival, on entering ATTACK, and for a blocked UNIT within
     * distance 2. While it is set and no enemy is found, WAIT requests a path to it again.
     */
    private V2d goToPosition = null;
    /**
     * Cell the unit occupied before its last step. findSurroundingEnemies ignores an enemy
     * standing there.
     */
    private V2d previousPosition = V2d.V0;
    /**
     * Remaining candidate cells, nearest first. Each failed path request consumes the next one,
     * and a found path clears the list.
     */
    private ArrayList<V2d> positionsToTry = new ArrayList<V2d>();

    public Unit(GameContext gameContext) {
        super(gameContext);
    }

    @Override
    public ArrayList<FactorType> getAvailableFactors() {
        ArrayList<FactorType> availableFactors = super.getAvailableFactors();
        availableFactors.add(FactorType.MAX_LIFE);
        availableFactors.add(FactorType.DAMAGE);
        availableFactors.add(FactorType.FREQUENCY);
        availableFactors.add(FactorType.RANGE);
        availableFactors.add(FactorType.SPEED);
        availableFactors.add(FactorType.SCORE);
        availableFactors.add(FactorType.FIND_RANGE);
        return availableFactors;
    }

    @Override
    public void init() {
        // The sprite is built from the current state, which is STOP for a new unit, before
        // super.init runs.
        spriteModel = new SpriteModel(
                getTextureInfo(getUnitState()),
                SpriteModel.toSpriteModelPosition(position));
        super.init();
        lifeBar.setPosition(new V2d(0, 30));
    }

    @Override
    protected void findEnemies() {
        enemy = enemyFinder.findEnemyInFindRange(this);
        if (enemy != null) {
            if (!Calculator.inRange(this, enemy)) {
                ArrayList<V2d> positions = new ArrayList<V2d>();
                // Every cell the enemy covers is a candidate. A size-2 enemy at (5,5) gives (5,5),
                // (6,5), (5,6) and (6,6).
                for (int x = 0; x < enemy.getSize(); x++) {
                    for (int y = 0; y < enemy.getSize(); y++) {
                        positions.add(V2d.add(enemy.getPosition(), new V2d(x, y)));
                    }
                }
                Collections.sort(positions, new DestinationComparator());
                positionsToTry = positions;
                tryNextPositionToGo();
            } else
                attack(true);
        } else {
            // With no enemy in find range, the unit idles and schedules WAIT, which searches again
            // after 500.
            stop();
        }
    }

    private boolean tryNextPositionToGo() {
        boolean ret;
        if (!positionsToTry.isEmpty()) {
            // The candidate is removed before it is requested, so a null path moves on to the next
            // one.
            goTo(positionsToTry.remove(0));
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    private Entity findSurroundingEnemies() {
        Entity enemy = enemyFinder.findEnemyInAttackRange(this);
        if (enemy != null) {
            // An enemy on the cell just vacated is skipped, and null is returned as if none were
            // found, so the caller keeps walking.
            if (enemy.getPosition().equals(previousPosition)) {
                enemy = null;
            } else {
                this.enemy = enemy;
                // prepare is true here, so a melee unit only schedules its first strike.
                attack(true);
            }
        }
        return enemy;
    }

    /**
     * Enters ATTACK and drops any walk goal before the target check runs. With prepare set, a
     * melee unit (RANGE ≤ 1) does not strike; it only schedules ATTACK, so its first hit lands
     * one FREQUENCY delay later. Ranged units fire a missile on every call.
     */
    private void attack(boolean prepare) {
        // Entering ATTACK removes any running position modifier, so a step animation in progress
        // is cut off.
        changeUnitState(UnitState.ATTACK);
        goToPosition = null;
        if (enemy != null && enemy.getLife() > 0 && Calculator.inRange(this, enemy)) {
            changeDirection(Direction.getDirection(position, enemy.getPosition()));
            if (getFactor(FactorType.RANGE) > 1) {
                new Missile(ctx, this, enemy, Pack.ARROW, 0, 15, getFactor(FactorType.DAMAGE));
                ctx.getEffectsManager().playSound(attackSound);
            } else if (!prepare) {
                enemy.decreaseLife(getFactor(FactorType.DAMAGE));
                if (enemy.getLife() <= 0)
                    killed(enemy);
                ctx.getEffectsManager().playSound(attackSound);
            }
            // The attack delay is FREQUENCY itself, unscaled. The ATTACK event then calls
            // attack(false), which strikes.
            ctx.getTaskExecutor().addTask(this, new Event(Event.ATTACK), getFactor(FactorType.FREQUENCY));
        } else {
            // When the target is gone or out of reach, an ENEMY_UNIT with a path resumes walking
            // and returns to WALK. Other units search again.
            if (path != null && getType() == EntityType.ENEMY_UNIT) {
                moveToNextPosition();
            } else {
                findEnemies();
            }
        }
    }

    @Override
    public SpriteModel getSpriteModel() {
        return spriteModel;
    }

    private void moveToNextPosition() {
        if (!path.isEmpty()) {
            waitingForPath = false;
            // takeStep consumes the step even when the cell turns out to be blocked.
            V2d nextPosition = path.takeStep();
            if (!ctx.getGameMap().blocked(this, nextPosition)) {
                previousPosition = new V2d(position);
                // The logical position changes at once and the sprite catches up through the
                // position modifier. The listener receives the old cell.
                position = nextPosition;
                entitiesListener.onEntityPositionChanged(this, previousPosition);
                changeDirection(Direction.getDirection(previousPosition, position));
                walk();
                // Set after walk and changeDirection, because a forced change to a non-WALK state
                // removes the position modifier.
                spriteModel.setPositionModifier(new PositionModifier(ctx, SpriteModel.toSpriteModelPosition(nextPosition), getFactor(FactorType.SPEED), this));
                if (position.equals(goToPosition))
                    goToPosition = null;
                return;
            } else if (goToPosition != null && getType() == EntityType.UNIT && Calculator.calcDistance(getPosition(), goToPosition) < 2) {
                goToPosition = null;
            }
        }
        // Reached on an empty path or a blocked step.
        stop();
    }

    @Override
    public boolean onEvent(Event event) {
        if (getLife() > 0) {
            if (event.getEventType() == Event.SINGLE_CLICK) {
                if (Calculator.contains(spriteModel, ((UIEvent) event).getShiftedPosition())) {
                    ArrayList<EntityType> entityTypes = new ArrayList<EntityType>();
                    entityTypes.add(getType());
                    // Counts the selected units of this unit's type. Every entity of that type is
                    // cast to Unit.
                    int selectedCount = 0;
                    for (Entity entity : ctx.getEntityManager().getEntities(entityTypes)) {
                        Unit unit = (Unit) entity;
                        if (unit.isSelected()) {
                            selectedCount++;
                        }
                    }
                    ArrayList<Entity> selectedEntities = new ArrayList<Entity>();
                    // Clicking toggles selection. If this is the only selected unit, an empty list
                    // deselects it. Otherwise the selection becomes this unit alone.
                    if (!isSelected() || selectedCount > 1) {
                        selectedEntities.add(this);
                    }
                    entitiesListener.onEntitySelected(selectedEntities);
                    return true;
                }
            } else if (event.getEventType() == Event.FOUND_PATH) {
                if (!waitingForPath) {
                    return true;
                }
                waitingForPath = false;
                path = ((FoundPathEvent) event).getPath();
                if (path == null) {
                    if (!tryNextPositionToGo()) {
                        stop();
                    }
                } else {
                    positionsToTry.clear();
                    // When a path starts at the current cell, that cell is dropped so the first
                    // move is a real step.
                    if (path.getSteps().size() > 0 && position.equals(path.getSteps().get(0)))
                        path.takeStep();
                    moveToNextPosition();
                }
                return true;
            } else if (event.getEventType() == Event.MOVE_MODIFIER_FINISHED) {
                // A pending redirection comes before everything else once the current step ends.
                if (changeWalkingDestination && goToPosition != null) {
                    startWalkingTo(goToPosition);
                    changeWalkingDestination = false;
                } else if (findSurroundingEnemies() == null) {
                    // The unit keeps walking when it has no target or its destination reaches the
                    // target. If the target has moved away, it searches again.
                    if (enemy == null || enemyFinder.isEnemyAtDestination(this, enemy)) {
                        moveToNextPosition();
                    } else {
                        findEnemies();
                    }
                }
                return true;
            } else if (event.getEventType() == Event.WAIT) {
                // Only an idle unit with no pending path request acts. A WAIT that arrives in any
                // other state is dropped.
                if (state == UnitState.STOP && !waitingForPath) {
                    findEnemies();
                    if(enemy == null && goToPosition != null)
                        startWalkingTo(goToPosition);
                }
                return true;
            } else if (event.getEventType() == Event.ATTACK) {
                attack(false);
                return true;
            }
        }
        // Dead units, clicks outside the sprite and unmatched events all go to the parent handler.
        return super.onEvent(event);
    }

    protected void goTo(V2d to) {
        goToPosition = to;
        // A path is requested only when the unit is not moving and has no request pending.
        // Otherwise the flag defers the request to MOVE_MODIFIER_FINISHED.
        if (spriteModel.getPositionModifier() == null && !waitingForPath)
            startWalkingTo(to);
        else {
            changeWalkingDestination = true;
        }
    }

    private void startWalkingTo(V2d to) {
        // Marks the request as pending before asking the map, so goTo defers any new destination.
        waitingForPath = true;
        ctx.getGameMap().findPath(this, position, to);
    }

    private void clearStepIcons() {
        for (Icon stepIcon : stepsIcons) {
            // Removes the icons from the layer only; stepsIcons itself keeps them.
            ctx.getLayerManager().getGravesLayer().remove(stepIcon);
        }
    }

    private void walk() {
        changeUnitState(UnitState.WALK);
    }

    private void stop() {
        changeUnitState(UnitState.STOP);
        // Every stop schedules a retry. WAIT then searches for enemies or resumes the walk goal.
        ctx.getTaskExecutor().addTask(this, new Event(Event.WAIT), 500);
    }

    private void death() {
        changeUnitState(UnitState.DEATH);
    }

    private void changeUnitState(UnitState state) {
        changeUnitState(state, false);
    }

    protected void changeUnitState(UnitState state, boolean force) {
        // Repeating the current state does nothing unless forced, so animations do not restart on
        // every step.
        if (force || this.state != state) {
            this.state = state;
            // Each change restarts at frame 0 with the state's texture.
            spriteModel.setTextureNumber(0);
            spriteModel.setTextureInfo(getTextureInfo(state));
            if (state == UnitState.STOP) {
                // STOP shows a still frame by dropping the animation.
                spriteModel.setAnimateModifier(null);
            } else {
                // The DEATH animation plays once, and the other states loop.
                boolean animationLoop = state != UnitState.DEATH;
                if (state != UnitState.WALK && spriteModel.getPositionModifier() != null)
                    spriteModel.setPositionModifier(null);
                int frameLength = getAnimationFrameLength(state);
                // An existing animation modifier is adjusted rather than replaced.
                if (spriteModel.getAnimationModifier() == null)
                    spriteModel.setAnimateModifier(new AnimationModifier(ctx, frameLength, animationLoop));
                else {
                    ((AnimationModifier) spriteModel.getAnimationModifier()).setFrameDuration(frameLength);
                    ((AnimationModifier) spriteModel.getAnimationModifier()).setLoop(animationLoop);
                }
            }
        }
    }

    private void changeDirection(Direction direction) {
        this.direction = direction;
        // Forced so that getTextureInfo is called again and frame 0 restarts, even when the state
        // is unchanged.
        changeUnitState(state, true);
    }

    public Direction getDirection() {
        return direction;
    }

    public UnitState getUnitState() {
        return state;
    }

    public int getAnimationFrameLength(UnitState state) {
        // Higher SPEED and longer textures give shorter frames. SPEED 4 with length 8 gives 6*7 +
        // 100 - 16 = 126.
        return (10 - getFactor(FactorType.SPEED)) * 7 + 100 - getTextureInfo(state).getLength() * 2;
    }

    @Override
    protected void onDeath() {
        // The sound and the cleanup run before the DEATH state change, and remove runs last.
        clearStepIcons();
        ctx.getEffectsManager().playSound(Sound.DEATH);
        playables.clear();
        death();
        remove();
    }

    @Override
    public boolean isSelected() {
        // Selection means the selector icon exists, and removeSelector sets it to null.
        return singleSelector != null;
    }

    @Override
    public void onEntitySelected(ArrayList<Entity> selectedEntities) {
        if (selectedEntities.contains(this)) {
            addSelector();
        } else {
            removeSelector();
        }
    }

    protected void addSelector() {
        // A selector id of -1 means no selector, so such a unit never reports itself as selected.
        if (!isSelected() && getSelectorId() != -1) {
            singleSelector = new Icon(ctx, new TextureInfo(Pack.UI_CONTROLLS, getSelectorId()), V2d.V0, true);
            playables.add(singleSelector);
        }
    }

    protected void removeSelector() {
        playables.remove(singleSelector);
        singleSelector = null;
    }

    public Path getPath() {
        return path;
    }

    protected abstract int getSelectorId();

    public abstract TextureInfo getTextureInfo(UnitState state);

    public int getScore() {
        return getFactor(FactorType.SCORE);
    }

    /**
     * An inner class, so it reads the owning unit's current position on each comparison.
     */
    public class DestinationComparator implements Comparator<V2d> {

        @Override
        public int compare(V2d pos1, V2d pos2) {
            // Sorts by ascending distance from the unit.
            return Double.compare(Calculator.calcDistance(getPosition(), pos1), Calculator.calcDistance(getPosition(), pos2));
        }
    }
}
