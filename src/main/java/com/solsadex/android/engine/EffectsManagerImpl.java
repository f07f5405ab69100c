/*
 * Plays sound effects and vibrations for the game through the Android sound pool and vibrator,
 * each gated by its own on/off flag. A sound is loaded from the assets into the pool the first
 * time it is played, cached by its Sound key, and then played at the user's current music volume.
 * release() stops and frees the player, frees the pool, clears the cache and drops every service
 * reference the constructor obtained.
 */
package com.solsadex.android.engine;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.solsadex.game.effects.EffectsManager;
import com.solsadex.game.effects.Sound;
import com.solsadex.game.util.L;

import java.io.IOException;
import java.util.HashMap;

public class EffectsManagerImpl implements EffectsManager {
	
	private Context context;
	private SoundPool soundPool;
	private AudioManager audioManager;
	private MediaPlayer player;
	private Vibrator vibrator;
	private boolean sounds = true;
	private boolean vibrate = true;
	
	/**
	 * Maps each Sound to the sample id the pool returned when it was loaded; entries are added
	 * only on a sound's first play.
	 */
	private final HashMap<Sound, Integer> soundPoolMap = new HashMap<Sound, Integer>();
	
	public EffectsManagerImpl(Context context) {
		this.context = context;
		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		// Up to 4 streams can play at once, all on the music stream, so the music volume control
		// governs them.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}
	
	@Override
	public void vibrate(int time) {
		if (vibrate) {
			vibrator.vibrate(time);
		}
	}
	
	public void setSounds(boolean sounds) {
		this.sounds = sounds;
	}
	
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}

	public void release() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		vibrator = null;
		soundPool.release();
		soundPool = null;
		audioManager = null;
		soundPoolMap.clear();
		context = null;
	}

	@Override
	public void playSound(Sound sound) {
		if (sounds) {
			try {
				if (!soundPoolMap.containsKey(sound)) {
					// For a sound named "jump" this gives "gamesounds/jump.mp3".
					String path = EngineStatics.SOUNDS_DIR + sound.getName() + EngineStatics.SOUND_TYPE;
					AssetFileDescriptor descriptor = context.getAssets().openFd(path);
					// Nothing is cached if openFd throws, so a failed sound is tried again on its
					// next play.
					soundPoolMap.put(sound, soundPool.load(descriptor, 1));
					descriptor.close();
				}
				
				// Getting the user sound settings
			    float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			    // Scales to the user's music volume, e.g. 6 of 15 gives 0.4, on the stream the pool uses.
			    float volume = actualVolume  / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			    // Same volume on both channels, priority 1, no looping and normal playback rate.
			    soundPool.play(soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
			} catch (IOException e) {
				// Only a failed asset open or close lands here; the error is logged and the sound
				// is skipped.
				L.error(this, "Exception while loading sound " + sound.getName(), e);
			}
		}
	}
}
