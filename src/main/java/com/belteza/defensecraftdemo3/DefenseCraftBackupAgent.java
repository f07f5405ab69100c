/*
 * Registers the file named by EngineStatics.SETTINGS_FILE for Android key/value backup under the
 * BACKUP_PREFERENCES_KEY helper key. Both backup and restore run while holding the
 * FilesManagerImpl.lock monitor, so the file copy is serialized with any other code that
 * synchronizes on that same object.
 */
package com.belteza.defensecraftdemo3;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.android.engine.io.FilesManagerImpl;

import java.io.IOException;

public class DefenseCraftBackupAgent extends BackupAgentHelper {

	@Override
	public void onCreate() {
		FileBackupHelper helper = new FileBackupHelper(this,
				EngineStatics.SETTINGS_FILE);
		addHelper(EngineStatics.BACKUP_PREFERENCES_KEY, helper);
	}
	
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
			ParcelFileDescriptor newState) throws IOException {
		synchronized (FilesManagerImpl.lock) {
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode,
			ParcelFileDescriptor newState) throws IOException {
		synchronized (FilesManagerImpl.lock) {
			super.onRestore(data, appVersionCode, newState);
		}
	}

	
}
