/*
 * Keeps one lazily built HttpProxyCacheServer shared app-wide and answers whether its cache
 * directory exists and whether a given source is fully cached.
 */
package app.video4;

import android.content.Context;

import java.io.File;

import com.danikula.videocache.FileUtil;
import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCacheHelper {
    public static HttpProxyCacheServer cache;
    public static boolean hasCacheDir(Context context) {
        HttpProxyCacheServer videoCache = getCache(context);
        return FileUtil.isDirExists(videoCache.getCacheDir());
    }

    public static boolean isCached(Context context, String src) {
        HttpProxyCacheServer videoCache = getCache(context);

        File cacheFile = videoCache.getCacheFile(src);
        File tempFile = videoCache.getTempCacheFile(src);

        // An entry counts as cached when the cache file exists and no temp file remains for it.
        return FileUtil.isFileExists(cacheFile.getAbsolutePath())
                && !FileUtil.isFileExists(tempFile.getAbsolutePath());
    }

    /**
     * The first caller's context builds the server; later calls reuse it and ignore their own
     * context.
     */
    public static HttpProxyCacheServer getCache(Context context) {
        if (cache == null) {
            cache = buildCache(context);
        }

        return cache;
    }
    public static HttpProxyCacheServer buildCache(Context context) {
        // The cap is 512 × 1024 × 1024 = 536,870,912 bytes, which still fits in an int.
        return new HttpProxyCacheServer.Builder(context)
                .maxCacheSize(512 * 1024 * 1024)
                .build();
    }


}
