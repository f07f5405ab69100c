package com.solsadex.game.util;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Access to the game's bundled assets, its private files and its settings.
 */
public interface FilesManager {
	InputStream openAssetsInputStream(String fileName);

	OutputStream openOutputStream(String fileName);

	InputStream openInputStream(String fileName);

	String[] dirList(String path);

	void removeFile(String path);

	void saveSetting(String name, String value);

	String readSetting(String name, String defaultValue);
}
