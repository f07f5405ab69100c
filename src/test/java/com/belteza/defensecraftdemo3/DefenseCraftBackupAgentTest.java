/*
 * Reads the agent's registered helpers by reflection to check which key is registered and which
 * file the helper lists. assertWaitsForTheSettingsLock then runs backup and restore on a second
 * thread while the test thread holds FilesManagerImpl.lock.
 */
package com.belteza.defensecraftdemo3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;

import com.solsadex.android.engine.io.FilesManagerImpl;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.util.ReflectionHelpers;

/**
 * Under Robolectric the FileBackupHelper's file copying is native code that does nothing, so no
 * entity reaches the BackupDataOutput and a restore writes no file; what runs is the agent's own
 * part: settings.dat under "user_preferences", and backup and restore waiting for the settings lock.
 */
@RunWith(RobolectricTestRunner.class)
public class DefenseCraftBackupAgentTest {

	/**
	 * Like Runnable but may throw a checked exception, so the lambdas can call onBackup and
	 * onRestore directly.
	 */
	private interface Call {
		void run() throws Exception;
	}

	/**
	 * Holds FilesManagerImpl.lock, starts the thread and polls until it reports BLOCKED. After the
	 * lock is released, the thread must end within 5 seconds without an exception.
	 */
	private static void assertWaitsForTheSettingsLock(Call call) throws Exception {
		// A one-element array lets the lambda pass its exception back to this thread.
		Exception[] failure = new Exception[1];
		Thread thread = new Thread(() -> {
			try {
				call.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		synchronized (FilesManagerImpl.lock) {
			thread.start();
			while (thread.getState() != Thread.State.BLOCKED) {
				// A thread that finishes without blocking never needed the lock, and that fails
				// the test.
				assertFalse(thread.getState() == Thread.State.TERMINATED);
				Thread.sleep(5);
			}
		}
		thread.join(5000);
		assertEquals(Thread.State.TERMINATED, thread.getState());
		assertNull(failure[0]);
	}

	@Test
	public void backsUpSettingsUnderUserPreferencesHoldingTheSettingsLock() throws Exception {
		DefenseCraftBackupAgent agent = Robolectric.buildBackupAgent(DefenseCraftBackupAgent.class).create().get();
		Map<String, ?> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
		assertEquals("[user_preferences]", helpers.keySet().toString());
		assertArrayEquals(new String[] {"settings.dat"},
				ReflectionHelpers.getField((FileBackupHelper) helpers.get("user_preferences"), "mFiles"));

		ParcelFileDescriptor state = ParcelFileDescriptor.open(File.createTempFile("state", null),
				ParcelFileDescriptor.MODE_READ_WRITE);
		assertWaitsForTheSettingsLock(() -> agent.onBackup(null, BackupDataOutputFactory.newInstance(), state));
		assertWaitsForTheSettingsLock(() -> agent.onRestore(BackupDataInputBuilder.newBuilder()
				.addEntity(BackupDataEntity.create("user_preferences:settings.dat", "x=1")).build(), 1, state));
		state.close();
	}
}
