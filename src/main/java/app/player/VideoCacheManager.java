/*
 * Keeps one static cache proxy, built from the first Context it is given. It reports whether the
 * proxy's cache location and a URL's two cached files pass the x_2 checks.
 */
package app.player;

import android.content.Context;

import java.io.File;

import y6.i_2;
import y6.x_2;

public class VideoCacheManager {
    public static i_2 proxyServer;

    // Lazily creates the shared cache proxy on first use
    public static i_2 getProxy(Context context) {
        // Once proxyServer is set, later Contexts are ignored.
        i_2 temp = proxyServer ;
        return temp == null ? (proxyServer = createProxy(context)) : temp ;
    }
    public static i_2 createProxy(Context context) {
        return new i_2.b_2(context)
                .i(1024 * 1024 * 512)
                .b();
    }

    public static boolean isCacheReady(Context context) {
        i_2 p = getProxy(context);
        return x_2.b(p.h());
    }

    public static boolean isCached(Context context, String url) {
        i_2 p = getProxy(context);
        File vFile = p.m(url), iFile = p.g(url);
        // A URL counts as cached only when both files the proxy maps it to pass x_2.a.
        return x_2.a(vFile.getAbsolutePath()) &&
               x_2.a(iFile.getAbsolutePath());
    }
}
