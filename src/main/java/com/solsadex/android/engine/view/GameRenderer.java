/*
 * Draws the game with OpenGL ES 1.x. Setup fixes a 2D orthographic view with alpha blending; each
 * frame runs the registered Executable, draws the visible background big tiles, then walks the
 * Playable tree and draws each sprite with the draw-texture extension. Textures come from a
 * TextureManager told the frame time. onDrawFrame and release lock the renderer, so release cannot
 * clear fields mid-frame, and frames skip parts that are not registered.
 */
package com.solsadex.android.engine.view;

import android.opengl.GLSurfaceView;

import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.Playable;
import com.solsadex.game.model.TiledBackground;
import com.solsadex.game.task.Executable;
import com.solsadex.game.util.V2d;
import com.solsadex.game.view.model.SpriteModel;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class GameRenderer implements GLSurfaceView.Renderer {
    private Playable playable;
    private Executable executable;
    private TiledBackground tiledBackground;
    private TextureManager textureManager;
    /**
     * Reused for every sprite as the crop rectangle: x, y, width, height within the texture pack.
     */
    final int[] cropWorkspace = new int[4];
    /**
     * Scratch vector reused by drawModel; drawModel only runs inside the synchronized onDrawFrame.
     */
    private V2d position = new V2d();

    public GameRenderer(FilesManagerImpl fileManager) {
	textureManager = new TextureManager(fileManager);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	gl.glShadeModel(GL10.GL_FLAT);	
	gl.glDisable(GL10.GL_DEPTH_TEST);
	gl.glDisable(GL10.GL_DITHER);
	gl.glDisable(GL10.GL_LIGHTING);
	gl.glEnable(GL10.GL_BLEND);
	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	gl.glEnable(GL10.GL_TEXTURE_2D);
	// REPLACE draws texture colours as they are, ignoring the current vertex colour.
	gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);	
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
	gl.glViewport(0, 0, width, height);
	gl.glMatrixMode(GL10.GL_PROJECTION);
	gl.glLoadIdentity();
	// One unit per pixel, with the origin in the bottom-left corner.
	gl.glOrthof(0, width, 0, height, 0, 1);
	gl.glClearColor(0, 0, 0, 1);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
	long actualTime = System.currentTimeMillis();
	gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	
	gl.glMatrixMode(GL10.GL_MODELVIEW);
	// Queued work runs on the GL thread before drawing, so its changes show in this same frame.
	if(executable != null) {
	    executable.execute();
	}
	// After release the manager is null and frames only clear the screen.
	if(textureManager != null) {
	    textureManager.setCurrentTime(actualTime);
	    draw(gl, tiledBackground);
	    draw(gl, playable, null);
	}
    }
    
    private void draw(GL10 gl, TiledBackground tiledBackground) {
	if(tiledBackground != null) {
	    for(BigTile bigTile: tiledBackground.getVisibleSuperTiles()) {
		// The id is looked up before the isLoaded check; tiles that are not loaded are skipped
		// this frame.
		int id = textureManager.getId(gl, bigTile);
		if(bigTile.isLoaded()) {
		    gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		    ((GL11Ext) gl).glDrawTexfOES(bigTile.getPosition().getX(), bigTile.getPosition().getY(), 0,
		                                 tiledBackground.getBigTileSize(), tiledBackground.getBigTileSize());
		}
	    }
	}
    }
    
    private void draw(GL10 gl, Playable playable, SpriteModel parentSpriteModel) {
	if(playable != null) {
	    drawModel(gl, playable.getSpriteModel(), parentSpriteModel);
	    if(playable.getContainedPlayables() != null) {
		for (Playable p : playable.getContainedPlayables()) {
		    // Children are drawn after their parent, so they appear on top. Each child is offset
		    // only by its direct parent's own position; offsets do not add up down the tree.
		    draw(gl, p, playable.getSpriteModel());
		}
	    }
	}
    }
    
    private void drawModel(GL10 gl, SpriteModel spriteModel, SpriteModel parentSpriteModel) {
	if(spriteModel != null) {
	    spriteModel.updatePosition();
	    position.setXY(spriteModel.getPosition());
	    if(parentSpriteModel != null && spriteModel.isContainsRelativePositioning()) {
		    position.add(parentSpriteModel.getPosition());
	    }
	    // Shiftable sprites move with the background scroll offset; others stay fixed on screen.
	    if(spriteModel.isShiftable()) {
		position.sub(getScreenShiftOffset());
	    }
	    // requestedSize is the on-screen size, and the sprite is centred on position.
	    V2d requestedSize = spriteModel.getRequestedSize();
	    // Needs a registered tiled background whenever the playable has a sprite model.
	    if(tiledBackground.isVisible(position, requestedSize)) {
		spriteModel.updateAnimation();
		int id = textureManager.getId(gl, spriteModel.getTextureInfo().getPack());
		if(spriteModel.getTextureInfo().getPack().isLoaded()) {
		    V2d size = spriteModel.getSize();
		    int textureNumber = spriteModel.getTextureInfo().getPosition();
		    textureNumber += spriteModel.getTextureNumber();
		    int packWidth = spriteModel.getTextureInfo().getPack().getWidth();
		    // Frames are laid out left to right, wrapping into rows. Example: frame width 32, pack
		    // width 128, frame number 5 gives 160, so x = 32 and row 1.
		    int textureXPosition = (textureNumber * size.getX()) % packWidth;
		    int textureRow = (textureNumber * size.getX()) / packWidth;
		    gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		    cropWorkspace[0] = textureXPosition;
		    // The crop starts at the far edge of the frame's row with a negative height; with
		    // frame height 32 and row 1 that is y = 64, height -32, so rows are read in reverse.
		    cropWorkspace[1] = size.getY() * (textureRow + 1);
		    cropWorkspace[2] = size.getX();
		    cropWorkspace[3] = -size.getY();
		    ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, cropWorkspace, 0);
		    ((GL11Ext) gl).glDrawTexfOES(position.getX() - requestedSize.getX() / 2, position.getY() - requestedSize.getY() / 2, 0, requestedSize.getX(), requestedSize.getY());
		}
	    }
	}
    }
    
    public V2d getScreenShiftOffset() {
	// Without a background there is no scroll, so V2d.V0 is returned.
	return tiledBackground == null ? V2d.V0 : tiledBackground.getOffset();
    }

    public void registerPlayable(Playable playable) {
	this.playable = playable;
    }

    public void registerTiledBackground(TiledBackground tiledBackground) {
	this.tiledBackground = tiledBackground;
	// The background must not be null, since its tile size is read at once.
	textureManager.setBigTileSize(tiledBackground.getBigTileSize());
    }

    public void registerExecutable(Executable executable) {
	this.executable = executable;
    }
    
    public synchronized void release() {
	textureManager.release();
	// Left null so frames after release skip drawing.
	textureManager = null;
	playable = null;
	tiledBackground = null;
	executable = null;
    }
}
