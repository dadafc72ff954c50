package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for the file checks the app's copy of AndroidVideoCache carried next to the server
 * (the library itself has no public helper for them): whether a cache file or the cache folder is
 * there.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isDirExists(File dir) {
        return dir != null && dir.isDirectory();
    }
}
