package com.solsadex.android.engine;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belteza.defensecraftdemo3.R;
import com.solsadex.android.device.FrameDriver;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.GameController;
import com.solsadex.game.GameLevel;
import com.solsadex.game.Scenario;
import com.solsadex.game.model.EntityVO;
import com.solsadex.game.model.GameResource;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.model.Wave;
import com.solsadex.game.model.ui.Button;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.texture.Pack;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game screen as a player meets it: TowerGameActivity started as the picker or Load starts
 * it, frames from the device stand-in, and touches on the GameView.
 */
public class GameScreen {
	public final ActivityController<TowerGameActivity> controller;
	public final TowerGameActivity activity;
	public final FrameDriver driver;

	private GameScreen(ActivityController<TowerGameActivity> controller) {
		this(controller, 2);
	}

	private GameScreen(ActivityController<TowerGameActivity> controller, int frames) {
		this.controller = controller;
		this.activity = controller.get();
		this.driver = new FrameDriver(activity);
		driver.frames(frames);
	}

	/**
	 * Opens the game screen with an intent another screen started, as the settings stand, and
	 * draws no frame yet.
	 */
	public static GameScreen launch(Intent intent) {
		return new GameScreen(Robolectric.buildActivity(TowerGameActivity.class, intent).setup(), 0);
	}

	/**
	 * Saves the settings the picker or the Load button saves, then opens the game screen.
	 */
	public static GameScreen open(boolean newGame, int level) {
		FilesManagerImpl settings = new FilesManagerImpl(RuntimeEnvironment.getApplication());
		settings.saveSetting("new_game", String.valueOf(newGame));
		settings.saveSetting("level", String.valueOf(level));
		return new GameScreen(Robolectric.buildActivity(TowerGameActivity.class).setup());
	}

	/**
	 * A new game on the level, its start dialog closed with OK, so the waves run.
	 */
	public static GameScreen play(int level) {
		GameScreen screen = open(true, level);
		screen.pressDialogOk();
		screen.driver.frames(2);
		return screen;
	}

	/**
	 * Starts, as a caller does through GameController.start, a small level of 3x2 big tiles with
	 * 50 gold, the given entities and one wave of units due after a second.
	 */
	public void startSmallLevel(String name, int difficulty, List<EntityVO> entities, List<EntityVO> wave) {
		GameLevel level = new GameLevel();
		level.setScreenPosition(new V2d(0, 0));
		level.setResource(GameResource.GOLD, 50);
		level.setEntities(new ArrayList<>(entities));
		level.setAvailableBuildings(new ArrayList<>());
		level.setWaves(new ArrayList<>(List.of(new Wave(1, new ArrayList<>(wave)))));
		level.setObjectives("");
		level.setLevelName(name);
		gameController().start(new TiledBackground(new V2d(3, 2), 256), level, difficulty);
	}

	/**
	 * The victory or defeat sign (a button of that pack on the user layer), or null.
	 */
	public Button endSign(Pack pack) {
		for (Playable p : scenario().getLayerManager().getUserLayer().getContainedPlayables()) {
			if (p instanceof Button && p.getSpriteModel().getTextureInfo().getPack() == pack) {
				return (Button) p;
			}
		}
		return null;
	}

	public void pressDialogOk() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View ok = dialog.findViewById(R.id.ButtonOk);
		(ok != null ? ok : dialog.findViewById(R.id.emptystartdialog_button_ok)).performClick();
	}

	public GameController gameController() {
		return ReflectionHelpers.getField(activity, "gameController");
	}

	public Scenario scenario() {
		return ReflectionHelpers.getField(gameController(), "scenario");
	}

	public int gold() {
		return scenario().getGameResources().getResource(GameResource.GOLD);
	}

	/**
	 * Screen position, in the game's pixels (y up), of a point on the map.
	 */
	public V2d toScreen(V2d mapPixel) {
		return V2d.sub(mapPixel, scenario().getTiledBackground().getOffset());
	}

	/**
	 * The centre of a map cell on the screen.
	 */
	public V2d cellOnScreen(V2d cell) {
		return toScreen(new V2d(cell.getX() * 32 + 16, cell.getY() * 32 + 16));
	}

	/**
	 * A short tap at a screen point (y up), then one frame.
	 */
	public void tap(V2d point) {
		long down = SystemClock.uptimeMillis();
		touch(down, down, MotionEvent.ACTION_DOWN, point);
		touch(down, down + 50, MotionEvent.ACTION_UP, point);
		driver.frame();
	}

	/**
	 * A drag from one screen point to another (y up) in steps, a frame after each move. A long
	 * drag starts after the finger has rested, as the selection frame wants.
	 */
	public void drag(V2d from, V2d to, int steps, boolean afterLongPress) {
		long down = SystemClock.uptimeMillis();
		long time = down + (afterLongPress ? 400 : 10);
		touch(down, down, MotionEvent.ACTION_DOWN, from);
		for (int i = 1; i <= steps; i++) {
			V2d point = new V2d(from.getX() + (to.getX() - from.getX()) * i / steps,
					from.getY() + (to.getY() - from.getY()) * i / steps);
			touch(down, time + i, MotionEvent.ACTION_MOVE, point);
			driver.frame();
		}
		// the finger rests on the last point a moment before it lifts
		touch(down, time + steps + 1, MotionEvent.ACTION_MOVE, to);
		touch(down, time + steps + 2, MotionEvent.ACTION_UP, to);
		driver.frame();
	}

	public void touch(long down, long time, int action, V2d point) {
		View view = driver.getGameView();
		MotionEvent event = MotionEvent.obtain(down, time, action, point.getX(), view.getHeight() - point.getY(), 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
