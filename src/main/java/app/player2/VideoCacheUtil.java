/*
 * Lazily creates one shared VideoCache capped at 512 MB and uses it to answer two questions:
 * whether the cache directory still has free space, and whether a URL's video and index files both
 * exist. Every public check first calls getCache, so the static cache is built on first use.
 */
package app.player2;

import android.content.Context;

import java.io.File;

import cache.FileUtil;
import cache.VideoCache;

public class VideoCacheUtil {
    public static VideoCache cache;

    /**
     * 是否还有空闲的空间用来缓存视频
     */
    public static boolean hasFreeSpace(Context context) {
        getCache(context);
        return FileUtil.hasFreeSpace(cache.getCacheDir());
    }

    public static boolean isCached(Context context, String url) {
        getCache(context);
        File videoFile = cache.getVideoFile(url);
        File indexFile = cache.getIndexFile(url);
        // A URL counts as cached only when both files exist; a video file without its index file
        // returns false.
        return FileUtil.exists(videoFile.getAbsolutePath()) && FileUtil.exists(indexFile.getAbsolutePath());
    }

    public static VideoCache getCache(Context context) {
        // After the first call, later contexts are ignored because the cache built from the first
        // one is reused.
        if (cache == null) cache = buildCache(context);
        return cache;
    }

    /**
     * The limit is 512 × 1024 × 1024 = 536,870,912 bytes, which still fits in an int.
     */
    public static VideoCache buildCache(Context context) {
        //最大缓存数量：512M
        return new VideoCache.Builder(context).maxCacheSize(512 * 1024 * 1024).build();
    }
}
