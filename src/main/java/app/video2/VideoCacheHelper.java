/*
 * Builds one i_2 instance lazily and shares it through the static cache field; the two query
 * methods take file paths from it and test them with x_2.
 */
package app.video2;

import android.content.Context;

import java.io.File;

import y6.i_2;
import y6.x_2;

public class VideoCacheHelper {

    public static i_2 cache;

    public static boolean isCacheAvailable(Context context) {
        i_2 cache = cache(context);
        return x_2.b(cache.h());
    }

    public static boolean isVideoCached(Context context, String url) {
        i_2 cache = cache(context);
        File totalFile = cache.m(url);
        File tmpFile = cache.g(url);
        // True only when the x_2.a check passes for both paths, the one from m and the one from g.
        return x_2.a(totalFile.getAbsolutePath()) &&
                x_2.a(tmpFile.getAbsolutePath());
    }

    public static i_2 cache(Context context) {
        // The first Context passed is the one used to build the instance; later contexts are
        // ignored once it exists.
        if (null == cache) {
            cache = buildCache(context);
        }
        return cache;
    }

    public static i_2 buildCache(Context context) {
        // The argument is 1024 × 1024 × 512 = 536,870,912, computed as a long because the first
        // factor is 1024L.
        return new i_2.b_2(context)
                .i(1024L * 1024 * 512)
                .b();
    }
}
