package app.video4;

import android.content.Context;

import java.io.File;

import cache.FileUtil;
import cache.VideoCache;

/**
 * One cache shared across the process. The context of the first caller builds it, and contexts
 * passed later are ignored.
 */
public class VideoCacheHelper {
    public static VideoCache cache;
    public static boolean hasCacheDir(Context context) {
        VideoCache videoCache = getCache(context);
        return FileUtil.dirExists(videoCache.getCacheDir());
    }

    public static boolean isCached(Context context, String src) {
        VideoCache videoCache = getCache(context);

        File file = videoCache.getCacheFile(src);
        File file2 = videoCache.getMetaFile(src);

        // An entry counts as cached only when both the data file and the meta file exist.
        return FileUtil.fileExists(file.getAbsolutePath())
                && FileUtil.fileExists(file2.getAbsolutePath());
    }

    public static VideoCache getCache(Context context) {
        if (cache == null) {
            cache = buildCache(context);
        }

        return cache;
    }
    public static VideoCache buildCache(Context context) {
        // 512 * 1024 * 1024 = 536,870,912 bytes, which still fits in an int.
        VideoCache videoCache = new VideoCache.Builder(context)
                .maxCacheSize(512 * 1024 * 1024)
                .build();

        return videoCache;
    }


}
