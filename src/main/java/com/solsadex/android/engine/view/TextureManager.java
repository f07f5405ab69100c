/*
 * Builds OpenGL textures for texture packs and big map tiles, and keeps a bounded set of them and
 * of decoded bitmaps loaded. getId is the entry point. An unloaded Pack is decoded from an asset
 * and uploaded whole. A BigTile is painted on one shared square canvas from a tiled ground image
 * and cropped terrain subtiles, then uploaded with a vertically flipped crop rectangle. Decoded
 * bitmaps are cached in three maps and trimmed by unloadBitmaps. setBigTileSize must run before
 * the first BigTile load because it creates the canvas, and setCurrentTime supplies the time
 * stamped on each texture that getId returns.
 */
package com.solsadex.android.engine.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.opengl.GLUtils;
import android.os.Debug;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.io.FilesManagerImpl;
import com.solsadex.game.GS;
import com.solsadex.game.model.BigTile;
import com.solsadex.game.model.Tile;
import com.solsadex.game.util.L;
import com.solsadex.game.view.texture.Pack;
import com.solsadex.game.view.texture.Texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class TextureManager {

    /**
     * Static and mutable, so it is shared by every instance: a failed tile upload switches it to
     * RGB_565, and every later decode and canvas uses that config.
     */
    private static BitmapFactory.Options BITMAP_OPTIONS;

    static {
        BITMAP_OPTIONS = new BitmapFactory.Options();
        BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_4444;
    }

    /**
     * One-slot buffer reused by every glGenTextures and glDeleteTextures call, so its value only
     * holds until the next such call.
     */
    private final int[] textureIds = new int[1];
    /**
     * Textures that currently own a GL id; getId reorders this list with TextureUsedTimeComparator
     * before removing entries from its front.
     */
    private final ArrayList<Texture> loadedTextures = new ArrayList<Texture>();
    private final int[] cropWorkspace = new int[4];
    /**
     * Cache key is the terrain id; groundBitmaps is keyed by ground type and tileSubBitmaps by
     * terrain id * 100 + subtype. Each BitmapResource keeps its map and key so eviction can remove
     * it.
     */
    private final HashMap<Integer, BitmapResource> tileBitmaps = new HashMap<Integer, BitmapResource>();
    private final HashMap<Integer, BitmapResource> groundBitmaps = new HashMap<Integer, BitmapResource>();
    private final HashMap<Integer, BitmapResource> tileSubBitmaps = new HashMap<Integer, BitmapResource>();

    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;
    private int bigTileSize;
    private FilesManagerImpl fileManager;
    private long currentFrameTime;

    public TextureManager(final FilesManagerImpl fileManager) {
        super();
        this.fileManager = fileManager;
    }

    /**
     * Clear all loaded textures.<br/>
     * Texture will not unloaded from memory.
     */
    public void release() {
        // With fileManager null, both loaders return 0 without loading anything. GL textures are
        // not deleted here; they are only marked unloaded with id 0.
        fileManager = null;
        for (final Texture resource : loadedTextures) {
            resource.setPrivateData(0);
            resource.setUnloaded();
        }
        loadedTextures.clear();
    }

    /**
     * Until this runs, canvas and bitmap are null, so a BigTile cannot be drawn.
     */
    void setBigTileSize(final int bigTileSize) {
        this.bigTileSize = bigTileSize;
        recreateBitmap();
    }

    private void recreateBitmap() {
        L.d(this, "recreateBitmap");
        if (bitmap != null) {
            // The old backing bitmap is recycled before the replacement is allocated.
            bitmap.recycle();
            System.gc();
        }
        // Takes the current BITMAP_OPTIONS config, so after the RGB_565 fallback the canvas is
        // RGB_565 too.
        bitmap = Bitmap
                .createBitmap(bigTileSize, bigTileSize, BITMAP_OPTIONS.inPreferredConfig);
        canvas = new Canvas(bitmap);
        paint = new Paint();
    }

    /**
     * Return texture id. If Texture don't load it will be loaded and set to Texture.<br/>
     * If texture already contain id - return him.
     * <p/>
     * It is possible that Texture will be deleted from memory because of the call
     * {@link GL10#glDeleteTextures(int, int[], int)}. In that case the Texture is marked as
     * unloaded, so when its id is asked for, it is checked whether it is loaded and loaded again
     * if not.
     *
     * @param gl      OpenGL ES version 1.0 32-bit interface without the extension pack
     * @param texture texture what will be returned id
     */
    public int getId(final GL10 gl, final Texture texture) {
        // Private data holds the GL texture id, which is 0 while the texture is unloaded.
        int id = texture.getPrivateData();
        if (!texture.isLoaded()) {
            // Only once the count exceeds MAX_LOADED_RESOURCES are UNLOADING_TEXTURES_COUNT
            // entries removed from the front of the sorted list and deleted from GL.
            if (loadedTextures.size() > EngineStatics.MAX_LOADED_RESOURCES) {
                L.d(this, "unloading textures");
                Collections.sort(loadedTextures, new TextureUsedTimeComparator());
                for (int i = 0; i < EngineStatics.UNLOADING_TEXTURES_COUNT; i++) {
                    unloadTexture(gl, loadedTextures.remove(0));
                }
            }
            // Every texture that is not a Pack is cast to BigTile.
            if (texture instanceof Pack) {
                id = loadTexturePack(gl, (Pack) texture);
            } else {
                id = loadTileTexture(gl, (BigTile) texture);
            }
        }
        // The stamp is set even when loading failed and 0 is returned.
        texture.setLastUseTime(currentFrameTime);
        return id;
    }

    /**
     * The caller must remove the resource from loadedTextures itself; this only deletes the GL
     * texture and clears the id.
     */
    private void unloadTexture(final GL10 gl, final Texture resource) {
        textureIds[0] = resource.getPrivateData();
        resource.setPrivateData(0);
        resource.setUnloaded();
        gl.glDeleteTextures(1, textureIds, 0);
    }

    private int loadTileTexture(final GL10 gl, final BigTile superTile) {
        if (fileManager != null) {
            L.d(this, "loadTileTexture");
            // Trims the bitmap caches before new bitmaps are decoded for this tile.
            unloadBitmaps();
            final long currentTime = System.currentTimeMillis();
            // drawing grounds
            int groundType = superTile.getGroundType();
            BitmapResource ground = groundBitmaps.get(groundType);
            if (ground == null) {
                final String groundTexturePath = EngineStatics.GROUNDS_DIR + "/" + groundType
                        + "." + EngineStatics.FileTypes.JPG;
                final InputStream is = fileManager.openAssetsInputStream(groundTexturePath);
                ground = new BitmapResource(BitmapFactory.decodeStream(is, null, BITMAP_OPTIONS),
                        groundBitmaps, groundType);
                close(is);
                groundBitmaps.put(groundType, ground);
            }
            ground.setLastUseTime(currentTime);
            // Tiles the ground image from the top-left corner; with bigTileSize 256 and a 128 px
            // square ground, four copies are drawn. Copies that run past the edge are clipped by
            // the canvas.
            for (int x = 0; x < bigTileSize; x += ground.getBitmap().getWidth()) {
                for (int y = 0; y < bigTileSize; y += ground.getBitmap().getHeight()) {
                    canvas.drawBitmap(ground.getBitmap(), x, y, paint);
                }
            }
            // draw Tiles subtiles
            for (final Tile tile : superTile.getTiles()) {
                // For terrain 3 and subtype 7 the key is 307; keys stay distinct only while
                // subtypes are below 100.
                int idx = tile.getTerrain().getId() * 100 + tile.getSubtype();
                BitmapResource bitmapResource = tileSubBitmaps.get(idx);
                if (bitmapResource == null){
                    BitmapResource tileBitmap = tileBitmaps.get(tile.getTerrain().getId());
                    if (tileBitmap == null){// load tile bitmap
                        String tilesTexturePath = EngineStatics.TILES_DIR + "/"
                                + tile.getTerrain().getId() + "." + EngineStatics.FileTypes.PNG;
                        InputStream is = fileManager.openAssetsInputStream(tilesTexturePath);
                        tileBitmap = new BitmapResource(BitmapFactory.decodeStream(is, null, BITMAP_OPTIONS),
                                tileBitmaps, tile.getTerrain().getId());
                        close(is);
                        tileBitmaps.put(tile.getTerrain().getId(), tileBitmap);
                    }
                    // The terrain sheet is read as a horizontal strip of square subtiles whose
                    // side equals the sheet height. With height 64, subtype 2 is cropped from x =
                    // 128.
                    final int subtileSize = tileBitmap.getBitmap().getHeight();
                    tileBitmap.setLastUseTime(currentTime);
                    bitmapResource = new BitmapResource(
                            Bitmap.createBitmap(tileBitmap.getBitmap(), subtileSize * tile.getSubtype(), 0, subtileSize, subtileSize),
                            tileSubBitmaps, idx);
                    tileSubBitmaps.put(idx, bitmapResource);
                }
                // Centres a subtile larger than the terrain footprint. A 64 px subtile with size 1
                // and TILE_SIZE 32 gives an offset of 16, so it is drawn 16 px left and up.
                int tileOffset = (bitmapResource.getBitmap().getHeight() - tile.getTerrain().getSize() * EngineStatics.TILE_SIZE) / 2;
                int x = tile.getPosition().getX() * EngineStatics.TILE_SIZE;
                int y = tile.getPosition().getY() * EngineStatics.TILE_SIZE;
                float drawX = x - (float)tileOffset;
                // Canvas y grows downward while tile y counts from the bottom, so y is flipped:
                // bigTileSize minus y minus the footprint height.
                float drawY = bigTileSize - y - tile.getTerrain().getSize() * EngineStatics.TILE_SIZE - (float)tileOffset;
                // Transformation 4 mirrors horizontally, 5 mirrors vertically, and any other
                // positive value rotates by that many quarter turns. All of them act around the
                // footprint centre, and save/restore keeps the transform from reaching the next
                // tile.
                if (tile.getTransformation() > 0){
                    canvas.save();
                    int offset = tile.getTerrain().getSize() * EngineStatics.TILE_SIZE / 2;
                    if (tile.getTransformation() == 4){
                        canvas.scale(-1, 1, offset + drawX, offset + drawY);
                    } else
                    if (tile.getTransformation() == 5){
                        canvas.scale(1, -1, offset + drawX, offset + drawY);
                    } else
                        canvas.rotate(tile.getTransformation() * 90, offset + drawX , offset + drawY);
                }
                bitmapResource.setLastUseTime(currentTime);
                canvas.drawBitmap(bitmapResource.getBitmap(), drawX, drawY, paint);
                if (tile.getTransformation() > 0){
                    canvas.restore();
                }
                // Re-checked after every tile, so the caches stay bounded while a big tile with
                // many terrains is drawn.
                unloadBitmaps();
            }
            // creating textureIds
            gl.glGenTextures(1, textureIds, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // Set the crop rectangle, flipped vertically.
            cropWorkspace[0] = 0;
            // A crop of (0, size, size, -size) starts at the bottom row with a negative height, so
            // drawing through the OES crop rectangle shows the canvas flipped vertically. The cast
            // below requires a GL11 context.
            cropWorkspace[1] = bigTileSize;
            cropWorkspace[2] = bigTileSize;
            cropWorkspace[3] = -bigTileSize;
            ((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES,
                    cropWorkspace, 0);
            // glGetError covers everything since the previous check, so an earlier unchecked error
            // also lands here.
            final int error = gl.glGetError();
            if (error == GL10.GL_NO_ERROR) {
                if (GS.DEBUG){
                    L.d(this, "loaded bitmaps=" + String.valueOf(getLoadedBitmapsCount()));
                    L.d(this, "loaded textures=" + String.valueOf(loadedTextures.size()));
                }
                // Only a successful upload is tracked and receives its id and loaded flag.
                loadedTextures.add(superTile);
                superTile.setPrivateData(textureIds[0]);
                superTile.setLoaded();
                return textureIds[0];
            } else {
                gl.glDeleteTextures(1, textureIds, 0);
                // Retries once on an RGB_565 canvas. A second failure finds RGB_565 already set,
                // so the recursion stops and 0 is returned.
                if (BITMAP_OPTIONS.inPreferredConfig == Bitmap.Config.ARGB_4444) {
                    BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.RGB_565;
                    recreateBitmap();
                    showGlError(error, false);
                    return loadTileTexture(gl, superTile);
                } else {
                    showGlError(error, true);
                }
            }
        }
        return 0;
    }

    /**
     * Counts all three caches together. Over MAX_LOADED_BITMAPS, it sorts them with
     * TextureUsedTimeComparator and recycles UNLOADING_BITMAPS_COUNT from the front, removing each
     * one from its own map through getParent and getId.
     */
    private void unloadBitmaps(){

        int loadedBitmapsCount = tileBitmaps.size() + groundBitmaps.size() + tileSubBitmaps.size();
        if (loadedBitmapsCount > EngineStatics.MAX_LOADED_BITMAPS){
            L.d(this, "unloading bitmaps");
            ArrayList<BitmapResource> bitmaps = new ArrayList<BitmapResource>(loadedBitmapsCount);
            bitmaps.addAll(tileBitmaps.values());
            bitmaps.addAll(groundBitmaps.values());
            bitmaps.addAll(tileSubBitmaps.values());
            Collections.sort(bitmaps, new TextureUsedTimeComparator());
            for (int i = 0; i < EngineStatics.UNLOADING_BITMAPS_COUNT; i++) {
                BitmapResource bitmap = bitmaps.remove(0);
                bitmap.getParent().remove(bitmap.getId());
                bitmap.getBitmap().recycle();
            }
            System.gc();
        }
    }


    private int loadTexturePack(final GL10 gl, final Pack pack) {
        if (fileManager != null) {
            L.d(this, "loadTexturePack");
            String texturePath = EngineStatics.TEXTURES_DIR + "/" + pack.getName() + "." + EngineStatics.FileTypes.PNG;
            final InputStream is = fileManager.openAssetsInputStream(texturePath);
            // Decoded without BITMAP_OPTIONS, so neither ARGB_4444 nor the RGB_565 fallback
            // applies to packs.
            final Bitmap bitmap = BitmapFactory.decodeStream(is);
            close(is);
            // check image width, if it not contain correct width set correct it
            // to bitmap width
            if (bitmap.getWidth() % pack.getSize().getX() != 0) {
                final int num = bitmap.getWidth() / pack.getSize().getX();
                pack.setWidth(pack.getSize().getX() * num);
            } else {
                pack.setWidth(bitmap.getWidth());
            }
            // create textureIds
            gl.glGenTextures(1, textureIds, 0);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
            gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // The GL upload has already copied the pixels, so the bitmap is recycled immediately.
            bitmap.recycle();
            final int error = gl.glGetError();
            if (error == GL10.GL_NO_ERROR) {
                loadedTextures.add(pack);
                if (GS.DEBUG)
                    L.d(this, "loaded textures="
                            + String.valueOf(loadedTextures.size())
                            + " memory heap size : " + Debug.getNativeHeapSize()
                            + " memory free size : " + Debug.getNativeHeapFreeSize());
                pack.setPrivateData(textureIds[0]);
                pack.setLoaded();
                return textureIds[0];
            } else {
                // Unlike big tiles, a pack has no config fallback and returns 0 after the error is
                // logged.
                gl.glDeleteTextures(1, textureIds, 0);
                showGlError(error, true);
            }
        }
        return 0;
    }

    /**
     * A failed close is logged, not thrown, so loading continues.
     */
    private void close(final InputStream is) {
        try {
            is.close();
        } catch (IOException e) {
            L.error(this, "Error closing a texture asset", e);
        }
    }

    /**
     * Maps a GL error code to its constant name for the log; codes outside the six listed are
     * logged as unknown.
     */
    private void showGlError(final int error, final boolean fatalError) {
        String errorName;
        if (error == GL10.GL_INVALID_ENUM) {
            errorName = "GL_INVALID_ENUM";
        } else if (error == GL10.GL_INVALID_VALUE) {
            errorName = "GL_INVALID_VALUE";
        } else if (error == GL10.GL_INVALID_OPERATION) {
            errorName = "GL_INVALID_OPERATION";
        } else if (error == GL10.GL_STACK_OVERFLOW) {
            errorName = "GL_STACK_OVERFLOW";
        } else if (error == GL10.GL_STACK_UNDERFLOW) {
            errorName = "GL_STACK_UNDERFLOW";
        } else if (error == GL10.GL_OUT_OF_MEMORY) {
            errorName = "GL_OUT_OF_MEMORY";
        } else {
            errorName = "unknown";
        }
        L.error(this, "OpenGL errorName = " + errorName);
    }

    /**
     * Call this each frame before getId so that textures used in that frame are stamped with its
     * time.
     */
    public void setCurrentTime(long currentTime) {
        currentFrameTime = currentTime;
    }

    private int getLoadedBitmapsCount() {
        return tileBitmaps.size() + groundBitmaps.size() + tileSubBitmaps.size();
    }
}
