package app.video4;

import android.content.Context;

/** The video preloader shared by the video lists. */
public class VideoProxyCache {

    private static UrlBuilder instance;

    public static synchronized UrlBuilder getInstance(Context context) {
        if (instance == null) {
            instance = UrlBuilder.create(context.getApplicationContext());
        }
        return instance;
    }
}
