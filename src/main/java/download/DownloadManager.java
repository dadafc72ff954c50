/*
 * Fetches a URL into a cache subfolder under a name derived from the URL, and reuses an existing
 * file instead of downloading again. download first handles empty or unparsable URLs and cache
 * hits. Otherwise it enqueues an OkHttp call whose callback streams the body to a .part file,
 * posts percent progress, and renames the file into place on completion. Every listener call is
 * posted through mainHandler, so the listener runs later on the main thread even when the result
 * is known immediately.
 */
package download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.milero.olim.android.base.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files (chat media) into the app's cache folder "download"; a file already there is
 * not fetched again. The listener hears the progress and the outcome on the main thread.
 */
public class DownloadManager {

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloadProgress(int progress);

        void onDownloadFailed();
    }

    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final OnDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            // Posted rather than called directly, so callers never receive a callback before
            // download returns.
            mainHandler.post(listener::onDownloadFailed);
            return;
        }
        File dir = new File(App.getInstance().getCacheDir(), "download");
        final File target = new File(dir, fileName(url));
        // Existence alone counts as a hit. The .part naming below means an interrupted download
        // never leaves a file under this name.
        if (target.exists()) {
            mainHandler.post(() -> listener.onDownloadSuccess(target.getAbsolutePath()));
            return;
        }
        Request request;
        try {
            // Builder.url rejects strings that are not http or https URLs with
            // IllegalArgumentException, which is turned here into an ordinary failure.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(listener::onDownloadFailed);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File partial = new File(target.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    // A non-2xx status, a missing body, or a cache folder that cannot be created
                    // all end as failure. The folder is only created once a response arrives.
                    if (!response.isSuccessful() || body == null || (!dir.exists() && !dir.mkdirs())) {
                        mainHandler.post(listener::onDownloadFailed);
                        return;
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(partial)) {
                        byte[] buffer = new byte[8 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // contentLength is -1 when the server gives no length, in which case
                            // no progress is reported at all.
                            if (total > 0) {
                                // Integer percent, posted only when it changes. For example, with
                                // total 200000 and 8192 bytes read, done*100/total gives 4.
                                final int progress = (int) (done * 100 / total);
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    mainHandler.post(() -> listener.onDownloadProgress(progress));
                                }
                            }
                        }
                    }
                    if (!partial.renameTo(target)) {
                        throw new IOException("cannot keep " + target);
                    }
                    mainHandler.post(() -> listener.onDownloadSuccess(target.getAbsolutePath()));
                } catch (IOException e) {
                    // Removes the partial file so a later attempt starts fresh; the target name
                    // was never created.
                    partial.delete();
                    mainHandler.post(listener::onDownloadFailed);
                }
            }
        });
    }

    /** md5 of the URL plus the URL's extension. */
    private static String fileName(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        // The query string is dropped before looking for an extension, so a.mp4?t=1 still yields
        // .mp4.
        String path = url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        // An extension is kept only if its dot lies after the last slash and it is at most six
        // characters counting the dot. For example, .../clip.mp4 gives .mp4, while .../v1.2/clip
        // gives none.
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            name += path.substring(dot);
        }
        return name;
    }
}
