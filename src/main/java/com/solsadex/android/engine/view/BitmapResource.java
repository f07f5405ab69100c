/*
 * Holds a Bitmap with its id and the map passed in by its creator, and records the last-use time
 * asked for by Texture. isLoaded always returns false, getPrivateData always returns 0, and
 * setPrivateData and setUnloaded do nothing.
 */
package com.solsadex.android.engine.view;

import android.graphics.Bitmap;

import com.solsadex.game.view.texture.Texture;

import java.util.HashMap;

class BitmapResource implements Texture {
	private Bitmap bitmap;
	private HashMap<Integer, BitmapResource> parent;
	private long lastUseTime;
	private int id;

	BitmapResource(Bitmap bitmap, HashMap<Integer, BitmapResource> parent, int id) {
		this.bitmap = bitmap;
		this.parent = parent;
		this.id = id;
	}

	Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public void setPrivateData(int data) {

	}

	@Override
	public int getPrivateData() {
		return 0;
	}

	@Override
	public void setUnloaded() {

	}

	@Override
	public void setLastUseTime(long lastUseTime) {
		this.lastUseTime = lastUseTime;
	}

	@Override
	public long getLastUseTime() {
		return lastUseTime;
	}

	public int getId() {
		return id;
	}

	public HashMap<Integer, BitmapResource> getParent() {
		return parent;
	}

}
