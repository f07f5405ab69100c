/*
 * Turns orientation sensor readings into SENSOR_LEFT or SENSOR_RIGHT events queued with no delay
 * for the registered playable. Nothing is sent until both a playable and an executable are
 * registered, and other sensors and accuracy changes are ignored.
 */
package com.solsadex.android.engine.view;

import android.hardware.SensorListener;
import android.hardware.SensorManager;

import com.solsadex.game.event.Event;
import com.solsadex.game.model.Playable;
import com.solsadex.game.task.Executable;

public class SensorsListener implements SensorListener {
	private Executable executable;
	private Playable playable;
	
	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		// Readings arriving before both registrations, or after either is set back to null, are
		// dropped.
		if(playable != null && executable != null) {
			if(SensorManager.SENSOR_ORIENTATION == sensor) {
				// The sign of the orientation Z value picks SENSOR_LEFT or SENSOR_RIGHT. Exactly zero
				// queues nothing.
				if(values[SensorManager.DATA_Z] > 0) {
				    executable.addTask(playable, new Event(Event.SENSOR_LEFT), 0L);
				} else if(values[SensorManager.DATA_Z] < 0) {
				    executable.addTask(playable, new Event(Event.SENSOR_RIGHT), 0L);
				}
		        }
		}
	}

	public void registerPlayable(Playable playable) {
		this.playable = playable;
	}
	
	public void registerExecutable(Executable executable) {
		this.executable = executable;
	}
}
