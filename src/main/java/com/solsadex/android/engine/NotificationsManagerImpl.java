/*
 * Shows game notifications as toasts and level-objective dialogs, finding their text by resource
 * name through reflection on R.string. Both show methods post their work to a handler made in the
 * constructor, so the toast and dialog calls run on that handler's thread whichever thread calls
 * them. One toast is reused for every notification, and release cancels it. showDialog records the
 * level name so that whoever builds dialog 0 can read it back through getDialogLevelName.
 */
package com.solsadex.android.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.solsadex.game.effects.NotificationsManager;
import com.solsadex.game.util.L;

import java.lang.reflect.Field;

public class NotificationsManagerImpl implements NotificationsManager {
	
	private final Toast toast;
	private Activity activity;
	private String dialogLevelName;
	private Handler handler;
	
	public NotificationsManagerImpl(Context context, Activity activity) {
		this.activity = activity;
		handler = new Handler();
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	@Override
	public void showNotification(final String messageName, final int duration) {
		
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					toast.setDuration(duration);
					// For message "win" this reads R.string.notification_win; a missing resource
					// throws, is logged, and no toast is shown.
					toast.setText(activity.getString(R.string.class.getField(EngineStatics.NOTIFICATION_PREFIX + messageName).getInt(null)));
					toast.show();
				} catch (Exception e) {
					L.error(this, "Error showing notification.", e);
				}
			}
		});
	}
	
	public boolean hasObjectives(String levelName) {
		Field[] fields = R.string.class.getFields();
		// Scans every string resource and stops at the first match.
		for(int i = 0; i < fields.length; i++)
		{
			// Level "a1" matches a resource such as "level_a1_goal".
			if (fields[i].getName().startsWith(EngineStatics.LEVEL_NAME_PREFIX + levelName + EngineStatics.LEVEL_NAME_SUFFIX)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean showDialog(String levelName) {
		
		// Stored before the check, so the name is kept even when false is returned.
		this.dialogLevelName = levelName;
		
		if (!hasObjectives(levelName)) {
			return false;
		}
		
		// need to run dialog show from UI thread
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					activity.removeDialog(0); // always remove a dialog in case
											// of not closed
				} catch (Exception e) {
					L.error(this, "ShowDialog error:", e);
				}
				
				// Removing first makes dialog 0 be built again for the new level.
				activity.showDialog(0);
			}

		});

		return true;
	}
	
	@Override
	public String getDialogLevelName() {
		return dialogLevelName;
	}
	
	public void release() {
		toast.cancel();
	}
}
