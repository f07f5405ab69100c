/*
 * Keeps a context and a handler; sendScore receives score, mode and level but does nothing with
 * them.
 */
package com.solsadex.android.engine;

import android.content.Context;
import android.os.Handler;

public class HighScores {
	
	private Context context;
	private Handler handler;
	
	public HighScores(Context context) {
		this.context = context;
		handler = new Handler();
	}
	
	public void sendScore(int score, int mode, int level) {
	}
}
