/*
 * Gives the game access to APK assets, app-private files and a name/value settings store kept as
 * Properties in EngineStatics.SETTINGS_FILE. The settings are loaded once per instance and then
 * cached; the load and readSetting hold a static lock shared by all instances. The stream-opening
 * methods log failures and return null. After release the context is gone, so only cached settings
 * can still be read.
 */
package com.solsadex.android.engine.io;

import android.content.Context;

import com.solsadex.android.engine.EngineStatics;
import com.solsadex.game.util.FilesManager;
import com.solsadex.game.util.L;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class FilesManagerImpl implements FilesManager {
	private Context context;
	private Properties settings;
	/**
	 * Static, so separate instances also serialize their settings loads and reads.
	 */
	public static Object lock = new Object();

	public FilesManagerImpl(Context context) {
		this.context = context;
	}

	// The caller must close the returned stream.
	@Override
	public InputStream openAssetsInputStream(String fileName) {

		InputStream inputStream = null;

		try {
			inputStream = context.getAssets().open(fileName);
		} catch (IOException e) {
			L.error(this, "Error during openAssetsInputStream " + fileName, e);
		}

		// Null when the asset cannot be opened.
		return inputStream;
	}

	@Override
	public OutputStream openOutputStream(String fileName) {
		FileOutputStream outputStream = null;

		try {
			outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			L.error(this, "Error during openOutputStream " + fileName, e);
		}

		return outputStream;
	}

	public void release() {
		// From here on, any call that reaches the context throws NullPointerException.
		context = null;
	}

	@Override
	public InputStream openInputStream(String fileName) {
		FileInputStream inputStream = null;

		try {
			inputStream = context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			L.error(this, "Error during openInputSream " + fileName, e);
		}

		return inputStream;
	}

	@Override
	public String[] dirList(String path) {
		String[] list = null;

		try {
			list = context.getAssets().list(path);
		} catch (IOException e) {
			L.error(this, "Error during dirList " + path, e);
			// A failed listing yields an empty array, not null.
			list = new String[0];
		}

		return list;
	}

	@Override
	public void removeFile(String path) {

		context.deleteFile(path);

	}

	@Override
	public void saveSetting(String name, String value) {
		try {
			// The whole cached property set is written back, replacing settings.dat. Before the
			// first save there is no settings.dat, and the empty cached set is written.
			try {
				// loadSettings assigns an empty Properties before opening the file, so on
				// FileNotFoundException the setProperty below still has a set to write into.
				loadSettings();
			} catch (FileNotFoundException e) {
			}
			settings.setProperty(name, value);
			// MODE_PRIVATE replaces the file's contents, so the whole property set must be stored
			// each time.
			try (OutputStream out = new DataOutputStream(context.getApplicationContext().openFileOutput(EngineStatics.SETTINGS_FILE, Context.MODE_PRIVATE))) {
				settings.store(out, "");
			}
		} catch (IOException e) {
			L.error(this, "Error during saving setting", e);
		}
	}

	@Override
	public String readSetting(String name, String defaultValue) {
		synchronized (FilesManagerImpl.lock) {
			try {
				loadSettings();
				// containsKey means a stored empty value is returned as it is, not replaced by the
				// default.
				if (settings.containsKey(name)) {
					return settings.getProperty(name);
				}
			} catch (IOException e) {
				L.error(this, "Error during loading setting, returning default value.", e);
				// Any IOException, including a missing file, leaves the cached set empty; later
				// reads on this instance return defaults without retrying the file.
				return defaultValue;
			}
			return defaultValue;
		}
	}

	private void loadSettings() throws IOException {
		synchronized (FilesManagerImpl.lock) {
			// Only the first call reads the file; later calls reuse the cache even if the file
			// changed since.
			if (settings == null) {
				settings = new Properties();
				try (InputStream in = new DataInputStream(context.getApplicationContext().openFileInput(EngineStatics.SETTINGS_FILE))) {
					settings.load(in);
				}
		}
		}
	}
}
