/*
 * Runs one level of play: it builds the map, resource counters and on-screen controls, routes
 * input events to them, spawns waves and decides between victory and defeat. The constructor wires
 * the parts together and registers this object for resource and entity events. start then places
 * the preset entities and starts the wave timer. The first SCREEN_RESIZED event must arrive before
 * isSmallScreen, updateBuildButtons or showEndGame run, because they read screenSize. Entity
 * removals end the game through showEndGame. After release, onEvent returns false and
 * getContainedPlayables returns null.
 */
package com.solsadex.game;

import com.solsadex.game.event.Event;
import com.solsadex.game.event.ScreenResizeEvent;
import com.solsadex.game.event.UIEvent;
import com.solsadex.game.map2d.impl.GameMap;
import com.solsadex.game.model.EntitiesListener;
import com.solsadex.game.model.Entity;
import com.solsadex.game.model.EntityManager;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.FactorType;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.GameResources;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.ResourceListener;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.model.Wave;
import com.solsadex.game.model.entities.Building;
import com.solsadex.game.model.entities.EntityType;
import com.solsadex.game.model.entities.MyUnit;
import com.solsadex.game.model.entities.Tower;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.model.ui.FontType;
import com.solsadex.game.model.ui.Icon;
import com.solsadex.game.model.ui.MultipleSelector;
import com.solsadex.game.model.ui.OnClickListener;
import com.solsadex.game.model.ui.SingleSelector;
import com.solsadex.game.model.ui.WaveNumber;
import com.solsadex.game.model.ui.impl.BuildButton;
import com.solsadex.game.model.ui.impl.FPS;
import com.solsadex.game.model.ui.impl.MiniMap;
import com.solsadex.game.model.ui.impl.NextWaveTimer;
import com.solsadex.game.model.ui.impl.WaveExecutor;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.layer.LayerManager;
import com.solsadex.game.view.texture.Category;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.TextureInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Serves as the wave executor for the next-wave timer, the listener for every game resource and a
 * listener for entity lifecycle events, so wave sends, resource changes and entity removals all
 * come back into this class.
 */
public class Scenario extends Playable implements ResourceListener, WaveExecutor, EntitiesListener {
    private SingleSelector selector;
    private MultipleSelector multipleSelector;
    /**
     * Set only by showEndGame. It keeps the end screen from being built twice and stops map taps
     * from giving orders to units.
     */
    private boolean finished;
    private TiledBackground tiledBackground;
    private GameMap gameMap;
    private GameResources resources;
    /**
     * Null until the first SCREEN_RESIZED event. isSmallScreen, the build buttons and the end-game
     * overlay all dereference it.
     */
    private V2d screenSize;
    private int difficulty;
    private Button selectAll, buildButton;
    private Tutorial tutorial;
    private LayerManager layerManager;
    private EntityManager entityManager;
    private GameLevel gameLevel;
    /**
     * The build buttons currently shown. An empty list means the build menu is closed, and both
     * the build button's toggle and onResourceChanged depend on that.
     */
    private ArrayList<Button> towerButtons = new ArrayList<>();
    /**
     * One icon per GameResource, filled in by the constructor and positioned again on each resize.
     */
    private HashMap<GameResource, Icon> resourcesIcons = new HashMap<>();
    /**
     * Wall-clock milliseconds of the last enemy removal that did not end the game. It starts at 0.
     */
    private long lastKilledTime;
    /**
     * Set by release. After that, onEvent ignores every event.
     */
    private boolean released = false;
    /**
     * started turns true in start once the preset entities exist. buildingNow is set through
     * setIsBuildingNow, and while it is true, gold changes do not rebuild the build buttons.
     */
    private boolean started, buildingNow = false;
    /**
     * Created together with shadow by showEndGame and re-centred on later resizes.
     */
    private Button endGameButton;
    private Icon shadow;
    private GameStats gameStats = new GameStats();
    private com.solsadex.game.model.ui.Number goldCounter = new com.solsadex.game.model.ui.Number(ctx,
            V2d.V0, 0, FontType.BIG, false, false);
    private WaveNumber waveNumber;
    private MiniMap miniMap;
    private Button changeSpeedButton;
    private NextWaveTimer sendWaveButton;
    private FPS fps;
    private Icon goldIcon;

    /**
     * Builds the map, layers, resources and entity manager, then adds the HUD controls to the user
     * layer. Nothing is laid out here: every control starts at V2d.V0 until the first
     * SCREEN_RESIZED event positions it.
     */
    public Scenario(GameContext gameContext, TiledBackground tiledBackground, GameLevel gameLevel,
                    boolean showTutorial, int difficulty) {
        super(gameContext);
        waveNumber = new WaveNumber(gameContext, V2d.V0, 0, 0, FontType.SMALL, false, false);
        waveNumber.setWaves(gameLevel.getCurrentWaveNumber(), gameLevel.getWaves().size());
        miniMap = new MiniMap(ctx);
        ctx.setScenario(this);
        this.tiledBackground = tiledBackground;
        gameMap = new GameMap(tiledBackground);
        layerManager = new LayerManager(ctx);
        resources = new GameResources();
        this.difficulty = difficulty;
        selectAll = new Button(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.SELECT_ALL), V2d.V0, false);
        buildButton = new Button(ctx, new TextureInfo(Pack.UI_CONTROLLS, 13), V2d.V0, false);
        // The tutorial exists only when it is requested, so every tutorial call below first checks
        // it for null.
        if (showTutorial) {
            tutorial = new Tutorial(ctx);
        }
        entityManager = new EntityManager(ctx, resources, gameStats, difficulty);
        this.gameLevel = gameLevel;
        changeSpeedButton = new Button(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.DOUBLE_SPEED), V2d.V0, false);
        // For each resource type, an icon goes on the user layer and this scenario subscribes to
        // that resource. The level's starting amount is set only after the subscription, so a
        // notification raised by setResource is not missed.
        for (GameResource resource : GameResource.values()) {
            goldIcon = new Icon(ctx, new TextureInfo(Pack.UI_ICONS, Category.GOLD_ICON), V2d.V0, false);
            resourcesIcons.put(resource, goldIcon);
            layerManager.getUserLayer().addPlayable(goldIcon);
            resources.listenForResource(resource, this);
            resources.setResource(resource, gameLevel.getResource(resource));
        }
        // The score starts at 500. showEndGame submits it only when it is above zero.
        gameStats.increaseScore(500);
        // The timer receives this scenario as its WaveExecutor, which gives it sendNextWave,
        // getCurrentWave and hasWave.
        sendWaveButton = new NextWaveTimer(ctx, this, resources);
        layerManager.getUserLayer().addPlayable(goldCounter);
        layerManager.getUserLayer().addPlayable(waveNumber);
        layerManager.getUserLayer().addPlayable(miniMap);
        layerManager.getUserLayer().addPlayable(changeSpeedButton);
        layerManager.getUserLayer().addPlayable(sendWaveButton);
        layerManager.getUserLayer().addPlayable(selectAll);
        layerManager.getUserLayer().addPlayable(buildButton);
        // The FPS counter exists only in debug builds, and fps stays null otherwise. For that
        // reason the resize handler checks GS.DEBUG again before using it.
        if (GS.DEBUG) {
            fps = new FPS(ctx, V2d.V0);
            layerManager.getUserLayer().addPlayable(fps);
        }
        // The map, the minimap and this scenario all receive entity creation, removal, selection
        // and position events from the entity manager.
        entityManager.addEntitiesListener(gameMap);
        entityManager.addEntitiesListener(miniMap);
        entityManager.addEntitiesListener(this);
        // Toggles between normal and double speed. Any speed other than 1 switches back to 1.
        changeSpeedButton.setOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick() {
                if (ctx.getTaskExecutor().getSpeed() == 1) {
                    ctx.getTaskExecutor().setSpeed(0.5);
                    changeSpeedButton.setTextureInfo(new TextureInfo(Pack.UI_CONTROLLS, Category.NORMAL_SPEED));
                }
                else {
                    ctx.getTaskExecutor().setSpeed(1);
                    changeSpeedButton.setTextureInfo(new TextureInfo(Pack.UI_CONTROLLS, Category.DOUBLE_SPEED));
                }
                return true;
            }
        });
        // Selects only the player's units whose sprites are on screen. Each position is turned
        // into screen space by subtracting the background offset before the visibility test. The
        // resulting list, which may be empty, goes to onEntitySelected.
        selectAll.setOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick() {
                ArrayList<Entity> entities = new ArrayList<>();
                for (Entity entity : entityManager.getEntities(EntityType.UNIT)) {
                    V2d position = V2d.sub(entity.getSpriteModel().getPosition(), tiledBackground.getOffset());
                    if (tiledBackground.isVisible(position, entity.getSpriteModel().getRequestedSize())) {
                        entities.add(entity);
                    }
                }
                ctx.getEntityManager().onEntitySelected(entities);
                return true;
            }
        });
        // Toggles the build menu. A non-empty towerButtons list means the menu is open, so a click
        // closes it. Otherwise the menu is filled and the tutorial's open-build hint is shown,
        // once at most.
        buildButton.setOnClickListener(new OnClickListener() {
            @Override
            public boolean onClick() {
                if (towerButtons.size() > 0) {
                    hideBuildButtons();
                }
                else {
                    updateBuildButtons();
                    if (tutorial != null) {
                        tutorial.openBuild();
                    }
                }
                return true;
            }
        });
    }

    /**
     * A new game first places the level's preset entities. It then runs start(false) immediately
     * when no dialog is shown, or later on DIALOG_CLOSED when the dialog is shown. started is set only
     * after the preset entities exist, so their creation does not count toward the tutorial.
     */
    public void start(boolean newGame) {
        ctx.getGameListener().putCustomDataForBugReport("game_level", gameLevel.getLevelName());
        waveNumber.setWaves(gameLevel.getCurrentWaveNumber(), gameLevel.getWaves().size());
        if (newGame) {
            for (EntityVO entityVO : gameLevel.getEntities()) {
                entityManager.createEntity(entityVO.getEntityId(), entityVO.getPosition());
            }
        }
        started = true;
        // Every DIALOG_CLOSED event reaches this branch through onEvent. Each such call starts the
        // wave timer again and queues another tutorial event.
        if (!newGame) {
            sendWaveButton.start();
            if (tutorial != null) {
                tutorial.start();
            }
        }
        else {
            if (!ctx.getNotificationsManager().showDialog(gameLevel.getLevelName())) {
                start(false);
            }
        }
    }

    /**
     * Handles one event. A resize lays out the HUD first; then exactly one branch, chosen by event
     * type, decides the result. The layer manager gets the first chance at moves, drags and taps.
     * Once released, the method returns false for every event.
     */
    @Override
    public boolean onEvent(Event event) {
        if (released) {
            return false;
        }
        // screen resize: lay out the UI controls
        if (event.getEventType() == Event.SCREEN_RESIZED) {
            // Only the first resize scrolls the background to the level's start position,
            // converted from tiles to pixels with GS.TILE_SIZE. Later resizes keep the player's
            // current scroll.
            boolean initial = screenSize == null;
            screenSize = ((ScreenResizeEvent) event).getSize();
            tiledBackground.setScreenSize(screenSize);
            if (initial) {
                tiledBackground.addOffset(V2d.mul(gameLevel.getScreenPosition(), GS.TILE_SIZE));
            }
            // The icons sit 40 pixels apart starting from x = 94, or x = 70 on small screens. On a
            // large screen the first two land at x = 94 and x = 134, each 26 pixels above the
            // bottom edge.
            int index = 0;
            for (GameResource resource : GameResource.values()) {
                Icon icon = resourcesIcons.get(resource);
                int compressX = isSmallScreen() ? 70 : 94;
                icon.setPosition(new V2d(compressX + 40 * index++, screenSize.getY() - 26));
            }
            // The gold counter sits 36 pixels right of the first icon: 130 against 94, or 106
            // against 70 on small screens.
            int compressX = isSmallScreen() ? 106 : 130;
            goldCounter.setPosition(new V2d(compressX, screenSize.getY() - 26));
            miniMap.setScreenSize(screenSize);
            miniMap.setOffset(tiledBackground.getOffset());
            if (GS.DEBUG) {
                fps.setPosition(new V2d(20, 100));
            }
            // Small screens shrink most buttons to 48 pixels and the speed button to 40, and
            // switch the gold counter to the small font. The large-screen branch does not set
            // these sizes or the font, so a later resize to a large screen keeps them.
            if (isSmallScreen()) {
                sendWaveButton.setSize(new V2d(48, 48));
                selectAll.getSpriteModel().setRequestedSize(new V2d(48, 48));
                buildButton.getSpriteModel().setRequestedSize(new V2d(48, 48));
                buildButton.setPosition(new V2d(screenSize.getX() - 26, screenSize.getY() - 76));
                miniMap.setPosition(new V2d(40, screenSize.getY() - 84));
                selectAll.setPosition(new V2d(screenSize.getX() - 26, screenSize.getY() - 26));
                sendWaveButton.setPosition(new V2d(26, screenSize.getY() - 26));
                goldCounter.setFontType(FontType.SMALL);
                changeSpeedButton.getSpriteModel().setRequestedSize(new V2d(40, 40));
                changeSpeedButton.setPosition(new V2d(screenSize.getX() - 80, screenSize.getY() - 24));
                // The wave label is placed 10 pixels right of the send-wave button, measured from
                // its sprite size, so it follows whatever size the button was just given.
                waveNumber.setPosition(new V2d(sendWaveButton.getSpriteModel().getSize().getX() + 10,
                        screenSize.getY() - 50));
            }
            else {
                miniMap.setPosition(new V2d(40, screenSize.getY() - 108));
                selectAll.setPosition(new V2d(screenSize.getX() - 36, screenSize.getY() - 32));
                buildButton.setPosition(new V2d(screenSize.getX() - 36, screenSize.getY() - 96));
                sendWaveButton.setPosition(new V2d(40, screenSize.getY() - 38));
                changeSpeedButton.setPosition(new V2d(screenSize.getX() - 130, screenSize.getY() - 30));
                // On large screens the label's distance from the bottom edge is the height of the
                // gold counter font's pack.
                waveNumber.setPosition(new V2d(sendWaveButton.getSpriteModel().getSize().getX() + 10,
                        screenSize.getY() - goldCounter.getFontType().getPack().getSize().getY()));
            }
            // While the end screen is up, each resize re-centres the overlay and grows the shadow
            // to the screen size plus 4. For an 800x480 screen the centre is (400, 240) and the
            // shadow is 804x484.
            if (shadow != null) {
                if (endGameButton != null) {
                    V2d center = V2d.div(screenSize, 2);
                    shadow.setPosition(center);
                    endGameButton.setPosition(center);
                    shadow.getSpriteModel().setRequestedSize(V2d.add(screenSize, 4));
                }
            }
        }
        boolean handled;
        // map scroll
        if (event.getEventType() == Event.MOVE) {
            // The layers see the move first, and the map scrolls only when no layer claims it. The
            // move counts as handled either way.
            if (!layerManager.onEvent(event)) {
                setOffset(((UIEvent) event).getMove());
            }
            handled = true;
        }
        else {
            // dragging a selection frame
            if (event.getEventType() == Event.LONG_CLICK_MOVE) {
                if (!layerManager.onEvent(event)) {
                    // The first unclaimed drag creates the selection frame at the drag position;
                    // later drags stretch it.
                    if (multipleSelector == null) {
                        multipleSelector = new MultipleSelector(ctx, ((UIEvent) event).getShiftedPosition());
                        layerManager.getForegroundLayer().addPlayable(multipleSelector);
                    }
                    else {
                        multipleSelector.updatePosition(((UIEvent) event).getShiftedPosition());
                    }
                }
                handled = true;
            }
            else {
                // selection frame released
                if (event.getEventType() == Event.LONG_CLICK_MOVE_FINISHED) {
                    if (!layerManager.onEvent(event)) {
                        // The frame's final corner decides what is selected. The frame is then
                        // dropped, so the next drag starts a fresh one.
                        if (multipleSelector != null) {
                            multipleSelector.setSelected(((UIEvent) event).getShiftedPosition());
                            layerManager.getForegroundLayer().remove(multipleSelector);
                            multipleSelector = null;
                        }
                    }
                    handled = true;
                }
                else {
                    // Any DIALOG_CLOSED event starts the game by calling start(false).
                    if (event.getEventType() == Event.DIALOG_CLOSED) {
                        start(false);
                        handled = true;
                    }
                    else {
                        // tap: send the selected units to the tapped map cell
                        if (event.getEventType() == Event.SINGLE_CLICK) {
                            // A tap first takes the current selector off the foreground layer and
                            // then offers the event to the layers.
                            if (selector != null) {
                                layerManager.getForegroundLayer().remove(selector);
                            }
                            boolean consumed = layerManager.onEvent(event);
                            // Once the game is finished, taps no longer give orders to units, but
                            // they still reach the layers, so the end-game button keeps working.
                            if (!finished) {
                                V2d position = ((UIEvent) event).getShiftedPosition();
                                // Dividing by GS.TILE_SIZE turns the pixel position into tile
                                // units before the map-bounds check and the unit orders.
                                position.div(GS.TILE_SIZE);
                                if (gameMap.isInMap(position) && !consumed) {
                                    boolean unitTriedToGo = false;
                                    for (Entity entity : entityManager.getEntities(EntityType.UNIT)) {
                                        MyUnit unit = (MyUnit) entity;
                                        if (unit.isSelected()) {
                                            unit.tryToGo(position);
                                            unitTriedToGo = true;
                                        }
                                    }
                                    // Returns early only when at least one selected unit was
                                    // ordered. Otherwise the tap is still reported as handled
                                    // below, even if no layer consumed it.
                                    if (unitTriedToGo) {
                                        return true;
                                    }
                                }
                            }
                            handled = true;
                        }
                        else {
                            // Every other event type, SCREEN_RESIZED included, goes to the layers,
                            // and their answer becomes the result.
                            handled = layerManager.onEvent(event);
                        }
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Scrolls the background by a delta and passes the new absolute offset to the minimap, so its
     * viewport stays in step.
     */
    private void setOffset(V2d offset) {
        tiledBackground.addOffset(offset);
        miniMap.setOffset(tiledBackground.getOffset());
    }

    /**
     * A screen counts as small only when both sides are under 600 pixels, so a 1024x480 screen
     * counts as large. This needs a prior resize, because screenSize starts as null.
     */
    public boolean isSmallScreen() {
        return screenSize.getX() < 600 && screenSize.getY() < 600;
    }

    /**
     * Removes every shown build button from the user layer and empties the list, which marks the
     * build menu as closed.
     */
    public void hideBuildButtons() {
        for (Playable playable : towerButtons) {
            layerManager.getUserLayer().remove(playable);
        }
        towerButtons.clear();
    }

    /**
     * Rebuilds one BuildButton per available building id, stacked down the right edge. On large
     * screens the nth button sits at y = n*86+28 (114, 200, ...); on small ones it sits at y =
     * n*56+25 (81, 137, ...). If the level offers no buildings, the method returns before the old
     * buttons are hidden. Each id is looked up and cast to Tower, so every available building id
     * must name a tower.
     */
    private void updateBuildButtons() {
        if (gameLevel.getAvailableBuildings().size() == 0) {
            return;
        }
        hideBuildButtons();
        int towersCount = 0;
        for (Integer buildingId : gameLevel.getAvailableBuildings()) {
            Tower tower = (Tower) EntityManager.getEntity(buildingId);
            towersCount++;
            Button button;
            if (isSmallScreen()) {
                button = new BuildButton(ctx, tower, new V2d(screenSize.getX() - 30, towersCount * 56 + 25), this);
            }
            else {
                button = new BuildButton(ctx, tower, new V2d(screenSize.getX() - 44, towersCount * 86 + 28), this);
            }
            towerButtons.add(button);
            layerManager.getUserLayer().addPlayable(button);
        }
    }

    /**
     * Sets released first, so onEvent and getContainedPlayables stop using the managers. It then
     * unsubscribes this scenario and drops both managers. Any later call that reaches layerManager
     * or entityManager finds null.
     */
    public void release() {
        released = true;
        entityManager.removeEntitiesListener(this);
        layerManager.release();
        layerManager = null;
        entityManager = null;
        gameMap.release();
    }

    public EntityManager getEntityManager() {
        return entityManager;
    }

    @Override
    public Collection<Playable> getContainedPlayables() {
        return released ? null : layerManager != null ? layerManager.getContainedPlayables() : null;
    }

    public TiledBackground getTiledBackground() {
        return tiledBackground;
    }

    /**
     * Only gold is handled here. It updates the counter and, if the build menu is open and no
     * placement is under way, rebuilds the buttons for the new amount.
     */
    @Override
    public void onResourceChanged(GameResource resource, int value) {
        if (resource == GameResource.GOLD) {
            goldCounter.setNumber(value);
            if (towerButtons.size() > 0 && !isBuildingNow()) {
                updateBuildButtons();
            }
        }
    }

    /**
     * Runs its body once per game, guarded by finished. It freezes the time stat and closes the
     * build menu. On victory it reports the level as finished and submits the score if it is
     * positive. It then sends analytics and covers the screen with a shadow and a victory or
     * defeat button. Clicking the button loads the next level after a win or reloads the current
     * one after a loss.
     */
    private void showEndGame(final boolean victory) {
        if (!finished) {
            gameStats.updateTime();
            hideBuildButtons();
            if (victory) {
                ctx.getGameController().levelFinished();
                if (gameStats.getScore() > 0) {
                    ctx.getGameListener().sendScore(gameStats.getScore(), difficulty,
                            ctx.getGameController().getCurrentLevelNumber());
                }
            }
            ctx.getAnalytics().trackGameEnd(victory, ctx.getGameController().getCurrentLevelNumber());
            ctx.getAnalytics().trackDifficulty(difficulty, ctx.getGameController().getCurrentLevelNumber());
            ctx.getAnalytics().trackLevelTime(gameStats.getTime(), ctx.getGameController().getCurrentLevelNumber());
            // finished is set before the overlay is built, so taps give no unit orders from here
            // on.
            finished = true;
            V2d center = V2d.div(screenSize, 2);
            shadow = new Icon(ctx, new TextureInfo(Pack.UI_CONTROLLS, Category.SHADOW), center,
                    V2d.add(screenSize, 4), false);
            endGameButton = new Button(ctx, new TextureInfo(victory ? Pack.VICTORY : Pack.DEFEATED, 0),
                    center, false);
            endGameButton.setOnClickListener(new OnClickListener() {
                @Override
                public boolean onClick() {
                    if (victory) {
                        ctx.getGameController().loadNextLevel();
                    }
                    else {
                        ctx.getGameController().reloadCurrentLevel();
                    }
                    return true;
                }
            });
            layerManager.getUserLayer().addPlayable(shadow);
            layerManager.getUserLayer().addPlayable(endGameButton);
        }
    }

    public GameResources getGameResources() {
        return resources;
    }

    @Override
    public void sendNextWave() {
        Wave wave = gameLevel.takeCurrentWave();
        if (wave == null) {
            return;
        }
        // While nothing has been lost, the bonus fires when the level's wave count minus the
        // current wave number equals GS.NO_TOWER_LOST_BONUS_WAVES_TO_END. With 10 waves and a
        // value of 2, that happens at wave number 8, and every tower then gets the damage factor
        // and a medal.
        if (gameStats.getLost() == 0) {
            if (gameLevel.getWaves().size() - gameLevel.getCurrentWaveNumber() == GS.NO_TOWER_LOST_BONUS_WAVES_TO_END) {
                ctx.getNotificationsManager().showNotification(GS.NO_TOWER_LOST_BONUS_MSG, GS.NOTIFICATION_SHORT_TIME);
                for (Entity entity : entityManager.getEntities(EntityType.TOWER)) {
                    entity.changeFactor(FactorType.DAMAGE, GS.NO_TOWER_LOST_BONUS_DAMAGE);
                    entity.showMedal();
                }
            }
        }
        // The arrival notification is shown at most once per wave, for the first player unit
        // spawned.
        boolean notified = false;
        for (EntityVO entityVO : wave.getUnits()) {
            Entity entity = entityManager.createEntity(entityVO.getEntityId(), entityVO.getPosition());
            // createEntity may return null. Non-unit entities in the wave are spawned but get no
            // order here.
            if (entity != null && entity.getType() == EntityType.UNIT) {
                if (!notified) {
                    ctx.getNotificationsManager().showNotification(GS.OUR_UNITS_APPEARED, GS.NOTIFICATION_SHORT_TIME);
                    notified = true;
                }
                MyUnit myUnit = (MyUnit) entity;
                ArrayList<EntityType> types = new ArrayList<>();
                types.add(EntityType.UNIT);
                types.add(EntityType.TOWER);
                ArrayList<Entity> entities = entityManager.getEntities(types);
                // Each new player unit heads for the first unit or tower in the returned list that
                // needToSurvive, and stops searching after that one.
                for (Entity destinationEntity : entities) {
                    if (destinationEntity.needToSurvive()) {
                        myUnit.tryToGo(destinationEntity.getPosition());
                        break;
                    }
                }
            }
        }
        // The label is refreshed only after takeCurrentWave, so it reflects the level's updated
        // wave counter.
        waveNumber.setWaves(gameLevel.getCurrentWaveNumber(), gameLevel.getWaves().size());

    }

    @Override
    public Wave getCurrentWave() {
        return gameLevel.getCurrentWave();
    }

    public GameStats getGameStats() {
        return gameStats;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        // Removals are ignored until start has set started.
        if (started) {
            if (entity.getType() == EntityType.ENEMY_UNIT) {
                // A removal that leaves no enemy units and no next wave wins the game. That final
                // removal neither earns the double-kill bonus nor updates lastKilledTime.
                if (entityManager.getEntities(EntityType.ENEMY_UNIT).isEmpty() && !gameLevel.hasNextWave()) {
                    showEndGame(true);
                }
                else {
                    long time = System.currentTimeMillis();
                    // Two enemy removals closer together than GS.DOUBLE_KILL_BONUS_TIME
                    // milliseconds pay the bonus gold. With a 1000 ms window, removals at 5000 and
                    // 5700 pay it. A third at 6900 does not, because the gap is measured from
                    // 5700.
                    if (time - lastKilledTime < GS.DOUBLE_KILL_BONUS_TIME) {
                        resources.changeResource(GameResource.GOLD, GS.DOUBLE_KILL_BONUS_GOLD);
                        ctx.getNotificationsManager().showNotification(GS.DOUBLE_KILL_BONUS_MSG, GS.NOTIFICATION_SHORT_TIME);
                    }
                    lastKilledTime = time;
                }
            }
            else {
                // Any other removed entity that needToSurvive ends the game in defeat.
                if (entity.needToSurvive()) {
                    showEndGame(false);
                }
            }
        }
    }

    /**
     * Required by EntitiesListener; selection changes need no handling here.
     */
    @Override
    public void onEntitySelected(ArrayList<Entity> selectedEntities) {

    }

    /**
     * Only units created after start count, so the preset entities placed for a new game do not
     * advance the tutorial.
     */
    @Override
    public void onEntityCreated(Entity entity) {
        if (started && entity instanceof MyUnit && tutorial != null) {
            tutorial.createdMyUnit();
        }
    }

    @Override
    public void onEntityPositionChanged(Entity entity, V2d previousPosition) {

    }

    public GameLevel getGameLevel() {
        return gameLevel;
    }

    public GameMap getGameMap() {
        return gameMap;
    }

    @Override
    public boolean hasWave() {
        return gameLevel.hasNextWave();
    }

    public LayerManager getLayerManager() {
        return layerManager;
    }

    /**
     * Assumes the caller has checked that gold covers the cost; the difference is written back as
     * it is. hideBuildButtons runs last, so the menu ends up closed even if the gold change
     * rebuilt the buttons.
     */
    public void build(Building building, V2d position) {
        resources.setResource(GameResource.GOLD, resources.getResource(GameResource.GOLD) - building.getBuildCost());
        entityManager.createEntity(building.getId(), position);
        gameStats.increaseBuild();
        if (tutorial != null) {
            tutorial.buildTower();
        }
        hideBuildButtons();
    }

    /**
     * While true, gold changes leave the build buttons alone.
     */
    public void setIsBuildingNow(boolean state) {
        buildingNow = state;
    }

    public boolean isBuildingNow() {
        return buildingNow;
    }
}
