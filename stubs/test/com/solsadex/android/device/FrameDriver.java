/*
 * Stand-in for the device's render thread (stubs/, see README): it takes the renderer that the
 * activity's GameView set on its GLSurfaceView, creates and sizes its surface, then draws one
 * frame at a time, letting the main looper and its clock run between frames and the path workers
 * answer before each. A new GameView (after a pause and resume) gets a new surface, as on a phone.
 */
package com.solsadex.android.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solsadex.android.engine.view.GameView;
import com.solsadex.game.map2d.impl.FindPathThread;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.util.ReflectionHelpers;

public class FrameDriver {
	public static final long FRAME_MS = 40;

	private final Activity activity;
	private final GL10 gl = GLStandIn.create();
	private GameView surfaceView;

	public FrameDriver(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The game screen's GameView, or null while the activity shows none.
	 */
	public GameView getGameView() {
		return find(activity.getWindow().getDecorView());
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	public void runFor(long millis) {
		frames((int) (millis / FRAME_MS));
	}

	public void frame() {
		GameView view = getGameView();
		if (view != null) {
			GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
			if (view != surfaceView) {
				surfaceView = view;
				renderer.onSurfaceCreated(gl, null);
				renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
			}
			awaitPathWorkers();
			renderer.onDrawFrame(gl);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
	}

	/**
	 * A phone's path search takes less than a frame, so each frame first lets the game's path
	 * workers answer what the last frame asked.
	 */
	private static void awaitPathWorkers() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (int i = 0; i < 2000 && thread instanceof FindPathThread && thread.getState() == Thread.State.RUNNABLE; i++) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	private static GameView find(View view) {
		if (view instanceof GameView) {
			return (GameView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				GameView found = find(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
