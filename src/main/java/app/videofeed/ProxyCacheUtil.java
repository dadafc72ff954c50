/*
 * Keeps one lazily built, process-wide VideoCache and answers whether a URL's cache files or the
 * cache root exist on disk. Every query first goes through getProxy, so whichever context arrives
 * first builds the instance.
 */
package app.videofeed;

import android.content.Context;

import java.io.File;

import videocache.FileUtil;
import videocache.VideoCache;

/**
 * <pre>
 *     desc  : 判断一个视频是否存在缓存
 * </pre>
 */
public class ProxyCacheUtil {

    public static VideoCache sharedProxy;

    /**
     * 判断缓存是否存在
     *
     * @param context                   上下文
     * @param videoUrl                  视频地址
     * @return                          boolean
     */
    public  static boolean isCached(Context context,String videoUrl) {
        // Only the first call's context matters; later ones reuse the existing instance.
        ProxyCacheUtil.getProxy(context);
        File fileVideo = sharedProxy.getCacheFile(videoUrl);
        File fileProxy = sharedProxy.getTempCacheFile(videoUrl);
        // Both the finished cache file and the temp file must exist; if either is missing the
        // result is false.
        if (FileUtil.isFileExists(fileVideo.getAbsolutePath()) && FileUtil.isFileExists(fileProxy.getAbsolutePath())) {
            return true;
        }
        return false;
    }

    public  static boolean isCacheReady(Context context) {
        ProxyCacheUtil.getProxy(context);
        return FileUtil.isDirExists(sharedProxy.getCacheRoot());
    }

    /**
     * 创建一个视频缓存服务对象
     * @param context                               上下文
     * @return                                      视频缓存服务对象
     */
    public static VideoCache createProxy(Context context) {
        // 1024 * 1024 * 512 is 512 MiB, 536,870,912 bytes, which still fits in an int.
        return new VideoCache.Builder(context)
                .maxCacheSize(1024 * 1024 * 512)
                .build();
    }

    /**
     * 获取视频缓存服务对象
     * @param context                               上下文
     * @return                                      视频缓存服务对象
     */
    public static VideoCache getProxy(Context context) {
        // Builds on the first call and returns the stored instance afterwards, ignoring the later
        // context.
        return sharedProxy == null ? (sharedProxy = createProxy(context)) : sharedProxy;
    }



}
