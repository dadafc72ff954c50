package app.video4;

import android.content.Context;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.video8.VideoCache;

/**
 * The play URLs of a video list and their preloading: the first part of each video is fetched
 * through the video cache ahead of time, in the direction the list scrolls, so playback starts at
 * once.
 */
public class UrlBuilder {

    /** How much of each video is fetched ahead. */
    private static final int PRELOAD_LENGTH = 512 * 1024;

    private final HttpProxyCacheServer cache;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final LinkedHashMap<String, PreloadTask> tasks = new LinkedHashMap<>();

    private UrlBuilder(Context context) {
        cache = VideoCache.getCache(context);
    }

    public static UrlBuilder create(Context context) {
        return new UrlBuilder(context);
    }

    /** Queues the start of the video at this list position for preloading. */
    public synchronized void preload(String url, int position) {
        if (TextUtils.isEmpty(url) || tasks.containsKey(url)) {
            return;
        }
        PreloadTask task = new PreloadTask(url, position);
        tasks.put(url, task);
        task.start();
    }

    /** Preloads the videos after the position (before it when scrolling backwards). */
    public synchronized void preloadNext(int position, boolean reverse) {
        for (PreloadTask task : tasks.values()) {
            if (reverse ? task.position < position : task.position > position) {
                task.start();
            }
        }
    }

    /** Stops preloading the videos behind the position in the scroll direction. */
    public synchronized void stopPreload(int position, boolean reverse) {
        for (PreloadTask task : tasks.values()) {
            if (reverse ? task.position >= position : task.position <= position) {
                task.cancel();
            }
        }
    }

    /** The URL to play the video from (through the cache); its preloading stops. */
    public synchronized String getCachedUrl(String url) {
        PreloadTask task = tasks.get(url);
        if (task != null) {
            task.cancel();
        }
        return TextUtils.isEmpty(url) ? url : cache.getProxyUrl(url);
    }

    public String resolveUrl(String url) {
        return getCachedUrl(url);
    }

    public String build(String url) {
        return getCachedUrl(url);
    }

    /** Stops every preload and forgets the list. */
    public synchronized void release() {
        List<PreloadTask> all = new ArrayList<>(tasks.values());
        for (PreloadTask task : all) {
            task.cancel();
        }
        tasks.clear();
    }

    private final class PreloadTask implements Runnable {
        final String url;
        final int position;
        private volatile boolean cancelled;
        private boolean done;
        private Future<?> future;

        PreloadTask(String url, int position) {
            this.url = url;
            this.position = position;
        }

        void start() {
            if (done || (future != null && !future.isDone()) || executor.isShutdown()) {
                return;
            }
            cancelled = false;
            future = executor.submit(this);
        }

        void cancel() {
            cancelled = true;
            if (future != null) {
                future.cancel(true);
            }
        }

        @Override
        public void run() {
            if (cancelled || cache.isCached(url)) {
                done = !cancelled;
                return;
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(cache.getProxyUrl(url)).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[8 * 1024];
                    int total = 0;
                    int read;
                    while (!cancelled && total < PRELOAD_LENGTH && (read = in.read(buffer)) != -1) {
                        total += read;
                    }
                }
                done = !cancelled;
            } catch (Exception e) {
                // The video is fetched when it plays instead.
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
