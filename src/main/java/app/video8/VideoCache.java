/*
 * Keeps one lazily created HttpProxyCacheServer in a static field for the process. It answers
 * whether the cache directory exists and whether a url has been fully cached. Both checks call
 * getCache first, so the Context passed on the first call is the one the server is built with;
 * later contexts are ignored.
 */
package app.video8;

import android.content.Context;

import java.io.File;

import com.danikula.videocache.FileUtil;
import com.danikula.videocache.HttpProxyCacheServer;

public class VideoCache {
    public static HttpProxyCacheServer cache;

    public static boolean isCacheAvailable(Context context) {
        // Called for its side effect of creating the server, so cache is non-null on the next
        // line.
        getCache(context);
        return FileUtil.isDirExists(cache.getCacheDir());
    }

    /**
     * Counts as cached only when the cache file for the url exists and no temp file remains for it.
     */
    public static boolean isCached(Context context, String url) {
        getCache(context);

        File videoFile = cache.getCacheFile(url);
        File proxyFile = cache.getTempCacheFile(url);

        return FileUtil.isFileExists(videoFile.getAbsolutePath()) && !FileUtil.isFileExists(proxyFile.getAbsolutePath());
    }

    public static HttpProxyCacheServer getCache(Context context) {
        // The server is created on the first call only and reused from then on.
        if (cache == null) {
            cache = createCache(context);
        }
        return cache;
    }

    public static HttpProxyCacheServer createCache(Context context) {
        // The cache limit 512 * 1024 * 1024 is 536,870,912 bytes (512 MiB), which still fits in an
        // int.
        return new HttpProxyCacheServer.Builder(context).maxCacheSize(512 * 1024 * 1024).build();
    }
}
