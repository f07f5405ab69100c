/*
 * Tracks a texture's opaque data, last use time and load state.
 */
package com.solsadex.game.view.texture;

public interface Texture {
	void setPrivateData(int data);	
	int getPrivateData();
	
	void setLastUseTime(long time);
	long getLastUseTime();
	boolean isLoaded();
	void setUnloaded();
}
