/*
 * Static file-system helpers.
 */
package com.obrevio.game2d.base.utils;

import java.io.File;

public class FileUtils {

	public static void createSubFolder(String pSubdirectory) {

		File dir = new File(pSubdirectory);
		if (!dir.exists()) {
			// mkdir creates only the last path element, so parent folders must already exist, and
			// its result is not checked.
			dir.mkdir();
		}
	}

	public static boolean fileExists(String key) {
		boolean bExists = false;
		if (!key.equals("")) {
			File slot = new File(key);
			bExists = slot.exists();
		}
		return bExists;
	}

	private FileUtils() {
		throw new AssertionError();
	}
}
