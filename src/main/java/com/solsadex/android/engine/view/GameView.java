/*
 * Surface view that builds a GameRenderer and a UserInputListener sharing it, and passes each
 * registration on to them. It tells the playable its size by queuing a ScreenResizeEvent on the
 * executable, either when the size changes or when a playable is registered after the size is
 * known. Either way, both the executable and the playable must already be set; registering the
 * executable before the playable lets the resize be queued at registration.
 */
package com.solsadex.android.engine.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.event.ScreenResizeEvent;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.V2d;

public class GameView extends GLSurfaceView {
	private Executable executable;
	private Playable playable;
	private UserInputListener userInputListener;
	private GameRenderer gameRenderer;
	private V2d screenSize;
	
	public GameView(Context context, FilesManagerImpl fileManager) {
		super(context);
		gameRenderer = new GameRenderer(fileManager);
		userInputListener = new UserInputListener(gameRenderer);	
		setRenderer(gameRenderer);
		setOnTouchListener(userInputListener); 
		setOnKeyListener(userInputListener);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		screenSize = new V2d(w, h);
		if(playable != null && executable != null) {
		    // Skipped until both are registered; registerPlayable then queues the stored size.
		    executable.addTask(playable, new ScreenResizeEvent(screenSize), 0L);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
	    // Keys are routed to the shared listener with no source view.
	    return userInputListener.onKey(null, keyCode, event);
	}
	
	public void registerExecutable(Executable executable) {
	    this.executable = executable;
	    userInputListener.registerExecutable(executable);
	    gameRenderer.registerExecutable(executable);
	}
	
	public void registerPlayable(Playable playable) {
	    gameRenderer.registerPlayable(playable);
	    userInputListener.registerPlayable(playable);
	    this.playable = playable;
	    if(playable != null && screenSize != null && executable != null) {
		executable.addTask(playable, new ScreenResizeEvent(screenSize), 0L);
	    }
	}

	/**
	 * The executable is kept, but renderer and listener are null, so register calls after this
	 * throw NullPointerException.
	 */
	public void release() {
	    gameRenderer.release();
	    userInputListener.release();
	    gameRenderer = null;
	    userInputListener = null;    
	    playable = null;
	    screenSize = null;
	}

	public void registerTiledBackground(TiledBackground tiledBackground) {
	    gameRenderer.registerTiledBackground(tiledBackground);
	}
}
