package com.dorvevo.marketmob.util;

import java.io.File;

public class FileUtils {

	/**
	 * Moves every file and dir of fromDir into toDir; fromDir itself stays.
	 */
	public static void moveContents(String fromDir, String toDir) {
		File[] files = new File(fromDir).listFiles();
		// This is null when fromDir does not exist or is not a dir. toDir is then not made either.
		if (files == null)
			return;
		new File(toDir).mkdirs();
		for (File file : files)
			file.renameTo(new File(toDir, file.getName()));
	}

	public static void deleteDir(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		// Children are deleted first, since a dir must be empty to delete. A plain file lists as
		// null.
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files)
				delete(child);
		}
		file.delete();
	}

	/**
	 * Links a dir made in private storage to the outside: path and each dir above it, up to and
	 * including root, are opened for reading and traversal by all, so the package installer can
	 * reach the files kept there.
	 */
	public static void createLink(String path, String root) {
		File rootDir = new File(root).getAbsoluteFile();
		for (File dir = new File(path).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			// Passing false for ownerOnly grants the right to everyone, not just the owner.
			dir.setReadable(true, false);
			dir.setExecutable(true, false);
			if (dir.equals(rootDir))
				break;
		}
	}
}
