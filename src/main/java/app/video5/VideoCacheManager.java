/*
 * Keeps one lazily built VideoCache for the process and reports whether its directory, and a given
 * URL's cached files, exist. getCache builds the cache from the first Context it receives and
 * reuses it afterwards, ignoring later contexts.
 */
package app.video5;

import android.content.Context;

import java.io.File;

import videocache.FileUtil;
import videocache.VideoCache;

public class VideoCacheManager {

    public static VideoCache cache;

    public static boolean isCacheDirReady(Context context) {
        VideoCache cache = getCache(context);
        return FileUtil.checkDir(cache.getCacheRoot());
    }

    public static boolean isCacheFileReady(Context context, String url) {
        VideoCache cache = getCache(context);
        File indexFile = cache.getIndexFile(url);
        File mp4File = cache.getVideoFile(url);
        // A URL counts as cached only if both its index file and its video file pass
        // FileUtil.checkFile.
        return FileUtil.checkFile(indexFile.getAbsolutePath())
                && FileUtil.checkFile(mp4File.getAbsolutePath());
    }

    public static VideoCache getCache(Context context) {
        VideoCache cache = VideoCacheManager.cache;
        if (cache == null) {
            cache = buildCache(context);
            VideoCacheManager.cache = cache;
        }

        return cache;
    }

    public static VideoCache buildCache(Context context) {
        // Caps the cache at 512 * 1024 * 1024 = 536,870,912 bytes.
        return new VideoCache.Builder(context)
                .maxCacheSize(512L * 1024 * 1024)
                .build();
    }
}
