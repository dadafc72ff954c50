/*
 * Lazily creates one static VideoCache capped at 512L * 1024 * 1024 = 536,870,912 bytes, and
 * answers whether its cache directory is ready or a URL is already cached. Both checks call
 * getProxyCache first, so proxyCache is never null when they read it; only the first Context
 * passed is used to build it.
 */
package app.video7;

import android.content.Context;

import java.io.File;

import app.videocache.FileUtil;
import app.videocache.VideoCache;

public class ProxyCacheHelper {

    public static VideoCache proxyCache;

    public static boolean isCacheReady(Context context){
        getProxyCache(context);
         File cacheDir = proxyCache.getCacheDir();
         return FileUtil.isReady(cacheDir);
    }

    public static  boolean isUrlCached(Context context, String url){
         getProxyCache(context);
         File cacheFile = proxyCache.getCacheFile(url);
         File indexFile = proxyCache.getIndexFile(url);
         // A URL counts as cached only when both its cache file and its index file exist.
         return FileUtil.exists(cacheFile.getAbsolutePath()) && FileUtil.exists(indexFile.getAbsolutePath());
    }

    public static VideoCache getProxyCache(Context context) {
        if (proxyCache == null) {
            proxyCache = createProxyCache(context);
        }
        return proxyCache;
    }

    public static VideoCache createProxyCache(Context context) {
        return new VideoCache.Builder(context)
                .maxSize(512L * 1024 * 1024)
                .build();
    }


}
